/*
 * Row click handler whose kind picks both the expected owner type and the action. Kind 0 starts
 * playback from a SongAdapter's library and opens the player screen. Kind 1 opens the detail
 * screen for one of two special playlists. Any other kind forwards the clicked folder's bucket id,
 * name and path to the owning FolderFragment.
 */
package app.music.ui;

import android.content.Intent;
import android.view.View;

import com.renranex.video.player.fragments.FolderFragment;
import com.renranex.video.player.musicplayer.ui.activities.GlobalDetailActivity;
import com.renranex.video.player.musicplayer.ui.activities.PlayActivity;
import com.renranex.video.player.musicplayer.utils.MusicLibrary;

import java.util.ArrayList;

import app.model.FolderItem;

public final class ItemClickListener implements View.OnClickListener {
   public final int kind;
   public final Object owner;
   public final int position;

   /**
    * The owner must match the kind (SongAdapter, SpecialPlaylistAdapter or MediaListAdapter), or
    * the cast in onClick fails.
    */
   public ItemClickListener(int position, int kind, Object owner) {
      this.kind = kind;
      this.owner = owner;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      switch(this.kind) {
      case 0: {
         SongAdapter adapter = (SongAdapter)this.owner;
         MusicLibrary library = (MusicLibrary)adapter.player;
         ArrayList songs = library.getSongs();
         int position = this.position;
         // Position indexes the library's full list. SongAdapter shows only the first 25 songs,
         // which are the same prefix, so row 3 plays library song 3.
         library.play(position, songs);
         adapter.activity.startActivity(new Intent(adapter.activity, PlayActivity.class));
         break;
      }
      case 1: {
         SpecialPlaylistAdapter adapter = (SpecialPlaylistAdapter)this.owner;
         Intent intent = new Intent(adapter.context, GlobalDetailActivity.class);
         // Position 0 maps to Most Played; every other position maps to Favorites.
         if (this.position == 0) {
            intent.putExtra("name", "Most Played");
            intent.putExtra("field", "mostplayed");
         } else {
            intent.putExtra("name", "Favorites");
            intent.putExtra("field", "favourites");
         }

         adapter.context.startActivity(intent);
         break;
      }
      default: {
         // Passes the bucket id, name and path of the folder at this position.
         MediaListAdapter adapter = (MediaListAdapter)this.owner;
         ((FolderFragment)adapter.owner).onVideoFolderClick(this.position, ((FolderItem)adapter.items.get(this.position)).bucketId, ((FolderItem)adapter.items.get(this.position)).name, ((FolderItem)adapter.items.get(this.position)).path);
      }
      }

   }
}
