/*
 * Shows the music queue from MusicLibrary.getSongs in a vertical RecyclerView through
 * MultiTypeVideoAdapter, handing the adapter the activity and an AppPrefs instance.
 * notifyFragmentQueueUpdate fetches the queue again into the adapter and redraws every row; before
 * onCreateView has made the adapter it does nothing.
 */
package com.renranex.video.player.musicplayer.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renranex.video.player.R;
import com.renranex.video.player.musicplayer.utils.MusicLibrary;

import app.music.ui.MultiTypeVideoAdapter;
import prefs.AppPrefs;

/**
 * The play queue of the drive-mode screen, with the playing song highlighted; a tap on a row
 * skips to it.
 */
public class QueueFragment extends Fragment {
    public MultiTypeVideoAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_queue, container, false);
        RecyclerView list = view.findViewById(R.id.queueList);
        adapter = new MultiTypeVideoAdapter(0);
        adapter.context = getActivity();
        // getSongs hands back the static queue list itself, so edits made in place through
        // MusicLibrary show up here on the next redraw.
        adapter.items = new MusicLibrary(getActivity()).getSongs();
        adapter.prefsHolder = new AppPrefs(getActivity());
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        return view;
    }

    /** The queue or the playing song changed. */
    public void notifyFragmentQueueUpdate() {
        if (adapter != null) {
            // The list is fetched again instead of trusting the old reference, because
            // MusicLibrary.play replaces the static queue with a new list.
            adapter.items = new MusicLibrary(getActivity()).getSongs();
            adapter.notifyDataSetChanged();
        }
    }
}
