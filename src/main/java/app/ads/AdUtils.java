/*
 * Reads two JSON arrays from stored preferences with Gson: one fills the static ad unit ids and
 * timers per placement type, the other decides per placement name whether an ad may show. Each
 * show method requests an ad only after a non-null activity, a non-premium user and an available
 * network, then hands the stored ids to AdHelper or InterstitialAdManager; a failed check only
 * logs, and for banners also hides the view. loadAdIds has to run before any show method, or the
 * loaders get empty strings. Close handlers reset loader state and ask for the next interstitial
 * right away.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import adcallback.AdCallbackWrapper;
import com.google.gson.Gson;
import logging.AppLogger;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaltanix.customadstimer.AdBannerSize;
import com.jaltanix.customadstimer.AdHelper;
import com.jaltanix.customadstimer.AdLoadListener;
import com.jaltanix.customadstimer.InterstitialAdManager;
import com.jaltanix.customadstimer.models.AdTimerIdsModel;
import com.jaltanix.customadstimer.models.AdsShowModel;

/**
 * Static holder for ad unit ids and timers read from stored preferences, with the ad entry points
 * built on them. Only static members are used, and the class is never instantiated here.
 */
public abstract class AdUtils {

    /**
     * Each placement keeps three ids, passed to the loaders in the order 1, 2, 3; all start as
     * empty strings and only loadAdIds replaces them here.
     */
    public static String appOpenAdId1 = "";
    public static String appOpenAdId2 = "";
    public static String appOpenAdId3 = "";

    public static String interstitialAdId1 = "";
    public static String interstitialAdId2 = "";
    public static String interstitialAdId3 = "";
    /**
     * Set only from an "Interstitial" entry in loadAdIds and passed to AdHelper with the ids; it
     * stays 0 when no such entry exists.
     */
    public static int interstitialTimer = 0;

    public static String streamingInterstitialAdId1 = "";
    public static String streamingInterstitialAdId2 = "";
    public static String streamingInterstitialAdId3 = "";
    /**
     * Same rule for the "Interstitial_Streaming" entry, passed to InterstitialAdManager.
     */
    public static int streamingInterstitialTimer = 0;

    public static String bannerAdId1 = "";
    public static String bannerAdId2 = "";
    public static String bannerAdId3 = "";

    public static String largeBannerAdId1 = "";
    public static String largeBannerAdId2 = "";
    public static String largeBannerAdId3 = "";

    public static String mediumRectangleBannerAdId1 = "";
    public static String mediumRectangleBannerAdId2 = "";
    public static String mediumRectangleBannerAdId3 = "";

    public static String collapsibleBannerAdId1 = "";
    public static String collapsibleBannerAdId2 = "";
    public static String collapsibleBannerAdId3 = "";

    public static String nativeAdId1 = "";
    public static String nativeAdId2 = "";
    public static String nativeAdId3 = "";

    public static boolean adEnabled = false;

    /**
     * Parses the "ad_data_ids" preference as a JSON array of AdTimerIdsModel and copies each
     * entry's ids into the fields picked by its placement type, with the timer copied only for the
     * two interstitial types. A null or empty preference leaves every field as it was, unlisted
     * types are skipped, and when a type appears twice the later entry wins: two "Banner" entries
     * leave bannerAdId1 holding the second entry's first id.
     */
    public static void loadAdIds() {
        String adResponse = prefs.PrefsHelper.getString("ad_data_ids");

        if (adResponse != null && !adResponse.isEmpty()) {
            AdTimerIdsModel[] adTimerIdsModels = (AdTimerIdsModel[]) new Gson().fromJson(adResponse, AdTimerIdsModel[].class);

            for (AdTimerIdsModel model : adTimerIdsModels) {
                switch (model.getPlacementType()) {
                    case "AppOpen": {
                        appOpenAdId1 = model.getAdId1();
                        appOpenAdId2 = model.getAdId2();
                        appOpenAdId3 = model.getAdId3();
                        break;
                    }
                    case "Interstitial": {
                        interstitialAdId1 = model.getAdId1();
                        interstitialAdId2 = model.getAdId2();
                        interstitialAdId3 = model.getAdId3();
                        interstitialTimer = model.getTimer();
                        break;
                    }
                    case "Interstitial_Streaming": {
                        streamingInterstitialAdId1 = model.getAdId1();
                        streamingInterstitialAdId2 = model.getAdId2();
                        streamingInterstitialAdId3 = model.getAdId3();
                        streamingInterstitialTimer = model.getTimer();
                        break;
                    }
                    case "Banner": {
                        bannerAdId1 = model.getAdId1();
                        bannerAdId2 = model.getAdId2();
                        bannerAdId3 = model.getAdId3();
                        break;
                    }
                    case "Banner_Large": {
                        largeBannerAdId1 = model.getAdId1();
                        largeBannerAdId2 = model.getAdId2();
                        largeBannerAdId3 = model.getAdId3();
                        break;
                    }
                    case "Banner_Medium_Rectangle": {
                        mediumRectangleBannerAdId1 = model.getAdId1();
                        mediumRectangleBannerAdId2 = model.getAdId2();
                        mediumRectangleBannerAdId3 = model.getAdId3();
                        break;
                    }
                    case "Banner_Collapsible_Google": {
                        collapsibleBannerAdId1 = model.getAdId1();
                        collapsibleBannerAdId2 = model.getAdId2();
                        collapsibleBannerAdId3 = model.getAdId3();
                        break;
                    }
                    case "Native": {
                        nativeAdId1 = model.getAdId1();
                        nativeAdId2 = model.getAdId2();
                        nativeAdId3 = model.getAdId3();
                        break;
                    }
                    case "Native_Streaming": {
                        String streamingNativeAdId1 = model.getAdId1();
                        String streamingNativeAdId2 = model.getAdId2();
                        String streamingNativeAdId3 = model.getAdId3();
                        break;
                    }
                    case "Reward": {
                        String rewardAdId1 = model.getAdId1();
                        String rewardAdId2 = model.getAdId2();
                        String rewardAdId3 = model.getAdId3();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Does nothing when context is null or the event name is empty; otherwise the name goes to the
     * app log under the AD_TESTING tag and the event with its bundle to FirebaseAnalytics for that
     * context.
     */
    public static void logFirebaseEvent(Context context, String eventName, Bundle bundle) {
        if (context != null && !eventName.isEmpty()) {
            AppLogger.log("AD_TESTING", eventName);
            FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);
        }
    }

    public static void showBannerAd(Activity activity, ViewGroup adContainer, View view, String adPlacementName, AdBannerSize bannerAdSize) {
        // Evaluated before the other checks, so the stored show list is parsed on every call, even
        // when the activity is null.
        boolean showAd = shouldShowAd(adPlacementName);

        // Checks run in the order activity, premium, network, container, placement flag; the first
        // that fails hides the view with its own log message.
        if (activity != null) {
            if (!prefs.PrefsHelper.getBoolean("is_premium_user")) {
                if (prefs.PrefsHelper.isNetworkAvailable(activity)) {
                    if (adContainer != null) {
                        if (showAd) {
                            // Banner sizes are told apart by their position in AdBannerSize
                            switch (bannerAdSize.ordinal()) {
                                case 1 -> AdHelper.loadBannerAd(activity, adContainer, view, largeBannerAdId1, largeBannerAdId2, largeBannerAdId3, AdBannerSize.BANNER);
                                case 2 -> AdHelper.loadBannerAd(activity, adContainer, view, mediumRectangleBannerAdId1, mediumRectangleBannerAdId2, mediumRectangleBannerAdId3, AdBannerSize.BANNER);
                                case 3 -> AdHelper.loadBannerAd(activity, adContainer, view, bannerAdId1, bannerAdId2, bannerAdId3, AdBannerSize.INLINE);
                                case 4 -> AdHelper.loadAdMobBanner(activity, adContainer, view, collapsibleBannerAdId1, collapsibleBannerAdId2, collapsibleBannerAdId3, bannerAdSize);
                                default -> AdHelper.loadBannerAd(activity, adContainer, view, bannerAdId1, bannerAdId2, bannerAdId3, AdBannerSize.BANNER);
                            }
                        } else {
                            hideBannerAd(view, "BannerAd not requested. AdPlacement name is null/empty or ShowAd flag is false");
                        }
                    } else {
                        hideBannerAd(view, "BannerAd not requested. AdContainer is null");
                    }
                } else {
                    hideBannerAd(view, "BannerAd not requested. No internet connection");
                }
            } else {
                hideBannerAd(view, "BannerAd not requested. Premium User");
            }
        } else {
            hideBannerAd(view, "BannerAd not requested. Activity is null");
        }
    }

    /**
     * GONE also removes the view from layout, so its space collapses, unlike INVISIBLE.
     */
    public static void hideBannerAd(View view, String message) {
        AppLogger.log("CustomBannerAd", message);

        if (view != null) view.setVisibility(View.GONE);
    }

    /**
     * Set to true just before a tab is started and never cleared in this class, so it stays true
     * even when the launch throws.
     */
    public static boolean customTabLaunched = false;

    /**
     * Checks activity, a non-empty URL and the network in that order, each failure only logging,
     * then opens the URL with a VIEW intent carrying Custom Tabs extras.
     */
    public static void openCustomTab(Activity activity, String customTabURL) {
        if (activity != null) {
            if (customTabURL != null && !customTabURL.isEmpty()) {
                if (prefs.PrefsHelper.isNetworkAvailable(activity)) {
                    try {
                        customTabLaunched = true;
                        Intent intent = new Intent("android.intent.action.VIEW");
                        // A fresh Intent has no extras, so the session extra is always added; its
                        // presence, even with a null binder, asks a supporting browser to open the
                        // URL as a Custom Tab.
                        if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                            Bundle bundle = new Bundle();
                            bundle.putBinder("android.support.customtabs.extra.SESSION", null);
                            intent.putExtras(bundle);
                        }
                        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                        intent.putExtras(new Bundle());
                        intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
                        intent.setData(Uri.parse(customTabURL));
                        // Any exception here, such as no app able to handle the VIEW intent, is
                        // caught below and logged without its details.
                        activity.startActivity(intent, null);
                    } catch (Exception e) {
                        AppLogger.log("CustomAds", "Exception");
                    }
                } else {
                    AppLogger.log("CustomAds", "CustomPage not show. No internet connection");
                }
            } else {
                AppLogger.log("CustomAds", "CustomPage not show URL is empty");
            }
        } else {
            AppLogger.log("CustomAds", "CustomPage not show. Activity is null");
        }
    }

    /**
     * Returns the flag of the first entry in the "show_key_of_ads" JSON array whose placement name
     * equals the argument; a null or empty name, an empty preference or no match gives false. With
     * entries ("Home", true) then ("Home", false), "Home" yields true because the loop stops at
     * the first match.
     */
    public static boolean shouldShowAd(String adPlacementName) {
        boolean showAd = false;

        if (adPlacementName != null && !adPlacementName.isEmpty()) {
            String adShowModel = prefs.PrefsHelper.getString("show_key_of_ads");

            if (!adShowModel.isEmpty()) {
                AdsShowModel[] adsShowModels = (AdsShowModel[]) new Gson().fromJson(adShowModel, AdsShowModel[].class);
                if (adsShowModels != null) {
                    for (AdsShowModel model : adsShowModels) {
                        if (model.getPlacementName().equals(adPlacementName)) {
                            showAd = model.isShowAd();
                            break;
                        }
                    }
                }
            }
        }

        return showAd;
    }

    /**
     * Reports true and then false at once though no ad was shown, so a listener ends on the false
     * state; reversed, true would be left as the last state.
     */
    public static void notifyAdNotShown(AdCallbackWrapper callbackWrapper, String logMessage) {
        AppLogger.log("CustomInterstitialAd", logMessage);
        callbackWrapper.onAdStateChanged(true);
        callbackWrapper.onAdStateChanged(false);
    }

    /**
     * Passes the three ids, the timer and the stored "show_interstitial_ad" flag to AdHelper once
     * the activity, premium and network checks pass in that order; a failed check is only logged
     * and no callback fires.
     */
    public static void showInterstitialAd(Activity activity) {
        if (activity != null) {
            if (!prefs.PrefsHelper.getBoolean("is_premium_user")) {
                if (prefs.PrefsHelper.isNetworkAvailable(activity)) {
                    AdHelper.loadInterstitialAdWithFailCallback(activity, interstitialAdId1, interstitialAdId2, interstitialAdId3, interstitialTimer, prefs.PrefsHelper.getBoolean("show_interstitial_ad"));
                } else {
                    AppLogger.log("CustomInterstitialAd", "InterstitialAd not requested. No internet connection");
                }
            } else {
                AppLogger.log("CustomInterstitialAd", "InterstitialAd not requested. Premium User");
            }
        } else {
            AppLogger.log("CustomInterstitialAd", "InterstitialAd not requested. Activity is null");
        }
    }

    /**
     * Same checks and the same "show_interstitial_ad" flag as showInterstitialAd, but the
     * streaming ids and timer go to InterstitialAdManager; the log tag and messages are identical,
     * so logs do not tell the two chains apart.
     */
    public static void showStreamingInterstitialAd(Activity activity) {
        if (activity != null) {
            if (!prefs.PrefsHelper.getBoolean("is_premium_user")) {
                if (prefs.PrefsHelper.isNetworkAvailable(activity)) {
                    InterstitialAdManager.loadInterstitialWithFailCallback(activity, streamingInterstitialAdId1, streamingInterstitialAdId2, streamingInterstitialAdId3, streamingInterstitialTimer, prefs.PrefsHelper.getBoolean("show_interstitial_ad"));
                } else {
                    AppLogger.log("CustomInterstitialAd", "InterstitialAd not requested. No internet connection");
                }
            } else {
                AppLogger.log("CustomInterstitialAd", "InterstitialAd not requested. Premium User");
            }
        } else {
            AppLogger.log("CustomInterstitialAd", "InterstitialAd not requested. Activity is null");
        }
    }

    /**
     * Runs after an interstitial of the AdHelper chain (network or house) has closed: the shown
     * flag is cleared, the finished launcher is dropped so a later close cannot call its screen
     * again, and the next interstitial is requested.
     */
    public static void onInterstitialClosed(Activity activity) {
        AdHelper.interstitialShown = false;
        AdHelper.adTimer = null;
        // Requested after both resets, so whatever the new request sets in these fields is not
        // overwritten by them.
        showInterstitialAd(activity);
    }

    /**
     * The same for the streaming chain (InterstitialAdManager).
     */
    public static void onCustomInterstitialClosed(Activity activity) {
        InterstitialAdManager.launcher = null;
        // Likewise requested only after the launcher is cleared.
        showStreamingInterstitialAd(activity);
    }

    /**
     * Logs with the placement type as tag, tells the listener the load failed, then hides the
     * container; a null listener or container is skipped.
     */
    public static void onNativeAdNotLoaded(AdLoadListener listener, View adContainer, String adPlacementType, String logMessage) {
        AppLogger.log(adPlacementType, logMessage);

        if (listener != null) listener.adFailedToLoad();
        if (adContainer != null) adContainer.setVisibility(View.GONE);
    }

    /**
     * Hides each view that is not null, after logging under the CustomNativeAd tag.
     */
    public static void hideNativeAds(View view1, View view2, String message) {
        AppLogger.log("CustomNativeAd", message);

        if (view1 != null) view1.setVisibility(View.GONE);
        if (view2 != null) view2.setVisibility(View.GONE);
    }
}
