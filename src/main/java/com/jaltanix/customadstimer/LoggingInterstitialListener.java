/*
 * Handles interstitial show and close callbacks by updating the shared state of either AdHelper or
 * InterstitialAdManager, chosen by the mode fixed at construction. When an ad shows, it reopens
 * loading and sets the ad number back to 1. When an ad closes, it records the impression and then
 * either restarts the AdHelper ad timer or passes control to the InterstitialAdManager launcher.
 * All other callbacks have empty bodies.
 */
package com.jaltanix.customadstimer;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitialExListener;

import logging.AppLogger;

public final class LoggingInterstitialListener implements ATInterstitialExListener {
    // 0 to 2 serve AdHelper, 3 and above serve InterstitialAdManager
    public final int mode;
    /**
     * Activity the impression is recorded against when the ad closes.
     */
    public final Activity activity;

    public LoggingInterstitialListener(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onInterstitialAdLoaded() {
    }

    /**
     * A failed load is not retried here, and interstitialAvailable keeps the value the loader
     * left, which InterstitialAdManager sets to false before a request.
     */
    @Override
    public void onInterstitialAdLoadFail(AdError error) {
    }

    @Override
    public void onInterstitialAdClicked(ATAdInfo info) {
    }

    @Override
    public void onInterstitialAdShow(ATAdInfo info) {
        // Modes 0 to 2 act the same way on AdHelper. Modes 3, 4 and any other value act the same
        // way on InterstitialAdManager.
        switch (mode) {
            case 0: {
                AppLogger.log("CustomInterstitialAd", "InterstitialAd is show. Ad number - ".concat(com.anythink.basead.ui.thirdparty.d_2.y(AdHelper.interstitialAdIndex)));
                // Reopening availability while the ad is still on screen lets the next ad be
                // requested during display, with the rotation restarting at ad number 1.
                AdHelper.interstitialAvailable = true;
                AdHelper.interstitialAdIndex = 1;
                // interstitialShown is true only between show and close; each AdHelper close
                // branch clears it.
                AdHelper.interstitialShown = true;
                return;
            }
            case 1: {
                AppLogger.log("CustomInterstitialAd", "InterstitialAd is show. Ad number - ".concat(com.anythink.basead.ui.thirdparty.d_2.y(AdHelper.interstitialAdIndex)));
                AdHelper.interstitialAvailable = true;
                AdHelper.interstitialAdIndex = 1;
                AdHelper.interstitialShown = true;
                return;
            }
            case 2: {
                AppLogger.log("CustomInterstitialAd", "InterstitialAd is show. Ad number - ".concat(com.anythink.basead.ui.thirdparty.d_2.y(AdHelper.interstitialAdIndex)));
                AdHelper.interstitialAvailable = true;
                AdHelper.interstitialAdIndex = 1;
                AdHelper.interstitialShown = true;
                return;
            }
            case 3: {
                // InterstitialAdManager has no shown flag, so only availability and the ad number
                // are reset.
                AppLogger.log("CustomInterstitialAd", "InterstitialAd is show. Ad number - ".concat(com.anythink.basead.ui.thirdparty.d_2.z(InterstitialAdManager.interstitialAdIndex)));
                InterstitialAdManager.interstitialAvailable = true;
                InterstitialAdManager.interstitialAdIndex = 1;
                return;
            }
            case 4: {
                AppLogger.log("CustomInterstitialAd", "InterstitialAd is show. Ad number - ".concat(com.anythink.basead.ui.thirdparty.d_2.z(InterstitialAdManager.interstitialAdIndex)));
                InterstitialAdManager.interstitialAvailable = true;
                InterstitialAdManager.interstitialAdIndex = 1;
                return;
            }
            default:
                AppLogger.log("CustomInterstitialAd", "InterstitialAd is show. Ad number - ".concat(com.anythink.basead.ui.thirdparty.d_2.z(InterstitialAdManager.interstitialAdIndex)));
                InterstitialAdManager.interstitialAvailable = true;
                InterstitialAdManager.interstitialAdIndex = 1;
                return;
        }
    }

    @Override
    public void onInterstitialAdClose(ATAdInfo info) {
        // Every branch first records the impression through the class that owns the mode, then
        // updates state.
        switch (mode) {
            case 0:
                AdHelper.trackAdImpression(activity, info);
                AppLogger.log("CustomInterstitialAd", "InterstitialAd is close and timer will start when next ad is loaded.");
                // Only mode 0 clears AdHelper.interstitialReady; modes 1 and 2 leave it unchanged.
                AdHelper.interstitialReady = false;
                AdHelper.interstitialShown = false;
                // In all three AdHelper branches the timer is cancelled and then started again,
                // after interstitialShown has been cleared.
                AdHelper.cancelAdTimer();
                AdHelper.startAdTimer();
                return;
            case 1:
                AdHelper.trackAdImpression(activity, info);
                AppLogger.log("CustomInterstitialAd", "InterstitialAd is close.");
                AdHelper.interstitialShown = false;
                AdHelper.cancelAdTimer();
                AdHelper.startAdTimer();
                return;
            case 2:
                AdHelper.trackAdImpression(activity, info);
                AppLogger.log("CustomInterstitialAd", "InterstitialAd is close.");
                AdHelper.interstitialShown = false;
                AdHelper.cancelAdTimer();
                AdHelper.startAdTimer();
                return;
            case 3:
                InterstitialAdManager.trackAdImpression(activity, info);
                AppLogger.log("CustomInterstitialAd", "InterstitialAd is close and timer will start when next ad is loaded.");
                // Only mode 3 clears InterstitialAdManager.interstitialReady; mode 4 and the
                // default leave it unchanged.
                InterstitialAdManager.interstitialReady = false;
                // The launcher is told it is ready before closeAndLaunch runs. Both calls do
                // nothing when no launcher is set.
                InterstitialAdManager.notifyLauncherReady();
                InterstitialAdManager.closeAndLaunch();
                return;
            case 4:
                InterstitialAdManager.trackAdImpression(activity, info);
                AppLogger.log("CustomInterstitialAd", "InterstitialAd is close.");
                InterstitialAdManager.notifyLauncherReady();
                InterstitialAdManager.closeAndLaunch();
                return;
            default:
                InterstitialAdManager.trackAdImpression(activity, info);
                AppLogger.log("CustomInterstitialAd", "InterstitialAd is close.");
                InterstitialAdManager.notifyLauncherReady();
                InterstitialAdManager.closeAndLaunch();
                return;
        }
    }

    @Override
    public void onInterstitialAdVideoStart(ATAdInfo info) {
    }

    @Override
    public void onInterstitialAdVideoEnd(ATAdInfo info) {
    }

    @Override
    public void onInterstitialAdVideoError(AdError error) {
    }

    @Override
    public void onDeeplinkCallback(ATAdInfo info, boolean isSuccess) {
    }

    @Override
    public void onDownloadConfirm(Context context, ATAdInfo adInfo, ATNetworkConfirmInfo networkConfirmInfo) {
    }
}
