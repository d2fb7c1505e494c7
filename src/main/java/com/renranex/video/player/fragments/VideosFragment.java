/*
 * Hosts two child pages in a ViewPager with a TabLayout, the video list first and the folder list
 * second, using the child fragment manager so the pages belong to this fragment. Activity results
 * for request codes 123 and 1 are passed on to the first page held by the adapter.
 */
package com.renranex.video.player.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.music.ui.FragmentListPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.renranex.video.player.R;
import com.renranex.video.player.utils.Helper;

public class VideosFragment extends Fragment {
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public FragmentListPagerAdapter pagerAdapter;

    @Override
    public void onAttach(Context base) {
        super.onAttach(Helper.setAppLocale(base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videos, container, false);
        Helper.setAppLocale(requireActivity());

        tabLayout = view.findViewById(R.id.nav_view);
        viewPager = view.findViewById(R.id.viewPager);
        pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager());
        pagerAdapter.addFragment(new VideoFragment());
        pagerAdapter.addFragment(new FolderFragment());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // The tab texts are set after setupWithViewPager because that call rebuilds the tabs from
        // the adapter, which would replace any labels set earlier.
        tabLayout.getTabAt(0).setText(requireContext().getString(R.string.Videos));
        tabLayout.getTabAt(1).setText(requireContext().getString(R.string.Folders));
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPagerListener(VideosFragment.this, 0));
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 123 is forwarded only with RESULT_OK, while code 1 is forwarded with any result;
        // e.g. 123 with RESULT_CANCELED matches neither branch and stops here.
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            if (pagerAdapter != null) {
                Fragment fragment = pagerAdapter.getItem(0);
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 1) {
            Fragment fragment1 = pagerAdapter.getItem(0);
            fragment1.onActivityResult(requestCode, resultCode, data);
        }
    }
}
