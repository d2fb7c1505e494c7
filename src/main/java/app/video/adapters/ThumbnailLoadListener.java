/*
 * Glide listener for thumbnail loads. On failure it sets the default video_thumb image on the
 * holder's thumbnail, casting the holder by type: 0 for a folder row, 1 for a locked row, anything
 * else for a video row. Both callbacks return false, so Glide still runs its own handling of the
 * target afterwards.
 */
package app.video.adapters;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.renranex.video.player.R;

public final class ThumbnailLoadListener implements RequestListener<Drawable> {

    public final int type;
    public final RecyclerView.ViewHolder holder;

    /**
     * type must match the holder's class, since onLoadFailed casts it without a check.
     */
    public ThumbnailLoadListener(RecyclerView.ViewHolder holder, int type) {
        this.type = type;
        this.holder = holder;
    }

    @Override
    public boolean onResourceReady(Drawable o, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        switch (type) {
            case 0: {
                Drawable drawable = (Drawable) o;
                break;
            }

            case 1: {
                Drawable drawable = (Drawable) o;
                break;
            }

            default: {
                Drawable drawable = (Drawable) o;
            }
        }
        return false;
    }

    // Falls back to the default thumbnail when loading fails
    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

        // Setting video_thumb directly means the row shows the default thumbnail whatever error
        // Glide reports.
        switch (type) {
            case 0: {
                FolderVideoViewHolder folderHolder = (FolderVideoViewHolder) holder;
                folderHolder.thumbnail.setImageResource(R.drawable.video_thumb);
                break;
            }

            case 1: {
                LockedVideoViewHolder lockedHolder = (LockedVideoViewHolder) holder;
                lockedHolder.thumbnail.setImageResource(R.drawable.video_thumb);
                break;
            }

            default: {
                VideoRowViewHolder videoHolder = (VideoRowViewHolder) holder;
                videoHolder.thumbnail.setImageResource(R.drawable.video_thumb);
            }
        }
        return false;

    }
}
