/*
 * Robolectric tests that drive VPlayerActivity_2 the way a user would. setUp registers three
 * videos whose lengths the shadow media retriever reports. Helper methods build the intents that a
 * video list, another app's VIEW or SEND, or the stream dialog would send, and open them with
 * AppRunner. Taps, swipes on layoutVideo, seek-bar drags and dialog clicks are each followed by
 * app.settle, so posted work and timers run before anything is asserted. Assertions read the
 * player's controller and its media player, screen texts and drawables, toasts, dialogs, shared
 * preferences and VideoHistoryDbHelper. PipWindow is a shadow that records the picture-in-picture
 * parameters, so a test can fire the small window's action.
 */
package com.renranex.video.player.vlcplayer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renranex.video.player.AppRunner;
import com.renranex.video.player.DeviceMedia;
import com.renranex.video.player.R;
import com.renranex.video.player.utils.VideoHistoryDbHelper;
import com.renranex.video.player.vlcplayer.models.TrackInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import storage.StoragePaths;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    /**
     * The application context is shared with the app under test, so its preferences and databases
     * are the ones the player writes.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private AppRunner app;
    /**
     * Absolute paths of the three videos registered in setUp.
     */
    private String alpha, beta, clip;

    @Before
    public void setUp() {
        DeviceMedia.install();
        // Durations are in ms: 600000 is 10 min ("00:10:00"), 420000 is 7 min and 300000 is 5 min.
        alpha = video("Movies", "alpha.mp4", 600000);
        beta = video("Movies", "beta.mp4", 420000);
        clip = video("Camera", "clip.mp4", 300000);
    }

    /** A video file with its MediaStore row, whose length the device's media retriever reads. */
    private static String video(String folder, String name, long durationMs) {
        // Each file gets a 4096-byte size and a 1280x720 resolution; only the duration is
        // registered with the retriever, so it has no frames for these videos.
        File file = DeviceMedia.addVideo(folder, name, durationMs, 4096, "1280x720");
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        return file.getAbsolutePath();
    }

    /** What a video list starts for a tapped row (VideoFragment, FolderToVideoListActivity). */
    private Intent fromList(int position, String... paths) {
        Intent intent = new Intent(context, VPlayerActivity_2.class);
        intent.putExtra("position", position);
        // videoPath must be the list entry at position; for example, fromList(1, alpha, beta,
        // clip) opens beta with all three videos as its playlist.
        intent.putExtra("videoPath", paths[position]);
        intent.putExtra("videoList", new ArrayList<>(Arrays.asList(paths)));
        intent.putExtra("fromWhere", "videoList");
        return intent;
    }

    private VPlayerActivity_2 open(Intent intent) {
        app = AppRunner.start(intent);
        // opened from a screen of the app (a list, the stream dialog), the player is above it in its task
        if (intent.hasExtra("fromWhere")) shadowOf(app.current()).setIsTaskRoot(false);
        app.settle(1000);
        // The cast fails if some other screen is on top after settling.
        return player();
    }

    private void back() {
        // Calls the activity's back handling directly, then lets its effects run.
        app.current().onBackPressed();
        app.settle(1000);
    }

    private VPlayerActivity_2 player() {
        return (VPlayerActivity_2) app.current();
    }

    /** The user taps a view on the screen (it must be shown). */
    private void click(int id) {
        click(id, 500);
    }

    private void click(int id, long thenMillis) {
        View view = app.current().findViewById(id);
        // Fails with the resource name, such as "playPause is not shown", because performClick
        // would also work on a hidden view and hide a broken layout.
        assertTrue(view.getResources().getResourceEntryName(id) + " is not shown", view.isShown());
        view.performClick();
        app.settle(thenMillis);
    }

    private int imageOf(int id) {
        // The drawable resource the ImageView's current image was created from, which is how
        // play/pause, mute and rotation icons are told apart.
        return shadowOf(((ImageView) app.current().findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** One tap on the video brings the controls up. */
    private void showControls() {
        // Returns at once when the bottom bar is visible, so calling it twice in a row sends no
        // extra tap.
        if (shown(R.id.layoutBottom)) return;
        // A swipe that starts and ends at the same point is a tap.
        swipe(200, 200, 200, 200);
        app.settle(500);
        assertTrue(shown(R.id.layoutBottom));
    }

    private void clickInDialog(int id) {
        // Fails if the most recent dialog has already been closed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        app.settle(500);
    }

    private String text(int id) {
        return ((TextView) app.current().findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        // Checks only the view's own visibility, unlike isShown, which also requires every
        // ancestor to be visible.
        return app.current().findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** A finger on the video: down at (x, y), moved to (toX, toY) and lifted. */
    private void swipe(float x, float y, float toX, float toY) {
        View video = app.current().findViewById(R.id.layoutVideo);
        long down = SystemClock.uptimeMillis();
        // All three events share one down time and are 50 ms apart in event time; they are
        // dispatched at once, without real waiting.
        video.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    private void doubleTap(float x, float y) {
        swipe(x, y, x, y);
        // The second tap comes after 100 ms of settled time, and the final 600 ms lets the seek
        // that the double tap starts finish.
        app.settle(100);
        swipe(x, y, x, y);
        app.settle(600);
    }

    /** Lets the player run for the given time (AppRunner.settle stops once the app is quiet for 6 s). */
    private void watch(long millis) {
        // Settles in 1000 ms steps, so the player keeps getting work; for example, watch(61000)
        // runs 61 steps, with t going from 0 to 60000.
        for (long t = 0; t < millis; t += 1000) app.settle(1000);
    }

    private long time() {
        return player().playerController.getCurrentTime();
    }

    /** The MediaStore uri of a video file, as a file manager or gallery shares it. */
    private static Uri mediaUri(String path) {
        // Reads the row's _id from the shadow provider's video table and appends it to the
        // external video content URI; the path must already have a row from video().
        Cursor row = DeviceMedia.provider.db.rawQuery("SELECT _id FROM video WHERE _data = ?", new String[]{path});
        row.moveToFirst();
        Uri uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row.getString(0));
        row.close();
        return uri;
    }

    /** Another app's implicit intent, resolved by Android to the app's screen that handles it. */
    private Intent resolved(Intent intent) {
        // resolveActivity with flags 0 picks this app's activity for the implicit intent; setting
        // it as the component lets AppRunner start it like an explicit one.
        intent.setComponent(new ComponentName(context,
                context.getPackageManager().resolveActivity(intent, 0).activityInfo.name));
        return intent;
    }

    @Test
    public void opensFromAVideoListWithItsPlaylistAndPosition() {
        VPlayerActivity_2 player = open(fromList(1, alpha, beta, clip));
        showControls();
        assertEquals("beta.mp4", text(R.id.headerText));
        // Beta's 420000 ms, shown as hours, minutes and seconds.
        assertEquals("00:07:00", text(R.id.totalDurationText));
        assertTrue(player.playerController.isPlaying());
        // isNotInHistory being false means opening beta added it to the watch history.
        assertFalse(new VideoHistoryDbHelper(context).isNotInHistory(beta));

        click(R.id.previousVideo);
        assertEquals("alpha.mp4", text(R.id.headerText));
        assertEquals("00:10:00", text(R.id.totalDurationText));
        click(R.id.nextVideo);
        // Beta was already played earlier in this test, and going back to it brings up the resume
        // dialog.
        clickInDialog(R.id.resumeButton);
        assertEquals("beta.mp4", text(R.id.headerText));
        click(R.id.nextVideo);
        assertEquals("clip.mp4", text(R.id.headerText));
        assertTrue(player.playerController.isPlaying());

        // There is no video after the last one, so the player shows the last_video toast and
        // finishes.
        click(R.id.nextVideo);
        assertEquals(context.getString(R.string.last_video), ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }

    @Test
    public void opensAVideoThatAnotherAppViewsOrShares() {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(mediaUri(clip), "video/mp4");
        VPlayerActivity_2 player = open(resolved(view));
        // The content URI is mapped back to the file path, so videoPath equals clip.
        assertEquals(clip, player.videoPath);
        assertEquals("clip.mp4", text(R.id.headerText));
        assertEquals("00:05:00", text(R.id.totalDurationText));
        assertTrue(player.playerController.isPlaying());

        // SEND carries the video in EXTRA_STREAM rather than in the intent's data.
        Intent send = new Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, mediaUri(beta));
        player = open(resolved(send));
        assertEquals(beta, player.videoPath);
        assertEquals("beta.mp4", text(R.id.headerText));
        assertTrue(player.playerController.isPlaying());
        assertFalse(new VideoHistoryDbHelper(context).isNotInHistory(beta));
    }

    @Test
    public void opensAVideoSharedFromTheDownloadsApp() {
        // the system's Downloads documents provider; on current systems its ids are not numbers
        ProviderInfo downloads = new ProviderInfo();
        downloads.packageName = "com.android.providers.downloads";
        downloads.name = "com.android.providers.downloads.DownloadStorageProvider";
        downloads.authority = "com.android.providers.downloads.documents";
        // The provider is registered the way a documents provider is declared, with the
        // DocumentsContract PROVIDER_INTERFACE filter.
        shadowOf(context.getPackageManager()).addOrUpdateProvider(downloads);
        shadowOf(context.getPackageManager()).addIntentFilterForProvider(
                new ComponentName(downloads.packageName, downloads.name), new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        // The document id is "raw:" followed by the absolute path; the player must turn it back
        // into clip's path.
        Uri shared = DocumentsContract.buildDocumentUri(downloads.authority, "raw:" + clip);
        Intent send = new Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, shared);
        VPlayerActivity_2 player = open(resolved(send));
        assertEquals(clip, player.videoPath);
        assertEquals("clip.mp4", text(R.id.headerText));
        assertTrue(player.playerController.isPlaying());
    }

    /** What the home screen's network-stream dialog starts for a link to a video (MainActivity.finishOrLaunchPlayer). */
    private Intent stream(String link) {
        Intent intent = new Intent(context, VPlayerActivity_2.class);
        intent.putExtra("position", 0);
        // The link is the only list entry, and there is no videoPath extra, so the player must
        // take its path from the list.
        intent.putExtra("videoList", new ArrayList<>(Arrays.asList(link)));
        intent.putExtra("fromWhere", "online");
        return intent;
    }

    @Test
    public void playsAnOnlineStream() {
        // One HLS playlist link and one plain .mp4 link, both on loopback; each is opened, checked
        // and closed with back in turn.
        for (String link : new String[]{"http://127.0.0.1:9/live/news.m3u8", "http://127.0.0.1:9/films/trailer.mp4"}) {
            VPlayerActivity_2 player = open(stream(link));
            assertEquals(link, player.videoPath);
            // The header is the link's last path segment, for example "news.m3u8".
            assertEquals(link.substring(link.lastIndexOf('/') + 1), text(R.id.headerText));
            assertTrue(player.playerController.isPlaying());
            // For a stream, the progress layout, playlist button and next button are hidden.
            assertFalse(shown(R.id.layoutProgress1));
            assertFalse(shown(R.id.imgPlayList));
            assertFalse(shown(R.id.nextVideo));
            back();
            assertTrue(player.isFinishing());
        }

        // a stream history row without a short link starts the player with its URL alone
        Intent row = new Intent(context, VPlayerActivity_2.class).putExtra("position", 0).putExtra("fromWhere", "online")
                .putExtra("url", "http://127.0.0.1:9/films/trailer.mp4").putExtra("LinkName", "trailer").putExtra("LinkNameExt", ".mp4");
        // This intent has no videoList; only url, LinkName and LinkNameExt are given, and
        // videoPath must come from url.
        VPlayerActivity_2 player = open(row);
        assertEquals("http://127.0.0.1:9/films/trailer.mp4", player.videoPath);
        assertTrue(player.playerController.isPlaying());
    }

    /** The user drags the seek bar's thumb to the given fraction of its width. */
    private void dragSeekBar(float fraction) {
        View bar = app.current().findViewById(R.id.videoSeekBar);
        // x is the left padding plus the fraction of the track between the paddings. For a bar
        // 1000 px wide with 20 px padding on each side, 0.5 gives 20 + 0.5 * 960 = 500.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        float y = bar.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        // Down, move and up all fall at the same x, so the thumb lands there with no slide.
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x, y, 0));
        app.settle(300);
    }

    @Test
    public void playPauseSeekBarAndTimeLabels() {
        VPlayerActivity_2 player = open(fromList(0, alpha, beta));
        showControls();
        click(R.id.playPause);
        long pausedAt = time();
        app.settle(2000);
        assertFalse(player.playerController.isPlaying());
        // During 2 s of settled time while paused, the position does not change.
        assertEquals(pausedAt, time());
        assertEquals(R.drawable.ic_baseline_play_arrow_24, imageOf(R.id.playPause));
        click(R.id.playPause);
        assertTrue(player.playerController.isPlaying());
        assertEquals(R.drawable.ic_baseline_pause_24, imageOf(R.id.playPause));

        dragSeekBar(0.5f);
        // Half of alpha's 600000 ms is 300000, and 15 s either way is accepted.
        assertTrue("at " + time(), Math.abs(time() - 300000) < 15000);
        assertTrue(text(R.id.currentDurationText), text(R.id.currentDurationText).startsWith("00:0"));
        // The label reads "00:MM:SS", so characters 3 to 5 are the minutes; at 300000 ms that is
        // "05", and 300000 / 60000 is 5.
        assertEquals(text(R.id.currentDurationText), time() / 60000, Long.parseLong(text(R.id.currentDurationText).substring(3, 5)));
        // Tapping the total-duration label switches it to the remaining time, which begins with
        // "-".
        click(R.id.totalDurationText);
        assertTrue(text(R.id.totalDurationText), text(R.id.totalDurationText).startsWith("-00:0"));

        // however often the bar is dragged, one loop refreshes the time labels, ten times a second
        dragSeekBar(0.2f);
        dragSeekBar(0.8f);
        // A one-element array, so the anonymous watcher can change the count.
        final int[] updates = {0};
        ((TextView) player.findViewById(R.id.currentDurationText)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updates[0]++;
            }

            public void afterTextChanged(Editable s) {
            }
        });
        app.settle(1000);
        // The bound 11 is ten refreshes in the second plus one; a higher count would mean more
        // than one loop is updating the label.
        assertTrue("updates " + updates[0], updates[0] <= 11);
    }

    @Test
    public void doubleTapsAndSwipesSeekAndSetBrightnessAndVolume() {
        VPlayerActivity_2 player = open(fromList(1, alpha, beta));
        int width = player.getResources().getDisplayMetrics().widthPixels;
        int height = player.getResources().getDisplayMetrics().heightPixels;
        showControls();
        // Pausing keeps the position still, so the seek amounts can be checked exactly.
        click(R.id.playPause);
        long at = time();
        doubleTap(width * 0.8f, height / 2f);
        // A double tap at 80% of the width seeks exactly 10000 ms forward; the next one, at 20%,
        // seeks back the same amount.
        assertEquals(at + 10000, time());
        doubleTap(width * 0.2f, height / 2f);
        assertEquals(at, time());

        // a drag across half the width moves 30 s on
        swipe(width * 0.25f, height / 2f, width * 0.75f, height / 2f);
        assertEquals(at + 30000, time());

        // up on the left half brightens the screen, down on the right half lowers the sound
        swipe(width * 0.25f, height * 0.75f, width * 0.25f, height * 0.75f - 110);
        assertTrue(player.getWindow().getAttributes().screenBrightness > 0.9f);
        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        // Starting at 10 lets the downward swipe on the right half show a drop in volume.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
        swipe(width * 0.75f, height * 0.25f, width * 0.75f, height * 0.25f + 110);
        assertTrue("volume " + audio.getStreamVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC) < 10);

        // the volume key raises the sound past the stream's maximum into the player's boost; mute and unmute keep it
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // 2 * max presses (30 presses for a maximum of 15, for example): enough to reach the
        // stream's maximum and then raise the player's own volume to 200.
        for (int press = 0; press < 2 * max; press++) {
            player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
            player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        }
        app.settle(1500);
        assertEquals(200, player.playerController.mediaPlayer.getVolume());
        showControls();
        click(R.id.imgMute);
        // Mute sets the music stream to 0; unmuting must restore both the stream's maximum and the
        // player's 200.
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        showControls();
        click(R.id.imgMute);
        assertEquals(200, player.playerController.mediaPlayer.getVolume());
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void speedAndAudioAndSubtitleTracks() {
        VPlayerActivity_2 player = open(fromList(0, beta, clip));
        showControls();
        assertEquals("1.0x", text(R.id.textSpeed));
        click(R.id.textSpeed);
        // Picking 1.5 sets the media player's rate to 1.5 and the label to "1.5x".
        clickInDialog(R.id.text1_5);
        assertEquals("1.5x", text(R.id.textSpeed));
        assertEquals(1.5f, player.playerController.mediaPlayer.getRate(), 0f);
        click(R.id.textSpeed);
        TextView picked = ShadowDialog.getLatestDialog().findViewById(R.id.text1_5);
        // When the dialog opens again, the current speed is shown in the playerAccent colour.
        assertEquals(context.getColor(R.color.playerAccent), picked.getCurrentTextColor());

        ShadowDialog.getLatestDialog().dismiss();
        showControls();
        assertFalse(shown(R.id.imgSubtitleChangeButton));
        click(R.id.imgAudioChangeButton);
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.rvAudios);
        // Two rows: "Disable" first, then the video's one audio track.
        assertEquals(2, rows.getAdapter().getItemCount());
        View disable = rows.getChildAt(0);
        assertEquals("Disable", ((TextView) disable.findViewById(R.id.audioLanguageTextView)).getText().toString());
        disable.performClick();
        app.settle(1000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Disabling sets audio track -1, closes the dialog and switches the mute icon to volume
        // off.
        assertEquals(-1, player.playerController.mediaPlayer.getAudioTrack());
        assertEquals(R.drawable.ic_baseline_volume_off_24, imageOf(R.id.imgMute));

        showControls();
        click(R.id.imgAudioChangeButton);
        rows = ShadowDialog.getLatestDialog().findViewById(R.id.rvAudios);
        rows.getChildAt(1).performClick();
        app.settle(1000);
        // The second row selects track id 1.
        assertEquals(1, player.playerController.mediaPlayer.getAudioTrack());

        // a video with more audio tracks than the dialog shows at once: scrolling through them picks none
        for (int i = 2; i < 30; i++) {
            // 28 tracks, with ids 2 to 29, are added directly to the player's list before the
            // dialog is built.
            TrackInfo track = new TrackInfo();
            track.setId(i);
            track.setName("Track " + i);
            player.audioTracks.add(track);
        }
        showControls();
        click(R.id.imgAudioChangeButton);
        rows = ShadowDialog.getLatestDialog().findViewById(R.id.rvAudios);
        // Ten scrolls of 300 px each; the dialog must stay open and the current track must stay 1.
        for (int i = 0; i < 10; i++) rows.scrollBy(0, 300);
        app.settle(1000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, player.currentAudioTrack);
    }

    @Test
    public void lockRotationAspectRatioAndControlsThatHideThemselves() {
        VPlayerActivity_2 player = open(fromList(0, alpha, beta));
        showControls();
        click(R.id.lockButton);
        // Locking hides the bottom bar and the header and leaves only the unlock icon.
        assertFalse(shown(R.id.layoutBottom));
        assertFalse(shown(R.id.headerLayout));
        assertTrue(shown(R.id.imgUnlock));
        // while locked, a swipe on the video seeks nothing and brings no controls
        int width = player.getResources().getDisplayMetrics().widthPixels;
        long at = time();
        swipe(width * 0.25f, 200, width * 0.75f, 200);
        // Under 1000 ms of movement, where an unlocked half-width swipe would seek 30 s.
        assertTrue("at " + time(), time() - at < 1000);
        app.settle(500);
        assertFalse(shown(R.id.layoutBottom));
        click(R.id.imgUnlock);
        assertTrue(shown(R.id.layoutBottom));

        // Settling only 100 ms catches the scale label while it is still shown; 400 ms more and it
        // is gone. Taps go from "FIT SCREEN" to "FILL".
        click(R.id.ratioButton, 100);
        assertEquals("FIT SCREEN", text(R.id.txtVideoScale));
        assertTrue(shown(R.id.txtVideoScale));
        app.settle(400);
        assertFalse(shown(R.id.txtVideoScale));
        click(R.id.ratioButton, 100);
        assertEquals("FILL", text(R.id.txtVideoScale));

        click(R.id.imgChangeOrientation);
        // The first tap locks portrait with the rotation-lock icon; the second returns to
        // FULL_SENSOR.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertEquals(R.drawable.ic_baseline_screen_lock_rotation_24, imageOf(R.id.imgChangeOrientation));
        click(R.id.imgChangeOrientation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, player.getRequestedOrientation());

        // After 3 s with no input, the bottom bar and the header hide themselves.
        app.settle(3000);
        assertFalse(shown(R.id.layoutBottom));
        assertFalse(shown(R.id.headerLayout));
    }

    @Test
    public void whileLockedATapOnTheVideoShowsOnlyTheUnlockIcon() {
        open(fromList(0, alpha, beta));
        showControls();
        click(R.id.lockButton);
        // Three taps 500 ms apart while locked; none may bring the bottom bar back.
        for (int tap = 0; tap < 3; tap++) {
            swipe(200, 200, 200, 200);
            app.settle(500);
        }
        assertFalse(shown(R.id.layoutBottom));
        assertTrue(shown(R.id.imgUnlock));
        click(R.id.imgUnlock);
        assertTrue(shown(R.id.layoutBottom));
    }

    private void menu(int entry) {
        showControls();
        // Opens the options dialog from the menu button and taps the given entry in it.
        click(R.id.imgMenu);
        clickInDialog(entry);
    }

    @Test
    public void optionsMenuFavouriteSleepTimerScreenshotAndVideoList() {
        VPlayerActivity_2 player = open(fromList(0, alpha, beta));
        menu(R.id.menuMarkAsFavourite);
        // Favourites are kept in the "VideoMarkAsFav" preferences, keyed by the video's path.
        assertTrue(context.getSharedPreferences("VideoMarkAsFav", Context.MODE_PRIVATE).contains(alpha));
        showControls();
        click(R.id.imgMenu);
        // Once marked, the menu offers to remove the video from favourites.
        assertEquals(context.getString(R.string.remove_as_favorite),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textMarkFav)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // a frame of the paused video is saved in the app's screenshot folder
        showControls();
        click(R.id.playPause);
        // Gives the retriever a frame at the paused position, in microseconds: 12000 ms, for
        // example, becomes 12,000,000 µs.
        ShadowMediaMetadataRetriever.addFrame(alpha, time() * 1000, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        menu(R.id.menuScreenshot);
        File[] shots = new File(StoragePaths.screenshotsDir).listFiles();
        assertEquals(1, shots.length);
        // Exactly one non-empty file, named from the video ("alpha.mp4_" and more), and the toast
        // ends with its absolute path.
        assertTrue(shots[0].getName(), shots[0].getName().startsWith("alpha.mp4_") && shots[0].length() > 0);
        assertEquals(context.getString(R.string.screenshot_saved) + shots[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());

        menu(R.id.menuVideoList);
        View sheet = player.bottomSheetDialog.getView();
        assertTrue(sheet.isShown());
        RecyclerView rows = sheet.findViewById(R.id.playListRecyclerView);
        // The playlist sheet lists both videos from the intent.
        assertEquals(2, rows.getAdapter().getItemCount());
        player.bottomSheetDialog.dismiss();
        app.settle(500);

        // a sleep timer set and cancelled stops nothing; one set and left pauses and closes the player
        showControls();
        // Resumes the playback paused for the screenshot, so the sleep timer has something to
        // stop.
        click(R.id.playPause);
        menu(R.id.menuSleepTime);
        clickInDialog(R.id.setSleepTimer);
        assertEquals(context.getString(R.string.sleep_timw), ShadowToast.getTextOfLatestToast());
        menu(R.id.menuSleepTime);
        clickInDialog(R.id.cancelSleepTimer);
        // 61 s of settled time with the timer cancelled: playback goes on and the player stays
        // open.
        watch(61000);
        assertTrue(player.playerController.isPlaying());
        assertFalse(player.isFinishing());
        menu(R.id.menuSleepTime);
        clickInDialog(R.id.setSleepTimer);
        watch(61000);
        assertFalse(player.playerController.isPlaying());
        assertTrue(player.isFinishing());
        // Closing saved a start-over position past 60000 ms, since alpha had played well over a
        // minute by then.
        assertTrue(new VideoHistoryDbHelper(context).getStartOverDuration(alpha) > 60000);
    }

    @Test
    public void playlistSheetSwitchesVideoAndCompletionMovesToTheNext() {
        // Three 20 s videos in their own folder, so one watch(20000) plays a video to its end.
        String one = video("Shorts", "one.mp4", 20000), two = video("Shorts", "two.mp4", 20000), three = video("Shorts", "three.mp4", 20000);
        VPlayerActivity_2 player = open(fromList(0, one, two, three));
        showControls();
        click(R.id.imgPlayList);
        RecyclerView rows = player.bottomSheetDialog.getView().findViewById(R.id.playListRecyclerView);
        View second = rows.getChildAt(1);
        assertEquals("two.mp4", ((TextView) second.findViewById(R.id.playlistItemTitle)).getText().toString());
        // 20000 ms, shown as "00:00:20".
        assertEquals("00:00:20", ((TextView) second.findViewById(R.id.playlistItemDuration)).getText().toString());
        second.performClick();
        app.settle(1000);
        assertFalse(player.bottomSheetDialog.isVisible());
        assertEquals("two.mp4", text(R.id.headerText));
        assertTrue(player.playerController.isPlaying());
        VideoHistoryDbHelper history = new VideoHistoryDbHelper(context);
        // Switching away saved a start-over position for one.
        assertFalse(history.isNotInStartOver(one));

        watch(20000);
        assertEquals("three.mp4", text(R.id.headerText));
        assertTrue(player.playerController.isPlaying());
        // Completion moved on to three, cleared two's start-over position and kept two in the
        // history.
        assertTrue(history.isNotInStartOver(two));
        assertFalse(history.isNotInHistory(two));
    }

    @Test
    public void watchHistoryKeepsThePositionAndReopeningOffersResumeOrStartOver() {
        VideoHistoryDbHelper history = new VideoHistoryDbHelper(context);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        for (int position = 0; position < 2; position++) {
            open(fromList(position, alpha, beta));
            // A half-width drag seeks 30 s, and back then closes the player, which saves the
            // position.
            swipe(width * 0.25f, 200, width * 0.75f, 200);
            back();
            assertTrue(player().isFinishing());
        }
        long alphaAt = history.getStartOverDuration(alpha);
        // The 30 s seek plus the time played before and after it, accepted up to 33 s.
        assertTrue("at " + alphaAt, alphaAt >= 30000 && alphaAt < 33000);
        assertTrue(history.getStartOverDuration(beta) >= 30000);

        VPlayerActivity_2 player = open(fromList(0, alpha, beta));
        clickInDialog(R.id.resumeButton);
        assertTrue(player.playerController.isPlaying());
        // Resume continues from the saved position, within 3 s after it.
        assertTrue("at " + time(), time() >= alphaAt && time() < alphaAt + 3000);

        player = open(fromList(1, alpha, beta));
        clickInDialog(R.id.startOverButton);
        assertTrue(player.playerController.isPlaying());
        // Start over plays from the beginning, so under 3 s in.
        assertTrue("at " + time(), time() < 3000);
    }

    /** Android's window manager, keeping the picture-in-picture parameters the screen gives it. */
    @Implements(Activity.class)
    public static class PipWindow extends ShadowActivity {
        /**
         * The parameters from the last call to either method; null until the player asks for
         * picture-in-picture.
         */
        PictureInPictureParams params;

        @Implementation
        @Override
        protected boolean enterPictureInPictureMode(PictureInPictureParams params) {
            this.params = params;
            // Passes the call on to ShadowActivity, so its picture-in-picture state still changes.
            return super.enterPictureInPictureMode(params);
        }

        @Implementation
        protected void setPictureInPictureParams(PictureInPictureParams params) {
            this.params = params;
        }
    }

    /** The user taps the button of the picture-in-picture window. */
    private void tapPipButton(VPlayerActivity_2 player) throws Exception {
        ((PipWindow) Shadow.extract(player)).params.getActions().get(0).getActionIntent().send();
        // Lets the intent that the window's first action delivered reach the player.
        app.settle(500);
    }

    @Test
    @Config(shadows = PipWindow.class)
    public void pictureInPicturePausesAndPlaysFromItsWindowAndTheControlsComeBackAfter() throws Exception {
        // Without this feature, the system reports that picture-in-picture is unsupported.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        VPlayerActivity_2 player = open(fromList(0, alpha, beta));
        showControls();
        click(R.id.imgPIP);
        // Called by hand, as Android would when the small window appears; each tap of its button
        // then toggles between pause and play.
        player.onPictureInPictureModeChanged(true, player.getResources().getConfiguration());
        app.settle(500);
        tapPipButton(player);
        assertFalse(player.playerController.isPlaying());
        tapPipButton(player);
        assertTrue(player.playerController.isPlaying());

        // the user expands the window: Android ends picture-in-picture and resumes the screen
        app.controller.pause();
        player.onPictureInPictureModeChanged(false, player.getResources().getConfiguration());
        app.controller.resume();
        app.settle(500);
        // Fails unless a tap brings the controls back once the full screen returns.
        showControls();
    }

    @Test
    public void leavesThroughPictureInPictureOrBackToTheList() {
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        VPlayerActivity_2 player = open(fromList(0, alpha, beta));
        showControls();
        click(R.id.imgPIP);
        // ShadowActivity reports picture-in-picture mode once the player has entered it.
        assertTrue(player.isInPictureInPictureMode());
        // Android shows the screen in its small window and tells it so
        player.onPictureInPictureModeChanged(true, player.getResources().getConfiguration());
        app.settle(500);
        assertFalse(shown(R.id.layoutBottom));
        assertFalse(shown(R.id.headerLayout));
        assertTrue(player.playerController.isPlaying());
        // The player records key_pip_enable as true in the default preferences.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("key_pip_enable", false));
        // A "media_control" broadcast limited to this app's package, with control_type 2, must
        // pause playback.
        context.sendBroadcast(new Intent("media_control").putExtra("control_type", 2).setPackage(context.getPackageName()));
        app.settle(500);
        assertFalse(player.playerController.isPlaying());
        // the user closes the small window: Android stops the screen and ends picture-in-picture
        app.controller.pause().stop();
        player.onPictureInPictureModeChanged(false, player.getResources().getConfiguration());
        app.settle(1000);
        // Stopped while in picture-in-picture and then taken out of it, the player finishes.
        assertTrue(player.isFinishing());

        player = open(fromList(1, alpha, beta));
        back();
        assertTrue(player.isFinishing());
        // The finishing player is still the runner's current activity after back.
        assertEquals(player, app.current());
        // Leaving with back saved a start-over position for beta.
        assertFalse(new VideoHistoryDbHelper(context).isNotInStartOver(beta));
    }
}
