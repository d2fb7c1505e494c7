/*
 * List adapter for song rows that works in one of two modes fixed by the constructor. Mode 0
 * builds its own MusicLibrary and shows at most the first 25 library songs; mode 1 shows a copy of
 * a given list. getView inflates or reuses a row, fills its title, artist and duration, rounds and
 * loads its cover, and wires a row click plus a popup menu whose handlers differ by mode. An empty
 * list still reports one row, which is drawn invisible.
 */
package app.music.ui;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;

import com.renranex.video.player.R;
import com.renranex.video.player.musicplayer.models.SongModel;
import com.renranex.video.player.musicplayer.utils.MusicLibrary;

import java.util.ArrayList;

public final class SongAdapter extends BaseAdapter implements View.OnClickListener {
   /**
    * 0 for the library constructor and 1 for the list constructor; every switch below branches on
    * it.
    */
   public final int kind;
   public final Activity activity;
   public final ArrayList songs;
   /**
    * A MusicLibrary in mode 0 but a copy of the list in mode 1, so only mode-0 code casts it to
    * MusicLibrary.
    */
   public final Object player;

   public SongAdapter(FragmentActivity activity) {
      this.kind = 0;
      MusicLibrary library = new MusicLibrary(activity);
      this.player = library;
      this.activity = activity;
      ArrayList newSongs = library.getSongs();
      ArrayList list = new ArrayList();
      Log.e("TAG", "getData: newSongs ==--=>  " + newSongs);
      Log.e("TAG", "getData: list ==--=>  " + list);
      // Keeps at most the first 25 songs.
      if (newSongs.size() > 25) {
         int index = 0;

         while(true) {
            if (index >= 25) {
               break;
            }

            list.add((SongModel)newSongs.get(index));
            ++index;
         }
      } else {
         // With 10 library songs all are kept; with 40, only indices 0 to 24 are kept, as the loop
         // above stops when index reaches 25.
         list.addAll(newSongs);
      }

      // Stored as a new list, so later changes to the local list do not reach this adapter.
      this.songs = new ArrayList(list);
   }

   public SongAdapter(Activity activity, ArrayList list) {
      this.kind = 1;
      this.activity = activity;
      this.songs = new ArrayList(list);
      // Mode 1 has no shared library; each bound row creates its own in getView.
      this.player = new ArrayList(list);
   }

   private final void onRowClick(View view) {
   }

   private final void onRowLongClick(View view) {
   }

   @Override
   public final int getCount() {
      switch(this.kind) {
      case 0: {
         ArrayList songs = this.songs;
         // An empty list reports 1, so the list has a single row, which getView then hides.
         return songs.size() <= 0 ? 1 : songs.size();
      }
      default: {
         ArrayList songs = this.songs;
         return songs.size() <= 0 ? 1 : songs.size();
      }
      }
   }

   @Override
   public final Object getItem(int position) {
      switch(this.kind) {
      case 0:
         // Items and ids are just the position; rows read songs from the list directly.
         return position;
      default:
         return position;
      }
   }

   @Override
   public final long getItemId(int position) {
      switch(this.kind) {
      case 0:
         return position;
      default:
         return position;
      }
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      Activity activity;
      ArrayList songs;
      activity = this.activity;
      songs = this.songs;
      switch(this.kind) {
      case 0: {
         View row;
         SongRowHolder holder;
         SongModel song;
         if (convertView == null) {
            // Inflates a fresh row and caches its four child views in a holder set as the tag, so
            // recycled rows skip findViewById.
            row = ((LayoutInflater)activity.getSystemService("layout_inflater")).inflate(R.layout.row, parent, false);
            holder = new SongRowHolder();
            holder.title = (TextView)row.findViewById(R.id.text);
            holder.artist = (TextView)row.findViewById(R.id.text1);
            holder.cover = (ImageView)row.findViewById(R.id.image);
            holder.albumArt = (ImageView)row.findViewById(R.id.albumArtImageView);
            row.setTag(holder);
         } else {
            // A recycled view must carry a SongRowHolder tag, which rows inflated above always do.
            holder = (SongRowHolder)convertView.getTag();
            row = convertView;
         }

         // When the list is empty, position 0 is the placeholder row from getCount and is made
         // invisible instead of read.
         if (!songs.isEmpty()) {
            song = (SongModel)songs.get(position);
            String duration = song.getDuration();
            String artist = song.getArtist();
            String fileName = song.getFileName();
            String title = song.getTitle();
            String label = title;
            // Rows with no title fall back to the file name.
            if (title == null) {
               label = fileName;
            }

            holder.cover.setOutlineProvider(new RoundedOutlineProvider(0));
            holder.cover.setClipToOutline(true);
            (new androidx.emoji2.text.AlbumArtLoader(activity, 2, false)).loadCover(song.getAlbumID(), holder.cover);
            holder.title.setText(label);
            // Artists longer than 25 characters are cut to 25 plus an ellipsis, so a 30-character
            // name shows as 26 characters.
            if (artist.length() > 25) {
               StringBuilder builder = new StringBuilder();
               builder.append(artist.substring(0, 25));
               builder.append("…");
               artist = builder.toString();
            }

            holder.artist.setText(artist + " • " + duration);
            // Listeners are rebuilt on every bind, so a recycled row always acts on its current
            // position, not the one it was first made for.
            row.setOnClickListener(new ItemClickListener(position, 0, this));
            // The menu is anchored to the album-art view, which opens it on click. Its item clicks
            // go to SongMenuListener in its SongAdapter mode.
            PopupMenu menu = new PopupMenu(activity, holder.albumArt);
            ((MusicLibrary)this.player).setupPopupMenu(menu, new int[]{R.id.play_next_musicUtils, R.id.shuffle_play_musicUtils, R.id.add_to_queue_musicUtils, R.id.add_to_playlist_musicUtils, R.id.goto_album_musicUtils, R.id.goto_artist_musicUtils, R.id.info_musicUtils});
            menu.setOnMenuItemClickListener(new SongMenuListener(this, position, song));
            holder.albumArt.setOnClickListener(new AdClickListener(menu, 0));
            // 0 is View.VISIBLE and 4 is View.INVISIBLE; a reused row that was hidden as the
            // placeholder is shown again here.
            row.setVisibility(0);
         } else {
            row.setVisibility(4);
         }

         return row;
      }
      default: {
         View row;
         TrackRowHolder holder;
         SongModel song;
         if (convertView == null) {
            row = ((LayoutInflater)activity.getSystemService("layout_inflater")).inflate(R.layout.row, parent, false);
            holder = new TrackRowHolder();
            holder.title = (TextView)row.findViewById(R.id.text);
            holder.subtitle = (TextView)row.findViewById(R.id.text1);
            holder.image = (ImageView)row.findViewById(R.id.image);
            holder.overflowButton = (ImageView)row.findViewById(R.id.albumArtImageView);
            row.setTag(holder);
         } else {
            holder = (TrackRowHolder)convertView.getTag();
            row = convertView;
         }

         if (songs.size() > 0) {
            song = (SongModel)songs.get(position);
            String duration = song.getDuration();
            String artist = song.getArtist();
            String fileName = song.getFileName();
            String title = song.getTitle();
            String label = title;
            if (title == null) {
               label = fileName;
            }

            // Mode 1 uses outline mode 3, which gives the same 20-pixel radius as mode 0.
            holder.image.setOutlineProvider(new RoundedOutlineProvider(3));
            holder.image.setClipToOutline(true);
            // A fresh MusicLibrary for each bind, shared by this row's click listener and menu
            // listener.
            MusicLibrary library = new MusicLibrary(activity);
            (new androidx.emoji2.text.AlbumArtLoader(activity, 2, false)).loadCover(song.getAlbumID(), holder.image);
            holder.title.setText(label);
            if (artist.length() > 25) {
               StringBuilder builder = new StringBuilder();
               builder.append(artist.substring(0, 25));
               builder.append("…");
               artist = builder.toString();
            }

            holder.subtitle.setText(artist + " • " + duration);
            row.setOnClickListener(new ItemClickListener2(this, library, position, 0));
            PopupMenu menu = new PopupMenu(activity, holder.overflowButton);
            library.setupPopupMenu(menu, new int[]{R.id.play_next_musicUtils, R.id.shuffle_play_musicUtils, R.id.add_to_queue_musicUtils, R.id.add_to_playlist_musicUtils, R.id.goto_album_musicUtils, R.id.goto_artist_musicUtils, R.id.info_musicUtils});
            menu.setOnMenuItemClickListener(new SongMenuListener2(this, library, position, song));
            holder.overflowButton.setOnClickListener(new AdClickListener(menu, 3));
            row.setVisibility(0);
         } else {
            row.setVisibility(4);
         }

         return row;
      }
      }
   }

   @Override
   public final void onClick(View view) {
      switch(this.kind) {
      case 0:
      default:
      }
   }
}
