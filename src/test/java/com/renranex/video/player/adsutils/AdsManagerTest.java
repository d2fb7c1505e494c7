/*
 * Robolectric tests that store an app config switching every ad placement on, with no ad
 * available, then walk the first run and later screens. setUp writes the config as JSON into the
 * default preferences before any activity starts, so the app reads it on launch. The tests check
 * that steps waiting on an interstitial still move on, that ad spaces stay GONE, and that a
 * premium flag set beforehand removes the loading-ad dialog.
 */
package com.renranex.video.player.adsutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.renranex.video.player.AppRunner;
import com.renranex.video.player.DeviceMedia;
import com.renranex.video.player.R;
import com.renranex.video.player.activities.MainActivity;
import com.renranex.video.player.vlcplayer.activities.VPlayerActivity_2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** With every ad placement switched on and no ad to be had, the screens go on and keep their ad spaces hidden. */
@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The package name plus "_preferences" in private mode is the default shared preferences file.
     */
    private final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
    private AppRunner app;

    /** A stored app config that switches every placement on, with ad ids for each kind and a "loading ad" step. */
    @Before
    public void setUp() throws Exception {
        // Wi-Fi is reported as connected, so the app sees a network during the tests.
        AppRunner.wifi(true);
        DeviceMedia.install();
        JSONArray ids = new JSONArray();
        // Each ad kind gets three ids and a timer of 30 in the config.
        for (String type : new String[]{"AppOpen", "Interstitial", "Interstitial_Streaming", "Banner", "Native"}) {
            ids.put(new JSONObject().put("placement_type", type).put("ad_id_1", type + "-1").put("ad_id_2", type + "-2").put("ad_id_3", type + "-3").put("timer", 30));
        }
        JSONArray shown = new JSONArray();
        // Each public static field of SetAdData holds a placement name; reading it with get(null)
        // turns every such placement on with show_ad true.
        for (Field placement : SetAdData.class.getFields()) {
            shown.put(new JSONObject().put("placement_name", placement.get(null)).put("show_ad", true));
        }
        // The loading-ad dialog is set to show for 1500 ms before an interstitial.
        JSONObject ads = new JSONObject().put("show_loader_before_inter_ad", true).put("loading_time_in_milliseconds_before_inter_ad", 1500)
                .put("ad_data_ids", ids).put("show_key_of_ads", shown);
        // commit writes synchronously, so the config is stored before the app is launched.
        prefs.edit().putString("app_data", new JSONObject().put("ads_all_data", ads).toString()).commit();
    }

    /** A new user's way to the main screen: the language screen (its native ad space hidden), the language, the intro. */
    private MainActivity throughTheFirstRun() {
        app = AppRunner.launch();
        assertEquals(View.GONE, app.settle(30000).findViewById(R.id.layoutAdRecommended).getVisibility());
        app.tap("languageContainer");
        app.tap("selection");
        return (MainActivity) app.tap("skipButton");
    }

    private static boolean loadingAdShown() {
        // The loading-ad dialog is recognised by its txtLoadingAd view among all dialogs shown so
        // far.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.txtLoadingAd) != null) return true;
        }
        return false;
    }

    @Test
    public void theStepsThatWaitOnAnInterstitialGoOnWithoutAnAd() {
        MainActivity main = throughTheFirstRun();
        // The loading-ad step ran during the first run, yet the main screen still opened with its
        // ad layout hidden.
        assertTrue(loadingAdShown());
        assertEquals(View.GONE, main.findViewById(R.id.linearAdLayout).getVisibility());

        app.tap("nav_torrent_stream");
        app.tap("fab_nav_stream");
        ((EditText) main.dialog.findViewById(R.id.streamEditText)).setText("http://127.0.0.1:9/films/trailer.mp4");
        main.dialog.findViewById(R.id.streamTextOK).performClick();
        VPlayerActivity_2 player = (VPlayerActivity_2) app.settle(10000);
        // The stream URL must reach the player unchanged even though no interstitial could be
        // shown first.
        assertEquals("http://127.0.0.1:9/films/trailer.mp4", player.videoPath);

        player.getOnBackPressedDispatcher().onBackPressed();
        Activity back = app.settle(10000);
        // Back from the player must finish it and return to the main screen without an ad.
        assertTrue(player.isFinishing());
        assertEquals(MainActivity.class, back.getClass());
    }

    @Test
    public void aPremiumUserGetsNoAdStep() {
        // The premium flag is stored before launch, so the app sees it from the first screen on.
        prefs.edit().putBoolean("is_premium_user", true).commit();

        assertEquals(View.GONE, throughTheFirstRun().findViewById(R.id.linearAdLayout).getVisibility());
        assertFalse(loadingAdShown());
    }
}
