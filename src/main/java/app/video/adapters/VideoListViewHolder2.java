/*
 * Looks up every view of a Videos-tab row once, when the holder is created. VideoListAdapter2 then
 * only sets text, images and click listeners each time it binds a recycled row.
 */
package app.video.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renranex.video.player.R;
import com.renranex.video.player.vlcplayer.customviews.RoundedImage;

/**
 * One row of the Videos tab list (VideoListAdapter2), built from item_videolist_vertical. The
 * option area opens the row menu through AdapterClickListener, which reads openMenu.
 */
public final class VideoListViewHolder2 extends RecyclerView.ViewHolder {
    public final RoundedImage thumbnail;
    public final TextView nameText, folderNameText, sizeText, lengthText, resolutionText;
    public final ImageView openMenu;
    public final LinearLayout optionLayout;

    /**
     * findViewById returns null for any id the inflated layout lacks, so each field is present
     * only if item_videolist_vertical contains that id.
     */
    public VideoListViewHolder2(@NonNull View itemView) {
        super(itemView);
        thumbnail = itemView.findViewById(R.id.itemThumbnail);
        nameText = itemView.findViewById(R.id.itemDisplayName);
        folderNameText = itemView.findViewById(R.id.itemFolderName);
        sizeText = itemView.findViewById(R.id.itemSize);
        lengthText = itemView.findViewById(R.id.itemLength);
        resolutionText = itemView.findViewById(R.id.itemResolution);
        openMenu = itemView.findViewById(R.id.itemOpenMenu);
        optionLayout = itemView.findViewById(R.id.itemLinearOption);
    }
}
