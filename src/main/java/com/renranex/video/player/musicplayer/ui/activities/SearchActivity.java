/*
 * Runs a library search on every edit of its own input field and swaps in a fresh SongAdapter over
 * the results. Only afterTextChanged does any work; the other two TextWatcher methods are empty.
 * onCreate calls afterTextChanged once with the field's current text, so the list is filled before
 * anything is typed.
 */
package com.renranex.video.player.musicplayer.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.renranex.video.player.R;
import com.renranex.video.player.musicplayer.utils.MusicLibrary;
import com.renranex.video.player.utils.Helper;

import app.music.ui.SongAdapter;

/**
 * Music search: the songs whose title, artist or album holds the typed text, updated as it is
 * typed; a tap plays the results from that song.
 */
public class SearchActivity extends AppCompatActivity implements TextWatcher, View.OnClickListener {
    public MusicLibrary musicLibrary;
    public ListView listView;

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(Helper.setAppLocale(context));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_search);
        musicLibrary = new MusicLibrary(this);
        listView = findViewById(R.id.searchList);
        // ListView shows this view by itself whenever the current adapter has no rows.
        listView.setEmptyView(findViewById(R.id.searchEmpty));
        EditText input = findViewById(R.id.searchInput);
        input.addTextChangedListener(this);
        findViewById(R.id.searchBack).setOnClickListener(this);
        // Runs the first search with whatever text the field already holds.
        afterTextChanged(input.getText());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The query is trimmed, so "  rock " searches for "rock"; a new adapter replaces the old
        // one on every change.
        listView.setAdapter(new SongAdapter(this, musicLibrary.search(s.toString().trim())));
    }

    @Override
    public void onClick(View v) {
        // Only the back button has this listener, so any click here closes the screen.
        finish();
    }
}
