/*
 * Runs the launch screen. It starts the app in full-screen immersive mode, logs an analytics event
 * for matching app links, and in onStart resolves deep and dynamic links. Remote configuration,
 * app data loading and the update check are chained through callbacks. Its shared state is a set
 * of flags checked in onResume: a pending "data initialized" signal that triggers the update check
 * once, a block on relaunching, and whether the screen came back from a pause with no ad showing.
 * The chain ends in goToMainScreen, which picks the first screen the user has not yet completed.
 */
package com.renranex.video.player.activities;

import tasks.AppDataLoadTask;

import ab.RemoteConfigActivateListener;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import bb.RemoteConfigUpdateListener;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.renranex.video.player.R;
import com.renranex.video.player.models.DataModel;
import com.renranex.video.player.utils.Helper;
import com.jaltanix.customadstimer.AppDataUtils;
import com.jaltanix.customadstimer.UpdateDialogTask;

import ui.ShimmerBinding;

import java.util.Objects;

import listeners.FailureListener;
import listeners.SuccessListener;

import logging.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;


import activities.SplashCallback;
import activities.SystemUiHider;

import app.deeplink.DeepLinkUtils;

import prefs.PrefsHelper;

import prefs.AppPrefs;

public class SplashActivity extends BaseActivity {
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;
    public SplashActivity splashActivity;
    public DataModel dataModel;
    public static final int NO_FLAG = 0;
    public TextView urlText;
    public SpinKitView loaderView;
    /**
     * While true, returning from a pause does not restart the remote-config fetch.
     */
    public boolean adInProgress = false;
    public boolean wasPaused = false;
    /**
     * When set, onResume skips the refetch path entirely.
     */
    public boolean isLaunchBlocked = false;
    public Uri deepLinkUri = null;
    public String deepLinkPath = null;
    public AppPrefs preferenceHolder;
    public String pendingSource = "";
    public String lastLink = null;

    /**
     * With a connection, data is loaded by a background task; without one, the offline loader is
     * used with the same callback, so both paths continue the same way.
     */
    public static void loadAppData(SplashActivity activity) {
        SplashCallback callback = new SplashCallback(activity);
        if (PrefsHelper.hasInternetConnection(activity)) {
            AppDataUtils.runInBackground(new AppDataLoadTask(11, activity, callback));
        } else {
            AppLogger.log("CustomAds", "App data not get From APP URL : No Internet Connection.");
            AppDataUtils.loadAppData(activity, callback);
        }
    }

    /**
     * Reads the "update_app" remote value as JSON with version, update_message and redirect_link.
     * Every path except the posted dialog continues via proceedFromSplash(false).
     */
    public final void checkForUpdate() {
        SplashCallback callback = new SplashCallback(this);
        try {
            String updateData = PrefsHelper.getRemoteValue("update_app");
            JSONObject jsonObject = new JSONObject(updateData);
            int version = jsonObject.getInt("version");
            String updateMessage = jsonObject.getString("update_message");
            String redirectLink = jsonObject.getString("redirect_link");
            // Worked case: a version of 34 posts the update dialog and returns, while 33 or lower
            // continues the launch.
            if (33 < version) {
                Handler mainHandler = AppDataUtils.mainHandler;
                // With no main handler the dialog cannot be posted, so the launch continues as if
                // no update were needed.
                if (mainHandler != null) {
                    mainHandler.post(new UpdateDialogTask(this, updateMessage, redirectLink, callback));
                    return;
                }
            }
            callback.proceedFromSplash(false);
        } catch (JSONException e) {
            callback.proceedFromSplash(false);
        }
    }

    /**
     * Decides the first screen in a fixed order: the language choice until the "language" flag is
     * set, then the intro until "introScreen" is set, then the main screen. Each route finishes
     * the splash so Back cannot return to it.
     */
    public void goToMainScreen() {
        if (!preferenceHolder.prefs.getBoolean("language", false)) {
            Intent intent = new Intent(this, LanguageActivity.class);
            intent.putExtra("IS_FROM_SPLASH", true);
            startActivity(intent);
            finish();
        } else if (!preferenceHolder.prefs.getBoolean("introScreen", false)) {
            Intent intent = new Intent(this, IntroActivity.class);
            intent.putExtra("IS_FROM_SPLASH", true);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("IS_FROM_SPLASH", true);
            startActivity(intent);
            // Only the main-screen route plays the slide-in transition.
            overridePendingTransition(R.anim.slide_in_right, R.anim.none);
            finish();
        }
    }

    public final void fetchRemoteConfig(){
        ShimmerBinding callback = new ShimmerBinding(this, 21);
        // Without a connection the remote fetch is skipped and the launch goes straight to loading
        // app data.
        if (!PrefsHelper.hasInternetConnection(this)) {
            SplashActivity.loadAppData(this);
            return;
        }
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // register a realtime update listener and start the realtime connection
        RemoteConfigUpdateListener updateListener = new RemoteConfigUpdateListener(firebaseRemoteConfig, 1);
        firebaseRemoteConfig.addOnConfigUpdateListener(updateListener);
        // Success and failure of fetchAndActivate are both reported through the same
        // ShimmerBinding callback, so either outcome moves the launch forward.
        RemoteConfigActivateListener activateListener = new RemoteConfigActivateListener(firebaseRemoteConfig, callback);
        firebaseRemoteConfig.fetchAndActivate()
                .addOnSuccessListener(activateListener)
                .addOnFailureListener(new FailureListener(callback, 7));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceHolder = new AppPrefs(this);
        // These flags hide the status and navigation bars and lay the content out beneath them;
        // the sticky immersive flag lets the bars reappear briefly on a swipe.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new SystemUiHider(decorView));
        setContentView(R.layout.activity_splash);
        splashActivity = this;
        // Firebase is initialized before the analytics call further down in this method.
        FirebaseApp.initializeApp(this);
        PreferenceManager.getDefaultSharedPreferences(this);
        urlText = findViewById(R.id.textViewUrl);
        loaderView = findViewById(R.id.lv_loader);
        Uri deepLink = getIntent().getData();
        if (deepLink != null) {
            String uriString = deepLink + "";
            // Only links whose text contains this fixed host string are counted; their utm_source,
            // utm_medium and utm_campaign query values are logged as an "app_link_open" event.
            if (uriString.contains("videoapp.example")) {
                String source = DeepLinkUtils.extractQueryParam(uriString, "utm_source");
                String medium = DeepLinkUtils.extractQueryParam(uriString, "utm_medium");
                String campaign = DeepLinkUtils.extractQueryParam(uriString, "utm_campaign");

                Bundle bundle = new Bundle();
                bundle.putString("utm_source", source);
                bundle.putString("utm_medium", medium);
                bundle.putString("utm_campaign", campaign);
                FirebaseAnalytics.getInstance(this).logEvent("app_link_open", bundle);
            }
        }


    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        lastLink = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        wasPaused = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The initialized flag is consumed once: it is cleared before the update check, so a later
        // resume does not repeat the check.
        if (AppDataUtils.initialized){
            AppDataUtils.initialized = false;
            checkForUpdate();
        } else if (!isLaunchBlocked) {
            // wasPaused is false on the first resume after onCreate, so this refetch runs only
            // when the screen comes back after being paused.
            if (wasPaused && !adInProgress){
                wasPaused = false;
                fetchRemoteConfig();
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        Intent intent = getIntent();
        Log.e("SplashActivity", "getValueFromAnotherActivity:intent " + intent.getExtras() + " getData ---> " + intent.getData());
        // The connectivity toast appears only for launches that are not a plain launcher start.
        if (!Objects.equals(intent.getAction(), "android.intent.action.MAIN")) {
            if (!Helper.isNetworkAvailable(splashActivity)) {
                Toast.makeText(this, getResources().getString(R.string.check_internet), Toast.LENGTH_SHORT).show();
            }
        }
        DeepLinkUtils.handleDeepLink(this, getIntent(), new SplashCallback(this));
        SuccessListener dataResult = new SuccessListener(24, this, getIntent());
        // attach the success and failure listeners to the task, scoped to this activity's
        // lifecycle
        SplashCallback callback = new SplashCallback(this);
        // Passing the activity scopes both listeners to its lifecycle, so they are removed when
        // the activity stops and do not fire into a stopped screen.
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                .addOnSuccessListener(this, dataResult)
                .addOnFailureListener(this, callback);
    }
}
