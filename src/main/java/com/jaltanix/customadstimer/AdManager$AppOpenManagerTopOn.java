/*
 * Shows an app-open splash ad each time the whole app process comes back to the foreground. The
 * constructor registers the object for per-activity callbacks, which keep currentActivity on the
 * latest started or resumed activity, and for process lifecycle events. On process start it checks
 * the premium flag, the placement flag and the excluded activities, then calls showAd. showAd
 * either shows a ready ad over a full-screen dialog or calls loadAd2 to request one for the next
 * start. On process create it loads ad ids for non-premium users.
 */
package com.jaltanix.customadstimer;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.anythink.splashad.api.ATSplashAd;

import app.ads.AdUtils;

import java.util.ArrayList;

import logging.AppLogger;
import prefs.PrefsHelper;
import util.AdNumberRotator;

class AdManager$AppOpenManagerTopOn
    implements Application.ActivityLifecycleCallbacks, LifecycleEventObserver {
    public final Application application;
    /**
     * Simple class names of activities over which the app-open ad must not appear; null means no
     * activity is excluded.
     */
    public final ArrayList keepActivities;
    public final int layoutRes;
    public final String placementName;
    /**
     * Slot number passed to AdNumberRotator.indexOf to pick one of the three app-open ids; it
     * starts at 1 and this class never changes it.
     */
    public int adType;
    public ATSplashAd splashAd;
    /**
     * Static, so every instance shares it; while it is true, showAd logs and returns without
     * showing or loading.
     */
    public static boolean adShown = false;
    /**
     * Latest activity seen starting or resuming; it becomes null when any activity is destroyed,
     * not only this one.
     */
    public Activity currentActivity;
    public Dialog dialog;

    public AdManager$AppOpenManagerTopOn(Application application, int layoutRes, ArrayList keepActivities) {
        this.adType = 1;
        this.application = application;
        this.keepActivities = keepActivities;
        this.layoutRes = layoutRes;
        placementName = "App_Open";
        // The registered callbacks hold this instance for the life of the application, so a caller
        // does not need to keep a reference.
        application.registerActivityLifecycleCallbacks(this);
        // ON_START from the process lifecycle fires when the app's first activity becomes visible,
        // including each return from the background.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Checks run in order: premium, placement flag, excluded activity; each failed check only
        // logs.
        if (event.equals(Lifecycle.Event.ON_START)) {

            if (!PrefsHelper.getBoolean("is_premium_user")) {

                if (AdUtils.shouldShowAd(placementName)) {

                    if (keepActivities == null) {
                        showAd();
                    } else if (!keepActivities.contains(currentActivity.getClass().getSimpleName())) {
                        showAd();
                    } else {
                        AppLogger.log("CustomAppOpenAd(App)", "AppOpenAd(Whole App) not show. from keepActivities");
                    }
                } else {
                    AppLogger.log("CustomAppOpenAd(App)", "AppOpenAd(Whole App) not show. ShowAd flag is false");
                }

            } else {
                AppLogger.log("CustomAppOpenAd(App)", "AppOpenAd(Whole App) not show. Premium User");
            }

        } else if (event.equals(Lifecycle.Event.ON_CREATE)) {

            if (!PrefsHelper.getBoolean("is_premium_user")) {

                AdUtils.loadAdIds();
            }

        }
    }

    /**
     * Gates run in order: no interstitial on screen, adShown false, AdUtils.adEnabled false, no
     * custom tab just launched. A ready splash ad is shown; otherwise loadAd2 requests one so a
     * later foreground start can show it.
     */
    public void showAd() {
        if (!AdHelper.interstitialShown) {
            if (!adShown) {
                if (!AdUtils.adEnabled) {
                    if (!AdUtils.customTabLaunched) {
                        if (!adShown) {
                            if (splashAd != null && splashAd.isAdReady()) {
                                AppLogger.log("CustomAppOpenAd(App)", "AppOpenAd(Whole App) Show : " + com.anythink.basead.ui.thirdparty.d_2.A(adType));
                                try {
                                    // The dialog needs a live activity window; with no current
                                    // activity, or one that is finishing, neither a show nor a
                                    // load happens.
                                    if (currentActivity != null && !currentActivity.isFinishing()) {
                                        // A full-screen dialog with no title and the progress
                                        // layout covers the activity while the ad shows; back
                                        // presses cannot cancel it.
                                        dialog = new Dialog(currentActivity, android.R.style.Theme_Black_NoTitleBar);
                                        dialog.setContentView(layoutRes);
                                        dialog.setCancelable(false);
                                        dialog.show();
                                        // This container is built on the application context and
                                        // is never added to a window in this class; the SDK
                                        // receives it as its container argument.
                                        ViewGroup viewGroup = new LinearLayout(application);
                                        splashAd.show(currentActivity, viewGroup);
                                    }
                                } catch (Exception e) {
                                    AppLogger.log("", "");
                                }

                            } else {
                                loadAd2();
                            }
                        } else {
                            loadAd2();
                        }
                    } else {
                        // The flag is cleared once it has suppressed one showing, so only the
                        // first return after a custom tab launch is skipped.
                        AdUtils.customTabLaunched = false;
                        AppLogger.log("CustomAppOpenAd(App)", "AppOpenAd(Whole App) not show. Disable AppOpenAd");
                    }
                } else {
                    AppLogger.log("CustomAppOpenAd(App)", "AppOpenAd(Whole App) not show. Remove AppOpenAd");
                }
            } else {
                AppLogger.log("CustomAppOpenAd(App)", "AppOpenAd(Whole App) not show. Ad already show");
            }
        } else {
            AppLogger.log("CustomAppOpenAd(App)", "AppOpenAd(Whole App) not show. Interstitial is showing");
        }
    }

    /**
     * Requests a new splash ad only when the device is online and no ready ad is held, so calls
     * made while an ad is ready do nothing. A new request replaces the earlier splashAd reference.
     */
    public void loadAd2() {
        if (!PrefsHelper.isNetworkAvailable(application)) {
            AppLogger.log("CustomAppOpenAd(App)", "AppOpenAd(Whole App) not requested. No internet connection");
        } else if (splashAd == null || !splashAd.isAdReady()) {

            // Pick the app-open ad unit that belongs to the current ad slot
            int index = AdNumberRotator.indexOf(adType);
            String adUnitId;
            // Indexes 0, 1 and 2 map to the three configured app-open ids; any other index falls
            // back to an empty id.
            if (index == 0) {
                adUnitId = AdUtils.appOpenAdId1;
            } else if (index == 1) {
                adUnitId = AdUtils.appOpenAdId2;
            } else if (index == 2) {
                adUnitId = AdUtils.appOpenAdId3;
            } else {
                adUnitId = "";
            }

            // The listener is built with this manager and the chosen id.
            AppOpenAdListener appOpenAdListener = new AppOpenAdListener(this, adUnitId);

            splashAd = new ATSplashAd(application, adUnitId, appOpenAdListener);
            splashAd.loadAd();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Updated on both start and resume so the ad targets the activity now in front.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {


    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared for any destroyed activity; showAd then skips until another activity starts or
        // resumes.
        currentActivity = null;
    }
}
