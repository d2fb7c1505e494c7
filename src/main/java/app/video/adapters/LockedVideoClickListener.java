/*
 * Handles taps on a locked-video row by reading the tapped LockedVideoModel from the adapter's
 * lockedVideos at the holder's current position. Type 0 sends the path, name, menu icon and
 * position to prefsHolder as a MenuClickListener. Any other type sends the position, path, the
 * adapter's items list and the thumbnail to folderSource as a VideoClickListener.
 */
package app.video.adapters;

import android.view.View;

import app.music.ui.MultiTypeVideoAdapter;
import callbacks.VideoClickListener;

import com.renranex.video.player.models.LockedVideoModel;

import java.util.ArrayList;

public final class LockedVideoClickListener implements View.OnClickListener {
    public final int clickType;
    public final LockedVideoViewHolder holder;

    /**
     * Both casts in onClick rely on the holder's adapter having prefsHolder and folderSource of
     * the matching interface types.
     */
    public LockedVideoClickListener(LockedVideoViewHolder holder, int clickType) {
        this.clickType = clickType;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        switch (clickType) {
            case 0: { // Setup Menu Icon Listeners
                MultiTypeVideoAdapter adapter = holder.adapter;
                ((MenuClickListener) adapter.prefsHolder).onMenuClick(((LockedVideoModel)((ArrayList)adapter.lockedVideos).get(holder.getAdapterPosition())).getVideoFiles(),
                        (((LockedVideoModel)((ArrayList)adapter.lockedVideos).get(holder.getAdapterPosition())).getVideoNames()), holder.menuIcon, holder.getAdapterPosition());
                break;
            }
            default: { // Setup Item View Listeners
                MultiTypeVideoAdapter adapter = holder.adapter;
                ((VideoClickListener) adapter.folderSource).onVideoClick(holder.getBindingAdapterPosition(), ((LockedVideoModel)((ArrayList)adapter.lockedVideos).get(holder.getBindingAdapterPosition())).getVideoFiles(),adapter.items, holder.thumbnail);
                break;
            }
        }
    }
}
