/*
 * Forwards a tap on a VideoListAdapter row to its clickListener. It passes the bind-time position,
 * the path at that position in items, and the adapter's selectedItems list. Type 0 passes the
 * compact row's thumbImage, and any other type passes the full row's thumbnail, matching the views
 * VideoListViewHolder fills in each mode.
 */
package app.video.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.renranex.video.player.vlcplayer.customviews.RoundedImage;

import java.util.ArrayList;

public final class VideoListClickListener implements View.OnClickListener {
    public final int clickType;
    public final VideoListAdapter adapter;
    public final int position;
    public final RecyclerView.ViewHolder holder;

    public VideoListClickListener(VideoListAdapter adapter, int position,
                              RecyclerView.ViewHolder holder, int clickType) {
        this.clickType = clickType;
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        switch (clickType) {
            case 0: { // Setup Item View click
                ArrayList<String> allVideos = adapter.items;
                // position indexes items, so the entry there must be a String path; the same raw
                // position is given to the callback as the index into selectedItems.
                String selectedPath = allVideos.get(position);

                ImageView thumbImage = ((VideoListViewHolder) holder).thumbImage;
                adapter.clickListener.onVideoClick(position, selectedPath, adapter.selectedItems,thumbImage);
                break;
            }
            default: { // Setup All View click
                ArrayList<String> allVideos = adapter.items;
                String selectedPath = allVideos.get(position);

                RoundedImage thumbImage = ((VideoListViewHolder) holder).thumbnail;
                adapter.clickListener.onVideoClick(position, selectedPath, adapter.selectedItems,thumbImage);
                break;
            }
        }
    }
}
