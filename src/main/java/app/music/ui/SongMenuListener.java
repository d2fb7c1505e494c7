/*
 * Handles item clicks from a song or playlist popup menu. In kind 0 it acts on one song of a
 * SongAdapter: showing an info dialog, queueing or playing it, or opening its album or artist
 * detail screen. In other kinds it acts on a whole song list of a MusicListAdapter row: playing,
 * queueing or shuffling it, or deleting the playlist from the database and reloading the adapter's
 * list. It returns true for handled items and false for any other id.
 */
package app.music.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import com.renranex.video.player.R;
import com.renranex.video.player.musicplayer.models.SongModel;
import com.renranex.video.player.musicplayer.ui.activities.GlobalDetailActivity;
import com.renranex.video.player.musicplayer.utils.DialogClickListener;
import com.renranex.video.player.musicplayer.utils.MusicLibrary;

import db.AppDatabaseHelper;
import storage.DatabaseAccess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * One listener class for several roles chosen by kind. Kind 0 expects a SongAdapter owner and a
 * SongModel target; other kinds expect a MusicListAdapter owner and an ArrayList target. Any
 * mismatch fails with ClassCastException.
 */
public final class SongMenuListener implements PopupMenu.OnMenuItemClickListener {
   public final int kind;
   public final Object owner;
   public final Object target;
   public final int position;

   public SongMenuListener(int position, int kind, Object owner, Object target) {
      this.kind = kind;
      this.owner = owner;
      this.target = target;
      this.position = position;
   }

   /**
    * Used by SongAdapter's mode 0 with the row's position and song, and fixes kind 0.
    */
   public SongMenuListener(SongAdapter owner, int position, SongModel target) {
      this.kind = 0;
      this.owner = owner;
      this.position = position;
      this.target = target;
   }

   @Override
   public boolean onMenuItemClick(MenuItem item) {
      switch(this.kind) {
      case 0: {
         SongAdapter adapter = (SongAdapter)this.owner;
         int itemId = item.getItemId();
         // Songs are read from the adapter's list by position, while the album and artist links
         // use the target song; SongAdapter passes the same song for both.
         ArrayList songs = adapter.songs;
         int position = this.position;
         MusicLibrary library = (MusicLibrary)adapter.player;
         if (itemId == R.id.info_musicUtils) {
            SongModel song = (SongModel)songs.get(position);
            AlertDialog.Builder builder = new AlertDialog.Builder(library.context, R.style.MyDialogTheme);
            builder.setTitle(song.getTitle());
            // The fields are joined into HTML and rendered with Html.fromHtml, so bold labels and
            // line breaks show in the dialog.
            builder.setMessage(Html.fromHtml("\n<b>File Name:</b> " + song.getFileName() + "<br><br><b>Song Title:</b> " + song.getTitle() + "<br><br><b>Album:</b> " + song.getAlbum() + "<br><br><b>Artist:</b> " + song.getArtist() + "<br><br><b>Length:</b> " + song.getDuration() + "<br><br><b>File location:</b> " + song.getPath()));
            builder.setPositiveButton("DONE", new DialogClickListener(0));
            builder.create().show();
         } else if (itemId == R.id.play_next_musicUtils) {
            library.playNext((SongModel)songs.get(position));
         } else if (itemId == R.id.add_to_queue_musicUtils) {
            library.addToQueue((SongModel)songs.get(position));
         } else if (itemId == R.id.add_to_playlist_musicUtils) {
            library.addToPlaylist((SongModel)songs.get(position));
         } else if (itemId == R.id.shuffle_play_musicUtils) {
            // Shuffle uses the library's full song list, not the adapter's first 25, starting from
            // this position.
            library.shufflePlay(position, library.getSongs());
         } else {
            SongModel song = (SongModel)this.target;
            Activity activity = adapter.activity;
            if (itemId == R.id.goto_album_musicUtils) {
               Intent intent = new Intent(activity, GlobalDetailActivity.class);
               intent.putExtra("name", song.getAlbum());
               intent.putExtra("field", "albums");
               activity.startActivity(intent);
            } else {
               if (itemId != R.id.goto_artist_musicUtils) {
                  // Unknown ids return false, so the menu treats the click as not consumed.
                  return false;
               }

               Intent intent = new Intent(activity, GlobalDetailActivity.class);
               intent.putExtra("name", song.getArtist());
               intent.putExtra("field", "artists");
               activity.startActivity(intent);
            }
         }

         return true;
      }
      default: {
         MusicListAdapter adapter = (MusicListAdapter)this.owner;
         int itemId = item.getItemId();
         MusicLibrary library = adapter.musicRepo;
         // Stays true for every recognised id; only the final else clears it.
         boolean handled = true;
         ArrayList songs = (ArrayList)this.target;
         if (itemId == R.id.play_musicUtils) {
            // Playback starts at index 0 of the row's song list.
            library.play(0, songs);
         } else if (itemId == R.id.remove_musicUtils) {
            Toast.makeText(adapter.context, R.string.playlist_removed, 0).show();
            // The row's map holds its id as a string under "ID". A missing value fails
            // requireNonNull, and a non-numeric one fails parseInt.
            String idText = (String)((HashMap)adapter.items.get(this.position)).get("ID");
            Objects.requireNonNull(idText);
            int queueId = Integer.parseInt(idText);
            DatabaseAccess access = new DatabaseAccess(library.context, 4);
            // Opens a writable database on the helper for the delete; the helper is closed right
            // after it.
            access.database = ((AppDatabaseHelper)access.helper).getWritableDatabase();
            // An id of 7 gives the clause id=7, which deletes only that row of the queue table.
            String where = "id=" + queueId;
            ((SQLiteDatabase)access.database).delete("queue", where, null);
            ((AppDatabaseHelper)access.helper).close();
            // The list is replaced with a fresh reload of the playlists (kept in the "queue" table),
            // so the removed row disappears on redraw.
            adapter.items.clear();
            adapter.items = library.getPlaylists();
            adapter.notifyDataSetChanged();
         } else if (itemId == R.id.play_next_musicUtils) {
            int size = songs.size();
            int index = 0;

            // Added last to first so the list keeps its order after the current song.
            while(index < size) {
               // For songs A, B, C the calls go C, B, A, since index 0 reads songs.get(2).
               library.playNext((SongModel)songs.get(songs.size() - index - 1));
               ++index;
            }
         } else if (itemId == R.id.add_to_queue_musicUtils) {
            library.addAllToQueue(songs);
         } else if (itemId == R.id.shuffle_play_musicUtils) {
            library.shuffleAll(songs);
         } else {
            handled = false;
         }

         return handled;
      }
      }
   }
}
