package com.renranex.video.player.musicplayer.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.renranex.video.player.R;
import com.renranex.video.player.musicplayer.utils.MusicLibrary;

import app.music.ui.SongAdapter;

/**
 * The "My Songs" tab of the search screen: songs whose title, artist or album holds the query.
 */
public class FragmentSearchMusic extends Fragment {
    public String query = "";
    public ListView listView;

    public FragmentSearchMusic() {
    }

    public FragmentSearchMusic(String query) {
        this.query = query == null ? "" : query;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_song_list, container, false);
        // A tab that the system re-created reads the query again from the search screen's intent.
        Bundle extras = requireActivity().getIntent().getExtras();
        if (extras != null) {
            query = extras.getString("searchQuery", query);
        }
        listView = view.findViewById(R.id.songList);
        listView.setEmptyView(view.findViewById(R.id.songListEmpty));
        listView.setAdapter(new SongAdapter(getActivity(), new MusicLibrary(getActivity()).search(query)));
        return view;
    }
}
