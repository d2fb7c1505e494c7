/*
 * A page fragment that carries one image resource id: newInstance packs the id into the arguments,
 * onCreate reads it back into imageResId, onCreateView binds imageView from the layout, and once
 * the activity is created a DispatchRunnable is run with this fragment.
 */
package com.renranex.video.player.musicplayer.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.renranex.video.player.R;

import app.tasks.DispatchRunnable;

public class ImageDetailFragment extends Fragment {
    private static final String ARG_RES_ID = "resId";
    public int imageResId;
    public ImageView imageView;

    public static ImageDetailFragment newInstance(int resId) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        // The id is kept in the arguments bundle rather than only a field, so it survives when the
        // system recreates the fragment.
        args.putInt(ARG_RES_ID, resId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imageResId = getArguments().getInt(ARG_RES_ID);
        } else {
            // -1 marks a fragment built without arguments; a bundle that lacks the key would give
            // 0 from getInt instead.
            imageResId = -1;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.play_activity_viewpager_image, container, false);
        imageView = rootView.findViewById(R.id.imageView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onActivityCreated follows onCreateView, so imageView is already bound when this runnable
        // executes.
        new DispatchRunnable(this, 1).run();
    }
}
