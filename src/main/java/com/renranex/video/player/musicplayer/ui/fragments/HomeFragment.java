package com.renranex.video.player.musicplayer.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.renranex.video.player.R;

import app.dispatch.DispatchClickListener;
import app.music.ui.SongAdapter;
import home.HomeFragmentHolder;

/**
 * The Quick Play tab: the first 25 songs of the queue and the "Recently Added" list entry.
 */
public class HomeFragment extends Fragment {
    public ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        listView = view.findViewById(R.id.homeList);
        view.findViewById(R.id.homeRecent).setOnClickListener(new DispatchClickListener(new HomeFragmentHolder(this), 3));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // the queue may have changed while another screen was shown
        listView.setAdapter(new SongAdapter(getActivity()));
    }
}
