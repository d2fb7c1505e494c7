/*
 * Shows one song list picked by the intent extras and keeps it current. onCreate wires the views
 * and gives the adapter the same item list object this activity owns; onResume calls reload, which
 * refills that list in place from MusicLibrary and then updates the track count and the header
 * cover. Because adapter.items and item are one object, reload must clear and refill it rather
 * than assign a new list. The back button finishes the activity, and the two action buttons use
 * GlobalDetailClickListener with codes 0 and 1.
 */
package com.renranex.video.player.musicplayer.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.emoji2.text.AlbumArtLoader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renranex.video.player.R;
import com.renranex.video.player.musicplayer.models.SongModel;
import com.renranex.video.player.musicplayer.utils.MusicLibrary;
import com.renranex.video.player.utils.Helper;

import java.util.ArrayList;

import app.callbacks.GlobalDetailClickListener;
import app.music.ui.MediaListAdapter;
import prefs.AppPrefs;

/**
 * The songs of one album, artist or playlist. Extra "name" is the title and the album or artist
 * name; "field" is "albums", "artists", "mostplayed", "favourites", "recent" or a playlist ID.
 */
public class GlobalDetailActivity extends AppCompatActivity implements View.OnClickListener {
    public MusicLibrary playlistManager;
    public AppPrefs appPrefs;
    /**
     * Shared with adapter.items, so it is only ever mutated, never replaced.
     */
    public ArrayList<SongModel> item = new ArrayList<>();
    public String name;
    public String field;
    public MediaListAdapter adapter;
    public TextView countView;
    public ImageView artView;

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(Helper.setAppLocale(context));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_detail);
        name = getIntent().getStringExtra("name");
        field = getIntent().getStringExtra("field");
        // A missing "field" extra falls back to the recently added songs.
        if (field == null) {
            field = "recent";
        }
        playlistManager = new MusicLibrary(this);
        appPrefs = new AppPrefs(this);
        ((TextView) findViewById(R.id.detailTitle)).setText(name);
        countView = findViewById(R.id.detailCount);
        artView = findViewById(R.id.detailArt);

        // The adapter's fields are filled right after construction and before setAdapter, so the
        // first bind already sees owner, host, mode and the shared list.
        adapter = new MediaListAdapter(0);
        adapter.owner = this;
        adapter.host = playlistManager;
        adapter.mode = field;
        adapter.items = item;
        RecyclerView list = findViewById(R.id.detailList);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        findViewById(R.id.detailBack).setOnClickListener(this);
        findViewById(R.id.detailPlayNext).setOnClickListener(new GlobalDetailClickListener(this, 0));
        findViewById(R.id.detailAddToQueue).setOnClickListener(new GlobalDetailClickListener(this, 1));
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so the first fill of the list happens here.
        reload();
    }

    /** Reads the list again, e.g. after a song was removed from it. */
    public void reload() {
        ArrayList<SongModel> songs;
        if (field.equals("albums")) {
            songs = playlistManager.getAlbumSongs(name);
        } else if (field.equals("artists")) {
            songs = playlistManager.getArtistSongs(name);
        } else if (field.equals("mostplayed")) {
            songs = playlistManager.getMostPlayed();
        } else if (field.equals("favourites")) {
            songs = playlistManager.getFavouriteSongs();
        } else if (field.equals("recent")) {
            songs = playlistManager.getRecentlyAdded();
        } else {
            // Any field other than the five keywords must be a decimal playlist ID: "7" loads
            // playlist 7, while a non-numeric value makes parseInt throw NumberFormatException.
            songs = playlistManager.getPlaylistSongs(Integer.parseInt(field));
        }
        // Clearing and refilling keeps the list object that the adapter holds, so
        // notifyDataSetChanged shows the new rows.
        item.clear();
        item.addAll(songs);
        adapter.notifyDataSetChanged();
        // For example, 12 loaded songs show "12 tracks".
        countView.setText(item.size() + " tracks");
        // Runs on every reload, so the header image follows the refreshed list.
        new AlbumArtLoader(this, 2, false).loadFirstCover(item, artView);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
