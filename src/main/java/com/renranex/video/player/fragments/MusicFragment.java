/*
 * Hosts the music section as a five-tab pager with an options menu that opens search, sleep timer,
 * sync, settings, equalizer and an accent-color dialog. onCreateView builds the pager from child
 * fragments, links it to the tab bar and then titles the tabs by index, so the titles depend on
 * the order in setUpTabs. The "homeActivityUp" flag in default preferences is set to true in
 * onCreateView and onResume and to false in onStop. Locale settings are applied at attach and
 * create time.
 */
package com.renranex.video.player.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renranex.video.player.R;
import com.renranex.video.player.musicplayer.ui.activities.EqualizerActivity;
import com.renranex.video.player.musicplayer.ui.activities.MusicSplashActivity;
import com.renranex.video.player.musicplayer.ui.activities.SearchActivity;
import com.renranex.video.player.musicplayer.ui.activities.SettingsActivity;
import com.renranex.video.player.musicplayer.ui.activities.TimerActivity;
import com.renranex.video.player.musicplayer.ui.fragments.AlbumGridFragment;
import com.renranex.video.player.musicplayer.ui.fragments.AllSongsFragment;
import com.renranex.video.player.musicplayer.ui.fragments.ArtistGridFragment;
import com.renranex.video.player.musicplayer.ui.fragments.HomeFragment;
import com.renranex.video.player.musicplayer.ui.fragments.PlaylistFragment;
import com.renranex.video.player.utils.Helper;

import app.music.ui.FragmentListPagerAdapter;
import prefs.AppPrefs;

public class MusicFragment extends Fragment {
    public TabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * The context passed up is the one Helper.setAppLocale returns, so this fragment starts from
     * the locale-adjusted context.
     */
    @Override
    public void onAttach(Context context) {

        // update locale and call parent
        super.onAttach(Helper.setAppLocale(context));
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        // apply locale settings
        super.onCreate(savedInstance);
        Helper.setAppLocale(requireActivity());
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music, container, false);

        // Marked true here as well as in onResume; onStop sets it back to false.
        PreferenceManager.getDefaultSharedPreferences(getContext())
                .edit()
                .putBoolean("homeActivityUp", true)
                .apply();
        tabLayout = (TabLayout) view.findViewById(R.id.nav_view);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager1);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout2);

        setUpTabs(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        // The indices follow the addFragment order in setUpTabs: home, all songs, album, artist,
        // playlist; reordering one without the other mismatches titles and pages.
        tabLayout.getTabAt(0).setText(R.string.quick_play);
        tabLayout.getTabAt(1).setText(R.string.all_songs);
        tabLayout.getTabAt(2).setText(R.string.album);
        tabLayout.getTabAt(3).setText(R.string.artist);
        tabLayout.getTabAt(4).setText(R.string.playlist);
        // The listener receives this fragment and the same pager.
        viewPager.addOnPageChangeListener(new PageSelectionListener(this, viewPager));
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.main, menu);
        super.onCreateOptionsMenu(menu, inflater);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_searchBtn) {
            startActivity(new Intent(getContext(), SearchActivity.class));
        } else if (id == R.id.sleep_timer) {
            startActivity(new Intent(getContext(), TimerActivity.class));
        } else if (id == R.id.sync) {
            // Opens the splash screen with the "sync" extra set to true.
            startActivity(new Intent(getContext(), MusicSplashActivity.class)
                    .putExtra("sync", true));
        } else if (id == R.id.settings) {
            startActivity(new Intent(getContext(), SettingsActivity.class));
        } else if (id == R.id.equalizer) {
            startActivity(new Intent(getContext(), EqualizerActivity.class));
        } else if (id == R.id.changeTheme) {
            // Each color view gets a listener holding the same AppPrefs and dialog plus its own
            // index from 0 to 7.
            AppPrefs appPrefs = new AppPrefs(getContext());
            Dialog builder = new Dialog(getContext());
            builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
            builder.setContentView(R.layout.dialog_choose_accent_color);

            builder.findViewById(R.id.orange).setOnClickListener(new AccentColorClickListener(appPrefs, builder, 0));
            builder.findViewById(R.id.cyan).setOnClickListener(new AccentColorClickListener(appPrefs, builder, 1));
            builder.findViewById(R.id.green).setOnClickListener(new AccentColorClickListener(appPrefs, builder, 2));
            builder.findViewById(R.id.yellow).setOnClickListener(new AccentColorClickListener(appPrefs, builder, 3));
            builder.findViewById(R.id.pink).setOnClickListener(new AccentColorClickListener(appPrefs, builder, 4));
            builder.findViewById(R.id.purple).setOnClickListener(new AccentColorClickListener(appPrefs, builder, 5));
            builder.findViewById(R.id.grey).setOnClickListener(new AccentColorClickListener(appPrefs, builder, 6));
            builder.findViewById(R.id.red).setOnClickListener(new AccentColorClickListener(appPrefs, builder, 7));
            builder.show();
        }
        // Every branch falls through to the parent call, so its result is what this method
        // returns.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Uses this fragment's child fragment manager for the nested pages. The order of
     * addFragment calls fixes each page's tab index.
     */
    private void setUpTabs(ViewPager viewPager) {
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new HomeFragment());
        adapter.addFragment(new AllSongsFragment());
        adapter.addFragment(new AlbumGridFragment());
        adapter.addFragment(new ArtistGridFragment());
        adapter.addFragment(new PlaylistFragment());
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the flag that onStop cleared, for returns to a view that was already built.
        PreferenceManager.getDefaultSharedPreferences(getContext())
                .edit()
                .putBoolean("homeActivityUp", true)
                .apply();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Cleared whenever the fragment stops, even if it will be shown again later.
        PreferenceManager.getDefaultSharedPreferences(getContext())
                .edit()
                .putBoolean("homeActivityUp", false)
                .apply();

    }
}
