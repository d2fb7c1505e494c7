/*
 * Switches the main screen between four bottom-navigation tabs: torrent streams, settings, music
 * and videos. Each branch shows exactly one of five frame containers (frameContainer4,
 * frameContainer3, frameContainer5 and frameContainer respectively; frameContainer2 is hidden in
 * all four). It puts that tab's content in place, sets the header title and decides which header
 * icons are visible. Every branch also collapses an open search field back to the header, so the
 * search box does not carry over to the next tab. All state lives on the MainActivity passed in,
 * and the listener keeps only that reference.
 */
package activities;

import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renranex.video.player.R;
import com.renranex.video.player.activities.MainActivity;
import com.renranex.video.player.fragments.VideosFragment;
import com.renranex.video.player.musicplayer.ui.fragments.MusicDockFragment;

public final class BottomNavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    /**
     * Every view and fragment used below is read from this activity when an item is selected, so
     * the activity's views must already exist by then.
     */
    public final MainActivity activity;

    public BottomNavigationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        MainActivity activity = this.activity;
        if (itemId == R.id.nav_torrent_stream) {
            MusicDockFragment musicDockFragment = activity.musicDockFragment;
            // abc receives false on every tab except music, which passes true. The dock may not
            // exist yet, hence the null check.
            if (musicDockFragment != null) {
                musicDockFragment.abc(false);
            }
            // The filter and menu icons belong to the video and music tabs, so this tab hides
            // both.
            if (activity.filterImage.getVisibility() == View.VISIBLE) {
                activity.filterImage.setVisibility(View.GONE);
            }
            if (activity.menuImage.getVisibility() == View.VISIBLE) {
                activity.menuImage.setVisibility(View.GONE);
            }
            // This branch makes no fragment transaction of its own. It calls
            // showMovieHistoryFragment and then reveals frameContainer4.
            activity.showMovieHistoryFragment();
            activity.frameContainer.setVisibility(View.GONE);
            activity.frameContainer2.setVisibility(View.GONE);
            activity.frameContainer3.setVisibility(View.GONE);
            activity.frameContainer4.setVisibility(View.VISIBLE);
            activity.frameContainer5.setVisibility(View.GONE);
            activity.headerText.setText(activity.getString(R.string.torrent_title));
            // The search icon is shown only on the music and video tabs and hidden on torrent and
            // settings.
            activity.searchImage.setVisibility(View.GONE);
            // If the search field was open, close it and restore the header title and the theme
            // and favourite icons that opening it hid (see MainClickListener case 0).
            if (MainActivity.editSearchQuery.getVisibility() == View.VISIBLE) {
                MainActivity.editSearchQuery.setVisibility(View.GONE);
                activity.headerText.setVisibility(View.VISIBLE);
                MainActivity.themeImage.setVisibility(View.VISIBLE);
                MainActivity.favImage.setVisibility(View.VISIBLE);
            }
            return true;
        } else if (itemId == R.id.nav_setting) {
            MusicDockFragment musicDockFragment2 = activity.musicDockFragment;
            if (musicDockFragment2 != null) {
                musicDockFragment2.abc(false);
            }
            if (activity.filterImage.getVisibility() == View.VISIBLE) {
                activity.filterImage.setVisibility(View.GONE);
            }
            if (activity.menuImage.getVisibility() == View.VISIBLE) {
                activity.menuImage.setVisibility(View.GONE);
            }
            activity.frameContainer.setVisibility(View.GONE);
            activity.frameContainer2.setVisibility(View.GONE);
            activity.frameContainer3.setVisibility(View.VISIBLE);
            activity.frameContainer4.setVisibility(View.GONE);
            activity.frameContainer5.setVisibility(View.GONE);
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            supportFragmentManager.getClass();
            // A new transaction is stored on the activity each time. replace swaps whatever
            // frameContainer3 held for the activity's single settingFragment instance.
            activity.fragmentTransaction = supportFragmentManager.beginTransaction();
            activity.fragmentTransaction.replace(R.id.frameContainer3, activity.settingFragment);
            activity.fragmentTransaction.commit();
            activity.headerText.setText(activity.getString(R.string.setting_small));
            activity.searchImage.setVisibility(View.GONE);
            if (MainActivity.editSearchQuery.getVisibility() == View.VISIBLE) {
                MainActivity.editSearchQuery.setVisibility(View.GONE);
                activity.headerText.setVisibility(View.VISIBLE);
                MainActivity.themeImage.setVisibility(View.VISIBLE);
                MainActivity.favImage.setVisibility(View.VISIBLE);
            }
            return true;
        } else if (itemId == R.id.nav_music) {
            MusicDockFragment musicDockFragment3 = activity.musicDockFragment;
            if (musicDockFragment3 != null) {
                musicDockFragment3.abc(true);
            }
            // Numeric visibilities: 8 is View.GONE and 0 is View.VISIBLE, so only frameContainer5
            // is shown.
            activity.frameContainer.setVisibility(8);
            activity.frameContainer2.setVisibility(8);
            activity.frameContainer3.setVisibility(8);
            activity.frameContainer4.setVisibility(8);
            activity.frameContainer5.setVisibility(0);
            FragmentManager supportFragmentManager2 = activity.getSupportFragmentManager();
            supportFragmentManager2.getClass();
            activity.fragmentTransaction = supportFragmentManager2.beginTransaction();
            activity.fragmentTransaction.replace(R.id.frameContainer5, activity.musicFragment);
            activity.fragmentTransaction.commit();
            activity.headerText.setText(activity.getString(R.string.music_small));
            activity.searchImage.setVisibility(View.VISIBLE);
            // Phones have no menu key: the header's menu icon opens the music options menu.
            activity.menuImage.setVisibility(View.VISIBLE);
            if (MainActivity.editSearchQuery.getVisibility() == View.VISIBLE) {
                MainActivity.editSearchQuery.setVisibility(View.GONE);
                activity.headerText.setVisibility(View.VISIBLE);
                MainActivity.themeImage.setVisibility(View.VISIBLE);
                MainActivity.favImage.setVisibility(View.VISIBLE);
            }
            return true;
        } else if (itemId != R.id.nav_video) {
            return false;
        } else {
            MusicDockFragment musicDockFragment4 = activity.musicDockFragment;
            if (musicDockFragment4 != null) {
                musicDockFragment4.abc(false);
            }
            // The menu icon is shown only by the music branch; the video, torrent and settings
            // branches hide it.
            if (activity.menuImage.getVisibility() == View.VISIBLE) {
                activity.menuImage.setVisibility(View.GONE);
            }
            // The filter icon is shown unconditionally on the video tab and hidden by the torrent
            // and settings branches. The music branch leaves it as it was.
            activity.filterImage.setVisibility(0);
            VideosFragment videosFragment = activity.videosFragment;
            FragmentManager supportFragmentManager3 = activity.getSupportFragmentManager();
            supportFragmentManager3.getClass();
            activity.fragmentTransaction = supportFragmentManager3.beginTransaction();
            // The video fragment goes into the first container, frameContainer, which is then the
            // only one left visible.
            activity.fragmentTransaction.replace(R.id.frameContainer, videosFragment);
            activity.fragmentTransaction.commit();
            activity.frameContainer.setVisibility(0);
            activity.frameContainer2.setVisibility(8);
            activity.frameContainer3.setVisibility(8);
            activity.frameContainer4.setVisibility(8);
            activity.frameContainer5.setVisibility(8);
            activity.headerText.setText(activity.getString(R.string.video_small));
            activity.searchImage.setVisibility(View.VISIBLE);
            if (MainActivity.editSearchQuery.getVisibility() == View.VISIBLE) {
                MainActivity.editSearchQuery.setVisibility(View.GONE);
                activity.headerText.setVisibility(View.VISIBLE);
                MainActivity.themeImage.setVisibility(View.VISIBLE);
                MainActivity.favImage.setVisibility(View.VISIBLE);
            }
            return true;
        }
    }
}
