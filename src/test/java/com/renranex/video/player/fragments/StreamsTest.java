/*
 * Runs the streams tab end to end under Robolectric against two local servers: an ApiServer whose
 * videos map the tests fill and whose reports list they read, and an in-process HttpServer on a
 * loopback port that serves zero-filled video bodies. Each test goes through the first run with
 * openStreamsTab, stream() types or pastes a link and opens the player, and back() brings back the
 * saved main-screen controller so that names() and row() can read the history list. The slowRest
 * latch is shared between the /slow/ handler and the download tests. Until it is counted down, a
 * download stalls at exactly half its size, so the tests can see 50 percent progress and a paused
 * partial file.
 */
package com.renranex.video.player.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.renranex.video.player.AppRunner;
import com.renranex.video.player.DeviceMedia;
import com.renranex.video.player.R;
import com.renranex.video.player.vlcplayer.activities.VPlayerActivity_2;
import com.renranex.video.player.vlcplayer.downloader.Pump;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;

/** The main screen's streams tab: playing a typed stream, the stream history, links and downloads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class StreamsTest {

    /**
     * Body length of every served file, 65536 bytes: the history row shows it as "64 KB" (65536 /
     * 1024), and the /slow/ half of 32768 bytes is what makes the progress read 50.
     */
    private static final int SIZE = 64 * 1024;

    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Holds the screen in front; back() swaps its controller field between the player and the main
     * screen.
     */
    private AppRunner app;
    /**
     * Set by stream() before the player starts, so that back() can put the main screen's
     * controller back once the player has finished.
     */
    private ActivityController<? extends Activity> mainScreen;
    private ApiServer api;
    private HttpServer files;
    private String films;
    /** Lets the second half of a file under /slow/ go out. */
    private final CountDownLatch slowRest = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        // A new process: no receivers left from the players of earlier tests.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // The device media and wifi state are set before any screen starts, so the first run sees
        // them.
        DeviceMedia.install();
        AppRunner.wifi(true);
        api = ApiServer.start(context);
        // A web server with video files: /films/ sends them whole, /slow/ holds the second half back.
        files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A cached pool gives each exchange its own thread, so a /slow/ handler blocked on the
        // latch does not hold up the other requests.
        files.setExecutor(Executors.newCachedThreadPool(r -> new Thread(r, "files")));
        files.createContext("/films/", exchange -> {
            // Content-Length is SIZE, so the client knows the total before any bytes arrive; zero
            // bytes are enough because the tests check only lengths.
            exchange.sendResponseHeaders(200, SIZE);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[SIZE]);
            }
        });
        files.createContext("/slow/", exchange -> {
            exchange.sendResponseHeaders(200, SIZE);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[SIZE / 2]);
                // The flush pushes the first 32768 bytes to the app while the handler waits, so
                // the app holds half of the 65536 bytes.
                out.flush();
                // Waits up to 20 seconds; if nothing counts the latch down, the second half is
                // still sent after the timeout.
                slowRest.await(20, TimeUnit.SECONDS);
                out.write(new byte[SIZE / 2]);
            } catch (IOException | InterruptedException ignored) {
                // the app hung up
            }
        });
        files.start();
        // The host is written as the IPv4 literal, so the URL points at the loopback address the
        // server is bound to.
        films = "http://127.0.0.1:" + files.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // Released first, so a /slow/ handler still waiting finishes now rather than holding its
        // thread until the timeout; stop(0) then closes the server without any grace delay.
        slowRest.countDown();
        files.stop(0);
        api.stop();
    }

    /** A new user's first start, then the main screen's streams tab. */
    private void openStreamsTab() {
        app = AppRunner.throughFirstRun();
        // Taps the bottom-navigation entry for streams by its id name.
        app.tap("nav_torrent_stream");
    }

    /** Opens the stream dialog (it shows what the clipboard holds), types the link if given and taps OK. */
    private Activity stream(String link) {
        // Recorded before the tap, because the tap opens the player and app.controller then refers
        // to it.
        mainScreen = app.controller;
        app.tap("fab_nav_stream");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With a null link the field keeps what the dialog filled in from the clipboard, which is
        // how the pasted-link test submits its link.
        if (link != null) ((EditText) dialog.findViewById(R.id.streamEditText)).setText(link);
        // Returns the activity in front once the app has settled, which is the player when the
        // link opens one.
        return tap(dialog.findViewById(R.id.streamTextOK));
    }

    /** The player leaves with the back key; Android brings back the main screen it was started from. */
    private void back() {
        // Marked as not the task root, so the back press finishes the player and does not treat it
        // as the last screen of the task.
        shadowOf(app.current()).setIsTaskRoot(false);
        ((ComponentActivity) app.current()).getOnBackPressedDispatcher().onBackPressed();
        app.settle(3000);
        // Fails the test if the back press did not make the player finish.
        assertTrue(app.current().isFinishing());
        // The player's lifecycle is completed by hand, and then the main screen is restarted and
        // resumed, as Android does when it returns to it, so the history list is shown again.
        app.controller.pause().stop().destroy();
        app.controller = mainScreen;
        mainScreen.restart().resume();
        app.settle(1000);
    }

    private Activity tap(View view) {
        // Refuses to click a view that is not on screen, so a hidden button fails the test instead
        // of being clicked anyway.
        assertTrue(view.isShown());
        view.performClick();
        // Waits up to 10000 ms for the app to go idle and returns the activity in front.
        return app.settle(10000);
    }

    /** The names the stream history shows, top to bottom. */
    private List<String> names() {
        // Only rows the RecyclerView has laid out are read, which at this screen height covers the
        // short lists these tests make.
        RecyclerView list = app.current().findViewById(R.id.video_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    private View row(String name) {
        RecyclerView list = app.current().findViewById(R.id.video_list);
        // indexOf gives -1 for a name that is not shown, and getChildAt(-1) returns null, so a
        // caller that goes on to use the row fails at once.
        return list.getChildAt(names().indexOf(name));
    }

    /** Opens the menu of the row showing this name and picks an entry. */
    private void pick(String name, int item) {
        // The row's menu button opens a PopupMenu; the shadow hands back the most recently shown
        // one, which is this menu.
        tap(row(name).findViewById(R.id.itemOpenMenu));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Runs the item as if the user had chosen it, with no extra flags.
        menu.getMenu().performIdentifierAction(item, 0);
    }

    /** One tap on the video brings the player's controls up. */
    private void showControls() {
        View video = app.current().findViewById(R.id.layoutVideo);
        long down = SystemClock.uptimeMillis();
        // Down and up fall on the same point 50 ms apart and share one down time, so the view
        // reads them as a single tap rather than a drag or a long press.
        video.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 200, 200, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 200, 200, 0));
        // Gives the controls 500 ms to appear before a test looks for their buttons.
        app.settle(500);
    }

    /** An app link for the video with this code, as the app shares it. */
    private static String appLink(String title, String code) {
        // The inner URL carries the title after st= and the code after sd=, for example
        // "st=Clip&sd=v7". It is encoded so that its & and = do not split the outer query.
        return "https://links.mediaapp.example/?link=" + Uri.encode("https://renranex/url/st=" + title + "&sd=" + code);
    }

    @Test
    public void aTypedStreamPlaysAndIsKeptInTheStreamHistory() {
        openStreamsTab();
        VPlayerActivity_2 player = (VPlayerActivity_2) stream(films + "/films/first.mp4");

        // The player gets a one-item playlist that holds exactly the typed URL.
        assertEquals(List.of(films + "/films/first.mp4"), player.getIntent().getStringArrayListExtra("videoList"));
        assertTrue(player.playerController.isPlaying());
        back();
        assertEquals(List.of("first.mp4"), names());
        // The row shows the size of the served body: 65536 bytes is "64 KB".
        assertEquals("64 KB", ((TextView) row("first.mp4").findViewById(R.id.download_counter)).getText().toString());
    }

    @Test
    public void theStreamHistoryPlaysSharesAndDeletesPastStreams() {
        openStreamsTab();
        stream(films + "/films/first.mp4");
        back();
        stream(films + "/films/second.mp4");
        back();
        // The history lists past streams oldest first.
        assertEquals(List.of("first.mp4", "second.mp4"), names());

        pick("second.mp4", R.id.popupShare);
        Intent chooser = shadowOf(context).getNextStartedActivity();
        // Sharing goes through a chooser, and the wrapped intent carries the stream's URL as its
        // text.
        assertEquals(films + "/films/second.mp4", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        pick("first.mp4", R.id.popupDelete);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnYes));
        assertEquals(List.of("second.mp4"), names());
        // Deleting a row also removes the entry keyed by the file name from the DLinkInfo
        // preferences.
        assertFalse(context.getSharedPreferences("DLinkInfo", Context.MODE_PRIVATE).contains("first.mp4"));

        Activity player = tap(row("second.mp4"));
        assertEquals(VPlayerActivity_2.class, player.getClass());
        // Tapping a history row starts the player with the URL passed as the "url" extra.
        assertEquals(films + "/films/second.mp4", player.getIntent().getStringExtra("url"));
        assertTrue(((VPlayerActivity_2) player).playerController.isPlaying());
    }

    @Test
    public void aStreamIsReportedWithTheReasonTheUserPicks() {
        openStreamsTab();
        stream(films + "/films/first.mp4");
        back();
        pick("first.mp4", R.id.popupReport);
        Dialog report = ShadowDialog.getLatestDialog();
        ((EditText) report.findViewById(R.id.editFeedback)).setText("No Sound");
        ((EditText) report.findViewById(R.id.editName)).setText("Ann");

        // without a reason nothing is sent
        tap(report.findViewById(R.id.btnSubmit));
        // Submitting without a checked reason only shows a toast, and nothing reaches the API.
        assertEquals(context.getString(R.string.please_select_one), ShadowToast.getTextOfLatestToast());
        assertTrue(api.reports.isEmpty());

        report.findViewById(R.id.chk_reason2).performClick();
        tap(report.findViewById(R.id.btnSubmit));
        assertEquals(1, api.reports.size());
        Map<String, String> sent = api.reports.get(0);
        assertEquals(context.getString(R.string.dialog_2), sent.get("reason"));
        // The sent details arrive lower-cased with a leading space, and the name keeps its case
        // with a leading space; these are the exact forms the API receives.
        assertEquals(" no sound", sent.get("report_details"));
        assertEquals(" Ann", sent.get("name"));
    }

    @Test
    public void aPastedAppLinkIsResolvedByTheApiAndPlayed() {
        // The API resolves code v42 to this title and to a /films/ URL on the local file server.
        api.videos.put("v42", new ApiServer.Video("Big Buck Bunny", films + "/films/bbb.mp4", null, "https://links.mediaapp.example/v42"));
        openStreamsTab();
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("link", appLink("Big Buck Bunny", "v42")));

        // Nothing is typed, so the dialog submits the app link it took from the clipboard.
        Activity player = stream(null);

        assertEquals(VPlayerActivity_2.class, player.getClass());
        assertEquals(films + "/films/bbb.mp4", player.getIntent().getStringExtra("url"));
        // The player's header shows the title the API returned, not the file name.
        assertEquals("Big Buck Bunny", ((TextView) player.findViewById(R.id.headerText)).getText().toString());
    }

    @Test
    public void aTypedDirectLinkIsResolvedByTheApiAndPlayed() {
        api.videos.put("v9", new ApiServer.Video("Sintel", films + "/films/sintel.mp4", null, "http://direct-link.example/v9"));
        openStreamsTab();

        // The direct link carries the code after sd=, here v9, which the API resolves to the
        // served file.
        Activity player = stream("http://direct-link.example/watch?sd=v9");

        assertEquals(VPlayerActivity_2.class, player.getClass());
        assertEquals(films + "/films/sintel.mp4", player.getIntent().getStringExtra("url"));
        assertEquals("Sintel", ((TextView) player.findViewById(R.id.headerText)).getText().toString());
    }

    @Test
    public void aDownloadFromThePlayerIsSavedAndPlayedFromDiskFromItsHistoryRow() {
        api.videos.put("v7", new ApiServer.Video("Clip", films + "/films/clip.mp4", null, "https://links.example/v7"));
        openStreamsTab();
        stream(appLink("Clip", "v7"));
        // The download button is only shown with the controls up, and tap() asserts that it is
        // shown.
        showControls();

        tap(app.current().findViewById(R.id.img_download));

        // The download is saved under the cache directory's Videos folder, named from the API
        // title with ".mp4" added.
        File saved = new File(context.getCacheDir(), "Videos/Clip.mp4");
        assertEquals(SIZE, saved.length());
        assertEquals(context.getString(R.string.download_completed), ShadowToast.getTextOfLatestToast());
        back();
        // The history row is named by the API title, "Clip", not by the URL's file name.
        assertEquals(List.of("Clip"), names());
        VPlayerActivity_2 player = (VPlayerActivity_2) tap(row("Clip"));
        // The player reopened from the row points at the saved file, so it plays from disk.
        assertEquals(saved.getPath(), player.downloadedFilePath);
        assertTrue(player.playerController.isPlaying());
    }

    @Test
    public void aTypedStreamsRowDownloadsItShowingItsProgressAndDeletesTheFile() {
        openStreamsTab();
        stream(films + "/slow/slow.mp4");
        back();

        pick("slow.mp4", R.id.popupDownload);
        // Lets the download start and take in the half that the /slow/ handler has flushed.
        app.settle(10000);

        View row = row("slow.mp4");
        assertEquals(View.VISIBLE, row.findViewById(R.id.ry_progress_indicator).getVisibility());
        // 32768 of 65536 bytes received gives a progress of 50.
        assertEquals(50, ((CircularProgressIndicator) row.findViewById(R.id.download_progress)).getProgress());
        // The play button is hidden while the row is downloading and comes back once the download
        // is done.
        assertEquals(View.GONE, row.findViewById(R.id.itemPlay).getVisibility());
        // Releases the second half so that the download can finish.
        slowRest.countDown();
        app.settle(3000);
        File saved = new File(context.getCacheDir(), "Videos/slow.mp4");
        assertEquals(SIZE, saved.length());
        assertEquals(View.GONE, row("slow.mp4").findViewById(R.id.ry_progress_indicator).getVisibility());
        assertEquals(View.VISIBLE, row("slow.mp4").findViewById(R.id.itemPlay).getVisibility());

        // a later start of the app: the downloader no longer knows the download, the file is kept
        ((Map<?, ?>) ReflectionHelpers.getStaticField(Pump.class, "tasks")).clear();
        // Deleting the row must remove the file even though the downloader's task map is now
        // empty.
        pick("slow.mp4", R.id.popupDelete);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnYes));
        assertFalse(saved.exists());
    }

    @Test
    public void aRunningDownloadPausesKeepingWhatItHasAndResumes() {
        api.videos.put("v8", new ApiServer.Video("Slow", films + "/slow/slow.mp4", null, "https://links.example/v8"));
        openStreamsTab();
        stream(appLink("Slow", "v8"));
        showControls();
        tap(app.current().findViewById(R.id.img_download));
        // The first posted notification is the running download, titled from the API and at 50
        // percent from the flushed half.
        Notification running = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Slow", running.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(50, running.extras.getInt(Notification.EXTRA_PROGRESS));
        // The controls are brought up again before the next tap, because tap() needs the view to
        // be shown.
        showControls();

        // Tapping the progress indicator while the download runs pauses it.
        tap(app.current().findViewById(R.id.ry_progress_indicator));

        File saved = new File(context.getCacheDir(), "Videos/Slow.mp4");
        assertEquals(View.VISIBLE, app.current().findViewById(R.id.img_download).getVisibility());
        // The bytes received so far stay in a ".part" file of SIZE / 2 = 32768 bytes, and the
        // final file does not exist yet.
        assertEquals(SIZE / 2, new File(saved.getPath() + ".part").length());
        assertFalse(saved.exists());
        slowRest.countDown();
        showControls();
        // After the rest is released, tapping download again resumes from the partial file and
        // ends with the full 65536 bytes.
        tap(app.current().findViewById(R.id.img_download));
        assertEquals(SIZE, saved.length());
    }
}
