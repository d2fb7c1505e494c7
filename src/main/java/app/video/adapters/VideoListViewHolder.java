/*
 * Holds the views of a VideoListAdapter video row and looks up a different set depending on the
 * adapter's showAll flag. Compact mode fills durationText and thumbImage and hides the option
 * area. Full mode fills thumbnail, openMenu and the name, length, size, resolution and folder text
 * views. Fields for the other mode stay null, so binding code must read only those of the current
 * mode.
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

public final class VideoListViewHolder extends RecyclerView.ViewHolder {
    public RoundedImage thumbnail;
    public TextView nameText, folderNameText, sizeText, lengthText, resolutionText;
    public ImageView openMenu,thumbImage;
    public TextView durationText;

    public final VideoListAdapter adapter;
    public VideoListViewHolder(VideoListAdapter adapter,@NonNull View itemView) {
        super(itemView);
        this.adapter=adapter;
        // showAll must match the layout that onCreateViewHolder inflated for this holder, or the
        // looked-up views are null.
        if (!adapter.showAll)
        {
            durationText = itemView.findViewById(R.id.itemTextVideoLength);

            thumbImage = itemView.findViewById(R.id.itemImageThumbnail);

            LinearLayout optionLayout=itemView.findViewById(R.id.itemLinearOption);
            LinearLayout durationContainer = itemView.findViewById(R.id.durationContainer);
            // The option area is hidden only if the compact layout contains one.
            if(optionLayout != null) optionLayout.setVisibility(View.GONE);
        }
        else {
            // Initialize views only if showAll is enabled
            thumbnail = itemView.findViewById(R.id.itemThumbnail);
            openMenu = itemView.findViewById(R.id.itemOpenMenu);
            
            // Initialize all text fields
            lengthText = itemView.findViewById(R.id.itemLength);
            nameText = itemView.findViewById(R.id.itemDisplayName);
            sizeText = itemView.findViewById(R.id.itemSize);
            resolutionText = itemView.findViewById(R.id.itemResolution);

            folderNameText = itemView.findViewById(R.id.itemFolderName);
            LinearLayout videoView = itemView.findViewById(R.id.itemVideoView);
            LinearLayout optionLayout=itemView.findViewById(R.id.itemLinearOption);
            LinearLayout durationContainer = itemView.findViewById(R.id.durationContainer);

            // Setup menu click listener
            optionLayout.setOnClickListener(new androidx.mediarouter.app.b_2(this, 8));
        }
    }
}
