/*
 * Routes a tap on a list row to a callback, choosing by clickType which adapter, holder and item
 * types to cast to. Type 0 treats the adapter as MultiTypeVideoAdapter with FolderToVideoModel
 * items. Type 1 treats it as SearchVideoAdapter with path strings. Any other value treats it as
 * VideoListAdapter2 and opens the row's options menu. The position is fixed when the listener is
 * built, so it must still point at the tapped item when the tap arrives.
 */
package app.video.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.music.ui.MultiTypeVideoAdapter;
import callbacks.VideoClickListener;

import com.renranex.video.player.models.FolderToVideoModel;
import com.renranex.video.player.models.VideoFragmentModel;
import com.renranex.video.player.vlcplayer.customviews.RoundedImage;

import java.util.ArrayList;

public final class AdapterClickListener implements View.OnClickListener {
    public final int clickType;
    public final RecyclerView.Adapter adapter;
    public final int position;
    public final RecyclerView.ViewHolder holder;

    /**
     * clickType must agree with the concrete adapter and holder classes, because onClick casts
     * both without checks; a mismatch throws ClassCastException.
     */
    public AdapterClickListener(RecyclerView.Adapter adapter, int position, RecyclerView.ViewHolder holder, int clickType) {
        this.clickType = clickType;
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        switch (clickType) {
            case 0: { // FolderVideoViewHolder click (MultiTypeVideoAdapter)
                MultiTypeVideoAdapter mvAdapter = (MultiTypeVideoAdapter) adapter;
                ArrayList items = mvAdapter.items;
                FolderToVideoModel folderVideo = (FolderToVideoModel) items.get(position);
                // If selectedPath is not in lockedVideos, indexOf yields -1 and the listener
                // receives that -1 as the index.
                String selectedPath = folderVideo.getVideoFiles();
                RoundedImage thumbnail = ((FolderVideoViewHolder) holder).thumbnail;
                VideoClickListener listener = (VideoClickListener) mvAdapter.folderSource;
                // lockedVideos holds the paths without ad placeholders, so the index is looked up there.
                listener.onVideoClick(((ArrayList) mvAdapter.lockedVideos).indexOf(selectedPath), selectedPath, (ArrayList) mvAdapter.lockedVideos, thumbnail);
                break;
            }
            case 1: { // VideoRowViewHolder click
                androidx.mediarouter.app.SearchVideoAdapter allAdapter = (androidx.mediarouter.app.SearchVideoAdapter) adapter;
                ArrayList items = allAdapter.items;
                String selectedPath = (String) items.get(position);
                RoundedImage thumbnail = ((VideoRowViewHolder) holder).thumbnail;
                VideoClickListener listener = (VideoClickListener) allAdapter.clickListener;
                // videoList holds the paths without ad placeholders, so the index is looked up there.
                listener.onVideoClick(allAdapter.videoList.indexOf(selectedPath), selectedPath, allAdapter.videoList, thumbnail);
                break;
            }
            // Every clickType other than 0 or 1 lands here.
            default: { // Menu click
                VideoListAdapter2 videoAdapter = (VideoListAdapter2) adapter;
                ArrayList items = videoAdapter.items;
                VideoFragmentModel video = (VideoFragmentModel) items.get(position);
                String path = video.getVideoFiles();
                String name = video.getVideoNames();
                long duration = video.getVideoLengths();
                String resolution = video.getVideoResolution();
                ImageView icon = ((VideoListViewHolder2) holder).openMenu;
                // The row's path, name, duration and resolution go to optionsCallback together
                // with the menu icon view and the same bind-time position.
                videoAdapter.optionsCallback.onMenuClick(path, name, duration, resolution, icon, position);
                break;
            }
        }
    }
}
