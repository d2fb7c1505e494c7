/*
 * Drives the app end to end under Robolectric against a local ApiServer. setUp turns Wi-Fi on and
 * registers one video under the code v42. Each test then enters by a different route, a viewed
 * link or the install referrer, and checks which activity the app settles on and which extras that
 * player was started with.
 */
package app.deeplink;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.renranex.video.player.AppRunner;
import com.renranex.video.player.activities.SplashActivity;
import com.renranex.video.player.vlcplayer.activities.VPlayerActivity_2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

/** A shared link and an install referrer each open their online video, which the app's API resolves by its code. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        AppRunner.wifi(true);
        api = ApiServer.start(RuntimeEnvironment.getApplication());
        // The video's fields in order are title, stream URL, thumbnail URL and share link. The
        // tests only compare these strings with the player's extras, so nothing needs to answer at
        // those addresses.
        api.videos.put("v42", new ApiServer.Video("Big Buck Bunny", "http://127.0.0.1:9/films/bbb.mp4", "http://127.0.0.1:9/films/bbb.jpg", "https://links.mediaapp.example/v42"));
    }

    @After
    public void tearDown() {
        api.stop();
    }

    @Test
    public void aSharedLinkOpensItsOnlineVideo() {
        // The inner link is URL-encoded into the outer link's link parameter; it carries the title
        // as st and the code v42 as sd.
        Uri link = Uri.parse("https://links.mediaapp.example/?link=" + Uri.encode("https://renranex/url/st=Big Buck Bunny&sd=v42"));
        Intent view = new Intent(Intent.ACTION_VIEW, link).setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());

        Activity player = AppRunner.start(view).settle(30000);

        assertEquals(VPlayerActivity_2.class, player.getClass());
        assertEquals("http://127.0.0.1:9/films/bbb.mp4", player.getIntent().getStringExtra("url"));
        assertEquals("Big Buck Bunny", player.getIntent().getStringExtra("LinkName"));
    }

    @Test
    public void theInstallReferrersCodeOpensItsOnlineVideoAfterTheFirstRun() {
        AppRunner.playStoreReferrer("utm_source=share&vc=v42");
        AppRunner app = AppRunner.launch();
        app.settle(30000);
        app.tap("languageContainer");
        app.tap("selection");

        // The player is expected when this skip tap ends the first run.
        Activity player = app.tap("skipButton");

        assertEquals(VPlayerActivity_2.class, player.getClass());
        assertEquals("http://127.0.0.1:9/films/bbb.mp4", player.getIntent().getStringExtra("url"));
        assertEquals("https://links.mediaapp.example/v42", player.getIntent().getStringExtra("dLink"));
    }
}
