/*
 * Shows search results for one query in two tabs: matching videos and matching songs. The query
 * and two parallel lists of video file paths and names arrive as intent extras and go straight
 * into the video fragment, while the music fragment gets only the query. A result for request code
 * 123 with RESULT_OK makes the video fragment remove an entry and shows a deletion toast.
 */
package com.renranex.video.player.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renranex.video.player.R;
import com.renranex.video.player.fragments.FragmentSearchVideo;
import com.renranex.video.player.fragments.ViewPagerListener;
import com.renranex.video.player.musicplayer.ui.fragments.FragmentSearchMusic;
import com.renranex.video.player.utils.Helper;

import app.music.ui.FragmentListPagerAdapter;

import java.util.ArrayList;

public class SearchActivity2_0 extends BaseActivity {
    public TextView searchText;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public FragmentSearchVideo videoFragment;
    public FragmentSearchMusic musicFragment;
    public String searchQuery;
    /**
     * Replaced by the extras' list when an extras bundle is present; otherwise they stay empty.
     */
    public ArrayList<String> videoFiles = new ArrayList<>();
    public ArrayList<String> videoNames = new ArrayList<>();

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            videoFragment.removePosition();
            Toast.makeText(activity, getResources().getString(R.string.video_deleted_successfully), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before the content is set, so this call comes ahead
        // of super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_activity2_0);
        Bitmap bitmapImage = Helper.loadCustomThemeBitmap(this);
        if (bitmapImage != null){
            Drawable dr = new BitmapDrawable(activity.getResources(), bitmapImage);
            getWindow().getDecorView().setBackground(dr);
        }
        // Without extras, searchQuery stays null and both fragments are built with it.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            searchQuery = bundle.getString("searchQuery");
            videoFiles = bundle.getStringArrayList("videoFileArrayList");
            videoNames = bundle.getStringArrayList("videoNameArrayList");
        }
        searchText = findViewById(R.id.textSearch);
        tabLayout = findViewById(R.id.nav_view);
        viewPager = findViewById(R.id.viewPager);
        searchText.setText(searchQuery);
        videoFragment = new FragmentSearchVideo(searchQuery, videoFiles, videoNames);
        musicFragment = new FragmentSearchMusic(searchQuery);
        // The fragments' order of addition fixes the page indexes: 0 holds videos and 1 holds
        // songs.
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(videoFragment);
        adapter.addFragment(musicFragment);
        viewPager.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page, so tabs 0 and 1 exist only after
        // both fragments are added.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setText("My Videos");
        tabLayout.getTabAt(1).setText("My Songs");
        viewPager.setCurrentItem(0);
        // A page-change listener is attached after the initial selection of page 0.
        viewPager.addOnPageChangeListener(new ViewPagerListener(this, 3));
    }
}
