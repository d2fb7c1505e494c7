/*
 * Runs one of two startup steps for the splash flow, chosen by which constructor built it. Type 0
 * parses the remote config JSON into preferences and a static impression-tracking flag, then loads
 * ad ids and starts async ad initialisation with a MenuCallback carrying the same activity,
 * callback and JSON. Type 1 requests the splash app-open ad and an interstitial when the user is
 * not premium and the network is up. It then saves the config and several of its fields, and asks
 * the splash activity to check for an update. Both paths swallow JSON errors and carry on.
 */
package com.jaltanix.customadstimer;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;

import com.renranex.video.player.activities.SplashActivity;

import activities.SplashCallback;
import app.ads.AdUtils;
import logging.AppLogger;
import prefs.PrefsHelper;
import prefs.AppPrefs;
import callbacks.MenuCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigLoadTask implements Runnable {
    public final String configJson;
    public final Activity activity;
    public final SplashCallback callback;
    /**
     * Set only by the constructor. Argument order (activity, callback, json) gives type 1 and
     * (json, activity, callback) gives type 0, so swapping the order changes what run() does.
     */
    public final int type; // 0 = config parsing, 1 = ad requests and splash config

    public ConfigLoadTask(Activity activity, SplashCallback callback, String configJson) {
        this.type = 1;
        this.activity = activity;
        this.callback = callback;
        this.configJson = configJson;
    }

    public ConfigLoadTask(String configJson, Activity activity, SplashCallback callback) {
        this.type = 0;
        this.configJson = configJson;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (type == 0) {
            Handler mainHandler = AppDataUtils.mainHandler;

            try {
                JSONObject jsonObject = new JSONObject(this.configJson);

                // Each key is optional and written only when present. app_id and store_id are read
                // with getInt but stored as strings, so 42 becomes "42". A value of the wrong type
                // throws JSONException, which skips every key after it.
                if (jsonObject.has("app_id")) {
                    int appId = jsonObject.getInt("app_id");
                    PrefsHelper.putString("app_id", String.valueOf(appId));
                }

                if (jsonObject.has("store_id")) {
                    int storeId = jsonObject.getInt("store_id");
                    PrefsHelper.putString("store_id", String.valueOf(storeId));
                }

                if (jsonObject.has("store_domain")) {
                    String storeDomain = jsonObject.getString("store_domain");
                    PrefsHelper.putString("store_domain", storeDomain);
                }

                if (jsonObject.has("store_api_key")) {
                    String storeApiKey = jsonObject.getString("store_api_key");
                    PrefsHelper.putString("store_api_key", storeApiKey);
                }

                if (jsonObject.has("update_app")) {
                    String updateApp = jsonObject.getString("update_app");
                    PrefsHelper.putString("update_app", updateApp);
                }

                // ads_all_data holds nested JSON as a string, so it is read with getString and
                // parsed a second time. A malformed inner string aborts the rest of the parse the
                // same way.
                if (jsonObject.has("ads_all_data")) {
                    String adsAllData = jsonObject.getString("ads_all_data");
                    JSONObject adsJson = new JSONObject(adsAllData);

                    if (adsJson.has("show_loader_before_inter_ad")) {
                        boolean showLoader = adsJson.getBoolean("show_loader_before_inter_ad");
                        PrefsHelper.putBoolean("show_loader_before_inter_ad", showLoader);
                    }

                    if (adsJson.has("loading_time_in_milliseconds_before_inter_ad")) {
                        int loadingTime = adsJson.getInt("loading_time_in_milliseconds_before_inter_ad");
                        // Written through the preferences object directly as an int; while that
                        // object is null the value is dropped without error.
                        SharedPreferences prefs = PrefsHelper.preferences;
                        if (prefs != null) {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putInt("loading_time_in_milliseconds_before_inter_ad", loadingTime);
                            editor.apply();
                        }
                    }

                    if (adsJson.has("enable_firebase_ad_revenue_event")) {
                        // Kept in a static field rather than in preferences, so it lasts only for
                        // this process.
                        AdHelper.impressionTrackingEnabled = adsJson.getBoolean("enable_firebase_ad_revenue_event");
                    }

                    if (adsJson.has("ad_data_ids")) {
                        String adDataIds = adsJson.getString("ad_data_ids");
                        PrefsHelper.putString("ad_data_ids", adDataIds);
                    }

                    if (adsJson.has("show_key_of_ads")) {
                        String showKeyOfAds = adsJson.getString("show_key_of_ads");
                        PrefsHelper.putString("show_key_of_ads", showKeyOfAds);
                    }
                }

            } catch (JSONException e) {
                AppLogger.log("", "");
            }

            // Runs after the try block, so ad ids are loaded and initialisation starts even when
            // parsing failed partway, with only the keys stored before the error.
            AdUtils.loadAdIds();
            Activity configActivity = this.activity;
            AppDataUtils.initAdsAsync(configActivity, new MenuCallback(configActivity, this.callback, this.configJson, 5));
        } else {
            Handler mainHandler = AppDataUtils.mainHandler;
            // Only the splash open ad is gated by shouldShowAd; the interstitial request below is
            // not.
            boolean popupsAllowed = AdUtils.shouldShowAd("App_Open_Splash");
            Activity activitySnapshot = this.activity;

            // The splash request needs, in order, a non-null activity, a non-premium user and a
            // network connection. Each failed check logs its reason and skips the request.
            if (popupsAllowed) {
                if (activitySnapshot != null) {
                    boolean isPremium = PrefsHelper.getBoolean("is_premium_user");

                    if (!isPremium) {
                        boolean isNetworkAvailable = PrefsHelper.isNetworkAvailable(activitySnapshot);
                        if (isNetworkAvailable) {
                            AppLogger.log("CustomAppOpenAd(Splash)", "AppOpenAd(Splash) requested.");
                            AdHelper.loadSplashAd(
                                    activitySnapshot,
                                    AdUtils.appOpenAdId1,
                                    AdUtils.appOpenAdId2,
                                    AdUtils.appOpenAdId3
                            );
                        } else {
                            AppLogger.log("CustomAppOpenAd(Splash)", "AppOpenAd(Splash) not requested. No internet connection");
                        }
                    } else {
                        AppLogger.log("CustomAppOpenAd(Splash)", "AppOpenAd(Splash) not requested. Premium User");
                    }
                } else {
                    AppLogger.log("CustomAppOpenAd(Splash)", "AppOpenAd(Splash) not requested. Activity is null");
                }
            }

            // The interstitial repeats the activity, premium and network checks, independently of
            // the splash outcome.
            if (activitySnapshot != null) {
                boolean isPremium = PrefsHelper.getBoolean("is_premium_user");

                if (!isPremium) {
                    boolean isNetworkAvailable = PrefsHelper.isNetworkAvailable(activitySnapshot);
                    if (isNetworkAvailable) {
                        AppLogger.log("CustomInterstitialAd", "InterstitialAd requested.");
                        boolean showInterstitialFlag = PrefsHelper.getBoolean("show_interstitial_ad");

                        // Both branches request the interstitial; the show_interstitial_ad flag
                        // only chooses the timer. With the flag false, 0 is passed instead of
                        // AdUtils.interstitialTimer, and false as the last argument.
                        if (showInterstitialFlag) {
                            AdHelper.loadInterstitialAdWithFailCallback(
                                    activitySnapshot,
                                    AdUtils.interstitialAdId1,
                                    AdUtils.interstitialAdId2,
                                    AdUtils.interstitialAdId3,
                                    AdUtils.interstitialTimer,
                                    PrefsHelper.getBoolean("show_interstitial_ad")
                            );
                        } else {
                            AdHelper.loadInterstitialAdWithFailCallback(
                                    activitySnapshot,
                                    AdUtils.interstitialAdId1,
                                    AdUtils.interstitialAdId2,
                                    AdUtils.interstitialAdId3,
                                    0,
                                    PrefsHelper.getBoolean("show_interstitial_ad")
                            );
                        }
                    } else {
                        AppLogger.log("CustomInterstitialAd", "InterstitialAd not requested. No internet connection");
                    }
                } else {
                    AppLogger.log("CustomInterstitialAd", "InterstitialAd not requested. Premium User");
                }
            } else {
                AppLogger.log("CustomInterstitialAd", "InterstitialAd not requested. Activity is null");
            }

            if (callback != null) {
                int result = SplashActivity.NO_FLAG;
                SplashActivity activity = callback.activity;
                // getClass() throws NullPointerException here if the callback holds no activity,
                // before any config is saved.
                activity.getClass();

                SharedPreferences sharedPrefs = AppPrefs.preferences;
                SharedPreferences.Editor editor = sharedPrefs.edit();
                // The raw config is saved first, so it is kept even if the parse below fails.
                editor.putString("key_config_data", this.configJson);
                editor.apply();

                try {
                    // Parsed again from the raw string. A JSONException on any field silently
                    // skips the remaining keys.
                    JSONObject jsonObject = new JSONObject(this.configJson);

                    if (jsonObject.has("show_streaming_inter_ad_timer")) {
                        int interstitialTimer = jsonObject.getInt("show_streaming_inter_ad_timer");
                        SharedPreferences sharedPrefs1 = AppPrefs.preferences;
                        SharedPreferences.Editor editor1 = sharedPrefs1.edit();
                        // Stored under a different key than the JSON field:
                        // show_streaming_inter_ad_timer becomes AdsTimer_Inter, as
                        // show_streaming_ads_timer becomes AdsTimer below.
                        editor1.putInt("AdsTimer_Inter", interstitialTimer);
                        editor1.apply();
                    }

                    if (jsonObject.has("show_streaming_ads_timer")) {
                        int adTimer = jsonObject.getInt("show_streaming_ads_timer");
                        SharedPreferences sharedPrefs2 = AppPrefs.preferences;
                        SharedPreferences.Editor editor2 = sharedPrefs2.edit();
                        editor2.putInt("AdsTimer", adTimer);
                        editor2.apply();
                    }

                    if (jsonObject.has("privacy_policy")) {
                        String privacyPolicy = jsonObject.getString("privacy_policy");
                        // These three keys go to the splash activity's own appDataPrefs, not to
                        // AppPrefs.
                        SharedPreferences.Editor ppEditor = activity.appDataPrefs.edit();
                        ppEditor.putString("privacyPolicy", privacyPolicy).apply();
                    }

                    if (jsonObject.has("api_key")) {
                        String apiKey = jsonObject.getString("api_key");
                        SharedPreferences.Editor ppEditor2 = activity.appDataPrefs.edit();
                        ppEditor2.putString("api_key", apiKey).apply();
                    }

                    if (jsonObject.has("host_name")) {
                        String hostName = jsonObject.getString("host_name");
                        SharedPreferences.Editor ppEditor3 = activity.appDataPrefs.edit();
                        ppEditor3.putString("host_name", hostName).apply();
                    }

                } catch (JSONException ignored) {
                }

                // Called after the catch, so the update check runs whether or not the config
                // parsed.
                activity.checkForUpdate();
            }
        }
    }
}
