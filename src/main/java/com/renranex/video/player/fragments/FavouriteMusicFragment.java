/*
 * Shows the songs that MusicLibrary reports as favourites in a ListView through a SongAdapter,
 * with the title view shown only when there are none. onCreateView fills musicList from the
 * library before the adapter is built over it. onResume refills the same list and builds a fresh
 * adapter only when the favourite count differs from the list's size.
 */
package com.renranex.video.player.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.music.ui.SongAdapter;
import merge.ConfigHelper;

import com.renranex.video.player.R;
import com.renranex.video.player.musicplayer.utils.MusicLibrary;

import java.util.ArrayList;

public class FavouriteMusicFragment extends Fragment {

    public MusicLibrary musicLibrary;
    public SongAdapter musicAdapter;
    public ListView musicListView;
    /**
     * Final and refilled in place by setListData, so every adapter created here is handed this
     * same list object.
     */
    public final ArrayList musicList = new ArrayList<>();
    public TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater.from(requireActivity());

    }

    @SuppressLint({"MissingInflatedId", "UseRequireInsteadOfGet"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favourite_music, container, false);

        musicLibrary = new MusicLibrary(getActivity());
        // Runs before the adapter is created so the adapter starts with the current favourites.
        setListData();

        // Initialize UI elements
        musicListView = view.findViewById(R.id.listView1);
        musicAdapter = new SongAdapter(getActivity(), musicList);

        titleView = view.findViewById(R.id.titleTextView);
        titleView.setTextColor(getContext().getColor(R.color.colorWhite3));

        new ConfigHelper();

        if (musicLibrary.getFavouriteSongs().isEmpty()) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        musicListView.setAdapter(musicAdapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only update the music list if it has changed
        if (musicList.size() != musicLibrary.getFavouriteSongs().size()) {
            setListData(); // Update the music list

            musicAdapter = new SongAdapter(getActivity(), musicList); // Create new adapter with updated list
            if (musicLibrary.getFavouriteSongs().isEmpty()) {
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }

            musicListView.setAdapter(musicAdapter); // Update the ListView
        }
    }

    /**
     * Clears before adding, so repeated calls never duplicate entries.
     */
    public void setListData() {
        musicList.clear(); // Clear current list
        musicList.addAll(musicLibrary.getFavouriteSongs()); // Add updated music to the list
        Log.e("TAG", "setListData: " + musicList.size());
    }
}
