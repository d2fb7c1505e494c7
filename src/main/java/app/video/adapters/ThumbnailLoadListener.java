package app.video.adapters;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.renranex.video.player.R;

import errors.LoadException;
import listeners.LoadListener;

/**
 * The type picks which holder class is expected: 0 FolderVideoViewHolder, 1 LockedVideoViewHolder,
 * and any other value VideoRowViewHolder.
 */
public final class ThumbnailLoadListener implements LoadListener {

    public final int type;
    public final RecyclerView.ViewHolder holder;

    public ThumbnailLoadListener(RecyclerView.ViewHolder holder, int type) {
        this.type = type;
        this.holder = holder;
    }

    @Override
    public void onResourceReady(Object o) {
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
    }

    // Falls back to the default thumbnail when loading fails
    @Override
    public void onLoadFailed(@Nullable LoadException e) {

        // The holder given with this type must be of the class cast here, or a failed load throws
        // ClassCastException instead of showing video_thumb.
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

    }
}
