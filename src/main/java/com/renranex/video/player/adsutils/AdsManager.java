package com.renranex.video.player.adsutils;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.jaltanix.customadstimer.AdBannerSize;
import com.jaltanix.customadstimer.AdHelper;
import com.jaltanix.customadstimer.AdLoadListener;
import com.jaltanix.customadstimer.AdStepRunnable;
import com.jaltanix.customadstimer.InterstitialAdLauncher;
import com.jaltanix.customadstimer.InterstitialAdManager;
import com.renranex.video.player.R;

import adcallback.AdCallbackWrapper;
import app.ads.AdUtils;
import logging.AppLogger;
import prefs.PrefsHelper;

/**
 * The screens' entry to ads. Each call is gated by the placement's show flag (AdUtils.shouldShowAd
 * with a SetAdData name) and the premium flag, which skips every request; the work is done by
 * AdUtils, AdHelper, InterstitialAdManager and AdStepRunnable. A gated step (an interstitial
 * before navigation) always goes on through {@link AdsManagerCallback#performAction} with false
 * once no ad is on screen, and a banner or native container stays hidden unless an ad fills it.
 */
public final class AdsManager {

    public static final AdsManager INSTANCE = new AdsManager();

    /**
     * The screen's continuation around an interstitial: true while an ad is showing, false when
     * it closed or none showed (the screen then goes on).
     */
    public interface AdsManagerCallback {
        void performAction(boolean adShowing);
    }

    private AdsManager() {
    }

    /**
     * Banner into adContainer. The container is hidden first; a loaded network or house banner
     * shows it again. placeholder (a shimmer, may be null) is hidden when the request ends either
     * way. listener, if any, only hears adFailedToLoad when no request is made.
     */
    public final void loadAndShowBannerAd(Activity activity, ViewGroup adContainer, View placeholder, String placementName,
                                          AdBannerSize bannerSize, AdLoadListener listener) {
        if (adContainer != null) {
            adContainer.setVisibility(View.GONE);
        }
        if (activity == null || PrefsHelper.getBoolean("is_premium_user") || !AdUtils.shouldShowAd(placementName)) {
            AdUtils.hideBannerAd(placeholder, "BannerAd not requested. Activity is null, Premium User or ShowAd flag is false: " + placementName);
            if (listener != null) {
                listener.adFailedToLoad();
            }
            return;
        }
        AdUtils.showBannerAd(activity, adContainer, placeholder, placementName, bannerSize);
    }

    /**
     * Native ad of layout layoutRes into adContainer. When no ad loads (refused, failed, or no
     * house ad to fall back on) the container and the placeholder are hidden and listener hears
     * adFailedToLoad; a loaded ad shows the container and listener hears onAdLoaded.
     */
    public final void loadAndShowNativeAd(Activity activity, final ViewGroup adContainer, View placeholder, String placementName,
                                          int layoutRes, final AdLoadListener listener) {
        AdLoadListener outcome = new ContainerAdLoadListener(adContainer, listener);
        String reason;
        if (activity == null) {
            reason = "Activity is null";
        } else if (PrefsHelper.getBoolean("is_premium_user")) {
            reason = "Premium User";
        } else if (!PrefsHelper.isNetworkAvailable(activity)) {
            reason = "No internet connection";
        } else if (adContainer == null) {
            reason = "AdContainer is null";
        } else if (!AdUtils.shouldShowAd(placementName)) {
            reason = "AdPlacement name is null/empty or ShowAd flag is false";
        } else {
            AdHelper.loadNativeAd(activity, adContainer, placeholder, AdUtils.nativeAdId1, AdUtils.nativeAdId2, AdUtils.nativeAdId3,
                    layoutRes, false, outcome);
            return;
        }
        AdUtils.onNativeAdNotLoaded(outcome, placeholder, "CustomNativeAd", "NativeAd not requested. " + reason);
    }

    /**
     * Interstitial before a step (AdHelper chain): shown when its placement flag is on, the
     * interval since the last one has passed and an ad is ready, else the house interstitial;
     * callback hears true while one shows and false when the screen may go on.
     */
    public final void showInterstitialAd(Activity activity, String placementName, AdsManagerCallback callback) {
        AdCallbackWrapper wrapper = new AdCallbackWrapper(callback);
        if (!canShowInterstitial(activity, placementName, AdHelper.interstitialReady)) {
            wrapper.onAdStateChanged(false);
            return;
        }
        if (AdHelper.interstitialAd == null || !AdHelper.interstitialAd.isAdReady()) {
            // none ready: ask for one for next time; this time the house interstitial stands in
            AdUtils.showInterstitialAd(activity);
        }
        AdHelper.adTimer = new InterstitialAdLauncher(wrapper, activity, 0);
        runAdSteps(activity, 0);
    }

    /**
     * The same for the streaming/online player's own interstitial chain (InterstitialAdManager).
     */
    public final void showStreamingInterstitialAd(Activity activity, String placementName, AdsManagerCallback callback) {
        AdCallbackWrapper wrapper = new AdCallbackWrapper(callback);
        if (!canShowInterstitial(activity, placementName, InterstitialAdManager.interstitialReady)) {
            wrapper.onAdStateChanged(false);
            return;
        }
        if (InterstitialAdManager.interstitialAd == null || !InterstitialAdManager.interstitialAd.isAdReady()) {
            AdUtils.showStreamingInterstitialAd(activity);
        }
        InterstitialAdManager.launcher = new InterstitialAdLauncher(wrapper, activity, 1);
        runAdSteps(activity, 8);
    }

    private static boolean canShowInterstitial(Activity activity, String placementName, boolean intervalPassed) {
        if (activity == null || activity.isFinishing()) {
            AppLogger.log("CustomInterstitialAd", "InterstitialAd not show. Activity is null");
            return false;
        }
        if (PrefsHelper.getBoolean("is_premium_user")) {
            AppLogger.log("CustomInterstitialAd", "InterstitialAd not show. Premium User");
            return false;
        }
        if (!AdUtils.shouldShowAd(placementName)) {
            AppLogger.log("CustomInterstitialAd", "InterstitialAd not show. ShowAd flag is false: " + placementName);
            return false;
        }
        if (!intervalPassed) {
            AppLogger.log("CustomInterstitialAd", "InterstitialAd not show. Interval timer is running");
            return false;
        }
        return true;
    }

    /**
     * Shows the "loading ad" dialog when the config asks for it and runs the AdStepRunnable step
     * (0 = AdHelper chain, 8 = InterstitialAdManager chain) after the configured loading time.
     */
    private static void runAdSteps(Activity activity, int step) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.dialog_progress);
        dialog.setCancelable(false);
        long delay = 0L;
        if (PrefsHelper.getBoolean("show_loader_before_inter_ad")) {
            SharedPreferences prefs = PrefsHelper.preferences;
            delay = prefs != null ? prefs.getInt("loading_time_in_milliseconds_before_inter_ad", 0) : 0;
            dialog.show();
        }
        new Handler(Looper.getMainLooper()).postDelayed(new AdStepRunnable(activity, dialog, step), Math.max(0L, delay));
    }

    /**
     * Keeps the container's visibility in step with the outcome of a native request before the
     * screen's own listener hears it.
     */
    static final class ContainerAdLoadListener implements AdLoadListener {

        final ViewGroup container;
        final AdLoadListener listener;

        ContainerAdLoadListener(ViewGroup container, AdLoadListener listener) {
            this.container = container;
            this.listener = listener;
        }

        @Override
        public void adFailedToLoad() {
            if (container != null) {
                container.setVisibility(View.GONE);
            }
            if (listener != null) {
                listener.adFailedToLoad();
            }
        }

        @Override
        public void onAdLoaded() {
            if (container != null) {
                container.setVisibility(View.VISIBLE);
            }
            if (listener != null) {
                listener.onAdLoaded();
            }
        }
    }
}
