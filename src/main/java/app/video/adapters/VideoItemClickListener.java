/*
 * Handles taps on a MultiTypeVideoAdapter video row, using a position captured when the listener
 * was built. Type 0 looks up the path in items and forwards it, with its index in getStringItems()
 * and that list, to folderSource as a VideoClickListener. Any other type sends the path, its file
 * name and the menu icon to prefsHolder, which must be a FavouriteVideoFragment. Both branches
 * cast the holder to VideoViewHolder.
 */
package app.video.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.music.ui.MultiTypeVideoAdapter;
import callbacks.VideoClickListener;

import com.renranex.video.player.fragments.FavouriteVideoFragment;
import com.renranex.video.player.vlcplayer.customviews.RoundedImage;

import java.util.ArrayList;

public final class VideoItemClickListener implements View.OnClickListener {
    public final int clickType;
    public final MultiTypeVideoAdapter adapter;
    public final int position;
    public final RecyclerView.ViewHolder holder;

    public VideoItemClickListener(MultiTypeVideoAdapter adapter, int position,
                                  RecyclerView.ViewHolder holder, int clickType) {
        this.clickType = clickType;
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        switch (clickType) {
            case 0: { // Video item click
                VideoClickListener listener = (VideoClickListener) adapter.folderSource;
                ArrayList<String> allVideos = adapter.items;
                String selectedPath = allVideos.get(position);

                // items holds ad placeholders, so the player gets its paths only and the index
                // of the tapped one among them.
                ArrayList videoList = adapter.getStringItems();
                RoundedImage thumbnail = ((VideoViewHolder) holder).thumbnail;
                // indexOf returns the first match, so a path listed twice always opens at its
                // first index; it returns -1 when the path is absent.
                listener.onVideoClick(videoList.indexOf(selectedPath), selectedPath, videoList, thumbnail);
                break;
            }
            default: { // Menu click
                FavouriteVideoFragment menuListener = (FavouriteVideoFragment) adapter.prefsHolder;

                ArrayList<String> allVideos = adapter.items;
                String videoPath = allVideos.get(position);

                // Example: /storage/Movies/clip.mp4 splits into four parts, the last being
                // clip.mp4. For a path ending in a slash, split drops trailing empty strings, so
                // the name comes from the segment before the slash.
                String[] parts = allVideos.get(position).split("/");
                String fileName = parts[parts.length - 1];

                ImageView menuIcon = ((VideoViewHolder) holder).openMenu;
                menuListener.onMenuClickEvent(videoPath, fileName, menuIcon, position);
                break;
            }
        }
    }
}
