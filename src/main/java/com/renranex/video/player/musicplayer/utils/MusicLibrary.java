/*
 * Serves the music screens' data and starts playback. Song lists come from MediaStore through
 * query, while the queue, playlists, favourites and play counts live in SQLite tables that open
 * reaches afresh for each operation. The static songs, library and position fields are shared by
 * every instance, so any MusicLibrary, whatever its context, sees and edits the same queue. Stored
 * rows hold only file paths, and songsOf turns them back into SongModel objects through the
 * path-keyed library map, which sync fills on first use. Each queue-changing method here ends in
 * saveQueue, and the playing index is mirrored in the musicID preference, so getSongs can restore
 * both after a restart.
 */
package com.renranex.video.player.musicplayer.utils;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import com.renranex.video.player.R;
import com.renranex.video.player.musicplayer.models.SongModel;
import com.renranex.video.player.musicplayer.services.MusicPlayback;
import com.renranex.video.player.musicplayer.ui.activities.GlobalDetailActivity;
import com.renranex.video.player.musicplayer.ui.activities.PlayActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;

import app.music.ui.MediaListAdapter;
import app.music.ui.PlaylistSimpleAdapter;
import db.AppDatabaseHelper;
import storage.DatabaseAccess;

/**
 * The music player's data and playback facade: the device's songs (MediaStore), the play queue
 * with the index of the playing song ("musicID"), and the playlists, favourites and play counts
 * kept in the music database. Playback itself runs in {@link MusicPlayback}.
 */
public final class MusicLibrary implements AdapterView.OnItemClickListener, DialogInterface.OnClickListener {
    /** The play queue. */
    public static ArrayList<SongModel> songs = new ArrayList<>();
    /** The device's songs, by path; filled by sync() or on first use. */
    public static LinkedHashMap<String, SongModel> library;
    /**
     * Index of the playing song in songs, written through setCurrentPosition, which also stores it
     * under musicID, and read back by getSongs when the queue is restored.
     */
    public static int position;

    /**
     * Used for MediaStore queries, the database, toasts, dialogs and starting the service and
     * activities; the AlertDialogs built on it need an activity context to show.
     */
    public final Context context;
    // the songs waiting in the "add to playlist" chooser, and the chooser itself
    public ArrayList<SongModel> pendingSongs;
    /**
     * Set by addAllToPlaylist and replaced by handleClick; onItemClick reads playlist IDs and
     * titles from its playlists by row index.
     */
    public PlaylistSimpleAdapter chooserAdapter;
    /**
     * Dismissed by onItemClick once the songs are added.
     */
    public AlertDialog chooser;
    /**
     * Made by handleClick and read by onClick when the create button is pressed.
     */
    public EditText playlistName;

    public MusicLibrary(Context context) {
        this.context = context;
    }

    /** Rescans the device's audio. */
    public void sync() {
        // Keyed by path so database rows, which store only paths, can be matched back. The
        // LinkedHashMap keeps the title order of the query; a repeated path keeps its first slot
        // but takes the later song.
        LinkedHashMap<String, SongModel> map = new LinkedHashMap<>();
        for (SongModel song : query(null, null, MediaStore.Audio.Media.TITLE + " COLLATE NOCASE")) {
            map.put(song.getPath(), song);
        }
        // The map is built in full before it replaces library, so readers never see a half-filled
        // scan.
        library = map;
    }

    public ArrayList<SongModel> getAllSongs() {
        // Scans lazily on first use; later calls reuse the map until sync runs again, so newly
        // added files appear only after a rescan.
        if (library == null) {
            sync();
        }
        // A fresh list on each call, so callers can sort or edit it without touching the library.
        return new ArrayList<>(library.values());
    }

    public ArrayList<SongModel> getAlbumSongs(String album) {
        // Exact match on the album name, ordered by track number.
        return query(MediaStore.Audio.Media.ALBUM + "=?", new String[]{album}, MediaStore.Audio.Media.TRACK);
    }

    public ArrayList<SongModel> getArtistSongs(String artist) {
        // Exact artist match, titles in case-insensitive order.
        return query(MediaStore.Audio.Media.ARTIST + "=?", new String[]{artist}, MediaStore.Audio.Media.TITLE + " COLLATE NOCASE");
    }

    public ArrayList<SongModel> getRecentlyAdded() {
        // Newest first by date added, and only the first 50 are kept: 120 songs give 50, while 30
        // songs give all 30.
        ArrayList<SongModel> list = query(null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC");
        // subList is only a view of the query result, so it is copied into a list of its own.
        return new ArrayList<>(list.subList(0, Math.min(50, list.size())));
    }

    public ArrayList<SongModel> search(String text) {
        ArrayList<SongModel> list = new ArrayList<>();
        // Case-insensitive substring match on title, artist or album over the whole library, in
        // library order; an empty text matches every song.
        String needle = text.toLowerCase();
        for (SongModel song : getAllSongs()) {
            // The title goes through String.valueOf because query stores it as read, possibly
            // null, while artist and album were already turned into strings there.
            if (String.valueOf(song.getTitle()).toLowerCase().contains(needle) || song.getArtist().toLowerCase().contains(needle)
                    || song.getAlbum().toLowerCase().contains(needle)) {
                list.add(song);
            }
        }
        return list;
    }

    /** Albums as maps with "album" and "artist". */
    public ArrayList<HashMap<String, String>> getAlbums() {
        LinkedHashMap<String, HashMap<String, String>> albums = new LinkedHashMap<>();
        for (SongModel song : getAllSongs()) {
            // The first song met for each album name fixes the artist shown, so an album shared by
            // several artists lists one of them; albums appear in the library's title order.
            if (!albums.containsKey(song.getAlbum())) {
                HashMap<String, String> map = new HashMap<>();
                map.put("album", song.getAlbum());
                map.put("artist", song.getArtist());
                albums.put(song.getAlbum(), map);
            }
        }
        return new ArrayList<>(albums.values());
    }

    /** Artists as maps with "artist" and "albums", the album names joined by ";,,;,;;". */
    public ArrayList<HashMap<String, String>> getArtists() {
        LinkedHashMap<String, HashMap<String, String>> artists = new LinkedHashMap<>();
        for (SongModel song : getAllSongs()) {
            HashMap<String, String> map = artists.get(song.getArtist());
            if (map == null) {
                map = new HashMap<>();
                map.put("artist", song.getArtist());
                map.put("albums", song.getAlbum());
                artists.put(song.getArtist(), map);
            } else if (!("" + ";,,;,;;" + map.get("albums") + ";,,;,;;").contains(";,,;,;;" + song.getAlbum() + ";,,;,;;")) {
                map.put("albums", map.get("albums") + ";,,;,;;" + song.getAlbum());
            }
        }
        return new ArrayList<>(artists.values());
    }

    private ArrayList<SongModel> query(String selection, String[] args, String order) {
        ArrayList<SongModel> list = new ArrayList<>();
        // Every query keeps to MediaStore entries flagged as music, leaving out other audio; a
        // caller's selection is ANDed onto that.
        String where = MediaStore.Audio.Media.IS_MUSIC + "!=0" + (selection == null ? "" : " AND " + selection);
        String[] projection = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA};
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, where, args, order);
        } catch (SecurityException e) {
            // no permission to read the device's audio yet
            return list;
        }
        // The resolver may return null instead of a cursor; an empty list is returned then.
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            // Column indexes follow the projection order. Duration in milliseconds becomes minutes
            // and seconds: 215000 ms gives 215 s and "03:35", and a 3725 s track gives "62:05", as
            // hours are not split out.
            long seconds = cursor.getLong(4) / 1000;
            // Artist and album go through String.valueOf, so a missing value becomes the text
            // "null" instead of null.
            list.add(new SongModel(cursor.getString(0), String.valueOf(cursor.getString(1)), String.valueOf(cursor.getString(2)),
                    cursor.getString(3), String.format("%02d:%02d", seconds / 60, seconds % 60), cursor.getString(5), cursor.getString(6)));
        }
        cursor.close();
        return list;
    }

    /** The play queue; when nothing was ever queued it is the whole library. */
    public ArrayList<SongModel> getSongs() {
        // The queue is restored only when empty: first from the saved now_playing rows in pos
        // order, else from the whole library, so an emptied queue is refilled on the next call.
        if (songs.isEmpty()) {
            ArrayList<SongModel> saved = songsOf("SELECT path FROM now_playing ORDER BY pos", null);
            songs = saved.isEmpty() ? getAllSongs() : saved;
            // The index is whatever setCurrentPosition last stored, or 0 if nothing ever was.
            position = PreferenceManager.getDefaultSharedPreferences(context).getInt("musicID", 0);
        }
        return songs;
    }

    public int getCurrentPosition() {
        return position;
    }

    public void setCurrentPosition(int index) {
        position = index;
        // apply writes the preference in the background, so the static position is the value to
        // read straight away.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("musicID", index).apply();
    }

    /** Makes the list the queue and plays the song at index. */
    public void play(int index, ArrayList list) {
        // Copied, so later edits to the caller's list leave the queue alone; the queue is written
        // to now_playing before the index is stored and the service is asked to play.
        songs = new ArrayList<SongModel>(list);
        saveQueue();
        setCurrentPosition(index);
        // On newer Android versions a service started this way must call startForeground promptly;
        // ContextCompat falls back to startService on older ones.
        ContextCompat.startForegroundService(context, new Intent(context, MusicPlayback.class).setAction(MusicPlayback.ACTION_PLAY));
    }

    /** A song picked in a detail list: play that list from it and show the player. */
    public void onItemSelected(int index, ArrayList list) {
        play(index, list);
        // Playback is requested first, then the player screen opens.
        context.startActivity(new Intent(context, PlayActivity.class));
    }

    /**
     * The picked song stays first and only the rest are shuffled: from [A, B, C, D] with index 2,
     * C plays first, then A, B and D in random order.
     */
    public void shufflePlay(int index, ArrayList list) {
        ArrayList<SongModel> rest = new ArrayList<SongModel>(list);
        SongModel first = rest.remove(index);
        Collections.shuffle(rest);
        rest.add(0, first);
        play(0, rest);
    }

    /**
     * Every song is shuffled, so any of them may play first, unlike shufflePlay.
     */
    public void shuffleAll(ArrayList list) {
        ArrayList<SongModel> shuffled = new ArrayList<SongModel>(list);
        Collections.shuffle(shuffled);
        play(0, shuffled);
    }

    public void playNext(SongModel song) {
        ArrayList<SongModel> one = new ArrayList<>();
        one.add(song);
        // Offset 0 places the song right after the playing one.
        insert(0, one);
    }

    /** Inserts the songs after the playing song, offset places further on. */
    public void insert(int offset, ArrayList<SongModel> list) {
        // getSongs returns the live static list, so addAll below edits the queue in place.
        ArrayList<SongModel> queue = getSongs();
        // The insert point is one past the playing index plus offset, capped at the queue length:
        // with 5 songs, position 2 and offset 0 the songs go in at 3; with offset 10 they go at
        // the end, 5. An empty queue takes them at 0.
        queue.addAll(Math.min(queue.size(), (queue.isEmpty() ? 0 : position + 1) + offset), list);
        saveQueue();
        Toast.makeText(context, R.string.added_to_queue, Toast.LENGTH_SHORT).show();
    }

    public void addToQueue(SongModel song) {
        ArrayList<SongModel> one = new ArrayList<>();
        one.add(song);
        add(one);
    }

    public void addAllToQueue(ArrayList list) {
        add(list);
    }

    public void add(ArrayList<SongModel> list) {
        // Appended to the end of the live queue, which getSongs may first restore.
        getSongs().addAll(list);
        saveQueue();
        Toast.makeText(context, R.string.added_to_queue, Toast.LENGTH_SHORT).show();
    }

    public void saveQueue() {
        SQLiteDatabase db = open();
        // The table is cleared and rewritten in full, each song's list index becoming its pos, so
        // after each call the stored order matches songs.
        db.delete("now_playing", null, null);
        for (int i = 0; i < songs.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("pos", i);
            values.put("path", songs.get(i).getPath());
            db.insert("now_playing", null, values);
        }
        db.close();
    }

    /** The user's playlists as maps with "title" and "ID". */
    public ArrayList<HashMap<String, String>> getPlaylists() {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        SQLiteDatabase db = open();
        // Playlists come from the queue table in id order; the id goes out as a string under "ID",
        // and onItemClick parses it back.
        Cursor cursor = db.rawQuery("SELECT id, title FROM queue ORDER BY id", null);
        while (cursor.moveToNext()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("ID", String.valueOf(cursor.getInt(0)));
            map.put("title", cursor.getString(1));
            list.add(map);
        }
        cursor.close();
        db.close();
        return list;
    }

    public long createPlaylist(String name) {
        SQLiteDatabase db = open();
        ContentValues values = new ContentValues();
        values.put("title", name);
        // SQLiteDatabase.insert gives the new row id, or -1 if the insert failed.
        long id = db.insert("queue", null, values);
        db.close();
        return id;
    }

    public ArrayList<SongModel> getPlaylistSongs(int id) {
        // rowid order gives the songs in the order they were added.
        return songsOf("SELECT path FROM playlist_songs WHERE playlist_id=? ORDER BY rowid", new String[]{String.valueOf(id)});
    }

    public void addToPlaylist(SongModel song) {
        ArrayList<SongModel> one = new ArrayList<>();
        one.add(song);
        addAllToPlaylist(one);
    }

    /** Opens the playlist chooser; a picked playlist gets the songs. */
    public void addAllToPlaylist(ArrayList<SongModel> list) {
        // The songs wait in pendingSongs until a playlist row is clicked, since the dialog answers
        // later through onItemClick on this same instance.
        pendingSongs = list;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_to_playlist, null);
        chooserAdapter = new PlaylistSimpleAdapter(context);
        ListView listView = view.findViewById(R.id.playlistListView);
        listView.setAdapter(chooserAdapter);
        listView.setOnItemClickListener(this);
        view.findViewById(R.id.newPlaylistButton).setOnClickListener(new OwnerClickListener(this, chooserAdapter, 0));
        // Built with no buttons; it closes through onItemClick or when the user cancels it.
        chooser = new AlertDialog.Builder(context, R.style.MyDialogTheme).setTitle(R.string.add_to_playlist).setView(view).create();
        chooser.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // The clicked row's index is used into chooserAdapter.playlists, whose "ID" string is
        // parsed back to the playlist id.
        addSongsToPlaylist(Integer.parseInt(chooserAdapter.playlists.get(index).get("ID")), pendingSongs);
        Toast.makeText(context, context.getString(R.string.added_to_playlist, chooserAdapter.playlists.get(index).get("title")), Toast.LENGTH_SHORT).show();
        chooser.dismiss();
    }

    public void addSongsToPlaylist(int id, ArrayList<SongModel> list) {
        SQLiteDatabase db = open();
        // One row per song, holding only the path; an empty list adds nothing.
        for (SongModel song : list) {
            ContentValues values = new ContentValues();
            values.put("playlist_id", id);
            values.put("path", song.getPath());
            db.insert("playlist_songs", null, values);
        }
        db.close();
    }

    public void removeFromPlaylist(int id, SongModel song) {
        SQLiteDatabase db = open();
        // Deletes every row of that playlist with the song's path, so a song added twice goes out
        // entirely.
        db.delete("playlist_songs", "playlist_id=? AND path=?", new String[]{String.valueOf(id), song.getPath()});
        db.close();
    }

    /** The "new playlist" button of the chooser: asks a name, creates it and reloads the list. */
    public static void handleClick(MusicLibrary owner, PlaylistSimpleAdapter adapter) {
        owner.chooserAdapter = adapter;
        owner.playlistName = new EditText(owner.context);
        owner.playlistName.setHint(R.string.playlist_name);
        // This MusicLibrary is the positive button's listener, so a press runs onClick below;
        // cancel only closes the dialog.
        new AlertDialog.Builder(owner.context, R.style.MyDialogTheme).setTitle(R.string.new_playlist).setView(owner.playlistName)
                .setPositiveButton(R.string.create, owner).setNegativeButton(android.R.string.cancel, null).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Blank or all-space names are refused with a toast; the dialog still closes, as
        // AlertDialog buttons dismiss it after their listener.
        String name = playlistName.getText().toString().trim();
        if (name.isEmpty()) {
            Toast.makeText(context, R.string.please_enter_playlist_name, Toast.LENGTH_SHORT).show();
            return;
        }
        createPlaylist(name);
        // The chooser dialog is not dismissed here, only its adapter is notified.
        chooserAdapter.notifyDataSetChanged();
    }

    public ArrayList<SongModel> getFavouriteSongs() {
        // In the order the favourites were marked.
        return songsOf("SELECT path FROM favourites ORDER BY rowid", null);
    }

    public boolean isFavourite(SongModel song) {
        SQLiteDatabase db = open();
        Cursor cursor = db.rawQuery("SELECT path FROM favourites WHERE path=?", new String[]{song.getPath()});
        // moveToFirst is true when at least one row matched.
        boolean found = cursor.moveToFirst();
        cursor.close();
        db.close();
        return found;
    }

    public void setFavourite(SongModel song, boolean favourite) {
        SQLiteDatabase db = open();
        if (favourite) {
            ContentValues values = new ContentValues();
            values.put("path", song.getPath());
            // Marking a song twice does not fail: a row that conflicts with one already there is
            // ignored.
            db.insertWithOnConflict("favourites", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        } else {
            db.delete("favourites", "path=?", new String[]{song.getPath()});
        }
        db.close();
    }

    /** The 25 most played songs, most played first. */
    public ArrayList<SongModel> getMostPlayed() {
        return songsOf("SELECT path FROM plays ORDER BY count DESC LIMIT 25", null);
    }

    public void countPlay(SongModel song) {
        SQLiteDatabase db = open();
        // Two steps make a counter without reading it first: the insert adds a zero row for an
        // unseen path and is skipped on a conflict, then the update adds one, so a first play ends
        // at count 1.
        db.execSQL("INSERT OR IGNORE INTO plays (path, count) VALUES (?, 0)", new Object[]{song.getPath()});
        db.execSQL("UPDATE plays SET count = count + 1 WHERE path=?", new Object[]{song.getPath()});
        db.close();
    }

    /** Fills a song or list popup menu with the given items, in order. */
    public void setupPopupMenu(PopupMenu popupMenu, int[] ids) {
        Menu menu = popupMenu.getMenu();
        // Unknown ids are skipped; the order value is the id's array index, so the items kept stay
        // in their given order.
        for (int i = 0; i < ids.length; i++) {
            int title;
            if (ids[i] == R.id.play_musicUtils) {
                title = R.string.play;
            } else if (ids[i] == R.id.play_next_musicUtils) {
                title = R.string.play_next;
            } else if (ids[i] == R.id.shuffle_play_musicUtils) {
                title = R.string.shuffle_play;
            } else if (ids[i] == R.id.add_to_queue_musicUtils) {
                title = R.string.add_to_queue;
            } else if (ids[i] == R.id.add_to_playlist_musicUtils) {
                title = R.string.add_to_playlist;
            } else if (ids[i] == R.id.goto_album_musicUtils) {
                title = R.string.goto_album;
            } else if (ids[i] == R.id.goto_artist_musicUtils) {
                title = R.string.goto_artist;
            } else if (ids[i] == R.id.info_musicUtils) {
                title = R.string.info;
            } else if (ids[i] == R.id.remove_musicUtils) {
                title = R.string.remove;
            } else {
                continue;
            }
            menu.add(Menu.NONE, ids[i], i, title);
        }
    }

    /**
     * A song row's popup menu in a detail list (MediaListAdapter viewType 0, whose mode is the
     * list's field): play next, shuffle, queue, add to playlist, go to album or artist, info, and
     * remove from the favourites or the playlist.
     */
    public boolean onDetailMenuItem(MediaListAdapter adapter, SongModel song, int itemId) {
        if (itemId == R.id.play_next_musicUtils) {
            playNext(song);
        } else if (itemId == R.id.shuffle_play_musicUtils) {
            // The whole list is played shuffled with this song first, through shufflePlay.
            shufflePlay(adapter.items.indexOf(song), adapter.items);
        } else if (itemId == R.id.add_to_queue_musicUtils) {
            addToQueue(song);
        } else if (itemId == R.id.add_to_playlist_musicUtils) {
            addToPlaylist(song);
        } else if (itemId == R.id.goto_album_musicUtils || itemId == R.id.goto_artist_musicUtils) {
            Intent intent = new Intent(context, GlobalDetailActivity.class);
            intent.putExtra("name", itemId == R.id.goto_album_musicUtils ? song.getAlbum() : song.getArtist());
            // The detail screen gets the name and which grouping it belongs to, "albums" or
            // "artists".
            intent.putExtra("field", itemId == R.id.goto_album_musicUtils ? "albums" : "artists");
            context.startActivity(intent);
        } else if (itemId == R.id.info_musicUtils) {
            createInfoDialog(song).show();
        } else if (itemId == R.id.remove_musicUtils) {
            // mode is "favourites" for the favourites list and otherwise a playlist id as text,
            // parsed for the delete.
            if (adapter.mode.equals("favourites")) {
                setFavourite(song, false);
            } else {
                removeFromPlaylist(Integer.parseInt(adapter.mode), song);
            }
            ((GlobalDetailActivity) adapter.owner).reload();
        } else {
            // false reports the item as not handled here.
            return false;
        }
        return true;
    }

    public AlertDialog createInfoDialog(SongModel song) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
        builder.setTitle(song.getTitle());
        // Html.fromHtml turns the bold labels and br breaks into styled text for the message.
        builder.setMessage(Html.fromHtml("\n<b>File Name:</b> " + song.getFileName() + "<br><br><b>Song Title:</b> " + song.getTitle() + "<br><br><b>Album:</b> " + song.getAlbum() + "<br><br><b>Artist:</b> " + song.getArtist() + "<br><br><b>Length:</b> " + song.getDuration() + "<br><br><b>File location:</b> " + song.getPath()));
        builder.setPositiveButton("DONE", new DialogClickListener(0));
        return builder.create();
    }

    private SQLiteDatabase open() {
        // A helper and a writable database are made on each call, and every caller here closes the
        // database when done.
        return ((AppDatabaseHelper) new DatabaseAccess(context, 4).helper).getWritableDatabase();
    }

    /** The library songs whose paths the query returns, in its order; gone files are skipped. */
    private ArrayList<SongModel> songsOf(String sql, String[] args) {
        if (library == null) {
            sync();
        }
        ArrayList<SongModel> list = new ArrayList<>();
        SQLiteDatabase db = open();
        // The query's first column must be a file path, the key used to look songs up in library.
        Cursor cursor = db.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            SongModel song = library.get(cursor.getString(0));
            if (song != null) {
                list.add(song);
            }
        }
        cursor.close();
        db.close();
        return list;
    }
}
