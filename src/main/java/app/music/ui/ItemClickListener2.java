/*
 * Handles taps on list rows for three kinds of adapter and picks the action by mode. Mode 0 starts
 * playback of a song list and opens the player screen. Mode 1 opens the detail screen for a
 * playlist. The search-video constructor always picks mode 2, which shows a popup menu for a video
 * file. owner is the adapter that built the row, data is whatever that adapter's action needs, and
 * index is the row position; all are fixed at construction.
 */
package app.music.ui;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.mediarouter.app.SearchVideoAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.renranex.video.player.R;
import com.renranex.video.player.fragments.FragmentSearchVideo;
import com.renranex.video.player.fragments.VideoPopupMenuListener2;
import com.renranex.video.player.musicplayer.models.SongModel;
import com.renranex.video.player.musicplayer.ui.activities.GlobalDetailActivity;
import com.renranex.video.player.musicplayer.ui.activities.PlayActivity;
import com.renranex.video.player.musicplayer.utils.MusicLibrary;

import app.video.adapters.VideoRowViewHolder;
import holders.ActivityHolder;

import java.util.ArrayList;

public final class ItemClickListener2 implements View.OnClickListener {
    // 0: play a song list, 1: open a playlist's details, any other value: video item popup menu
    public final int mode;
    /**
     * The adapter whose lists the click reads: a SongAdapter in mode 0, a MusicListAdapter in mode
     * 1, and a SearchVideoAdapter otherwise.
     */
    public final Object owner;
    /**
     * A MusicLibrary in mode 0, the playlist's song list in mode 1, and the row's
     * VideoRowViewHolder in the search-video case.
     */
    public final Object data;
    public final int index;
    public ItemClickListener2(BaseAdapter baseAdapter, Object object, int position, int mode) {
        this.mode = mode;
        this.owner = baseAdapter;
        this.data = object;
        this.index = position;
    }

    public ItemClickListener2(SearchVideoAdapter adapter, int position, RecyclerView.ViewHolder holder) {
        this.mode = 2;
        this.owner = adapter;
        this.index = position;
        this.data = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                SongAdapter songAdapter = (SongAdapter) this.owner;
                ArrayList<SongModel> songs = songAdapter.songs;
                ((MusicLibrary) this.data).play(this.index, songs);
                // Playback is started first, from index within the adapter's current song list,
                // and only then is the player screen launched.
                songAdapter.activity.startActivity(new Intent(songAdapter.activity, PlayActivity.class));
                return;
            }
            case 1: {
                // The list only decides between opening details and showing the empty toast; the
                // detail screen gets the row's index, title and ID string as extras, not the
                // songs.
                boolean empty = ((ArrayList<?>) this.data).isEmpty();
                MusicListAdapter musicListAdapter = (MusicListAdapter) this.owner;
                if (!empty) {
                    Intent intent = new Intent(musicListAdapter.context, GlobalDetailActivity.class);
                    intent.putExtra("id", this.index);
                    intent.putExtra("name", (String) musicListAdapter.items.get(this.index).get("title"));
                    intent.putExtra("field", (String) musicListAdapter.items.get(this.index).get("ID"));
                    musicListAdapter.context.startActivity(intent);
                } else {
                    Toast.makeText(musicListAdapter.context, "The list is empty.", 0).show();
                }
                return;
            }
            default: {
                SearchVideoAdapter row = (SearchVideoAdapter) this.owner;
                ActivityHolder activityHolder = (ActivityHolder) row.activityHolder;
                String path = (String) row.items.get(this.index);
                // The file name is the last path segment, e.g. /storage/Movies/clip.mp4 gives
                // clip.mp4, and a path with no slash is used whole.
                String[] pathParts = path.split("/");
                String fileName = pathParts[pathParts.length - 1];
                ImageView imageView = ((VideoRowViewHolder) this.data).menuIcon;
                FragmentSearchVideo fragment = (FragmentSearchVideo) activityHolder.fragment;
                PopupMenu popupMenu = new PopupMenu(fragment.getContext(), imageView);
                // The row position goes into the fragment's static pendingPosition as well as to
                // the menu listener, so it is shared state that the next menu opening overwrites.
                int position = FragmentSearchVideo.pendingPosition = this.index;
                popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());
                popupMenu.getMenu().removeItem(R.id.popupDownload);
                popupMenu.getMenu().removeItem(R.id.popupReport);
                // The favourite item's label depends on whether the fragment's favourite
                // preferences already hold this exact path.
                if (fragment.favPrefs.contains(path)) {
                    popupMenu.getMenu().findItem(R.id.popupFavourite).setTitle(R.string.remove_as_favorite);
                } else {
                    popupMenu.getMenu().findItem(R.id.popupFavourite).setTitle(R.string.make_as_favourite);
                }
                popupMenu.setOnMenuItemClickListener(new VideoPopupMenuListener2(activityHolder, popupMenu, fileName, path, position));
                popupMenu.show();
                return;
            }
        }
    }
}
