/*
 * Looks up the views of a folder-video row once and keeps them in final fields for binding, along
 * with the owning MultiTypeVideoAdapter. Taps on the option area go to DispatchClickListener with
 * code 7, which receives this holder.
 */
package app.video.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.DispatchClickListener;
import app.music.ui.MultiTypeVideoAdapter;

import com.renranex.video.player.R;
import com.renranex.video.player.vlcplayer.customviews.RoundedImage;

public final class FolderVideoViewHolder extends RecyclerView.ViewHolder {

    /**
     * The owning adapter, reachable from the holder by click handlers.
     */
    public final MultiTypeVideoAdapter adapter;
    /**
     * AdapterClickListener reads this thumbnail and passes it on with a tapped video.
     */
    public final RoundedImage thumbnail;
    public final TextView nameText;
    public final TextView lengthText;
    public final TextView sizeText;
    public final TextView resolutionText;

    public final TextView folderNameText;
    public final ImageView openMenu;


    public FolderVideoViewHolder(@NonNull MultiTypeVideoAdapter adapter, @NonNull View view) {
        super(view);
        this.adapter=adapter;
        thumbnail = view.findViewById(R.id.itemThumbnail);
        nameText  = view.findViewById(R.id.itemDisplayName);
        lengthText = view.findViewById(R.id.itemLength);
        sizeText = view.findViewById(R.id.itemSize);
        resolutionText= view.findViewById(R.id.itemResolution);

        folderNameText=view.findViewById(R.id.itemFolderName);

        LinearLayout optionLayout = view.findViewById(R.id.itemLinearOption);
        openMenu=view.findViewById(R.id.itemOpenMenu);

        // optionLayout is not null-checked, so the layout must contain itemLinearOption or
        // construction throws NullPointerException.
        optionLayout.setOnClickListener(new DispatchClickListener(this, 7));
    }
}
