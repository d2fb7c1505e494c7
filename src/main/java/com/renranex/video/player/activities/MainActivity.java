/*
 * Runs the app's home screen: it shows the videos, music, settings or history tab in one of
 * several frame containers chosen through the bottom navigation bar, and it loads the media
 * content only after the storage or media permissions are granted. onCreate picks a permission set
 * by SDK level and shows either the splash layout or the permission layout. When the permissions
 * are granted, it starts LoadContentTask, calls setupNavigation and records the storage path.
 * onResume repeats that check, so coming back from system settings with access granted moves the
 * screen from the permission view to the content. It also registers Cast listeners that onPause
 * removes again. Back presses go through handleBackPressed, which may offer a rating dialog, and
 * finishOrLaunchPlayer, which either plays pendingLink or ends the process.
 */
package com.renranex.video.player.activities;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_AUDIO;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.READ_MEDIA_VIDEO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import app.tasks.BackgroundTaskRunnable;

import app.dispatch.CancelListener;
import app.dispatch.DispatchClickListener;
import app.dispatch.MessageDispatcher;
import app.dispatch.MultiClickListener;
import app.dispatch.RateDismissListener;
import app.dispatch.StarRatingController;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.BackPressHandler;
import androidx.mediarouter.app.MediaRouteButton;

import app.cast.ActionRunnable;
import app.callbacks.LoadContentTask;
import app.ads.AdUtils;
import app.dispatch2.DispatchAdapter;

import listeners.FolderClickListener;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renranex.video.player.R;
import com.renranex.video.player.adsutils.AdsManager;
import com.renranex.video.player.adsutils.SetAdData;
import com.renranex.video.player.fragments.MovieHistoryFragment;
import com.renranex.video.player.fragments.MusicFragment;
import com.renranex.video.player.fragments.SettingFragment;
import com.renranex.video.player.fragments.VideosFragment;
import com.renranex.video.player.models.DataModel;
import com.renranex.video.player.musicplayer.ui.fragments.MusicDockFragment;
import com.renranex.video.player.musicplayer.utils.MusicLibrary;
import com.renranex.video.player.utils.Helper;
import com.renranex.video.player.vlcplayer.activities.VPlayerActivity_2;
import com.jaltanix.customadstimer.AdBannerSize;
import com.jaltanix.customadstimer.AppDataUtils;
import com.jaltanix.customadstimer.PressTouchListener;

import app.storage.StorageUtils;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.IntroductoryOverlay;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.CastSession;

import activities.BottomNavigationListener;
import activities.MainActivityCallback;
import activities.MainClickListener;
import activities.DelayedActionRunnable;
import activities.ReviewOptionClickListener;
import activities.ReviewSubmitListener;
import activities.SearchEditorActionListener;
import activities.VideoFragmentRefreshListener;
import activities.VideoSearchCallback;

import prefs.PrefsHelper;

import app.timers.RecentlyAddedTimer;

import app.deeplink.DeepLinkUtils;

import app.subtitles.OpenSubtitles;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The activity and appDataPrefs fields used below are not declared here, so they are inherited
 * through BaseActivity.
 */
public class MainActivity extends BaseActivity {

    /**
     * containsWords matches these as plain case-sensitive substrings anywhere in a name, so the
     * dot is part of each pattern; for example "clip.mp4" matches ".mp4" but "clip.MP4" matches
     * nothing.
     */
    public final String[] videoExtensions = {".mp4", ".mkv", ".avi", ".m3u8",".mov", ".flv", ".webm", ".mpg", ".mp2", ".mpeg",
            ".mpe", ".mpv", ".ogg", ".m4p", ".mxf", ".avi", ".wmv", ".flv", ".mov", ".qt", ".swf", ".avchd", ".3gp",".vob",".hdv",
            ".mkv",".m2ts",".m4v", ".mts", ".opus", ".yuv", ".viv", ".amv", ".mpe",".svi",".f4p",".ts"};

    /**
     * These header views are static so other classes can reach them, and each onCreate overwrites
     * them with the newest activity's views.
     */
    public static EditText editSearchQuery;
    public static ImageView favImage;
    public static ImageView themeImage;
    public static ImageView hideVideosImage;
    /**
     * Set only after the storage or media permissions are granted in onCreate or onResume, so it
     * stays null until then.
     */
    public static String storagePath;
    /**
     * The device's IPv4 address on the local network, refreshed on every resume. The cast web
     * server is reached at "http://" + deviceKey + ":8080/".
     */
    public static String deviceKey;
    /**
     * Text handed to the home screen from outside the app; none when null.
     */
    public static String sharedText;
    public VideosFragment videosFragment;
    public MusicFragment musicFragment;
    public SettingFragment settingFragment;
    public MovieHistoryFragment movieHistoryFragment;
    /**
     * Installed on the bottom navigation bar by setupNavigation; setSelectedItemId calls in this
     * class run it just as a tap would.
     */
    public final BottomNavigationListener navigationListener = new BottomNavigationListener(this);
    public TextView headerText;
    public LinearLayout adLayout;
    public Dialog dialog;
    public MediaRouteButton mediaRouteButton;
    /**
     * updateBottomNavSelection ties these containers to tabs: frameContainer to video,
     * frameContainer5 to music, frameContainer3 to settings, and frameContainer4 to the
     * torrent/history tab, which holds movieHistoryFragment.
     */
    public FrameLayout frameContainer, frameContainer2, frameContainer3, frameContainer4, frameContainer5;
    public BottomNavigationView bottomNavigation;
    public ImageView searchImage, filterImage, menuImage;
    public FragmentTransaction fragmentTransaction;
    /**
     * Read from the IS_FROM_SPLASH extra in onCreate, defaulting to false; it gates the splash
     * app-open ad and the feedback dialog in getDataFromOtherActivity.
     */
    public boolean isFromSplash;
    public FolderClickListener folderClickListener;
    public ShimmerFrameLayout shimmerBannerLayout;
    public RelativeLayout splashLayout;
    public LinearLayout permissionLayout;
    public final String[] storagePermissions = {WRITE_EXTERNAL_STORAGE,READ_EXTERNAL_STORAGE};
    /**
     * Set in onCreate to mediaPermissions on API 33 and above, and to storagePermissions below
     * that.
     */
    public String[] permissions;
    /**
     * Holds the decoded display name of the last link opened through openOnlineVideo; the same
     * value is sent to the player as LinkName.
     */
    public final AtomicReference<String> linkNameRef = new AtomicReference<>();
    public IntroductoryOverlay introOverlay;
    public RecentlyAddedTimer recentlyAddedTimer;
    public MusicDockFragment musicDockFragment;
    public VideoFragmentRefreshListener videoFragmentRefreshListener;
    public VideoSearchCallback videoSearchListener;
    public final int EXIT_ACTION =1;
    public final int PLAY_ACTION =2;
    /**
     * Chooses what finishOrLaunchPlayer does; handleBackPressed resets it to EXIT_ACTION on each
     * back press that gets past the search-field branch.
     */
    public int pendingAction = EXIT_ACTION;
    public long lastTimestamp = 0;
    /**
     * An empty string means there is nothing to play, and finishOrLaunchPlayer starts no player
     * for an empty or null link.
     */
    public String pendingLink = "";
    /**
     * Boxed flag set to true once MusicLibrary.sync has run, and passed to every LoadContentTask
     * started from here.
     */
    public Boolean syncRequested = false;
    /**
     * Set on the first back press. While it is true, the next back press goes straight to
     * finishOrLaunchPlayer instead of showing the toast again.
     */
    public boolean backPressedOnce = false;
    public CastSession castSession;
    /**
     * Registered for CastSession events in onResume and removed in onPause, so it only receives
     * events while the activity is in the foreground.
     */
    public final DispatchAdapter sessionListener = new DispatchAdapter(this,21);
    public CastContext castContext;
    public final String[] mediaPermissions = {READ_MEDIA_IMAGES, READ_MEDIA_VIDEO, READ_MEDIA_AUDIO, POST_NOTIFICATIONS};

    /**
     * Stops at the first extension found in the name. An empty array gives false, and a null name
     * throws on the first contains call; for example "movie.mkv.part" returns true because ".mkv"
     * occurs inside it.
     */
    public static boolean containsWords(String name, String[] videoExtensions) {
        boolean hasVideoExt = false;
        for (String videoExtension : videoExtensions) {
            if (name.contains(videoExtension)) {
                hasVideoExt = true;
                break;
            }
        }
        return hasVideoExt;
    }

    /**
     * Builds a player intent from the model's video URL, decoded name, detected extension, poster
     * and short link, starts the player, and then closes the feedback dialog if it is showing. A
     * null model only shows a toast.
     */
    public static void openOnlineVideo(MainActivity mainActivity, DataModel model) {
        AtomicReference<String> reference = mainActivity.linkNameRef;
        if (model != null) {
            Intent intent = new Intent(mainActivity, VPlayerActivity_2.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Stays null when the model has no video URL, so LinkNameExt is then sent as null.
            String extension = null;
            if (model.getVideo() != null) {
                intent.putExtra("url", model.getVideo());
                String video = model.getVideo();
                String[] extensions = DeepLinkUtils.VIDEO_EXTENSIONS;
                // first known extension contained in the link, or "" if none matches
                extension = "";
                // Scans exactly the first 36 entries of DeepLinkUtils.VIDEO_EXTENSIONS, so that
                // array must hold at least 36 entries or this loop throws. The first substring hit
                // wins, so order decides which extension is reported, e.g. a link containing
                // ".mp4" reports ".mp4" when that entry comes first.
                for (int index = 0; index < 36; index++) {
                    if (video.contains(extensions[index])) {
                        extension = extensions[index];
                        break;
                    }
                }
            }
            if (model.getName() != null) {
                try {
                    // URLDecoder turns "+" and "%XX" escapes into characters, and any "%" left
                    // after decoding becomes a space, e.g. "My%20Movie" gives "My Movie" and
                    // "100%25" gives "100 ". If decoding throws on a malformed escape, the
                    // raw name is stored instead.
                    reference.set(URLDecoder.decode(model.getName(), "UTF-8").replace("%", " "));
                } catch (Exception ignored) {
                    reference.set(model.getName());
                }
                intent.putExtra("LinkName", reference.get());
                intent.putExtra("LinkNameExt", extension);
            }
            if (model.getImage() != null) {
                intent.putExtra("LinkPoster", model.getImage());
            }
            // dLink is always added, even when the short link is null, while the other extras are
            // added only when their model fields are non-null.
            intent.putExtra("dLink", model.getShort_link());
            intent.putExtra("fromWhere", "online");
            intent.putExtra("IS_FROM_SPLASH", true);
            mainActivity.startActivity(intent);
            // Closes the feedback dialog opened by getDataFromOtherActivity once playback has been
            // started.
            if (mainActivity.dialog != null && mainActivity.dialog.isShowing()) {
                mainActivity.dialog.dismiss();
            }
        } else {
            Toast.makeText(mainActivity.activity, mainActivity.getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wraps the base context with the app's chosen locale before the activity is created, so every
     * resource lookup, including those in onCreate, resolves in that language.
     */
    @Override
    public final void attachBaseContext(Context newBase) {
        Context context = Helper.setAppLocale(newBase);
        super.attachBaseContext(context);
    }

    /**
     * Checks the containers in a fixed order (video, music, settings, torrent) and selects the tab
     * for the first visible one. When none is visible, the selection is left unchanged.
     */
    public final void updateBottomNavSelection() {
        if (frameContainer.getVisibility() == View.VISIBLE) {
            bottomNavigation.setSelectedItemId(R.id.nav_video);
        } else if (frameContainer5.getVisibility() == View.VISIBLE) {
            bottomNavigation.setSelectedItemId(R.id.nav_music);
        } else if (frameContainer3.getVisibility() == View.VISIBLE) {
            bottomNavigation.setSelectedItemId(R.id.nav_setting);
        } else if (frameContainer4.getVisibility() == View.VISIBLE) {
            bottomNavigation.setSelectedItemId(R.id.nav_torrent_stream);
        }

    }

    /**
     * Only runs when the launch intent carries extras and came from the splash screen. It then
     * shows a feedback dialog tied to the LinkDescription extra, which defaults to "".
     */
    public void getDataFromOtherActivity() {
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            if (!isFromSplash) {
                return;
            }
            String link = extras.getString("LinkDescription", "");
            Log.e("MainActivity", "getDataFromOtherActivity: ffedf ===>  " + link);
            DataModel serialExtra = (DataModel) getIntent().getSerializableExtra("dataModel");

            dialog = new Dialog(this, R.style.ThemeWithCorners);
            dialog.setContentView(R.layout.pf_user_feedback_dlink);
            if (dialog.getWindow() != null) {
                // The window animation is set before show() so that it applies to the dialog's
                // entrance.
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationTransition;
            }
            EditText feedbackEditView = dialog.findViewById(R.id.editFeedback);
            EditText nameEditView = dialog.findViewById(R.id.editName);
            // This one-element array is a mutable slot shared by all four reason listeners and the
            // submit listener, each of which receives the same instance.
            String[] strs = new String[]{new String()};
            dialog.findViewById(R.id.chk_reason1).setOnClickListener(new ReviewOptionClickListener(this,strs,0));
            dialog.findViewById(R.id.chk_reason2).setOnClickListener(new ReviewOptionClickListener(this,strs,1));
            dialog.findViewById(R.id.chk_reason3).setOnClickListener(new ReviewOptionClickListener(this,strs,2));
            dialog.findViewById(R.id.chk_reason4).setOnClickListener(new ReviewOptionClickListener(this,strs,3));
            dialog.findViewById(R.id.btnCancel).setOnClickListener(new MainClickListener(this,5));
            dialog.findViewById(R.id.btnSubmit).setOnClickListener(new ReviewSubmitListener(this,strs,feedbackEditView,nameEditView,link));
            dialog.show();
        }
    }

    /**
     * If the search field is open, the first back press only closes it and restores the header
     * views. Otherwise the first press arms the double-back exit and may offer a rating dialog,
     * and the next press runs finishOrLaunchPlayer.
     */
    public void handleBackPressed() {
        if (editSearchQuery.getVisibility() == View.VISIBLE) {
            editSearchQuery.setVisibility(View.GONE);
            headerText.setVisibility(View.VISIBLE);
            themeImage.setVisibility(View.VISIBLE);
            favImage.setVisibility(View.VISIBLE);
        } else {
            pendingAction = EXIT_ACTION;
            if (backPressedOnce) {
                finishOrLaunchPlayer();
                return;
            }
            // offer the rating dialog until the user has rated the app
            if (appDataPrefs.getInt("IsRate", 0) != 1) {
                // The controller holds every view and the prefs editor of the rating dialog, so
                // the star, submit and dismiss listeners below all act on this one object.
                StarRatingController rateController = new StarRatingController();
                rateController.rating = 0;
                // The chained assignment stores the new dispatcher on the controller and also
                // keeps it locally, so the delayed message can be sent from the try block.
                MessageDispatcher ratingHandler = rateController.handler = new MessageDispatcher(rateController);
                rateController.activity = this;
                Dialog rateDialog = new Dialog(this, R.style.ThemeWithCorners);
                rateDialog.setContentView(R.layout.rateapp_dialog);
                rateController.prefsEditor = getSharedPreferences("AppData", MODE_PRIVATE).edit();
                rateController.descText = rateDialog.findViewById(R.id.rate_tip);
                rateController.titleText = rateDialog.findViewById(R.id.rate_result_tip1);
                rateController.subtitleText = rateDialog.findViewById(R.id.rate_result_tip2);
                rateController.reviewText = (AppCompatTextView) rateDialog.findViewById(R.id.rate_app);
                rateController.submitButton = rateDialog.findViewById(R.id.btn_rate);
                // Submit starts disabled, with its text at alpha 0x88 (136 of 255, about 53%
                // opaque white).
                rateController.submitButton.setEnabled(false);
                rateController.submitButton.setTextColor(0x88FFFFFF);
                rateController.submitButton.setOnTouchListener(new PressTouchListener(this, 3));
                rateController.submitButton.setText(getString(R.string.rate).toUpperCase());
                rateController.submitButton.setOnClickListener(new MultiClickListener(rateController, (Object) this, rateDialog, 0));
                rateController.emojiView = rateDialog.findViewById(R.id.ivRateEmoJi);
                rateController.arrowView = rateDialog.findViewById(R.id.rate_hand);
                rateController.star1 = rateDialog.findViewById(R.id.lav_star1);
                rateController.star2 = rateDialog.findViewById(R.id.lav_star2);
                rateController.star3 = rateDialog.findViewById(R.id.lav_star3);
                rateController.star4 = rateDialog.findViewById(R.id.lav_star4);
                rateController.star5 = rateDialog.findViewById(R.id.lav_star5);
                // If any star animation fails to load, the exception is swallowed and the 400 ms
                // message is never sent. The star click listeners below are still attached.
                try {
                    StarRatingController.setupStarAnimation(rateController.star1);
                    StarRatingController.setupStarAnimation(rateController.star2);
                    StarRatingController.setupStarAnimation(rateController.star3);
                    StarRatingController.setupStarAnimation(rateController.star4);
                    // The fifth star loads its animation directly from the assets folder instead
                    // of through setupStarAnimation, and a repeat count of 0 plays it once.
                    LottieAnimationView lastStar = rateController.star5;
                    lastStar.setImageAssetsFolder("anim_res/");
                    lastStar.setAnimation("anim_rate_star.json");
                    lastStar.setRepeatCount(0);
                    ratingHandler.sendEmptyMessageDelayed(0, 400L);
                } catch (Exception ignored) {
                }
                // A single listener instance serves all five stars and reads its state from
                // rateController.
                DispatchClickListener starClickListener = new DispatchClickListener(rateController, 0);
                rateController.star1.setOnClickListener(starClickListener);
                rateController.star2.setOnClickListener(starClickListener);
                rateController.star3.setOnClickListener(starClickListener);
                rateController.star4.setOnClickListener(starClickListener);
                rateController.star5.setOnClickListener(starClickListener);
                // Skipping show() while the activity is finishing avoids attaching a window to a
                // dying activity.
                if (!rateController.activity.isFinishing()) {
                    rateDialog.show();
                }
                // These listeners are attached after show() but still fire on any later dismiss or
                // cancel.
                rateDialog.setOnDismissListener(new RateDismissListener(rateController));
                rateDialog.setOnCancelListener(new CancelListener(rateController, 0));
            }
            // Set whether or not the rating dialog was shown, so the next back press exits.
            backPressedOnce = true;
            Toast.makeText(this, "Double back for exit app", Toast.LENGTH_SHORT).show();
            // Posts DelayedActionRunnable on the main looper, 2000 ms after the first back press.
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedActionRunnable(this, 0), 2000L);
        }
    }

    /**
     * The first IPv4 address of an interface that is up and not loopback, or null when offline.
     */
    public static String findLocalIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Opens this app's page in system settings through a "package:" URI, using request code 1.
     * onActivityResult forwards code 1 to videosFragment when it exists.
     */
    public final void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Uri uri = Uri.fromParts("package", this.getPackageName(), null);
        intent.setData(uri);
        this.startActivityForResult(intent, 1);
        Toast.makeText(getBaseContext(), getResources().getString(R.string.go_to_permissions), Toast.LENGTH_LONG).show();
    }

    /**
     * Returns whatever SetOnRecentlyAddedRefreshListener last stored, or null if nothing has been
     * set.
     */
    public FolderClickListener getOnRecentlyAddedListener() {
        return folderClickListener;
    }

    public void SetOnRecentlyAddedRefreshListener(FolderClickListener listener) {
        this.folderClickListener = listener;
    }

    /**
     * Returns the listener stored by setVideoFragmentRefreshListener, or null if none has been
     * set.
     */
    public VideoFragmentRefreshListener getVideoFragmentRefreshListener() {
        return this.videoFragmentRefreshListener;
    }

    public void setVideoFragmentRefreshListener(VideoFragmentRefreshListener listener) {
        this.videoFragmentRefreshListener = listener;
    }

    /**
     * Returns the callback stored by setVideoSearchListener, or null if none has been set.
     */
    public VideoSearchCallback getVideoSearchListener() {
        return this.videoSearchListener;
    }

    public void setVideoSearchListener(VideoSearchCallback listener) {
        this.videoSearchListener = listener;
    }

    /**
     * Creates new fragment instances on every call, and it is called from onCreate, onResume,
     * onActivityResult and onRequestPermissionsResult. With the isClosed extra it opens the
     * history tab directly; otherwise it re-selects the current tab so that navigationListener
     * fills its container.
     */
    public final void setupNavigation() {
        bottomNavigation.setOnNavigationItemSelectedListener(navigationListener);
        settingFragment = new SettingFragment();
        musicFragment = new MusicFragment();
        videosFragment = new VideosFragment();
        movieHistoryFragment = MovieHistoryFragment.newInstance(new MainActivityCallback(this));
        if (getIntent().getBooleanExtra("isClosed", false)) {
            if (filterImage.getVisibility() == View.VISIBLE) {
                filterImage.setVisibility(View.GONE);
            }
            if (menuImage.getVisibility() == View.VISIBLE) {
                menuImage.setVisibility(View.VISIBLE);
            }
            // Puts the history fragment into frameContainer4 and then shows only that container,
            // with the torrent title and no search icon.
            showMovieHistoryFragment();
            frameContainer.setVisibility(View.GONE);
            frameContainer2.setVisibility(View.GONE);
            frameContainer3.setVisibility(View.GONE);
            frameContainer4.setVisibility(View.VISIBLE);
            frameContainer5.setVisibility(View.GONE);
            headerText.setText(getString(R.string.torrent_title));
            searchImage.setVisibility(View.GONE);
            if (editSearchQuery.getVisibility() == View.VISIBLE) {
                editSearchQuery.setVisibility(View.GONE);
                headerText.setVisibility(View.VISIBLE);
                themeImage.setVisibility(View.VISIBLE);
                favImage.setVisibility(View.VISIBLE);
            }
        } else {
            // Re-selecting the tab that is already selected makes navigationListener run for it,
            // which shows that tab's content. With no prior choice, this is the bar's default
            // item.
            int selectedId = bottomNavigation.getSelectedItemId();
            if (R.id.nav_video == selectedId) {
                bottomNavigation.setSelectedItemId(R.id.nav_video);
            } else if (R.id.nav_music == selectedId) {
                bottomNavigation.setSelectedItemId(R.id.nav_music);
            } else if (R.id.nav_setting == selectedId) {
                bottomNavigation.setSelectedItemId(R.id.nav_setting);
            } else if (R.id.nav_torrent_stream == selectedId) {
                bottomNavigation.setSelectedItemId(R.id.nav_torrent_stream);
            }

        }
        // The header listeners are wired on every call, after the tab choice, and each call
        // replaces the previous listener.
        editSearchQuery.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchImage.setOnClickListener(new MainClickListener(this,0));
        hideVideosImage.setOnClickListener(new MainClickListener(this,1));
        themeImage.setOnClickListener(new MainClickListener(this,2));
        favImage.setOnClickListener(new MainClickListener(this,3));
    }

    /**
     * Replaces whatever frameContainer4 holds with movieHistoryFragment. commit() only schedules
     * the transaction, so the fragment attaches later on the main thread.
     */
    public final void showMovieHistoryFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        this.fragmentTransaction = fragmentManager.beginTransaction();
        this.fragmentTransaction.replace(R.id.frameContainer4, this.movieHistoryFragment);
        this.fragmentTransaction.commit();
    }

    /**
     * A visible permission layout is the marker that onResume checks to decide whether content
     * still needs loading after access is granted.
     */
    public final void showPermissionView() {
        splashLayout.setVisibility(View.GONE);
        permissionLayout.setVisibility(View.VISIBLE);
        Button btnAllowPermission = findViewById(R.id.btnAllowPermission);
        btnAllowPermission.setOnClickListener(new MainClickListener(this,6));
    }

    // Plays the pending link or exits the app, depending on the pending action
    public final void finishOrLaunchPlayer() {
        if (pendingAction == PLAY_ACTION) {
            // Wraps pendingLink in a one-item list and starts the player at position 0.
            ArrayList<String> videoList = new ArrayList<>();
            videoList.add(pendingLink);
            Log.e("MainActivity", "performAdClose: fdsf");

            if (pendingLink != null && !pendingLink.equals("")) {
                Intent mediaPlayer = new Intent(activity, VPlayerActivity_2.class);
                mediaPlayer.putExtra("position", 0);
                mediaPlayer.putExtra("videoList", videoList);
                mediaPlayer.putExtra("fromWhere", "online");
                startActivity(mediaPlayer);
            }
        } else  if (pendingAction == EXIT_ACTION) {
            // Writing null for deepLink removes that key, so the next launch starts with no deep
            // link stored.
            SharedPreferences.Editor shared = getSharedPreferences("DLink", MODE_PRIVATE).edit();
            shared.putString("deepLink", null).apply();
            shared.commit();
            // Kills background processes for the app's own package name, then ends the current
            // process.
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            am.killBackgroundProcesses("com.renranex.video.player");
            android.os.Process.killProcess(android.os.Process.myPid());
            finishAffinity();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            if (Build.VERSION.SDK_INT >= 30){
                if (Environment.isExternalStorageManager()){
                    splashLayout.setVisibility(View.VISIBLE);
                    permissionLayout.setVisibility(View.GONE);
                    LoadContentTask loadContentTask = new LoadContentTask(this, this,syncRequested);
                    loadContentTask.execute("tasks");
                    setupNavigation();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.allow_permission_storage_access), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            if (videosFragment != null) {
                videosFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            if (requestCode == 1) {
                if (videosFragment != null) {
                    videosFragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this call has to stay
        // ahead of super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (Build.VERSION.SDK_INT >= 33){
            this.permissions = mediaPermissions;
        } else {
            this.permissions = storagePermissions;
        }
        // A custom theme bitmap, when one exists, replaces the window background behind every
        // view.
        Bitmap bitmap = Helper.loadCustomThemeBitmap(this);
        if (bitmap != null) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(activity.getResources(), bitmap);
            getWindow().getDecorView().setBackground(bitmapDrawable);
        }
        // Gets the Cast context that onResume and onPause use to register and remove the
        // listeners.
        castContext = CastContext.getSharedInstance(this);
        Helper.setAppLocale(this);
        mediaRouteButton = findViewById(R.id.media_route_button);
        CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), mediaRouteButton);
        // Registered as a Cast state listener in onResume and removed in onPause.
        recentlyAddedTimer = new RecentlyAddedTimer(this, 6);
        if (getIntent().getExtras() != null) {
            isFromSplash = getIntent().getExtras().getBoolean("IS_FROM_SPLASH", false);
        }
        // The app-open ad is shown only when the ad setting allows it and the launch came from the
        // splash screen.
        if (AdUtils.shouldShowAd(SetAdData.SHOW_APP_OPEN_SPLASH)) {
            if (isFromSplash) {
                AppDataUtils.showSplashAppOpenAd(this,SetAdData.SHOW_APP_OPEN_SPLASH);
            }
        }
        splashLayout = findViewById(R.id.splash);
        permissionLayout = findViewById(R.id.linearPermissionView);
        bottomNavigation = findViewById(R.id.bottom_navigation);
        headerText = findViewById(R.id.textHeader);
        editSearchQuery = findViewById(R.id.editSearchQuery);
        searchImage = findViewById(R.id.searchImage);
        this.menuImage = findViewById(R.id.imageMenu);
        // openOptionsMenu() opens no panel under AppCompat without an action bar, so the options
        // menu (the music tab's) opens as a popup on the header's menu icon.
        menuImage.setOnClickListener(v -> {
            PopupMenu popupMenu = new PopupMenu(this, v);
            onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(item -> onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item));
            popupMenu.show();
        });
        ConstraintLayout linearTop = findViewById(R.id.parentConstraint);

        filterImage = findViewById(R.id.filterVideos);
        themeImage = findViewById(R.id.themeImage);
        favImage = findViewById(R.id.favImage);
        hideVideosImage = findViewById(R.id.hideVideos);

        frameContainer = findViewById(R.id.frameContainer);
        frameContainer2 = findViewById(R.id.frameContainer2);
        frameContainer3 = findViewById(R.id.frameContainer3);
        frameContainer4 = findViewById(R.id.frameContainer4);
        frameContainer5 = findViewById(R.id.frameContainer5);
        adLayout = findViewById(R.id.linearAdLayout);
        shimmerBannerLayout = findViewById(R.id.shimmerFrameLayoutBanner);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Loads the main banner into adLayout, with shimmerBannerLayout as the placeholder shown
        // while the ad loads.
        AdsManager.INSTANCE.loadAndShowBannerAd(
                this,
                adLayout,
                shimmerBannerLayout,
                SetAdData.SHOW_BANNER_MAIN_ACTIVITY,
                AdBannerSize.BANNER,
                null
        );

        // A null tint list makes the bar draw each icon in its own colors.
        bottomNavigation.setItemIconTintList(null);
        if (Build.VERSION.SDK_INT >= 33){
            // On API 33 and above this startup check requires video, audio and image access, while
            // onResume checks video, audio and notifications.
            if (((checkSelfPermission(READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED) && (checkSelfPermission(READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED)) && (checkSelfPermission(READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED)) {
                splashLayout.setVisibility(View.VISIBLE);
                permissionLayout.setVisibility(View.GONE);
                // The sync extra runs MusicLibrary.sync first and sets syncRequested, so the
                // LoadContentTask started next receives true.
                if (getIntent().getBooleanExtra("sync",false)) {
                    new MusicLibrary(this).sync();
                    syncRequested = true;
                }
                LoadContentTask loadContentTask = new LoadContentTask(this, this,syncRequested);
                loadContentTask.execute("task");
                setupNavigation();
                storagePath = StorageUtils.getStoragePath(getApplicationContext());
            } else {
                showPermissionView();
            }
        } else {
            if ((checkSelfPermission(READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && (checkSelfPermission(WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                splashLayout.setVisibility(View.VISIBLE);
                permissionLayout.setVisibility(View.GONE);
                if (getIntent().getBooleanExtra("sync",false)) {
                    MusicLibrary musicLibrary = new MusicLibrary(this);
                    Log.e("MainActivity", "checkStoragePermission: sync ");
                    musicLibrary.sync();
                    syncRequested = true;
                }
                LoadContentTask loadContentTask = new LoadContentTask(this, this,syncRequested);
                loadContentTask.execute("task");
                setupNavigation();
                storagePath = StorageUtils.getStoragePath(getApplicationContext());
            } else {
                showPermissionView();
            }
        }
        // Runs after setupNavigation, so the tab that matches the visible container ends up
        // selected.
        updateBottomNavSelection();
        themeImage.setVisibility(View.VISIBLE);
        favImage.setVisibility(View.VISIBLE);
        if (editSearchQuery.getVisibility() == View.VISIBLE) {
            editSearchQuery.setVisibility(View.GONE);
        }
        if (headerText.getVisibility() == View.GONE) {
            headerText.setVisibility(View.VISIBLE);
        }
        // When the stored video_code is empty, BackgroundTaskRunnable runs off the main thread
        // with the callback. Otherwise the callback runs directly on the main thread.
        MainActivityCallback callback = new MainActivityCallback(this);
        if (PrefsHelper.getString("video_code").isEmpty()) {
            AppDataUtils.runInBackground(new BackgroundTaskRunnable(9, this,callback));
        } else {
            AppDataUtils.runOnMainThread(callback);
        }

        // The handler is tied to this activity's lifecycle, so it only receives back presses while
        // the activity is at least started.
        this.getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(this, 2));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        SharedPreferences sharedAppData = getSharedPreferences("DLink", MODE_PRIVATE);
        SharedPreferences.Editor appPreferenceEditor = sharedAppData.edit();
        appPreferenceEditor.putString("deepLink", null).apply();
        appPreferenceEditor.commit();
        OpenSubtitles.release();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            if ( (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                splashLayout.setVisibility(View.VISIBLE);
                permissionLayout.setVisibility(View.GONE);
                LoadContentTask loadContentTask = new LoadContentTask(this, this,syncRequested);
                loadContentTask.execute("tasks");
                setupNavigation();
            } else {
                SharedPreferences getPrefs = getSharedPreferences("GENERIC_PREFERENCES", Context.MODE_PRIVATE);
                SharedPreferences.Editor getPrefsEditor = getPrefs.edit();
                getPrefsEditor.putBoolean(WRITE_EXTERNAL_STORAGE, true);
                getPrefsEditor.commit();
                showPermissionView();
            }
        }
    }

    @Override
    public final void onResume() {
        deviceKey = findLocalIpAddress();
        castContext.addCastStateListener(recentlyAddedTimer);
        castContext.getSessionManager().addSessionManagerListener(sessionListener, CastSession.class);
        // The current Cast session is fetched only once, and the same castSession is kept on later
        // resumes.
        if (castSession == null) {
            castSession = CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession();
        }
        if (mediaRouteButton != null) {
            Session session = castSession;
            // The route button is only made visible here for a connected session and is never
            // hidden here.
            if (session != null && session.isConnected()) {
                mediaRouteButton.setVisibility(View.VISIBLE);
            }
        }
        if (Build.VERSION.SDK_INT >= 33) {
            if (((checkSelfPermission(READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) || (checkSelfPermission(READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED)) || (checkSelfPermission(POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)) {
                showPermissionView();
            } else {
                if (permissionLayout.getVisibility() == View.VISIBLE) {
                    splashLayout.setVisibility(View.VISIBLE);
                    permissionLayout.setVisibility(View.GONE);
                    // On API 33 and above the !syncRequested guard keeps a later resume from
                    // syncing the music library again. The branch for older versions has no such
                    // guard.
                    if (!syncRequested && getIntent().getBooleanExtra("sync", false)) {
                        MusicLibrary musicLibrary = new MusicLibrary(this);
                        musicLibrary.sync();
                        syncRequested = true;
                    }
                    LoadContentTask loadContentTask = new LoadContentTask(this, this,syncRequested);
                    loadContentTask.execute("task");
                    setupNavigation();
                    storagePath = StorageUtils.getStoragePath(getApplicationContext());
                }
            }
        } else {
            if ((checkSelfPermission(READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) || (checkSelfPermission(WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) ) {
                showPermissionView();
            } else {
                if (permissionLayout.getVisibility() == View.VISIBLE) {
                    splashLayout.setVisibility(View.VISIBLE);
                    permissionLayout.setVisibility(View.GONE);
                    if (getIntent().getBooleanExtra("sync",false)) {
                        new MusicLibrary(this).sync();
                        syncRequested = true;
                    }
                    LoadContentTask loadContentTask = new LoadContentTask(this, this,syncRequested);
                    loadContentTask.execute("task");
                    setupNavigation();
                    storagePath = StorageUtils.getStoragePath(getApplicationContext());
                }
            }
        }
        super.onResume();
    }

    @Override
    public final void onPause() {
        // Removes the listeners added in onResume, so Cast events stop reaching a paused activity.
        super.onPause();
        castContext.removeCastStateListener(recentlyAddedTimer);
        castContext.getSessionManager().removeSessionManagerListener(sessionListener, CastSession.class);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Closing the feedback dialog when the activity stops keeps its window from outliving the
        // activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Removes any overlay that is already showing, then posts ActionRunnable only while the route
     * button is visible. new Handler() binds to the calling thread's looper, so this must be
     * called on a thread that has one, such as the main thread.
     */
    public void showIntroductoryOverlay() {
        if (introOverlay != null) {
            introOverlay.remove();
        }
        if (this.mediaRouteButton != null && this.mediaRouteButton.getVisibility() == View.VISIBLE) {
            Handler handler = new Handler();
            Runnable action = new ActionRunnable(this,4);
            handler.post(action);
        }

    }
}
