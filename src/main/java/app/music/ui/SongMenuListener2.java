/*
 * Runs the action picked from one song row's popup menu through the library passed in. The queue,
 * playlist, shuffle and info actions read the song at position from the adapter's current songs
 * list at click time. The album and artist jumps use the song captured at construction.
 */
package app.music.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.renranex.video.player.R;
import com.renranex.video.player.musicplayer.models.SongModel;
import com.renranex.video.player.musicplayer.ui.activities.GlobalDetailActivity;
import com.renranex.video.player.musicplayer.utils.MusicLibrary;

import java.util.ArrayList;

public final class SongMenuListener2 implements PopupMenu.OnMenuItemClickListener {
    public final SongAdapter host;
    public final MusicLibrary musicRepo;
    public final int position;
    public final SongModel song;
    public SongMenuListener2(SongAdapter songAdapter, MusicLibrary musicRepo, int n, SongModel song) {
        this.host = songAdapter;
        this.musicRepo = musicRepo;
        this.position = n;
        this.song = song;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        SongAdapter host = this.host;
        int itemPosition = position;
        // Only the ids checked below count as handled and return true; any other id, including
        // play, returns false, leaving the click unconsumed.
        int itemId = item.getItemId();
        ArrayList<SongModel> listItems = host.songs;
        boolean b;
        if (itemId == R.id.play_next_musicUtils) {
            // position must still be in range of host.songs at click time, or get throws
            // IndexOutOfBoundsException.
            this.musicRepo.playNext(listItems.get(itemPosition));
            b = true;
        } else if (itemId == R.id.add_to_queue_musicUtils) {
            this.musicRepo.addToQueue(listItems.get(itemPosition));
            b = true;
        } else if (itemId == R.id.add_to_playlist_musicUtils) {
            b = true;
            this.musicRepo.addToPlaylist(listItems.get(itemPosition));
        } else if (itemId == R.id.shuffle_play_musicUtils) {
            b = true;
            // Shuffle receives the position and the whole list, not just this song.
            this.musicRepo.shufflePlay(itemPosition, listItems);
        } else {
            Activity activity = host.activity;
            SongModel songModel = this.song;
            // The detail screen gets the song's album or artist name as name, and "albums" or
            // "artists" as field.
            if (itemId == R.id.goto_album_musicUtils) {
                b = true;
                Intent intent = new Intent(activity, GlobalDetailActivity.class);
                intent.putExtra("name", songModel.getAlbum());
                intent.putExtra("field", "albums");
                activity.startActivity(intent);
            } else if (itemId == R.id.goto_artist_musicUtils) {
                b = true;
                Intent intent = new Intent(activity, GlobalDetailActivity.class);
                intent.putExtra("name", songModel.getArtist());
                intent.putExtra("field", "artists");
                activity.startActivity(intent);
            } else if (itemId == R.id.info_musicUtils) {
                b = true;
                this.musicRepo.createInfoDialog(listItems.get(itemPosition)).show();
            } else {
                b = false;
            }
        }
        return b;
    }
}
