/*
 * Robolectric tests of casting. Before each test, a device is set up with one 20 KB video,
 * alpha.mp4, whose decoder metadata and thumbnail frame are registered by path. Each test then
 * runs the app through AppRunner, makes a Cast session start on the shared CastContext's session
 * manager, and checks the Cast button and its intro overlay, that MainActivity and VideoFragment
 * follow the session, and the MediaInfo loaded on the remote client. It also fetches the content
 * URL from the app's WebService on loopback and compares the bytes with the file. The @After step
 * destroys whichever WebService ran, whether the app started it or the test did, so the next test
 * can bind the port.
 */
package com.renranex.video.player.vlcplayer.Utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.renranex.video.player.AppRunner;
import com.renranex.video.player.DeviceMedia;
import com.renranex.video.player.R;
import com.renranex.video.player.activities.MainActivity;
import com.renranex.video.player.fragments.VideoFragment;
import com.renranex.video.player.vlcplayer.activities.ExpandedControlsActivity;
import com.renranex.video.player.vlcplayer.activities.VPlayerActivity_2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

/** Casting: the Cast button and its intro, the session, a video cast from the list or the player. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp", shadows = DeviceMedia.Scanner.class)
public class CastTest {

    /** The video's content: 20 KB (the list shows videos over 10 KB) that differ from byte to byte. */
    private static final byte[] ALPHA = new byte[20 * 1024];

    static {
        // Values cycle 0 to 250, so neighbouring bytes always differ and a read at a wrong offset
        // fails the comparison; for example byte 4 holds 4 and byte 5 holds 5. The (byte) cast
        // turns values 128 to 250 negative, which the comparisons do not mind.
        for (int i = 0; i < ALPHA.length; i++) ALPHA[i] = (byte) (i % 251);
    }

    private AppRunner app;
    private File alpha;
    /**
     * Set only by the byte-range test, which builds the service itself instead of letting the app
     * start it.
     */
    private ServiceController<WebService> webService;

    @Before
    public void deviceHasAVideo() throws Exception {
        DeviceMedia.install();
        // as on a new install, the app has no all-files access
        DeviceMedia.allFilesAccess(false);
        // The MediaStore row is given ALPHA.length as its size, and the bytes written next make
        // the file on disk match it.
        alpha = DeviceMedia.addVideo("Movies", "alpha.mp4", 60000, ALPHA.length, "320x240");
        try (FileOutputStream out = new FileOutputStream(alpha)) {
            out.write(ALPHA);
        }
        // what the device's decoder reads from the video: its size, length and the frame the thumbnail takes
        String path = alpha.getAbsolutePath();
        // Metadata is keyed by the absolute path, so the shadow retriever answers only for this
        // file; the 60000 ms duration matches the one given to addVideo.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        // The frame time is in microseconds: 30000 ms times 1000 is 30,000,000 µs, the middle of
        // the 60 s video.
        ShadowMediaMetadataRetriever.addFrame(path, 30000L * 1000, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
    }

    @After
    public void stopTheWebService() {
        // port 8080 is free again for the next test
        if (app != null && app.services.containsKey(WebService.class.getName())) app.services.get(WebService.class.getName()).destroy();
        if (webService != null) webService.destroy();
    }

    /** A new user's first start: language, intro, then the main screen. */
    private MainActivity mainScreen() {
        app = AppRunner.throughFirstRun();
        return (MainActivity) app.current();
    }

    /** A Cast device connects, as when the user picks one from the Cast button. */
    private CastSession connect() {
        CastSession session = new CastSession("id");
        // Starting the session on the manager fires the listeners the app registered, and settling
        // 3000 ms lets the work they post run.
        CastContext.getSharedInstance(app.current()).getSessionManager().startSession(session);
        app.settle(3000);
        return session;
    }

    private Activity tapTheVideo() {
        RecyclerView list = app.current().findViewById(R.id.rvVideos);
        // Clicks the first visible row, which is alpha.mp4 in the tests that have just one video.
        list.getChildAt(0).performClick();
        // Waits up to 10 s for whatever the tap starts and returns the activity on top.
        return app.settle(10000);
    }

    private static View withText(View view, String text) {
        // Only a shown TextView whose text matches exactly counts, so hidden views with the same
        // text are skipped; the search is depth-first, and the first match in child order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Searches each fragment and then, recursively, that fragment's child fragments, because the
     * list may sit inside another fragment; returns null if no VideoFragment is attached anywhere.
     */
    private static VideoFragment videoList(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof VideoFragment) return (VideoFragment) fragment;
            VideoFragment inner = videoList(fragment.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }

    private static HttpURLConnection get(String path, String range) throws Exception {
        // Opening the connection sends nothing yet; the request goes out when the caller asks for
        // the response code or the body.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + WebService.PORT + path).openConnection();
        // Without a range, the server is expected to answer with the whole file.
        if (range != null) connection.setRequestProperty("Range", range);
        return connection;
    }

    private static byte[] body(HttpURLConnection connection) throws Exception {
        try (InputStream in = connection.getInputStream()) {
            // try-with-resources closes the stream; getInputStream throws for error statuses, so
            // body is only used where a 2xx answer is expected.
            return in.readAllBytes();
        }
    }

    @Test
    public void theCastButtonShowsForADeviceAndTheIntroOverlayIntroducesIt() {
        MainActivity main = mainScreen();
        View button = main.findViewById(R.id.media_route_button);
        // With no Cast device, the route button is not visible.
        assertFalse(button.isShown());

        connect();
        assertTrue(button.isShown());
        // The whole decor view is searched, so the intro is found wherever the overlay sits in the
        // window.
        View intro = withText(main.getWindow().getDecorView(), main.getString(R.string.introducing_cast));
        assertNotNull(intro);

        View ok = withText(main.getWindow().getDecorView(), "OK");
        assertTrue(ok instanceof Button);
        ok.performClick();
        app.settle(1000);
        // Dismissing must remove the intro text from the window and also clear the activity's
        // introOverlay reference.
        assertNull(withText(main.getWindow().getDecorView(), main.getString(R.string.introducing_cast)));
        assertNull(main.introOverlay);
    }

    @Test
    public void theMainScreenAndTheVideoListFollowTheSession() {
        MainActivity main = mainScreen();
        VideoFragment list = videoList(main.getSupportFragmentManager());

        CastSession session = connect();
        // assertSame checks that both screens hold the very session object that was started, not
        // an equal copy.
        assertSame(session, main.castSession);
        assertSame(session, list.castSession);

        // Passing true to endCurrentSession also stops casting on the receiver; both screens must
        // then drop their reference.
        CastContext.getSharedInstance(main).getSessionManager().endCurrentSession(true);
        app.settle(1000);
        assertNull(main.castSession);
        assertNull(list.castSession);
    }

    @Test
    public void withASessionTappingAVideoCastsItFromTheAppsWebServer() throws Exception {
        mainScreen();
        CastSession session = connect();
        tapTheVideo();

        MediaInfo media = session.getRemoteMediaClient().getMediaInfo();
        assertEquals("video/mp4", media.getContentType());
        assertEquals("alpha.mp4", media.getMetadata().getString(MediaMetadata.KEY_TITLE));
        // The content URL uses MainActivity.deviceKey as its host and port 8080. Whatever follows
        // that prefix is requested from the same server on 127.0.0.1.
        String server = "http://" + MainActivity.deviceKey + ":8080/";
        assertTrue(media.getContentId(), media.getContentId().startsWith(server));
        // the receiver fetches the URL from the app's server on this device
        HttpURLConnection video = get("/" + media.getContentId().substring(server.length()), null);
        assertEquals(200, video.getResponseCode());
        assertEquals("video/mp4", video.getContentType());
        // The whole 20 KB body must equal the written bytes, so a truncated or re-encoded stream
        // fails.
        assertArrayEquals(ALPHA, body(video));
    }

    @Test
    public void aVideoWithASpaceInItsNameAndNoThumbnailFrameIsCastToo() throws Exception {
        // This video gets no decoder metadata or frame, and its name contains a space.
        File trip = DeviceMedia.addVideo("Movies", "road trip.mp4", 60000, ALPHA.length, "320x240");
        try (FileOutputStream out = new FileOutputStream(trip)) {
            out.write(ALPHA);
        }
        mainScreen();
        CastSession session = connect();
        RecyclerView list = app.current().findViewById(R.id.rvVideos);
        // Rows are matched by the name they show rather than by position, so the order of the list
        // does not matter.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), "road trip.mp4") != null) list.getChildAt(i).performClick();
        }
        app.settle(10000);

        MediaInfo media = session.getRemoteMediaClient().getMediaInfo();
        assertEquals("road trip.mp4", media.getMetadata().getString(MediaMetadata.KEY_TITLE));
        String server = "http://" + MainActivity.deviceKey + ":8080/";
        // The content id's path is requested unchanged, so whatever form the app gives the space
        // in must still lead the server to this file.
        HttpURLConnection video = get("/" + media.getContentId().substring(server.length()), null);
        assertEquals(200, video.getResponseCode());
        assertArrayEquals(ALPHA, body(video));
    }

    @Test
    public void aSessionPausesThePlayerWhichCastsItsVideoAndOpensTheExpandedControls() {
        mainScreen();
        Activity player = tapTheVideo();
        assertEquals(VPlayerActivity_2.class, player.getClass());
        // opened from the list, the player is above the main screen in its task
        shadowOf(player).setIsTaskRoot(false);
        // Opened from the list without a session, the player plays locally.
        assertTrue(((VPlayerActivity_2) player).playerController.isPlaying());

        CastSession session = connect();
        // Connecting pauses local playback, loads the same video on the receiver, brings up
        // ExpandedControlsActivity showing the title, and finishes the player.
        assertFalse(((VPlayerActivity_2) player).playerController.isPlaying());
        assertTrue(session.getRemoteMediaClient().getMediaInfo().getContentId().endsWith("/alpha.mp4"));
        Activity controls = app.current();
        assertEquals(ExpandedControlsActivity.class, controls.getClass());
        assertNotNull(withText(controls.getWindow().getDecorView(), "alpha.mp4"));
        assertTrue(player.isFinishing());
    }

    @Test
    public void aVideoWhoseThumbnailCannotBeDecodedIsCastFromThePlayer() {
        // the device's decoder reads no frame of this video, so it has no thumbnail
        File beta = DeviceMedia.addVideo("Movies", "beta.mp4", 60000, ALPHA.length, "320x240");
        // The extras are the ones a video list sends for a tapped row, with this file as the only
        // entry.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VPlayerActivity_2.class);
        intent.putExtra("position", 0);
        intent.putExtra("videoPath", beta.getAbsolutePath());
        intent.putExtra("videoList", new ArrayList<>(Arrays.asList(beta.getAbsolutePath())));
        intent.putExtra("fromWhere", "videoList");
        // AppRunner.start opens the player directly, without the first-run screens that mainScreen
        // goes through.
        app = AppRunner.start(intent);
        Activity player = app.current();
        shadowOf(player).setIsTaskRoot(false);
        app.settle(1000);

        CastSession session = connect();
        assertTrue(session.getRemoteMediaClient().getMediaInfo().getContentId().endsWith("/beta.mp4"));
        assertEquals(ExpandedControlsActivity.class, app.current().getClass());
    }

    @Test
    public void theWebServiceServesByteRangesOfFilesUnderTheStorageRoot() throws Exception {
        // startCommand(0, 1) delivers a start with no flags and start id 1, as the system would.
        webService = Robolectric.buildService(WebService.class).create().startCommand(0, 1);
        // "bytes=4-8" is inclusive, which is 5 bytes: the server must answer 206 Partial Content,
        // with Content-Range "bytes 4-8/20480" and the bytes at indexes 4 to 8.
        HttpURLConnection part = get("/Movies/alpha.mp4", "bytes=4-8");
        assertEquals(206, part.getResponseCode());
        assertEquals("bytes 4-8/" + ALPHA.length, part.getHeaderField("Content-Range"));
        assertArrayEquals(Arrays.copyOfRange(ALPHA, 4, 9), body(part));

        // the app's private files are not the storage's, however the path is written
        File own = new File(RuntimeEnvironment.getApplication().getFilesDir(), "history.txt");
        assertTrue(own.createNewFile());
        // An absolute path to the app's own files directory is refused with 403 Forbidden.
        assertEquals(403, get("/" + own.getAbsolutePath(), null).getResponseCode());
        // One "/.." for each piece the storage root's path splits into. For a root like
        // /storage/emulated/0, the split gives 4 pieces, so "/../../../.." is prepended, which is
        // at least enough to climb above the root.
        String up = "/..".repeat(Environment.getExternalStorageDirectory().getAbsolutePath().split("/").length);
        assertEquals(403, get(up + own.getAbsolutePath(), null).getResponseCode());
        // a name with a stray percent sign is answered
        assertEquals(400, get("/Movies/100%.mp4", null).getResponseCode());
    }
}
