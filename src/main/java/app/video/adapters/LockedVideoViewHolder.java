/*
 * Looks up the views of a locked-video row and wires both of its click targets to
 * LockedVideoClickListener. The option area gets type 0 for the menu, and the whole row gets type
 * 1 for playback. The folder-name line is hidden, so this row shows only name, length, size and
 * resolution.
 */
package app.video.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.music.ui.MultiTypeVideoAdapter;

import com.renranex.video.player.R;
import com.renranex.video.player.vlcplayer.customviews.RoundedImage;

public final class LockedVideoViewHolder extends RecyclerView.ViewHolder {
    public final MultiTypeVideoAdapter adapter;
    public final RoundedImage thumbnail;
    public final TextView nameText;
    public final TextView lengthText;
    public final TextView sizeText;
    public final TextView resolutionText;


    /**
     * menuIcon is handed to the menu callback as the tapped view.
     */
    public final ImageView menuIcon;

    public LockedVideoViewHolder(@NonNull MultiTypeVideoAdapter adapter, @NonNull View itemView) {
        super(itemView);
        this.adapter=adapter;
        thumbnail = itemView.findViewById(R.id.itemThumbnail);
        lengthText = itemView.findViewById(R.id.itemLength);
        nameText  = itemView.findViewById(R.id.itemDisplayName);
        sizeText = itemView.findViewById(R.id.itemSize);
        resolutionText= itemView.findViewById(R.id.itemResolution);


        TextView folderNameText=itemView.findViewById(R.id.itemFolderName);
        LinearLayout linearFolderName=itemView.findViewById(R.id.itemLinearFolderName);

        menuIcon = itemView.findViewById(R.id.itemOpenMenu);
        LinearLayout optionLayout = itemView.findViewById(R.id.itemLinearOption);
        // GONE also removes the folder-name line's space from the row layout.
        linearFolderName.setVisibility(View.GONE);
        optionLayout.setOnClickListener(new LockedVideoClickListener(this,0));
        // Both listeners hold this holder rather than a position, so one registration at creation
        // serves every later rebinding.
        itemView.setOnClickListener(new LockedVideoClickListener(this,1));

    }
}
