/*
 * Shows a custom interstitial by opening a randomly chosen redirect link in a Custom Tab, and
 * reports ad state to an optional AdCallbackWrapper. Candidates come from a JSON array of
 * CustomAdModel in preferences, and only entries with ad type 3 qualify. The mode chosen at
 * construction decides the order of steps. Mode 0 resolves a link first and calls its close
 * handler only when one is found. Other modes report shown, closed and the close handler as soon
 * as the network check passes, then look for a link. Premium users and a missing network are
 * reported through AdUtils.notifyAdNotShown.
 */
package com.jaltanix.customadstimer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jaltanix.customadstimer.models.CustomAdModel;

import adcallback.AdCallbackWrapper;
import app.ads.AdUtils;
import com.google.gson.Gson;
import logging.AppLogger;
import prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class InterstitialAdLauncher {

    /**
     * May be null; every call on it is guarded.
     */
    public final AdCallbackWrapper listener;
    public final Activity activity;
    public final int mode; // 0 = link resolved before closing, otherwise closed before the link is shown

    public InterstitialAdLauncher(AdCallbackWrapper listener, Activity activity, int mode) {
        this.mode = mode;
        this.listener = listener;
        this.activity = activity;
    }

    /**
     * Reports closed, then runs the mode's close handler: onInterstitialClosed for mode 0,
     * onCustomInterstitialClosed otherwise.
     */
    public final void closeAndLaunch() {
        if (mode == 0) {
            AdCallbackWrapper listener1 = this.listener;
            if (listener1 != null) {
                listener1.onAdStateChanged(false);
            }
            AdUtils.onInterstitialClosed(activity);
        } else {
            AdCallbackWrapper listener2 = this.listener;
            if (listener2 != null) {
                listener2.onAdStateChanged(false);
            }
            AdUtils.onCustomInterstitialClosed(activity);
        }
    }

    /**
     * Both modes behave the same here: the listener, if present, is told the ad is showing.
     */
    public final void notifyReady() {
        if (mode == 0) {
            AdCallbackWrapper listener1 = this.listener;
            if (listener1 != null) {
                listener1.onAdStateChanged(true);
            }
        } else {
            AdCallbackWrapper listener2 = this.listener;
            if (listener2 != null) {
                listener2.onAdStateChanged(true);
            }
        }
    }

    public final void showInterstitial() {
        if (mode == 0) {
            // Mode 0 checks premium, then network. Each failure goes to notifyAdNotShown with its
            // reason, and nothing else runs.
            boolean isPremium = PrefsHelper.getBoolean("is_premium_user");
            AdCallbackWrapper listener1 = this.listener;

            if (!isPremium) {
                Activity activitySnapshot = this.activity;
                if (PrefsHelper.isNetworkAvailable(activitySnapshot)) {
                    // A null or empty value skips parsing and starts initAdsAsync with no
                    // callback, leaving redirectLink empty.
                    String adDataJson = PrefsHelper.getString("custom_ad_data_of_interstitial_native_and_banner");
                    String redirectLink = "";

                    if (adDataJson != null && !adDataJson.isEmpty()) {
                        try {
                            Gson parser = new Gson();
                            // A parse error or a null entry in the array is caught below and
                            // leaves redirectLink empty, which leads to the URL-is-empty branch.
                            CustomAdModel[] adModels = (CustomAdModel[]) parser.fromJson(adDataJson, CustomAdModel[].class);

                            List<CustomAdModel> interstitialAds = new ArrayList<>();
                            if (adModels != null) {
                                for (CustomAdModel adModel : adModels) {
                                    if (adModel.getAdType() == 3) { // Interstitial ad type
                                        interstitialAds.add(adModel);
                                    }
                                }

                                if (!interstitialAds.isEmpty()) {
                                    Random random = new Random();
                                    // The pick is uniform among type-3 entries only. For example,
                                    // three entries of which two have type 3 gives nextInt(2), so
                                    // index 0 or 1; an empty list leaves the link empty.
                                    int index = random.nextInt(interstitialAds.size());
                                    CustomAdModel selectedAd = interstitialAds.get(index);

                                    if (selectedAd != null) {
                                        String link = selectedAd.getRedirectLink();
                                        if (link != null && !link.isEmpty()) {
                                            redirectLink = link;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            AppLogger.log("", "");
                        }
                    } else {
                        AppLogger.log("CustomInterstitialAd", "CustomInterstitialAd not show. adData is empty/null");
                        AppDataUtils.initAdsAsync(activitySnapshot, null);
                    }

                    // With a link, the listener is told shown then closed and the close handler
                    // runs before the show flag and network are rechecked. These calls therefore
                    // happen even when the tab never opens.
                    if (!redirectLink.isEmpty()) {
                        if (listener1 != null) {
                            listener1.onAdStateChanged(true);
                            listener1.onAdStateChanged(false);
                        }
                        AdUtils.onInterstitialClosed(activitySnapshot);
                        boolean showInterstitialFlag = PrefsHelper.getBoolean("show_interstitial_ad");
                        // With the flag off, a log line is the only further effect.
                        if (showInterstitialFlag) {
                            if (PrefsHelper.isNetworkAvailable(activitySnapshot)) {
                                try {
                                    AppLogger.log("CustomInterstitialAd", "CustomInterstitialAd show");
                                    AdHelper.logAdEvent(activitySnapshot, "store_ad_impression", "Interstitial");
                                    // Set before startActivity, so it stays true even if the
                                    // launch throws and the exception is only logged.
                                    AdUtils.customTabLaunched = true;

                                    Intent tabIntent = new Intent("android.intent.action.VIEW");
                                    // A fresh intent has no extras, so the session extra is always
                                    // added here with a null binder. That marks the VIEW intent as
                                    // a Custom Tabs request without a bound session.
                                    if (!tabIntent.hasExtra("android.support.customtabs.extra.SESSION")) {
                                        Bundle sessionBundle = new Bundle();
                                        sessionBundle.putBinder("android.support.customtabs.extra.SESSION", null);
                                        tabIntent.putExtras(sessionBundle);
                                    }
                                    tabIntent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                                    tabIntent.putExtras(new Bundle());
                                    tabIntent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);

                                    // Uri.parse does not validate the link. A link no app can open
                                    // makes startActivity throw, and the generic catch only logs
                                    // it.
                                    tabIntent.setData(Uri.parse(redirectLink));
                                    activitySnapshot.startActivity(tabIntent, null);
                                } catch (Exception e) {
                                    AppLogger.log("CustomInterstitialAd", "Exception");
                                }
                            } else {
                                AppLogger.log("CustomInterstitialAd", "CustomInterstitialAd not show. No internet connection");
                            }
                        } else {
                            AppLogger.log("CustomInterstitialAd", "CustomInterstitialAd not show. Show flag is false");
                        }
                    } else {
                        // Without a link the listener still sees shown then closed, but in this
                        // mode the close handler is not called.
                        AppLogger.log("CustomInterstitialAd", "CustomInterstitialAd not show URL is empty");
                        if (listener1 != null) {
                            listener1.onAdStateChanged(true);
                            listener1.onAdStateChanged(false);
                        }
                    }
                } else {
                    AdUtils.notifyAdNotShown(listener1, "InterstitialAd(Custom) is not show. No internet connection");
                }
            } else {
                AdUtils.notifyAdNotShown(listener1, "InterstitialAd(Custom) is not show. Premium User");
            }

        } else {
            boolean isPremium = PrefsHelper.getBoolean("is_premium_user");
            AdCallbackWrapper listener2 = this.listener;
            // Premium returns early with a not-shown report; unlike mode 0, the listener and close
            // handler are skipped entirely.
            if (isPremium) {
                AdUtils.notifyAdNotShown(listener2, "InterstitialAd(Custom) is not show. Premium User");
                return;
            }

            Activity activitySnapshot = this.activity;
            if (PrefsHelper.isNetworkAvailable(activitySnapshot)) {
                // Shown, closed and the close handler all fire here before the show flag or ad
                // data are checked, so they fire even when no tab opens.
                if (listener2 != null) {
                    listener2.onAdStateChanged(true);
                    listener2.onAdStateChanged(false);
                }

                AdUtils.onCustomInterstitialClosed(activitySnapshot);

                // With the flag off only a log line follows; the listener has already been told
                // shown and closed.
                boolean show = PrefsHelper.getBoolean("show_interstitial_ad");
                if (show) {
                    String adDataJson = PrefsHelper.getString("custom_ad_data_of_interstitial_native_and_banner");
                    if (adDataJson != null && !adDataJson.isEmpty()) {
                        try {
                            Gson parser = new Gson();
                            CustomAdModel[] adModels = (CustomAdModel[]) parser.fromJson(adDataJson, CustomAdModel[].class);

                            List<CustomAdModel> interstitialAds = new ArrayList<>();
                            if (adModels != null) {
                                for (CustomAdModel model : adModels) {
                                    if (model.getAdType() == 3) {
                                        interstitialAds.add(model);
                                    }
                                }
                            }

                            // Unlike mode 0, the candidate list is checked outside the null check,
                            // so a null array gives an empty list and nothing is shown.
                            if (!interstitialAds.isEmpty()) {
                                Random random = new Random();
                                int index = random.nextInt(interstitialAds.size());
                                CustomAdModel selectedAd = interstitialAds.get(index);

                                if (selectedAd != null) {
                                    String redirectLink = selectedAd.getRedirectLink();
                                    if (redirectLink != null && !redirectLink.isEmpty()) {
                                        // Network is checked a second time just before launching,
                                        // after parsing; losing it in between only logs.
                                        if (PrefsHelper.isNetworkAvailable(activitySnapshot)) {
                                            try {
                                                AppLogger.log("CustomInterstitialAd", "CustomInterstitialAd show");
                                                AdHelper.logAdEvent(activitySnapshot, "store_ad_impression", "Interstitial");
                                                AdUtils.customTabLaunched = true;

                                                // Same Custom Tabs intent as built in mode 0.
                                                Intent tabIntent = new Intent("android.intent.action.VIEW");
                                                if (!tabIntent.hasExtra("android.support.customtabs.extra.SESSION")) {
                                                    Bundle sessionBundle = new Bundle();
                                                    sessionBundle.putBinder("android.support.customtabs.extra.SESSION", null);
                                                    tabIntent.putExtras(sessionBundle);
                                                }
                                                tabIntent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                                                tabIntent.putExtras(new Bundle());
                                                tabIntent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);

                                                tabIntent.setData(Uri.parse(redirectLink));
                                                activitySnapshot.startActivity(tabIntent, null);
                                            } catch (Exception e) {
                                                AppLogger.log("CustomInterstitialAd", "Exception");
                                            }
                                        } else {
                                            AppLogger.log("CustomInterstitialAd", "CustomInterstitialAd not show. No internet connection");
                                        }
                                    } else {
                                        AppLogger.log("CustomInterstitialAd", "CustomInterstitialAd not show URL is empty");
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Parse errors and null entries end here with nothing shown and no
                            // further listener call.
                            AppLogger.log("", "");
                        }
                    } else {
                        AppLogger.log("CustomInterstitialAd", "CustomInterstitialAd not show. adData is empty/null");
                        // Empty data starts initAdsAsync with no callback, as in mode 0; the
                        // listener was already told shown and closed.
                        AppDataUtils.initAdsAsync(activitySnapshot, null);
                    }
                } else {
                    AppLogger.log("CustomInterstitialAd", "CustomInterstitialAd not show. Show flag is false");
                }
            } else {
                AdUtils.notifyAdNotShown(listener2, "InterstitialAd(Custom) is not show. No internet connection");
            }
        }
    }
}
