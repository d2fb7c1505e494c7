/*
 * Loads interstitial ads through the AnyThink ATInterstitial SDK and keeps all of its state in
 * static fields, which RetryInterstitialListener and LoggingInterstitialListener read and write. A
 * load call picks one of three placement ids from the current ad number and skips ahead when that
 * id is null or empty. Otherwise it hands the request to a RetryInterstitialListener, whose
 * callbacks move the ad number forward on failure and call back into the load methods.
 * interstitialAvailable works as a guard so that only one request is in flight. The listeners then
 * call trackAdImpression, startIntervalTimer, notifyLauncherReady and closeAndLaunch as an ad
 * loads, shows and closes.
 */
package com.jaltanix.customadstimer;

import android.app.Activity;
import android.os.Bundle;

import com.anythink.core.api.ATAdInfo;
import com.anythink.interstitial.api.ATInterstitial;

import app.ads.AdUtils;
import logging.AppLogger;
import prefs.PrefsHelper;
import util.AdNumberRotator;

/**
 * Abstract with only static members, so it cannot be instantiated and every caller shares one set
 * of flags.
 */
public abstract class InterstitialAdManager {
    /**
     * Delay passed to the interval timer. It is 30000 ms until a load call passes a positive
     * interval, which replaces it: 45 seconds gives 45000.
     */
    public static long interstitialIntervalMillis = 30000L;
    /**
     * Set to true by a load call whose interval is zero or less. While it is set, a mode 2
     * RetryInterstitialListener skips the interval timer when an ad loads.
     */
    public static boolean interstitialNoInterval;
    /**
     * True when a new request may start. Load calls clear it before requesting. It is set true
     * again on an empty placement id, a failed load or a shown ad, and it stays false while a
     * loaded ad waits to be shown.
     */
    public static boolean interstitialAvailable = true;
    /**
     * Holds the most recent ad requested; each load replaces it with a new ATInterstitial for the
     * chosen placement.
     */
    public static ATInterstitial interstitialAd;
    /**
     * Cleared by startIntervalTimer and by the mode 2 and mode 3 close callbacks.
     */
    public static boolean interstitialReady = true;
    /**
     * Current ad number, starting at 1. Listeners reset it to 1 when an ad shows, and the rotation
     * moves it to 2 or 3 after an empty or failed placement.
     */
    public static int interstitialAdIndex = 1;
    /**
     * Receives ready and close notices. It may be null, and then notifyLauncherReady and
     * closeAndLaunch do nothing.
     */
    public static InterstitialAdLauncher launcher;

    public static void loadInterstitial(Activity activity, String def1, String activeFirst, String activeSecond, int intervalSeconds) {
        // No request is made for a null activity, a premium user (the is_premium_user preference)
        // or a missing network connection, and no state is changed.
        if (activity == null || PrefsHelper.getBoolean("is_premium_user") || !PrefsHelper.isNetworkAvailable(activity)) {
            AppLogger.log("CustomInterstitialAd", "InterstitialAd not requested. Either Premium User or no internet connection or activity is null");
        } else {
            // The interval is recomputed on every call. The long cast before multiplying keeps a
            // large number of seconds from overflowing int.
            if (intervalSeconds > 0) {
                interstitialIntervalMillis = (long) intervalSeconds * 1000;
            } else {
                interstitialNoInterval = true;
            }
            // A call made while a load is pending or a loaded ad is waiting finds this flag false
            // and does nothing.
            if (interstitialAvailable) {
                interstitialAvailable = false;
                String placementId;
                // The value AdNumberRotator.toIndex returns for the ad number picks the placement:
                // 1 picks activeFirst, 2 picks activeSecond, and any other value picks def1.
                switch (AdNumberRotator.toIndex(interstitialAdIndex)) {
                    case 1:
                        placementId = activeFirst;
                        break;
                    case 2:
                        placementId = activeSecond;
                        break;
                    default:
                        placementId = def1;
                        break;
                }
                if (placementId == null || placementId.isEmpty()) {
                    AppLogger.log("CustomInterstitialAd", "InterstitialAd is failed to load. Placement id is null or Empty. Ad number - ".concat(com.anythink.basead.ui.thirdparty.d_2.z(interstitialAdIndex)));
                    // Restored before moving on, so the recursive call below passes the
                    // availability guard.
                    interstitialAvailable = true;
                    // move on to the next placement id, stopping after the third
                    switch (AdNumberRotator.toIndex(interstitialAdIndex)) {
                        case 0:
                            interstitialAdIndex = 2;
                            loadInterstitial(activity, def1, activeFirst, activeSecond, intervalSeconds);
                            return;
                        case 1:
                            interstitialAdIndex = 3;
                            loadInterstitial(activity, def1, activeFirst, activeSecond, intervalSeconds);
                            return;
                        case 2:
                            // A toIndex value of 2 resets the ad number to 1 and stops without a
                            // request. The flag is already true, so a later call can start over.
                            interstitialAdIndex = 1;
                            return;
                        default:
                            return;
                    }
                }
                interstitialAd = new ATInterstitial(activity, placementId);
                // Mode 2 makes the listener start the interval timer on load unless
                // interstitialNoInterval is set. On failure it moves the ad number forward and
                // calls loadInterstitial again with these same arguments.
                interstitialAd.setAdListener(new RetryInterstitialListener(placementId, activity, def1, activeFirst, activeSecond, intervalSeconds, 2));
                interstitialAd.load();
            }
        }
    }

    public static void notifyLauncherReady() {
        if (launcher != null) launcher.notifyReady();
    }

    /**
     * When isEnable is true this follows the same flow as loadInterstitial, except that the
     * listener runs in mode 3. Mode 3 starts no interval timer on load, and failures retry through
     * this method with isEnable true. When isEnable is false it only logs and delegates to
     * loadInterstitial, so mode 2 applies.
     */
    public static void loadInterstitialWithFailCallback(Activity activity, String def1, String activeFirst, String activeSecond, int intervalSeconds, boolean isEnable) {
        if (isEnable) {
            AppLogger.log("CustomInterstitialAd", "InterstitialAd With Fail Callback");
            if (activity == null || PrefsHelper.getBoolean("is_premium_user") || !PrefsHelper.isNetworkAvailable(activity)) {
                AppLogger.log("CustomInterstitialAd", "InterstitialAd not requested. Either Premium User or no internet connection or activity is null");
            } else {
                if (intervalSeconds > 0) {
                    interstitialIntervalMillis = (long) intervalSeconds * 1000;
                } else {
                    interstitialNoInterval = true;
                }
                if (interstitialAvailable) {
                    interstitialAvailable = false;
                    String placementId;
                    switch (AdNumberRotator.toIndex(interstitialAdIndex)) {
                        case 1:
                            placementId = activeFirst;
                            break;
                        case 2:
                            placementId = activeSecond;
                            break;
                        default:
                            placementId = def1;
                            break;
                    }
                    if (placementId == null || placementId.isEmpty()) {
                        AppLogger.log("CustomInterstitialAd", "InterstitialAd is failed to load. Placement id is null or Empty. Ad number - ".concat(com.anythink.basead.ui.thirdparty.d_2.z(interstitialAdIndex)));
                        interstitialAvailable = true;
                        // Same skip-ahead as in loadInterstitial, but recursing into this method
                        // so that the mode 3 listener is kept.
                        switch (AdNumberRotator.toIndex(interstitialAdIndex)) {
                            case 0:
                                interstitialAdIndex = 2;
                                loadInterstitialWithFailCallback(activity, def1, activeFirst, activeSecond, intervalSeconds, true);
                                return;
                            case 1:
                                interstitialAdIndex = 3;
                                loadInterstitialWithFailCallback(activity, def1, activeFirst, activeSecond, intervalSeconds, true);
                                return;
                            case 2:
                                interstitialAdIndex = 1;
                                return;
                            default:
                                return;
                        }
                    } else {
                        interstitialAd = new ATInterstitial(activity, placementId);
                        interstitialAd.setAdListener(new RetryInterstitialListener(placementId, activity, def1, activeFirst, activeSecond, intervalSeconds, 3));
                        interstitialAd.load();
                    }
                }
            }
        } else {
            AppLogger.log("CustomInterstitialAd", "InterstitialAd Without Fail Callback");
            loadInterstitial(activity, def1, activeFirst, activeSecond, intervalSeconds);
        }
    }

    public static void closeAndLaunch() {
        if (launcher != null) launcher.closeAndLaunch();
    }

    /**
     * Logs a network_ad_impression event through AdUtils with the ad format and the stored
     * ad_retention preference. A null info still logs the event, with an empty format.
     */
    public static void trackAdImpression(Activity activity, ATAdInfo info) {
        if (info != null) {
            String format = info.getFormat();
            Bundle bundle = new Bundle();
            bundle.putString("ad_format", format);
            bundle.putString("ad_retention", PrefsHelper.getString("ad_retention"));
            AdUtils.logFirebaseEvent(activity, "network_ad_impression", bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("ad_format", "");
            bundle.putString("ad_retention", PrefsHelper.getString("ad_retention"));
            AdUtils.logFirebaseEvent(activity, "network_ad_impression", bundle);
        }
    }

    /**
     * Called by a mode 2 RetryInterstitialListener when an ad loads. The timer takes the
     * interstitialIntervalMillis value current at that moment, so the interval from the latest
     * load call applies.
     */
    public static void startIntervalTimer() {
        interstitialReady = false;
        AppLogger.log("CustomInterstitialAd", "InterstitialAd timer start");
        new AdCountDownTimer(1, interstitialIntervalMillis, 1000L).start();
    }
}
