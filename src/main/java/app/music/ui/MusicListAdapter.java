/*
 * Feeds grid and list views with albums, playlists or artists, where each row is a map of string
 * fields read by key. getView inflates a row once, caches its child views in a holder stored as
 * the view's tag, and on each bind with items present queries MusicLibrary for that row's songs.
 * Those songs fill the text, supply the first cover, and go to the overflow popup menu's listener.
 * In playlist mode the whole cell is also clickable, and notifyDataSetChanged reloads the playlist
 * maps from the library before refreshing.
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
import androidx.fragment.app.FragmentActivity;

import com.renranex.video.player.R;
import com.renranex.video.player.musicplayer.models.SongModel;
import com.renranex.video.player.musicplayer.utils.MusicLibrary;

import holders.ArtistRowHolder;
import menus.SongListMenuListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;

public final class MusicListAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public ArrayList<HashMap<String, String>> items;
    public MusicLibrary musicRepo;
    public Context context;
    // 0: albums, 1: playlists, any other value: artists
    public final int mode;
    /**
     * Leaves context, items, inflater and library unset, so getCount returns 0 in this mode and
     * nothing can bind until they are assigned.
     */
    public MusicListAdapter() {
        this.mode = 1;
    }

    public MusicListAdapter(FragmentActivity context, ArrayList<HashMap<String, String>> items, int mode) {
        this.mode = mode;
        this.context = context;
        this.items = items;
        this.musicRepo = new MusicLibrary(context);
        // The layout inflater service yields the inflater used for every new row.
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override
    public final int getCount() {
        ArrayList<HashMap<String, String>> arrayList;
        switch (this.mode) {
            case 0:
                arrayList = this.items;
                return arrayList != null ? arrayList.size() : 0;
            case 1:
                arrayList = this.items;
                return arrayList != null ? arrayList.size() : 0;
            default:
                // Artist mode has no null check, so items must be set before the view asks for a
                // count.
                return this.items.size();
        }
    }

    @Override
    public final Object getItem(int n) {
        // Rows are read straight from items inside getView, so no item object or stable id is
        // exposed.
        return null;
    }

    @Override
    public final long getItemId(int n) {
        return 0L;
    }

    @Override
    public final View getView(int n, View view, ViewGroup viewGroup) {
        switch (this.mode) {
            case 0: {
                PlaylistRowHolder playlistRowHolder;
                View view2;
                // A null view means a fresh row, so views are inflated and looked up once; a
                // recycled view brings its holder back through the tag.
                if (view == null) {
                    playlistRowHolder = new PlaylistRowHolder();
                    view2 = this.inflater.inflate(R.layout.grid_item, viewGroup, false);
                    playlistRowHolder.title = (TextView) view2.findViewById(R.id.grid_item_label);
                    playlistRowHolder.artist = (TextView) view2.findViewById(R.id.grid_item_sublabel);
                    playlistRowHolder.cover = (ImageView) view2.findViewById(R.id.grid_item_image2);
                    // The holder's albumArt field holds the overflow image, which becomes the
                    // anchor and click target of the album menu.
                    playlistRowHolder.albumArt = (ImageView) view2.findViewById(R.id.imageOverflow);
                    view2.setTag(playlistRowHolder);
                } else {
                    view2 = view;
                    playlistRowHolder = (PlaylistRowHolder)view.getTag();
                }
                if (this.getCount() >= 1) {
                    playlistRowHolder.title.setText((CharSequence)((HashMap)items.get(n)).get("album"));
                    playlistRowHolder.artist.setText((CharSequence)((HashMap)items.get(n)).get("artist"));
                    // The album name is the lookup key, so the cover and the menu actions apply to
                    // every song the library returns for that name.
                    String album = (String)((HashMap)items.get(n)).get("album");
                    ArrayList<SongModel> songs = musicRepo.getAlbumSongs(album);
                    // Clipping to the provider's outline shapes the cover; without
                    // setClipToOutline the outline would not affect drawing.
                    playlistRowHolder.cover.setOutlineProvider(new RoundedOutlineProvider(1));
                    playlistRowHolder.cover.setClipToOutline(true);
                    new androidx.emoji2.text.AlbumArtLoader(this.context, 2, false).loadFirstCover(songs, playlistRowHolder.cover);
                    PopupMenu menu = new PopupMenu(context, playlistRowHolder.albumArt);
                    musicRepo.setupPopupMenu(
                            menu,
                            new int[]{
                                    R.id.play_musicUtils,
                                    R.id.play_next_musicUtils,
                                    R.id.shuffle_play_musicUtils,
                                    R.id.add_to_queue_musicUtils,
                                    R.id.add_to_playlist_musicUtils
                            }
                    );
                    // The popup is rebuilt on every bind so a recycled row never keeps the
                    // previous album's song list.
                    menu.setOnMenuItemClickListener(new SongListMenuListener(6, this, songs));
                    playlistRowHolder.albumArt.setOnClickListener(new AdClickListener(menu, 1));
                }
                return view2;
            }
            case 1: {
                CollectionGridHolder _playListHolder;
                View view2;
                if (view == null) {
                    _playListHolder = new CollectionGridHolder();
                    view2 = this.inflater.inflate(R.layout.grid_item, viewGroup, false);
                    _playListHolder.image = (ImageView) view2.findViewById(R.id.grid_item_image2);
                    _playListHolder.image.setOutlineProvider(new RoundedOutlineProvider(4));
                    _playListHolder.image.setClipToOutline(true);
                    _playListHolder.title = (TextView) view2.findViewById(R.id.grid_item_label);
                    _playListHolder.subtitle = (TextView) view2.findViewById(R.id.grid_item_sublabel);
                    _playListHolder.overflowButton = (ImageView) view2.findViewById(R.id.imageOverflow);
                    view2.setTag(_playListHolder);
                } else {
                    view2 = view;
                    _playListHolder = (CollectionGridHolder)view.getTag();
                }
                if (this.getCount() >= 1) {
                    _playListHolder.title.setText((CharSequence)((HashMap)items.get(n)).get("title"));
                    // The subtitle counts the playlist's songs, e.g. an ID of "7" whose playlist
                    // holds 12 songs shows "12 tracks"; a non-numeric ID makes parseInt throw.
                    _playListHolder.subtitle.setText(musicRepo.getPlaylistSongs(Integer.parseInt((String)((HashMap)items.get(n)).get("ID"))).size() + " tracks");
                    PopupMenu playMenuListener = new PopupMenu(context, _playListHolder.overflowButton);
                    musicRepo.setupPopupMenu(
                            playMenuListener,
                            new int[]{
                                    R.id.play_musicUtils,
                                    R.id.play_next_musicUtils,
                                    R.id.shuffle_play_musicUtils,
                                    R.id.add_to_queue_musicUtils,
                                    R.id.remove_musicUtils
                            }
                    );
                    String playlistId = (String)((HashMap)items.get(n)).get("ID");
                    Objects.requireNonNull(playlistId);
                    ArrayList<SongModel> songs = musicRepo.getPlaylistSongs(Integer.parseInt(playlistId));
                    // Menu actions receive the row position, this adapter and the playlist's
                    // songs.
                    playMenuListener.setOnMenuItemClickListener(new SongMenuListener(n, 1, this, songs));
                    _playListHolder.overflowButton.setOnClickListener(new AdClickListener(playMenuListener, 4));
                    // Tapping the cell passes the songs as ItemClickListener2's data in mode 1,
                    // which opens the detail screen only when the list is non-empty.
                    view2.setOnClickListener(new ItemClickListener2(this, songs, n, 1));
                    androidx.emoji2.text.AlbumArtLoader imageCreator = new androidx.emoji2.text.AlbumArtLoader(this.context, 2, false);
                    String coverPlaylistId = (String)((HashMap)items.get(n)).get("ID");
                    Objects.requireNonNull(coverPlaylistId);
                    // The cover is the first one the loader finds in the playlist's songs, which
                    // are queried again here by the same ID.
                    imageCreator.loadFirstCover(musicRepo.getPlaylistSongs(Integer.parseInt(coverPlaylistId)), _playListHolder.image);
                }
                return view2;
            }
            default: {
                ArtistRowHolder artistRowHolder;
                View view2;
                if (view == null) {
                    artistRowHolder = new ArtistRowHolder();
                    view2 = this.inflater.inflate(R.layout.row_artist_item, viewGroup, false);
                    artistRowHolder.name = (TextView) view2.findViewById(R.id.textView13);
                    artistRowHolder.details = (TextView) view2.findViewById(R.id.textView14);
                    artistRowHolder.overflowButton = (ImageView) view2.findViewById(R.id.imageView19);
                    view2.setTag(artistRowHolder);
                } else {
                    artistRowHolder = (ArtistRowHolder)view.getTag();
                    view2 = view;
                }
                // This mode checks items.size() directly, unlike the other modes, which go through
                // getCount.
                if (this.items.size() >= 1) {
                    ArrayList<SongModel> songs = musicRepo.getArtistSongs((String) this.items.get(n).get("artist"));
                    artistRowHolder.name.setText((CharSequence)((HashMap)items.get(n)).get("artist"));
                    String albumsField = (String)((HashMap)this.items.get(n)).get("albums");
                    Objects.requireNonNull(albumsField);
                    // Album names of an artist are stored joined by this separator
                    ArrayList<String> albums = new ArrayList<String>();
                    // split takes a regex, but this separator has no special characters and so
                    // matches literally; e.g. "A;,,;,;;B" gives two albums, and an empty field
                    // still yields one empty entry.
                    Collections.addAll(albums, albumsField.split(";,,;,;;"));
                    // The plural s is added only for counts above one, e.g. 2 albums and 1 song
                    // give "2 albums • 1 song".
                    artistRowHolder.details.setText(String.format("%d album%s • %d song%s",new Object[]{ albums.size(), albums.size() > 1 ? "s": "", songs.size(),songs.size() > 1 ?"s":""}));
                    PopupMenu menu = new PopupMenu(this.context, artistRowHolder.overflowButton);
                    this.musicRepo.setupPopupMenu(menu, new int[]{R.id.play_musicUtils, R.id.play_next_musicUtils, R.id.shuffle_play_musicUtils, R.id.add_to_queue_musicUtils,  R.id.add_to_playlist_musicUtils});
                    menu.setOnMenuItemClickListener(new SongListMenuListener(9, this, songs));
                    artistRowHolder.overflowButton.setOnClickListener(new AdClickListener(menu, 5));
                }
                return view2;
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Only playlist mode refreshes its data from the library; in album and artist modes the
        // caller must replace items before notifying.
        int n = mode;
        if (n != 1) {
            super.notifyDataSetChanged();
            return;
        }
        // Reloading here makes added or deleted playlists show up, and the new list replaces the
        // one given to the constructor.
        items = musicRepo.getPlaylists();
        super.notifyDataSetChanged();
    }
}
