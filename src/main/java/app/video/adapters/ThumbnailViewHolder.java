/*
 * Holder for a single thumbnail cell; the thumbnail field starts null, and FolderVideoAdapter
 * assigns it right after construction.
 */
package app.video.adapters;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renranex.video.player.vlcplayer.customviews.RoundedImage;

public final class ThumbnailViewHolder extends RecyclerView.ViewHolder {
    public RoundedImage thumbnail;
    public ThumbnailViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
