/*
 * Shows exactly two fixed playlist rows, Most Played at position 0 and Favorites at 1, each built
 * from the songs MusicLibrary returns at bind time. Each bind sets the title and track count,
 * attaches an overflow menu and a row click listener, and loads the first cover from the same
 * songs. context and inflater are public fields with no constructor to set them, so the owner must
 * assign both before the list binds.
 */
package app.music.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.renranex.video.player.R;
import com.renranex.video.player.musicplayer.models.SongModel;
import com.renranex.video.player.musicplayer.utils.MusicLibrary;

import menus.SongListMenuListener;

import java.util.ArrayList;

public final class SpecialPlaylistAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;

    @Override
    public final int getCount() {
        // The count is fixed, and getView branches on positions 0 and 1 only.
        return 2;
    }

    @Override
    public final Object getItem(int n) {
        return null;
    }

    @Override
    public final long getItemId(int n) {
        return 0;
    }

    @Override
    public final View getView(int n, View view, ViewGroup viewGroup) {
        PlaylistRowHolder2 playlistRowHolder2;
        View view2;
        // Starts empty and is replaced by the library's list for rows 0 and 1; any other position
        // keeps the empty list for the menu and cover.
        ArrayList<SongModel> songs = new ArrayList<>();
        if (view == null) {
            playlistRowHolder2 = new PlaylistRowHolder2();
            view2 = inflater.inflate(R.layout.row_playlist_item, viewGroup, false);
            playlistRowHolder2.image = (ImageView) view2.findViewById(R.id.image);
            playlistRowHolder2.image.setOutlineProvider(new RoundedOutlineProvider(2));
            playlistRowHolder2.image.setClipToOutline(true);
            playlistRowHolder2.title = (TextView) view2.findViewById(R.id.textView13);
            playlistRowHolder2.subtitle = (TextView) view2.findViewById(R.id.textView14);
            playlistRowHolder2.overflowButton =  (ImageView) view2.findViewById(R.id.imageView19);
            view2.setTag(playlistRowHolder2);
        } else {
            view2 = view;
            playlistRowHolder2 = (PlaylistRowHolder2) view.getTag();
        }
        if (n == 0) {
            songs.clear();
            MusicLibrary musicRepo = new MusicLibrary(context);
            // Counts come from a fresh query on each bind, e.g. 15 most-played songs show "15
            // tracks".
            ArrayList<SongModel> popularSongs = musicRepo.getMostPlayed();
            songs = popularSongs;
            playlistRowHolder2.title.setText("Most Played");
            playlistRowHolder2.subtitle.setText(popularSongs.size()+" tracks");
        } else if (n == 1) {
            songs.clear();
            MusicLibrary musicRepo = new MusicLibrary(context);
            ArrayList<SongModel> favSongs = musicRepo.getFavouriteSongs();
            songs = favSongs;
            playlistRowHolder2.title.setText("Favorites");
            playlistRowHolder2.subtitle.setText(favSongs.size()+" tracks");
        }
        // A separate library instance backs the menu listener, and the menu is rebuilt on each
        // bind so a recycled row gets the songs of its current position.
        MusicLibrary library = new MusicLibrary(context);
        PopupMenu menuListener = new PopupMenu(context, playlistRowHolder2.overflowButton);
        library.setupPopupMenu(menuListener, new int[]{R.id.play_musicUtils, R.id.play_next_musicUtils, R.id.shuffle_play_musicUtils, R.id.add_to_queue_musicUtils, R.id.add_to_playlist_musicUtils});
        menuListener.setOnMenuItemClickListener(new SongListMenuListener(7, library, songs));
        playlistRowHolder2.overflowButton.setOnClickListener(new AdClickListener(menuListener,2));
        view2.setOnClickListener(new ItemClickListener(n, 1, this));
        // The cover is taken from the same songs the menu acts on.
        new androidx.emoji2.text.AlbumArtLoader(context, 2, false).loadFirstCover(songs, playlistRowHolder2.image);
        return view2;
    }
}
