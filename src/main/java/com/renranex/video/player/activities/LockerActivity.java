/*
 * Lists the videos kept in the app-private Locked Videos folder. onCreate gathers the folder's
 * file paths, then either starts LoadLockedVideosTask with the progress bar showing or, when
 * nothing is there, shows the no-data text. A HomeWatcher is given an ActivityCallback and an
 * AppBroadcastReceiver. That receiver is registered at the end of onCreate and unregistered on
 * back or in onDestroy, whichever runs first. As click target for the list, the activity opens
 * VPlayerActivity_2 for a tapped video and shows a cut-down popup menu whose choices go to
 * PopupMenuItemClickListener.
 */
package com.renranex.video.player.activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuInflater;
import android.view.View;
import android.view.Window;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppBroadcastReceiver;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.VideoClickListener;

import com.google.android.gms.internal.ads.HomeWatcher;
import com.renranex.video.player.R;
import com.renranex.video.player.utils.Helper;
import com.renranex.video.player.vlcplayer.activities.VPlayerActivity_2;

import android.os.Build;

import callbacks.ActivityCallback;

import app.music.ui.MultiTypeVideoAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import activities.PopupMenuItemClickListener;
import activities.LoadLockedVideosTask;

import app.video.adapters.MenuClickListener;

import androidx.core.app.ActivityOptionsCompat;

public class LockerActivity extends BaseActivity implements VideoClickListener, MenuClickListener {
    public static final int DEFAULT_FLAG = 0;
    public RecyclerView lockerRecyclerView;
    public MultiTypeVideoAdapter videoAdapter;
    public TextView headerText, noDataText;
    /**
     * videoPaths holds the path strings of every entry in the locked folder and is filled in
     * onCreate.
     */
    public ArrayList videoPaths, pendingPaths;
    public ArrayList selectedVideos;
    public Map videoMetadata;
    public ProgressBar progressBar;
    /**
     * The Locked Videos folder under the app's internal files directory.
     */
    public File lockedDirectory;
    /**
     * Holds the context, filter and receiver used for registration; the receiver is nulled after
     * unregistering, so the other cleanup path skips it.
     */
    public HomeWatcher homeWatcher;

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(Helper.setAppLocale(newBase));
    }

    @Override
    public void onBackPressed() {
        // Unregisters before leaving and clears the field, so onDestroy does not unregister the
        // same receiver again, which would throw.
        HomeWatcher helper = homeWatcher;
        AppBroadcastReceiver currentReceiver = (AppBroadcastReceiver) helper.receiver;

        if (currentReceiver != null) {
            Context appContext = helper.context;
            appContext.unregisterReceiver(currentReceiver);
            helper.receiver = null;
        }
        // Opens MainActivity, then finishAffinity closes this activity and the ones below it that
        // share its affinity.
        Intent intent = new Intent(activity, MainActivity.class);
        startActivity(intent);
        supportFinishAfterTransition();
        finishAffinity();

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, so this runs ahead of
        // super.onCreate and setContentView.
        getWindow().requestFeature(13);
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_locker);
        // When Helper returns a custom theme bitmap, it replaces the decor view background; with
        // null, the theme's default stays.
        Bitmap bitmap = Helper.loadCustomThemeBitmap(this);

        if (bitmap != null) {
            Window window = getWindow();

            View decorView = window.getDecorView();
            BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
            decorView.setBackground(drawable);
        }

        lockerRecyclerView = (RecyclerView) findViewById(R.id.rvLockerVideos);
        RecyclerView lockerRecyclerView = this.lockerRecyclerView;
        // A fixed size lets the list skip relayout when adapter contents change, and up to 10
        // off-screen item views are kept in the cache.
        lockerRecyclerView.setHasFixedSize(true);
        lockerRecyclerView.setItemViewCacheSize(10);
        headerText = (TextView) findViewById(R.id.textHeader);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        noDataText = (TextView) findViewById(R.id.textNoData);

        headerText.setText(R.string.hide);
        String lockedFolderPath = activity.getFilesDir().getAbsolutePath() + "/Locked Videos";
        lockedDirectory = new File(lockedFolderPath);
        // listFiles returns null when the folder does not exist or cannot be read, and that case
        // is handled like an empty folder.
        File[] lockedFiles = lockedDirectory.listFiles();
        videoPaths = new ArrayList();

        if (lockedFiles != null) {
            for (File lockedFile : lockedFiles) {
                videoPaths.add(lockedFile.getPath());
            }
        }
        // With at least one entry, the progress bar is shown and loading is handed to
        // LoadLockedVideosTask; otherwise the progress bar is hidden and the no-data text is
        // shown.
        if (!videoPaths.isEmpty()) {
            progressBar.setVisibility(View.VISIBLE);
            new LoadLockedVideosTask(this).execute();
        } else {
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
            if (noDataText.getVisibility() == View.GONE) {
                noDataText.setVisibility(View.VISIBLE);
            }
        }
        homeWatcher = new HomeWatcher(this);

        HomeWatcher helper = homeWatcher;

        // The callback and receiver are attached before registration, since the registration below
        // reads helper.receiver.
        helper.listener = new ActivityCallback(this,29);
        helper.receiver = new AppBroadcastReceiver(helper,7);

        HomeWatcher latestHelper = this.homeWatcher;
        AppBroadcastReceiver receiver = (AppBroadcastReceiver) latestHelper.receiver;
        if (receiver != null) {
            Context context = latestHelper.context;
            IntentFilter filter = latestHelper.filter;
            // From API 33 the overload taking a flag is used with RECEIVER_NOT_EXPORTED, so
            // broadcasts from other apps are not delivered to this receiver.
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        }
    }

    @Override
    public void onDestroy() {
        HomeWatcher helper = homeWatcher;
        // Runs only if back has not already unregistered the receiver.
        if (helper != null && helper.receiver != null) {
            helper.context.unregisterReceiver(helper.receiver);
            helper.receiver = null;
        }
        super.onDestroy();
    }
    @Override
    public void onMenuClick(String filePath, String videoTitle, View view, int position) {
        PopupMenu popup = new PopupMenu(activity, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_menu, popup.getMenu());  // Inflate static menu

        // Remove unnecessary options
        popup.getMenu().removeItem(R.id.popupReport);      // Remove report option
        popup.getMenu().removeItem(R.id.popupDownload);    // Remove download option

        // Modify specific menu item titles and visibility
        popup.getMenu().findItem(R.id.popupHide).setTitle(R.string.unhide);

        popup.getMenu().findItem(R.id.popupFavourite).setVisible(false);
        popup.getMenu().findItem(R.id.popupShare).setVisible(false);
        popup.getMenu().findItem(R.id.popupProperties).setVisible(false);
        popup.getMenu().findItem(R.id.popupDelete).setVisible(false);

        // Set click listener for popup menu
        popup.setOnMenuItemClickListener(new PopupMenuItemClickListener(this, popup, filePath, position));
        popup.show();
    }


    @Override
    public void onVideoClick(int i, String videoPath, ArrayList<String> videoList, View view) {
        // Two launch paths, chosen by key_pip_enable, which defaults to false.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        if (preferences.getBoolean("key_pip_enable", false)) {
            // PIP path: key_reopen is stored as true, and the player is started in a fresh task
            // that clears the existing activities, with lastPip true as an extra.
            preferences.edit().putBoolean("key_reopen", true).apply();

            Intent pipIntent = new Intent(this, VPlayerActivity_2.class);
            pipIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            pipIntent.putExtra("position", i);
            pipIntent.putExtra("videoPath", videoPath);
            pipIntent.putExtra("videoList", videoList);
            pipIntent.putExtra("fromWhere", "videoList");
            pipIntent.putExtra("lastPip", true);

            startActivity(pipIntent);
        } else {
            // Standard path: the same extras without lastPip, started with a shared-element
            // transition that pairs the tapped view with a player view carrying the transition
            // name profile.
            Intent standardIntent = new Intent(activity, VPlayerActivity_2.class);
            standardIntent.putExtra("position", i);
            standardIntent.putExtra("videoPath", videoPath);
            standardIntent.putExtra("videoList", videoList);
            standardIntent.putExtra("fromWhere", "videoList");

            String transitionName = "profile";
            Bundle options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, transitionName)
                    .toBundle();

            startActivity(standardIntent, options);
        }
    }

}
