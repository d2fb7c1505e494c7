/*
 * Drives the retry chain for interstitial loads. Each instance stores the placement id it
 * requested, the three placement ids and the interval the loader was called with, and a mode that
 * selects the owning class and whether a timer starts. When a load fails, it reopens availability,
 * moves the ad number forward and calls the matching load method with the stored arguments, so the
 * next request gets a new listener of the same mode. A successful load keeps availability closed
 * and may start the interval timer. A shown ad reopens loading at ad number 1, and a close records
 * the impression and hands off to the ad timer or the launcher.
 */
package com.jaltanix.customadstimer;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitialExListener;

import logging.AppLogger;
import util.AdNumberRotator;

public final class RetryInterstitialListener implements ATInterstitialExListener {
    // 0 and 1 serve AdHelper, 2 and above serve InterstitialAdManager; even modes start the interval timer
    public final int mode;
    /**
     * Placement id this listener's request used; it appears only in log messages.
     */
    public final String adId;
    public final Activity activity;
    /**
     * The three ids arrive in the loader's order; InterstitialAdManager passes def1, activeFirst
     * and activeSecond. They are passed back unchanged on every retry.
     */
    public final String firstPlacementId;
    public final String secondPlacementId;
    public final String thirdPlacementId;
    /**
     * Interval in seconds as given to the loader. It is passed back on retry, so the retry
     * computes the same interval again.
     */
    public final int interval;

    public RetryInterstitialListener(String adId, Activity activity, String firstPlacementId, String secondPlacementId, String thirdPlacementId, int interval, int mode) {
        this.mode = mode;
        this.adId = adId;
        this.activity = activity;
        this.firstPlacementId = firstPlacementId;
        this.secondPlacementId = secondPlacementId;
        this.thirdPlacementId = thirdPlacementId;
        this.interval = interval;
    }

    @Override
    public void onInterstitialAdLoaded() {
        // In every branch a successful load leaves interstitialAvailable false, so no new request
        // starts until this ad is shown.
        switch (mode) {
            case 0: {
                StringBuilder builder = new StringBuilder("InterstitialAd is loaded. Ad id - ").append(adId)
                        .append(" Ad number - ");
                com.anythink.basead.ui.thirdparty.d_2.q(AdHelper.interstitialAdIndex, "CustomInterstitialAd", builder);
                AdHelper.interstitialAvailable = false;
                // Mode 0 starts AdHelper's interstitial timer unless interstitialNoInterval is
                // set; mode 1 never starts it.
                if (!AdHelper.interstitialNoInterval) {
                    AdHelper.startInterstitialTimer();
                }
                return;
            }
            case 1: {
                StringBuilder builder = new StringBuilder("InterstitialAd is loaded. Ad id - ").append(adId)
                        .append(" Ad number - ");
                com.anythink.basead.ui.thirdparty.d_2.q(AdHelper.interstitialAdIndex, "CustomInterstitialAd", builder);
                AdHelper.interstitialAvailable = false;
                return;
            }
            case 2: {
                AppLogger.log("CustomInterstitialAd", "InterstitialAd is loaded. Ad id - " + adId + " Ad number - " + com.anythink.basead.ui.thirdparty.d_2.z(InterstitialAdManager.interstitialAdIndex));
                InterstitialAdManager.interstitialAvailable = false;
                // startIntervalTimer clears interstitialReady and starts the countdown with
                // interstitialIntervalMillis. It is skipped when the loader was given an interval
                // of zero or less.
                if (!InterstitialAdManager.interstitialNoInterval) {
                    InterstitialAdManager.startIntervalTimer();
                }
                return;
            }
            // Mode 3 and above, which loadInterstitialWithFailCallback uses, never start the
            // timer.
            default:
                AppLogger.log("CustomInterstitialAd", "InterstitialAd is loaded. Ad id - " + adId + " Ad number - " + com.anythink.basead.ui.thirdparty.d_2.z(InterstitialAdManager.interstitialAdIndex));
                InterstitialAdManager.interstitialAvailable = false;
                return;
        }
    }

    @Override
    public void onInterstitialAdLoadFail(AdError error) {
        switch (mode) {
            case 0: {
                StringBuilder builder = new StringBuilder("InterstitialAd is failed to load. Error - ").append(error)
                        .append(" Ad id - ").append(adId).append(" Ad number - ");
                com.anythink.basead.ui.thirdparty.d_2.q(AdHelper.interstitialAdIndex, "CustomInterstitialAd", builder);
                // Same rotation as the InterstitialAdManager branches below, applied to AdHelper's
                // ad number and its loader.
                AdHelper.interstitialAvailable = true;
                // A toIndex value of 1 moves to ad number 3 and retries, and 0 moves to 2 and
                // retries. A value of 2 resets to 1 without retrying, and any other value stops.
                switch (AdNumberRotator.toIndex(AdHelper.interstitialAdIndex)) {
                    default:
                        return;
                    case 1:
                        AdHelper.interstitialAdIndex = 3;
                        AdHelper.loadInterstitialAd(activity, firstPlacementId, secondPlacementId, thirdPlacementId, interval);
                        return;
                    case 2:
                        AdHelper.interstitialAdIndex = 1;
                        return;
                    case 0:
                        AdHelper.interstitialAdIndex = 2;
                        AdHelper.loadInterstitialAd(activity, firstPlacementId, secondPlacementId, thirdPlacementId, interval);
                        return;
                }
            }

            // Mode 1 handles failure exactly as mode 0 does; the two modes differ only in their
            // load and close handling.
            case 1: {
                StringBuilder builder = new StringBuilder("InterstitialAd is failed to load. Error - ").append(error)
                        .append(" Ad id - ").append(adId).append(" Ad number - ");
                com.anythink.basead.ui.thirdparty.d_2.q(AdHelper.interstitialAdIndex, "CustomInterstitialAd", builder);
                AdHelper.interstitialAvailable = true;
                switch (AdNumberRotator.toIndex(AdHelper.interstitialAdIndex)) {
                    default:
                        return;
                    case 1:
                        AdHelper.interstitialAdIndex = 3;
                        AdHelper.loadInterstitialAd(activity, firstPlacementId, secondPlacementId, thirdPlacementId, interval);
                        return;
                    case 2:
                        AdHelper.interstitialAdIndex = 1;
                        return;
                    case 0:
                        AdHelper.interstitialAdIndex = 2;
                        AdHelper.loadInterstitialAd(activity, firstPlacementId, secondPlacementId, thirdPlacementId, interval);
                        return;
                }
            }

            case 2: {
                AppLogger.log("CustomInterstitialAd", "InterstitialAd is failed to load. Error - " + error + " Ad id - " + adId + " Ad number - " + com.anythink.basead.ui.thirdparty.d_2.z(InterstitialAdManager.interstitialAdIndex));
                // Restored before retrying; otherwise loadInterstitial would find its guard closed
                // and make no request. On the branches that stop, it leaves loading open for the
                // next caller.
                InterstitialAdManager.interstitialAvailable = true;
                switch (AdNumberRotator.toIndex(InterstitialAdManager.interstitialAdIndex)) {
                    default:
                        return;
                    case 1:
                        InterstitialAdManager.interstitialAdIndex = 3;
                        // Retries through loadInterstitial, which builds a new ATInterstitial and
                        // a new mode 2 listener with the same ids and interval. The chain goes on
                        // until a load succeeds or a branch returns without retrying.
                        InterstitialAdManager.loadInterstitial(activity, firstPlacementId, secondPlacementId, thirdPlacementId, interval);
                        return;
                    case 2:
                        InterstitialAdManager.interstitialAdIndex = 1;
                        return;
                    case 0:
                        InterstitialAdManager.interstitialAdIndex = 2;
                        InterstitialAdManager.loadInterstitial(activity, firstPlacementId, secondPlacementId, thirdPlacementId, interval);
                        return;
                }
            }
            default:
                // The default mode retries through loadInterstitialWithFailCallback with isEnable
                // true, so the next listener is built in mode 3 rather than mode 2.
                AppLogger.log("CustomInterstitialAd", "InterstitialAd is failed to load. Error - " + error + " Ad id - " + adId + " Ad number - " + com.anythink.basead.ui.thirdparty.d_2.z(InterstitialAdManager.interstitialAdIndex));
                InterstitialAdManager.interstitialAvailable = true;
                switch (AdNumberRotator.toIndex(InterstitialAdManager.interstitialAdIndex)) {
                    default:
                        return;
                    case 1:
                        InterstitialAdManager.interstitialAdIndex = 3;
                        InterstitialAdManager.loadInterstitialWithFailCallback(activity, firstPlacementId, secondPlacementId, thirdPlacementId, interval, true);
                        return;
                    case 2:
                        InterstitialAdManager.interstitialAdIndex = 1;
                        return;
                    case 0:
                        InterstitialAdManager.interstitialAdIndex = 2;
                        InterstitialAdManager.loadInterstitialWithFailCallback(activity, firstPlacementId, secondPlacementId, thirdPlacementId, interval, true);
                        return;
                }
        }
    }

    @Override
    public void onInterstitialAdClicked(ATAdInfo info) {
    }

    @Override
    public void onInterstitialAdShow(ATAdInfo info) {
        // Every branch reopens loading and resets the ad number to 1 while the ad is still on
        // screen, so the next ad can be requested during display from ad number 1. The AdHelper
        // branches also set interstitialShown, which their close branches clear.
        switch (mode) {
            case 0: {
                StringBuilder builder = new StringBuilder("InterstitialAd is show. Ad id - ").append(adId)
                        .append(" Ad number - ");
                com.anythink.basead.ui.thirdparty.d_2.q(AdHelper.interstitialAdIndex, "CustomInterstitialAd", builder);
                AdHelper.interstitialAvailable = true;
                AdHelper.interstitialAdIndex = 1;
                AdHelper.interstitialShown = true;
                return;
            }
            case 1: {
                StringBuilder builder = new StringBuilder("InterstitialAd is show. Ad id - ").append(adId)
                        .append(" Ad number - ");
                com.anythink.basead.ui.thirdparty.d_2.q(AdHelper.interstitialAdIndex, "CustomInterstitialAd", builder);
                AdHelper.interstitialAvailable = true;
                AdHelper.interstitialAdIndex = 1;
                AdHelper.interstitialShown = true;
                return;
            }
            case 2: {
                AppLogger.log("CustomInterstitialAd", "InterstitialAd is show. Ad id - " + adId + " Ad number - " + com.anythink.basead.ui.thirdparty.d_2.z(InterstitialAdManager.interstitialAdIndex));
                InterstitialAdManager.interstitialAvailable = true;
                InterstitialAdManager.interstitialAdIndex = 1;
                return;
            }
            default:
                AppLogger.log("CustomInterstitialAd", "InterstitialAd is show. Ad id - " + adId + " Ad number - " + com.anythink.basead.ui.thirdparty.d_2.z(InterstitialAdManager.interstitialAdIndex));
                InterstitialAdManager.interstitialAvailable = true;
                InterstitialAdManager.interstitialAdIndex = 1;
                return;
        }
    }

    @Override
    public void onInterstitialAdClose(ATAdInfo info) {
        // Modes 0 and 2 clear the owning class's interstitialReady; mode 1 and every mode above 2
        // leave it unchanged.
        switch (mode) {
            case 0:
                // The impression is recorded before any state changes. The AdHelper branches then
                // clear interstitialShown and start the ad timer.
                AdHelper.trackAdImpression(activity, info);
                AdHelper.interstitialReady = false;
                AppLogger.log("CustomInterstitialAd", "InterstitialAd is close and timer will start when next ad is loaded");
                AdHelper.interstitialShown = false;
                AdHelper.startAdTimer();
                return;
            case 1:
                AdHelper.trackAdImpression(activity, info);
                AppLogger.log("CustomInterstitialAd", "InterstitialAd is Close.");
                AdHelper.interstitialShown = false;
                AdHelper.startAdTimer();
                return;
            case 2:
                InterstitialAdManager.trackAdImpression(activity, info);
                InterstitialAdManager.interstitialReady = false;
                AppLogger.log("CustomInterstitialAd", "InterstitialAd is close and timer will start when next ad is loaded");
                // Only closeAndLaunch is called here, without notifyLauncherReady. With no
                // launcher set, it does nothing.
                InterstitialAdManager.closeAndLaunch();
                return;
            default:
                InterstitialAdManager.trackAdImpression(activity, info);
                AppLogger.log("CustomInterstitialAd", "InterstitialAd is Close.");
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
