/*
 * Builds the artist list adapter again from a new MusicLibrary on every resume. A tapped artist
 * opens GlobalDetailActivity with the artist name under "name" and "artists" under "field". The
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
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.renranex.video.player.R;
import com.renranex.video.player.musicplayer.ui.activities.GlobalDetailActivity;
import com.renranex.video.player.musicplayer.utils.MusicLibrary;

import app.music.ui.MusicListAdapter;

/**
 * The Artists tab: the device's artists with their album and song counts; a tap opens the
 * artist's songs.
 */
public class ArtistGridFragment extends Fragment implements AdapterView.OnItemClickListener {
    public MusicListAdapter adapter;
    public ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_song_list, container, false);
        listView = view.findViewById(R.id.songList);
        // ListView shows this view by itself while the adapter has no artists.
        listView.setEmptyView(view.findViewById(R.id.songListEmpty));
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // the library may have been rescanned while another screen was shown
        adapter = new MusicListAdapter(getActivity(), new MusicLibrary(getActivity()).getArtists(), 2);
        // Replacing the adapter each time shows any change in the artist list.
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), GlobalDetailActivity.class);
        // The row at the tapped position comes from the same items list the ListView shows, and
        // its "artist" value becomes the detail screen's title and lookup key.
        intent.putExtra("name", adapter.items.get(position).get("artist"));
        intent.putExtra("field", "artists");
        startActivity(intent);
    }
}
