/*
 * Plain holder for a video row whose public view fields stay null until the creating code assigns
 * them. AdapterClickListener reads thumbnail from it, and ThumbnailLoadListener sets that
 * thumbnail when a load fails.
 */
package app.video.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renranex.video.player.vlcplayer.customviews.RoundedImage;

public final class VideoRowViewHolder extends RecyclerView.ViewHolder {
    public RoundedImage thumbnail;
    public TextView nameText, folderText, sizeText, lengthText, resolutionText;
    public ImageView menuIcon;
    public LinearLayout optionLayout;

    public VideoRowViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
