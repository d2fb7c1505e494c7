/*
 * Checks the app's startup layer through shared preferences: the retention bucket and referrer
 * flag, the empty config kept when offline, and the update dialog the splash builds from a stored
 * app_data. Each test sets the network, and the stored data where needed, before launching.
 */
package com.jaltanix.customadstimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.TextView;

import com.renranex.video.player.AppRunner;
import com.renranex.video.player.R;
import com.renranex.video.player.activities.LanguageActivity;
import com.renranex.video.player.activities.SplashActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The ads and config layer at the app's start: its setup in MainApplication and the config at the splash. */
@RunWith(RobolectricTestRunner.class)
public class AdsConfigTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The default preferences file, named after the package with "_preferences", which holds every
     * key the tests read.
     */
    private final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);

    @Test
    public void theAdsLayerKeepsTheRetentionBucketAndReadsTheInstallReferrer() {
        assertEquals("New", prefs.getString("ad_retention", ""));

        // five days after the first start the app starts again, the Play Store holding its referrer
        for (String mark : new String[]{"DAY_1", "DAY_3", "DAY_7", "DAY_15", "DAY_30"}) {
            // Moves each day mark back by five days, as if the first start had been five days
            // earlier; a missing mark would read 0 and become negative.
            prefs.edit().putLong(mark, prefs.getLong(mark, 0) - 5 * DAY).commit();
        }
        AppRunner.wifi(true);
        AppRunner.playStoreReferrer("utm_source=share&utm_medium=chat&utm_campaign=spring");
        // Wi-Fi and the referrer are set first because rerunning onCreate repeats the app's
        // startup, which reads the shifted marks and queries the referrer service.
        RuntimeEnvironment.getApplication().onCreate();
        AppRunner.launch().settle(30000);

        assertEquals("Day 3", prefs.getString("ad_retention", ""));
        assertTrue(prefs.getBoolean("success_referrer", false));
    }

    @Test
    public void withoutNetworkTheSplashGoesOnWithTheEmptyConfig() {
        AppRunner.wifi(false);

        assertEquals(LanguageActivity.class, AppRunner.launch().settle(30000).getClass());
        // The empty string, rather than the null default, shows that the offline path stored an
        // empty config.
        assertEquals("", prefs.getString("app_data", null));
    }

    @Test
    public void aStoredUpdateShowsTheUpdateDialog() throws Exception {
        AppRunner.wifi(true);
        JSONObject update = new JSONObject().put("version", 40).put("update_message", "Version 40 is out").put("redirect_link", "https://store.example/player");
        prefs.edit().putString("app_data", new JSONObject().put("update_app", update).toString()).commit();

        assertEquals(SplashActivity.class, AppRunner.launch().settle(30000).getClass());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Version 40 is out", ((TextView) dialog.findViewById(R.id.txtDescription)).getText().toString());

        dialog.findViewById(R.id.btnUpdate).performClick();
        // settle has already returned, so the activity the click started is still queued on the
        // shadow application.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://store.example/player"), store.getData());
    }
}
