/*
 * Static entry points that set up the ads and send each ad request through the same checks.
 * initialize must run first. It binds PrefsHelper to a named preferences file, starts the ad SDK,
 * runs a referrer task while success_referrer is unset, and creates the app-open manager. On the
 * first run it also stores retention day marks, which label the user New, Day 1, 3, 7, 15 or 30.
 * Later calls check the premium flag, network, activity and placement flags before loading or
 * showing ads, and log why they stop. loadAppData gives config to ConfigLoadTask on a background
 * thread.
 */
package com.jaltanix.customadstimer;

import tasks.AdInitRunnable;
import referrer.ReferrerTask;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.anythink.core.api.ATSDK;
import com.anythink.splashad.api.ATSplashAd;
import com.renranex.video.player.R;

import callbacks.MenuCallback;
import activities.MainActivityCallback;
import activities.SplashCallback;
import app.ads.AdUtils;
import logging.AppLogger;
import prefs.PrefsHelper;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public abstract class AppDataUtils extends AdUtils {
    static {
        try {
            System.loadLibrary("AppData");
        } catch (UnsatisfiedLinkError e) {
            AppLogger.log("", "");
        }
    }

    /**
     * Bound to the main looper so that posts from background tasks run on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static boolean initialized = false;
    public static final String appId = "YOUR_TOPON_APP_KEY";
    /**
     * Set by initialize and reused as the layout of the app-open dialog.
     */
    public static int progressLayoutRes;

    public static void initialize(Application application, String prefsName, ArrayList keepActivities) {
        if (application != null) {
            // Must come before any other PrefsHelper use, since the later getters and setters read
            // this object; for example, prefsName "app" opens the file "app_preferences".
            PrefsHelper.preferences = application.getSharedPreferences(prefsName + "_preferences", Context.MODE_PRIVATE);
            progressLayoutRes = R.layout.dialog_progress;
            AppLogger.log("CustomAds", "Ads from TopOn");
            ATSDK.init(application, "YOUR_TOPON_APP_ID", appId);
            if (!PrefsHelper.getBoolean("success_referrer")) {
                runInBackground(new ReferrerTask(application, 3));
            }
            int layoutRes = progressLayoutRes;
            // The instance is not stored; the callbacks its constructor registers keep it alive.
            new AdManager$AppOpenManagerTopOn(application, layoutRes, keepActivities);
            // now is taken before the marks are written, so on the very first run it is earlier
            // than every mark and the user is labelled New.
            long now = getDaysFromNowMillis(0);

            // The day marks are stored once, on the first start
            if (!PrefsHelper.getBoolean("DAY_SETTED")) {
                PrefsHelper.putBoolean("DAY_SETTED", true);
                // Each mark is an absolute time 1, 3, 7, 15 or 30 days after the first run, at the
                // same time of day.
                long day1 = getDaysFromNowMillis(1);
                long day3 = getDaysFromNowMillis(3);
                long day7 = getDaysFromNowMillis(7);
                long day15 = getDaysFromNowMillis(15);
                long day30 = getDaysFromNowMillis(30);
                PrefsHelper.putLong(day1, "DAY_1");
                PrefsHelper.putLong(day3, "DAY_3");
                PrefsHelper.putLong(day7, "DAY_7");
                PrefsHelper.putLong(day15, "DAY_15");
                PrefsHelper.putLong(day30, "DAY_30");
            }

            SharedPreferences preferences = PrefsHelper.preferences;
            // Without a preferences object every mark reads 0, so now is past all of them and the
            // label becomes Day 30.
            long day1 = preferences != null ? preferences.getLong("DAY_1", 0L) : 0L;
            long day3 = preferences != null ? preferences.getLong("DAY_3", 0L) : 0L;
            long day7 = preferences != null ? preferences.getLong("DAY_7", 0L) : 0L;
            long day15 = preferences != null ? preferences.getLong("DAY_15", 0L) : 0L;
            long day30 = preferences != null ? preferences.getLong("DAY_30", 0L) : 0L;

            // Classify the user's retention day against the stored marks
            if (now < day1) {
                AppLogger.log("DATE_CHECK", "New");
                PrefsHelper.putString("ad_retention", "New");
            } else if (now != day1 && now >= day3) {
                if (now != day3 && now >= day7) {
                    if (now != day7 && now >= day15) {
                        if (now != day15 && now >= day30) {
                            AppLogger.log("DATE_CHECK", "Day 30");
                            PrefsHelper.putString("ad_retention", "Day 30");
                        } else {
                            AppLogger.log("DATE_CHECK", "Day 15");
                            PrefsHelper.putString("ad_retention", "Day 15");
                        }
                    } else {
                        AppLogger.log("DATE_CHECK", "Day 7");
                        PrefsHelper.putString("ad_retention", "Day 7");
                    }
                } else {
                    AppLogger.log("DATE_CHECK", "Day 3");
                    PrefsHelper.putString("ad_retention", "Day 3");
                }
            } else {
                AppLogger.log("DATE_CHECK", "Day 1");
                PrefsHelper.putString("ad_retention", "Day 1");
            }
        } else {
            AppLogger.log("CustomAds", "Context is null");
        }
    }

    /**
     * Starts the ad init task on a background thread only for a non-premium user with at least one
     * of the interstitial, banner or native flags on. Every other case goes through notifyResult,
     * so config's splash callback still receives a ConfigLoadTask.
     */
    public static void initAdsAsync(final Activity activity, MenuCallback config){
        if (activity != null){

            if (!PrefsHelper.getBoolean("is_premium_user")){

                if (PrefsHelper.getBoolean("show_interstitial_ad") || PrefsHelper.getBoolean("show_banner_ad") || PrefsHelper.getBoolean("show_native_ad")) {
                    runInBackground(new AdInitRunnable(10, activity, config));
                } else {
                    notifyResult(config, "API not call : CustomInterstitialAd, CustomNativeAd and CustomBannerAd show flag is false");
                }

            } else {
                notifyResult(config, "API not call : Premium User");
            }

        } else {
            notifyResult(config, "API not call : Activity is null");
        }
    }

    public static void loadInterstitialAd(Activity activity) {
        if (activity != null) {
            if (!PrefsHelper.getBoolean("is_premium_user")) {
                if (PrefsHelper.isNetworkAvailable(activity)) {
                    // Passes all three interstitial ids, a starting value of 0 and the current
                    // interstitial show flag.
                    InterstitialAdManager.loadInterstitialWithFailCallback(activity, AdUtils.interstitialAdId1, AdUtils.interstitialAdId2,
                            AdUtils.interstitialAdId3, 0, PrefsHelper.getBoolean("show_interstitial_ad"));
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
     * Hands the callback to the main thread through mainHandler, so the caller may be on any
     * thread.
     */
    public static void runOnMainThread(MainActivityCallback callback) {
        Handler handler = mainHandler;
        if (handler != null) {
            handler.post(new androidx.activity.l_2(callback, 8));
        }
    }

    /**
     * Logs msg; when config is given, it takes the JSON, activity and splash callback from config
     * and posts a ConfigLoadTask with them to the main thread.
     */
    public static void notifyResult(final MenuCallback config, final String msg) {
        AppLogger.log("CustomAds", msg);
        if (config != null && mainHandler != null){
            String defData = (String) config.configJson;
            Activity activity = (Activity) config.activity;
            SplashCallback callback = (SplashCallback) config.splashCallback;

            mainHandler.post(new ConfigLoadTask(activity, callback, defData));
        }
    }

    /**
     * Stored app_data takes priority. Only when it is empty is the bundled data decrypted and
     * saved, so later starts skip decryption. In both cases ConfigLoadTask runs on a new
     * background thread with the data.
     */
    public static void loadAppData(Activity activity, SplashCallback callback) {
        String data;

        if (PrefsHelper.getString("app_data").isEmpty()) {

            // Nothing stored yet: decrypt the bundled default data
            try {
                String securityKey = securityKey();
                String defaultData = defaultData();
                byte[] decodeToByte = hexToBytes(defaultData);

                SecretKeySpec secretKeySpec = new SecretKeySpec(securityKey.getBytes(), "Blowfish");

                Cipher instance = Cipher.getInstance("Blowfish");
                // 2 is Cipher.DECRYPT_MODE; the name "Blowfish" with no mode or padding uses the
                // provider's default transformation.
                instance.init(2, secretKeySpec);
                byte[] fData = instance.doFinal(decodeToByte);
                // new String decodes with the platform default charset, which is UTF-8 on Android.
                data = new String(fData);

            } catch (GeneralSecurityException | UnsatisfiedLinkError e) {
                data = "";
                AppLogger.log("", "");
            }

            AppLogger.log("CustomAds", "Set default app data.");
            PrefsHelper.putString("app_data", data);
            runInBackground(new ConfigLoadTask(data, activity, callback));

        } else {
            AppLogger.log("CustomAds", "Set already stored data.");
            data = PrefsHelper.getString("app_data");

            runInBackground(new ConfigLoadTask(data, activity, callback));
        }

    }

    /**
     * Each call creates its own single-thread executor, and shutdown lets the task finish before
     * the thread ends, so tasks from separate calls can run in parallel.
     */
    public static void runInBackground(Runnable task) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(task);
        executor.shutdown();
    }

    public static void showSplashAppOpenAd(Activity activity, String placementName) {
        // The placement flag is read before the activity and premium checks.
        boolean showAd = AdUtils.shouldShowAd(placementName);
        if (activity != null) {
            if (!PrefsHelper.getBoolean("is_premium_user")) {
                if (showAd) {
                    LinearLayout layout = new LinearLayout(activity);
                    if (!PrefsHelper.getBoolean("is_premium_user")) {
                        ATSplashAd splashAd = AdHelper.splashAd;
                        if (splashAd != null && splashAd.isAdReady()) {
                            // addContentView lays the full-screen layout over the activity's
                            // existing content instead of replacing it.
                            activity.addContentView(layout, new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            AdHelper.splashAd.show(activity, layout);
                            return;
                        }
                    }
                    // Reached whenever the ad flags pass but AdHelper holds no ready splash ad.
                    AppLogger.log("CustomAppOpenAd(Splash)", "AppOpenAd(Splash) not show. Ad is not ready for show");
                } else {
                    AppLogger.log("CustomAppOpenAd(Splash)",
                            "AppOpenAd(Splash) not show. AdPlacementName is null/empty or ShowAd flag is false");
                }
            } else {
                AppLogger.log("CustomAppOpenAd(Splash)", "AppOpenAd(Splash) not show. Premium User");
            }
        } else {
            AppLogger.log("CustomAppOpenAd(Splash)", "AppOpenAd(Splash) not show. Activity is null");
        }
    }

    /**
     * The splash's interstitial: shows the one ConfigLoadTask requested if it is ready. Nothing is
     * requested here; the splash goes on by its own timer either way.
     */
    public static void showInterstitial(Activity activity) {
        if (activity != null && !PrefsHelper.getBoolean("is_premium_user")
                && AdHelper.interstitialAd != null && AdHelper.interstitialAd.isAdReady()) {
            AdHelper.interstitialAd.show(activity);
        } else {
            AppLogger.log("CustomInterstitialAd", "InterstitialAd(Splash) not show. Premium User, activity is null or ad is not ready");
        }
    }

    /**
     * Each failed check calls AdUtils.onNativeAdNotLoaded with the given view and a reason. The
     * checks run in order: activity, premium, network, container, placement flag.
     */
    public static void loadRecyclerNativeAd(Activity activity, ViewGroup container, View view, String placementName,
                                            List list, int layoutType) {
        boolean showAd = AdUtils.shouldShowAd(placementName);
        if (activity != null) {
            if (!PrefsHelper.getBoolean("is_premium_user")) {
                if (PrefsHelper.isNetworkAvailable(activity)) {
                    if (container != null) {
                        if (showAd) {
                            AdHelper.loadRecyclerNativeAd(activity, container, view, AdUtils.nativeAdId1,
                                    AdUtils.nativeAdId2, AdUtils.nativeAdId3, list, layoutType);
                        } else {
                            AdUtils.onNativeAdNotLoaded(null, view, "CustomNativeAd(Recyclerview)",
                                    "NativeAd(RecyclerView) not requested. AdPlacement name is null/empty or ShowAd flag is false");
                        }
                    } else {
                        AdUtils.onNativeAdNotLoaded(null, view, "CustomNativeAd(Recyclerview)",
                                "NativeAd(RecyclerView) not requested. AdContainer is null");
                    }
                } else {
                    AdUtils.onNativeAdNotLoaded(null, view, "CustomNativeAd(Recyclerview)",
                            "NativeAd(RecyclerView) not requested. No internet connection");
                }
            } else {
                AdUtils.onNativeAdNotLoaded(null, view, "CustomNativeAd(Recyclerview)",
                        "NativeAd(RecyclerView) not requested. Premium User");
            }
        } else {
            AdUtils.onNativeAdNotLoaded(null, view, "CustomNativeAd(Recyclerview)",
                    "NativeAd(RecyclerView) not requested. Activity is null");
        }
    }

    /**
     * Two hex digits make one byte, high digit first: "1f" gives (1 << 4) + 15 = 31. Null or
     * odd-length input returns null. A non-hex character is not rejected: Character.digit returns
     * -1 and that value goes into the byte.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) return null;
        else {
            int hexLength = hex.length();
            byte[] bytes = new byte[hexLength / 2];
            for (int i = 0; i < hexLength; i += 2) {
                bytes[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4)
                        + Character.digit(hex.charAt(i + 1), 16));
            }
            return bytes;
        }
    }

    /**
     * Width in density-independent pixels, truncated; for example, 1080 pixels at density 2.75
     * gives 392. A null activity returns 700.
     */
    public static int getScreenWidthDp(Activity activity) {
        if (activity != null) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float density = outMetrics.density;
            return (int) (outMetrics.widthPixels / density);
        } else {
            return 700;
        }
    }

    /**
     * Adding to DAY_OF_YEAR rolls over into later months and years; 0 days returns the current
     * time.
     */
    public static long getDaysFromNowMillis(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return calendar.getTimeInMillis();
    }

    // ---- Native declarations ----
    public static native String appURL();
    /**
     * Implemented in the AppData native library; if that library did not load, each call throws
     * UnsatisfiedLinkError.
     */
    public static native String defaultData();
    public static native String securityKey();
}
