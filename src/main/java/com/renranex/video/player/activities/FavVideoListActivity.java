/*
 * Shows a two-tab favourites screen. onCreate builds a pager with one video-favourites fragment
 * and one music-favourites fragment, links the tab strip to it, and uses an optional custom theme
 * bitmap as the window background. When a delete confirmation comes back with request code 123 and
 * RESULT_OK, the video fragment drops its selected row and the shared preference flag fav_back is
 * set to true.
 */
package com.renranex.video.player.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renranex.video.player.R;
import com.renranex.video.player.fragments.FavouriteMusicFragment;
import com.renranex.video.player.fragments.FavouriteVideoFragment;
import com.renranex.video.player.utils.Helper;

import activities.PageChangeListener;

import prefs.AppPrefs;

import app.music.ui.FragmentListPagerAdapter;

public class FavVideoListActivity extends BaseActivity {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public FavouriteVideoFragment videoFragment;
    public FavouriteMusicFragment musicFragment;

    @Override
    public final void attachBaseContext(Context newBase) {
        // Wraps the incoming context with the app's chosen locale before anything uses it, so
        // every string resource on this screen resolves in that language.
        super.attachBaseContext(Helper.setAppLocale(newBase));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 123 with RESULT_OK counts as a confirmed delete. Only the video fragment is
        // told to remove its row, and fav_back is written with apply, which saves asynchronously.
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            Toast.makeText(activity, getResources().getString(R.string.video_deleted_successfully), Toast.LENGTH_SHORT).show();
            videoFragment.removePosition();
            SharedPreferences.Editor editor = AppPrefs.preferences.edit();
            editor.putBoolean("fav_back", true);
            editor.apply();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this call comes ahead
        // of super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav_video_list);
        Bitmap bitmap = Helper.loadCustomThemeBitmap(this);
        if (bitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
            getWindow().getDecorView().setBackground(drawable);
        }

        TextView header = (TextView) findViewById(R.id.textSearch);
        header.setText(getResources().getString(R.string.favourite));
        tabLayout = (TabLayout) findViewById(R.id.nav_view);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        videoFragment = new FavouriteVideoFragment();
        musicFragment = new FavouriteMusicFragment();
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager());
        // Insertion order sets the page indices: page 0 is the video fragment and page 1 the music
        // fragment, which matches the tab titles set below.
        adapter.addFragment(videoFragment);
        adapter.addFragment(musicFragment);

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // Titles are set after setupWithViewPager because that call rebuilds the tabs from the
        // adapter. getTabAt(1) relies on the two pages added above.
        tabLayout.getTabAt(0).setText(getResources().getString(R.string.video));
        tabLayout.getTabAt(1).setText(getResources().getString(R.string.songs));

        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new PageChangeListener());// Listener
    }

}
