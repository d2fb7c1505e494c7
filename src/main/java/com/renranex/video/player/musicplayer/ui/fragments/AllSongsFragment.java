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
 * The All Songs tab: every song of the device; a tap plays the list from that song.
 */
public class AllSongsFragment extends Fragment {
    public ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_song_list, container, false);
        listView = view.findViewById(R.id.songList);
        listView.setEmptyView(view.findViewById(R.id.songListEmpty));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // the library may have been rescanned while another screen was shown
        listView.setAdapter(new SongAdapter(getActivity(), new MusicLibrary(getActivity()).getAllSongs()));
    }
}
