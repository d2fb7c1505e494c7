/*
 * Builds the album grid adapter again from a new MusicLibrary on every resume. A tapped album
 * opens GlobalDetailActivity with the album name under "name" and "albums" under "field". The
 * click handler reads the adapter created in onResume, so a tap relies on onResume having run
 * after onCreateView.
 */
package com.renranex.video.player.musicplayer.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.renranex.video.player.R;
import com.renranex.video.player.musicplayer.ui.activities.GlobalDetailActivity;
import com.renranex.video.player.musicplayer.utils.MusicLibrary;

import app.music.ui.MusicListAdapter;

/**
 * The Albums tab: a grid of the device's albums; a tap opens the album's songs.
 */
public class AlbumGridFragment extends Fragment implements AdapterView.OnItemClickListener {
    public MusicListAdapter adapter;
    public GridView gridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_grid, container, false);
        gridView = view.findViewById(R.id.albumGrid);
        gridView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // the library may have been rescanned while another screen was shown
        adapter = new MusicListAdapter(getActivity(), new MusicLibrary(getActivity()).getAlbums(), 0);
        // Replacing the adapter each time shows any change in the album list.
        gridView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), GlobalDetailActivity.class);
        // The row at the tapped position comes from the same items list the grid shows, and its
        // "album" value becomes the detail screen's title and lookup key.
        intent.putExtra("name", adapter.items.get(position).get("album"));
        intent.putExtra("field", "albums");
        startActivity(intent);
    }
}
