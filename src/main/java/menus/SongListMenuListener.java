/*
 * Runs one of five list-wide actions, picked from a popup menu, on a fixed list of songs. Each
 * action goes to a MusicLibrary: the owner itself for kind 7, or the musicRepo of the
 * MusicListAdapter owner for any other kind. An unknown item returns false so the menu can pass it
 * on.
 */
package menus;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.renranex.video.player.R;
import com.renranex.video.player.musicplayer.models.SongModel;
import com.renranex.video.player.musicplayer.utils.MusicLibrary;

import java.util.ArrayList;

import app.music.ui.MusicListAdapter;

/**
 * Popup menu of a whole song list (an album, an artist, Most Played or Favorites). Kinds 6
 * (album) and 9 (artist) get a MusicListAdapter owner, kind 7 (special playlist) a MusicLibrary.
 */
public final class SongListMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final int kind;
    public final Object owner;
    public final ArrayList<SongModel> songs;

    public SongListMenuListener(int kind, Object owner, ArrayList<SongModel> songs) {
        this.kind = kind;
        this.owner = owner;
        this.songs = songs;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The owner is cast before the empty check, so its type must match kind even when the list
        // is empty.
        MusicLibrary library = kind == 7 ? (MusicLibrary) owner : ((MusicListAdapter) owner).musicRepo;
        int itemId = item.getItemId();
        // An empty list consumes the click and does nothing, so the library is never handed an
        // empty list.
        if (songs.isEmpty()) {
            return true;
        }
        // Each branch passes the whole list. Play and play-next both give the library index 0.
        if (itemId == R.id.play_musicUtils) {
            library.play(0, songs);
        } else if (itemId == R.id.play_next_musicUtils) {
            library.insert(0, songs);
        } else if (itemId == R.id.shuffle_play_musicUtils) {
            library.shuffleAll(songs);
        } else if (itemId == R.id.add_to_queue_musicUtils) {
            library.addAllToQueue(songs);
        } else if (itemId == R.id.add_to_playlist_musicUtils) {
            library.addAllToPlaylist(songs);
        } else {
            return false;
        }
        return true;
    }
}
