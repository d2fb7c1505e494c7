/*
 * Robolectric tests that use the music player as a user would, on a device prepared with three
 * songs: tapping views, picking menu and popup items, dragging seek bars and going back between
 * screens. Each test checks what the screens show, the playback service's player, its notification
 * and the stored preferences. Helpers at the bottom stand in for the user's hands and the system's
 * part. Three shadows connect each MediaController to the MediaSession of its token, so that
 * metadata reaches the controllers and transport controls reach the session's callback. Static
 * lists in the shadows and in MusicLibrary are cleared before every test so that no earlier test's
 * state carries over.
 */
package com.renranex.video.player.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager.RemoteUserInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renranex.video.player.AppRunner;
import com.renranex.video.player.DeviceMedia;
import com.renranex.video.player.R;
import com.renranex.video.player.activities.MainActivity;
import com.renranex.video.player.musicplayer.services.MusicPlayback;
import com.renranex.video.player.musicplayer.ui.activities.DriveModeActivity;
import com.renranex.video.player.musicplayer.ui.activities.EqualizerActivity;
import com.renranex.video.player.musicplayer.ui.activities.GlobalDetailActivity;
import com.renranex.video.player.musicplayer.ui.activities.IntentPlayActivity;
import com.renranex.video.player.musicplayer.ui.activities.MusicSplashActivity;
import com.renranex.video.player.musicplayer.ui.activities.PlayActivity;
import com.renranex.video.player.musicplayer.ui.activities.SearchActivity;
import com.renranex.video.player.musicplayer.ui.activities.TimerActivity;
import com.renranex.video.player.musicplayer.utils.MusicLibrary;

import app.callbacks.DispatchTimerTask;
import app.music.ui.FragmentListPagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The music player's jobs, from the main screen's music tab (or where the app opens them), on
 * songs made for them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MusicPlayerTest.LinkedSession.class, MusicPlayerTest.LinkedController.class, MusicPlayerTest.LinkedControls.class})
public class MusicPlayerTest {

    // The first song's file, kept so the intent tests can open it by URI, including the gone.mp3
    // test, which names a missing file in the same folder.
    private File alpha;

    @Before
    public void device() {
        // The shadows' static registries are emptied so that tokens and controllers from an
        // earlier test's sessions cannot match this test's ones.
        LinkedSession.sessions.clear();
        LinkedSession.metadata.clear();
        LinkedController.controllers.clear();
        // The static song list and library are reset so that the app reads this test's media
        // rather than keeping songs from an earlier test.
        MusicLibrary.songs.clear();
        MusicLibrary.library = null;
        DeviceMedia.install();
        // Three songs: Alpha and Gamma by Ann on album First, and Beta by Bob on Second, lasting
        // 180000, 200000 and 210000 ms; several assertions below derive their numbers from these
        // durations.
        alpha = DeviceMedia.addAudio("Music", "alpha.mp3", "Alpha", "Ann", "First", 180000);
        DeviceMedia.addAudio("Music", "beta.mp3", "Beta", "Bob", "Second", 200000);
        DeviceMedia.addAudio("Music", "gamma.mp3", "Gamma", "Ann", "First", 210000);
    }

    @Test
    public void musicTabListsTheDevicesSongsAlbumsAndArtistsAndSearchesFromItsMenu() {
        AppRunner app = openMusicTab();
        Activity main = app.current();
        // Tab 1 lists songs and tab 2 lists albums; tab 3 lists each artist once, so Ann appears a
        // single time although she has two songs.
        assertEquals("[Alpha, Beta, Gamma]", texts(tab(main, 1).findViewById(R.id.songList), R.id.text).toString());
        assertEquals("[First, Second]", texts(tab(main, 2).findViewById(R.id.albumGrid), R.id.grid_item_label).toString());
        assertEquals("[Ann, Bob]", texts(tab(main, 3).findViewById(R.id.songList), R.id.textView13).toString());
        // Opening the music tab leaves this flag stored as true in the default preferences.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("homeActivityUp", false));

        // The search screen is reached through the options menu, not through a button.
        Activity search = menu(app, R.id.action_searchBtn);
        assertEquals(SearchActivity.class, search.getClass());
        ((TextView) search.findViewById(R.id.searchInput)).setText("bet");
        // Only Beta matches the query "bet", so the filter has to ignore case for the title to
        // match.
        assertEquals("[Beta]", texts(search.findViewById(R.id.searchList), R.id.text).toString());
    }

    @Test
    public void theHeadersMenuIconOpensTheMusicMenuOnTheMusicTabOnly() {
        AppRunner app = openMusicTab();
        ActivityController<? extends Activity> home = app.controller;
        // The header's menu icon opens a popup menu; pick then chooses the sleep timer item by its
        // string resource.
        app.tap("imageMenu");
        pick(app.current().getString(R.string.sleep_timer));
        assertEquals(TimerActivity.class, app.settle(3000).getClass());

        // After returning to the main screen and switching to the video section, the same icon
        // must no longer be visible.
        back(app, home);
        app.tap("nav_video");
        assertFalse(app.current().findViewById(R.id.imageMenu).isShown());
    }

    @Test
    public void tappingASongPlaysTheListFromItInThePlayer() {
        AppRunner app = openMusicTab();
        // Row 1 is Beta. The list is played from that row, so the art pager sits at page 1 and
        // next and previous move between Gamma and Alpha.
        row(tab(app.current(), 1).findViewById(R.id.songList), 1).performClick();
        Activity player = app.settle(3000);
        assertEquals(PlayActivity.class, player.getClass());
        MusicPlayback service = service(app);
        assertTrue(service.player.isPlaying());
        assertEquals("Beta", text(player, R.id.playTitle));
        assertEquals("Bob", text(player, R.id.playArtist));
        // Beta lasts 200000 ms, which is 3 minutes 20 seconds, shown as 00:03:20.
        assertEquals("00:03:20", text(player, R.id.playTotalTime));
        ViewPager art = player.findViewById(R.id.playPager);
        assertEquals(1, art.getCurrentItem());

        drag(player.findViewById(R.id.playSeekBar), 0.5f);
        // Half of Beta's 200000 ms is 100000 ms. The 2000 ms tolerance absorbs the rounding
        // between thumb pixels and milliseconds.
        assertEquals(100000, service.player.getCurrentPosition(), 2000);
        app.tap("playNext");
        assertEquals("Gamma", text(player, R.id.playTitle));
        app.tap("playPrev");
        assertEquals("Beta", text(player, R.id.playTitle));
        // Swiping the art pager back to page 0 changes the song to Alpha; settle lets the page
        // change and the playback switch run.
        art.setCurrentItem(0, true);
        app.settle(2000);
        assertEquals("Alpha", text(player, R.id.playTitle));

        app.tap("playQueueButton");
        RecyclerView queue = player.findViewById(R.id.playQueueList);
        // The queue holds the whole list in order, not just the songs after the one tapped.
        assertEquals("[Alpha, Beta, Gamma]", texts(queue, R.id.queueTitle).toString());
        queue.getChildAt(2).findViewById(R.id.queueRow).performClick();
        app.settle(2000);
        assertEquals("Gamma", text(player, R.id.playTitle));
        // The stored musicID is the queue index of the song now playing: 2 for Gamma.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(player).getInt("musicID", -1));
        app.tap("playPlayPause");
        assertFalse(service.player.isPlaying());
    }

    @Test
    public void theDockShowsAndControlsThePlayingSongAndTheNotificationClosesIt() {
        AppRunner app = openMusicTab();
        ActivityController<? extends Activity> home = app.controller;
        // Row 0 is Alpha. The player opens, and playBack leaves it so that the main screen, with
        // its dock, can be brought back.
        row(tab(app.current(), 1).findViewById(R.id.songList), 0).performClick();
        app.settle(3000);
        app.tap("playBack");
        Activity main = back(app, home);
        assertEquals("Alpha", text(main, R.id.dockTitle));
        assertEquals("Ann", text(main, R.id.dockArtist));
        MusicPlayback service = service(app);
        app.tap("dockPlayPause");
        assertFalse(service.player.isPlaying());
        app.tap("dockPlayPause");
        assertTrue(service.player.isPlaying());

        // The notification is looked up by the id under which the service posts it.
        Notification shown = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1297601);
        assertEquals("Alpha", shown.extras.getString(Notification.EXTRA_TITLE));
        for (Notification.Action action : shown.actions) {
            // The Close action's PendingIntent is fired the way the system would fire it when the
            // button is tapped.
            if ("Close".contentEquals(action.title)) send(action.actionIntent);
        }
        app.settle(1000);
        assertFalse(service.player.isPlaying());
        // Closing both stops playback and takes the notification away.
        assertNull(shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1297601));
    }

    @Test
    public void whenTheLastSongEndsTheNotificationOffersPlay() {
        AppRunner app = openMusicTab();
        // Row 2 is Gamma, the last song, so nothing follows it when it ends.
        row(tab(app.current(), 1).findViewById(R.id.songList), 2).performClick();
        app.settle(3000);
        MusicPlayback service = service(app);
        // Four minutes is longer than Gamma's 210000 ms, which is three and a half minutes, so the
        // song plays to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertFalse(service.player.isPlaying());
        Notification shown = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1297601);
        List<String> actions = new ArrayList<>();
        for (Notification.Action action : shown.actions) actions.add(action.title.toString());
        assertTrue(actions.toString(), actions.contains("Play"));
        // Once playback has ended the notification must not be ongoing, so the user can dismiss
        // it.
        assertEquals(0, shown.flags & Notification.FLAG_ONGOING_EVENT);
    }

    @Test
    public void anAlbumOrAnArtistOpensItsSongs() {
        AppRunner app = openMusicTab();
        ActivityController<? extends Activity> home = app.controller;
        // Album 0 is First; its detail screen receives the field "albums" and lists Alpha and
        // Gamma.
        tapRow(tab(app.current(), 2).findViewById(R.id.albumGrid), 0);
        Activity album = app.settle(3000);
        assertEquals(GlobalDetailActivity.class, album.getClass());
        assertEquals("albums", album.getIntent().getStringExtra("field"));
        assertEquals("First", text(album, R.id.detailTitle));
        assertEquals("[Alpha, Gamma]", texts(album.findViewById(R.id.detailList), R.id.text).toString());
        // The album screen is finished so that back can restore the main screen under it.
        album.finish();

        // Artist row 1 is Bob, whose only song is Beta on album Second.
        tapRow(tab(back(app, home), 3).findViewById(R.id.songList), 1);
        Activity artist = app.settle(3000);
        assertEquals("artists", artist.getIntent().getStringExtra("field"));
        assertEquals("Bob", text(artist, R.id.detailTitle));
        RecyclerView songs = artist.findViewById(R.id.detailList);
        assertEquals("[Beta]", texts(songs, R.id.text).toString());
        assertEquals("[Second]", texts(songs, R.id.text1).toString());
        // Tapping a song on an artist's screen opens the player on that song.
        songs.getChildAt(0).performClick();
        assertEquals("Beta", text(app.settle(3000), R.id.playTitle));
    }

    @Test
    public void aPlaylistIsCreatedFilledEmptiedAndDeleted() {
        AppRunner app = openMusicTab();
        ActivityController<? extends Activity> home = app.controller;
        View playlists = tab(app.current(), 4);
        // The playlists page's button opens a dialog for the name, and confirming it creates the
        // playlist Road.
        playlists.findViewById(R.id.button).performClick();
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        find(name.getWindow().getDecorView(), EditText.class).setText("Road");
        name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Road]", texts(grid(playlists), R.id.grid_item_label).toString());

        for (int song : new int[]{1, 2}) {
            // For Beta and Gamma, the row's album art opens a popup whose Add to playlist item
            // shows a chooser; row 0 in that chooser is Road.
            row(tab(app.current(), 1).findViewById(R.id.songList), song).findViewById(R.id.albumArtImageView).performClick();
            pick("Add to playlist");
            ListView chooser = ShadowDialog.getLatestDialog().findViewById(R.id.playlistListView);
            tapRow(chooser, 0);
        }
        // The page is fetched again because showing the songs page can drop the playlists page's
        // views.
        playlists = tab(app.current(), 4);
        // Two songs were added, so the grid shows "2 tracks" as the sublabel.
        assertEquals("[2 tracks]", texts(grid(playlists), R.id.grid_item_sublabel).toString());

        grid(playlists).getChildAt(0).performClick();
        Activity road = app.settle(3000);
        assertEquals("Road", text(road, R.id.detailTitle));
        RecyclerView songs = road.findViewById(R.id.detailList);
        assertEquals("[Beta, Gamma]", texts(songs, R.id.text).toString());
        // Beta's popup on the playlist screen has a Remove item that takes the song out of the
        // playlist, leaving Gamma.
        songs.getChildAt(0).findViewById(R.id.albumArtImageView).performClick();
        pick("Remove");
        assertEquals("[Gamma]", texts(songs, R.id.text).toString());
        road.finish();

        playlists = tab(back(app, home), 4);
        // The overflow icon on the playlist's grid cell opens a popup; Remove there deletes the
        // whole playlist.
        grid(playlists).getChildAt(0).findViewById(R.id.imageOverflow).performClick();
        pick("Remove");
        playlists = tab(app.current(), 4);
        assertEquals("[]", texts(grid(playlists), R.id.grid_item_label).toString());
    }

    @Test
    public void aFavouriteSongAndTheMostPlayedOnesAreListed() {
        AppRunner app = openMusicTab();
        ActivityController<? extends Activity> home = app.controller;
        // Playing Beta, skipping to Gamma and back to Beta starts two songs, and the favourite
        // button marks Beta.
        row(tab(app.current(), 1).findViewById(R.id.songList), 1).performClick();
        Activity player = app.settle(3000);
        app.tap("playNext");
        app.tap("playPrev");
        app.tap("playFavourite");
        app.tap("playBack");

        View playlists = tab(back(app, home), 4);
        ListView special = playlists.findViewById(R.id.listView);
        assertEquals("[Most Played, Favorites]", texts(special, R.id.textView13).toString());
        // Most Played counts two tracks, Beta and Gamma, because each was started; Alpha never
        // was. Favorites holds only Beta.
        assertEquals("[2 tracks, 1 tracks]", texts(special, R.id.textView14).toString());
        tapRow(special, 0);
        Activity mostPlayed = app.settle(3000);
        // The most played screen uses the same detail screen, told by the field "mostplayed".
        assertEquals("mostplayed", mostPlayed.getIntent().getStringExtra("field"));
        assertEquals("[Beta, Gamma]", texts(mostPlayed.findViewById(R.id.detailList), R.id.text).toString());
        mostPlayed.finish();

        back(app, home);
        // The favourites icon opens a screen with a pager; its page 1 lists the favourite songs.
        Activity favourites = app.tap("favImage");
        ((ViewPager) favourites.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Beta]", texts(favourites.findViewById(R.id.listView1), R.id.text).toString());
    }

    @Test
    public void driveModeShowsTheSongAndSkipsThroughTheSession() {
        AppRunner app = openMusicTab();
        ActivityController<? extends Activity> home = app.controller;
        row(tab(app.current(), 1).findViewById(R.id.songList), 0).performClick();
        app.settle(3000);
        app.tap("playBack");
        back(app, home);
        // The settings item opens the settings screen, and its drive mode row opens the drive
        // screen.
        menu(app, R.id.settings);
        Activity drive = app.tap("settingsDriveMode");
        assertEquals(DriveModeActivity.class, drive.getClass());
        assertEquals("Alpha", text(drive, R.id.titleTextView));
        assertEquals("First", text(drive, R.id.albumTextView));
        // The drive screen's seek bar spans the playing song's duration, Alpha's 180000 ms.
        assertEquals(180000, ((SeekBar) drive.findViewById(R.id.seekBar)).getMax());

        app.tap("nextButton");
        assertEquals("Beta", text(drive, R.id.titleTextView));
        assertEquals("Second", text(drive, R.id.albumTextView));
        // Half of Beta's 200000 ms is 100000 ms. The wider 3000 ms tolerance allows for the
        // different bar width on this screen.
        drag(drive.findViewById(R.id.seekBar), 0.5f);
        assertEquals(100000, service(app).player.getCurrentPosition(), 3000);
        app.tap("prevButton");
        assertEquals("Alpha", text(drive, R.id.titleTextView));
        assertTrue(service(app).player.isPlaying());
        // In drive mode the play button toggles playback, so with the music playing it pauses it.
        app.tap("playButton");
        assertFalse(service(app).player.isPlaying());
        app.tap("closeButton");
        assertTrue(drive.isFinishing());
    }

    @Test
    public void anAudioFileOpenedFromAnotherAppPlaysAndYieldsTheSoundWhileAnotherAppHasIt() {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(alpha), "audio/mpeg");
        // The handler is resolved through the package manager, so the test depends on the app's
        // manifest declaring an activity for audio/mpeg files.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        view.setClassName(handler.activityInfo.packageName, handler.activityInfo.name);
        AppRunner app = AppRunner.start(view);
        IntentPlayActivity player = (IntentPlayActivity) app.settle(2000);
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals("Alpha", text(player, R.id.titleTextView));
        // Alpha's 180000 ms is 3 minutes, which this screen shows as 03:00 without hours.
        assertEquals("03:00", text(player, R.id.textView4));

        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        // The listener is taken from the screen's last audio focus request, so the screen must
        // request focus before it plays.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        // A transient loss must pause playback, and a later gain must resume it.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(player.mediaPlayer.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(player.mediaPlayer.isPlaying());
        // The previous button on this screen stops playback instead of skipping.
        app.tap("prevImageView");
        assertFalse(player.mediaPlayer.isPlaying());
    }

    @Test
    public void aFileOpenedWithoutATypeShowsThePlayerAndClosesQuietly() {
        // Without a MIME type the activity is set explicitly and must show itself without starting
        // playback.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(alpha));
        view.setClassName(RuntimeEnvironment.getApplication(), IntentPlayActivity.class.getName());
        AppRunner app = AppRunner.start(view);
        IntentPlayActivity player = (IntentPlayActivity) app.settle(2000);
        assertFalse(player.mediaPlayer.isPlaying());
        // as on a device, pausing a player that never started is an illegal state
        shadowOf(player.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        // Since ASSERT makes invalid player calls throw, getting through pause, stop and destroy
        // shows that the screen never pauses a player that never started.
        app.controller.pause().stop().destroy();
        assertTrue(player.isDestroyed());
    }

    @Test
    public void anAudioFileThePlayerCannotReadClosesTheScreen() {
        Uri gone = Uri.fromFile(new File(alpha.getParentFile(), "gone.mp3"));
        // as on a device, the player cannot open a file that is not there
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(), gone), new IOException("setDataSource failed"));
        // The activity is named directly, because a missing file cannot be resolved by type.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(gone, "audio/mpeg");
        view.setClassName(RuntimeEnvironment.getApplication(), IntentPlayActivity.class.getName());
        AppRunner app = AppRunner.start(view);
        // The data source throws IOException, and the screen finishes instead of staying open.
        assertTrue(app.current().isFinishing());
    }

    @Test
    public void theSleepTimerStopsTheMusicWhenItFires() throws Exception {
        AppRunner app = openMusicTab();
        ActivityController<? extends Activity> home = app.controller;
        row(tab(app.current(), 1).findViewById(R.id.songList), 0).performClick();
        app.settle(3000);
        app.tap("playBack");
        back(app, home);
        TimerActivity timer = (TimerActivity) menu(app, R.id.sleep_timer);
        app.tap("timer15");
        // Choosing fifteen minutes shows the stop time and stores the timer in the static
        // sleepTimer.
        assertTrue(text(timer, R.id.timerStatus).startsWith("Music will stop at "));
        assertNotNull(TimerActivity.sleepTimer);

        // fifteen minutes on, the timer's own thread runs the task
        TimerActivity.sleepTimer.cancel();
        Thread fired = new Thread(new DispatchTimerTask(timer, 0));
        fired.start();
        // Joining waits for the task to end; settle then runs what it posted to the main thread.
        fired.join();
        app.settle(1000);
        assertEquals("Music Player on Sleep", ShadowToast.getTextOfLatestToast());
        // Once it has fired, the timer clears sleepTimer, stops the player and removes the
        // notification.
        assertNull(TimerActivity.sleepTimer);
        assertFalse(service(app).player.isPlaying());
        assertNull(shadowOf((NotificationManager) timer.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1297601));
    }

    @Test
    public void theEqualizerStoresTheProfilesLevelsAndThePlayingSongGetsThem() {
        AppRunner app = openMusicTab();
        ActivityController<? extends Activity> home = app.controller;
        row(tab(app.current(), 1).findViewById(R.id.songList), 0).performClick();
        app.settle(3000);
        app.tap("playBack");
        back(app, home);
        // The equalizer screen is opened while Alpha plays, so the service already has a player to
        // apply the levels to.
        EqualizerActivity equalizer = (EqualizerActivity) menu(app, R.id.equalizer);
        SeekBar band = equalizer.findViewById(R.id.eqBand0), bass = equalizer.findViewById(R.id.eqBass);
        // Band 0 is dragged to three quarters of its bar and the bass to half, and then the switch
        // turns the equalizer on.
        drag(band, 0.75f);
        drag(bass, 0.5f);
        app.tap("eqSwitch");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(equalizer);
        MusicPlayback service = service(app);
        // The screen stores the player's audio session id, which ties the saved levels to the
        // playing song.
        assertEquals(service.player.getAudioSessionId(), prefs.getInt("audio_session_id", -1));
        assertEquals(750, prefs.getInt("profile0Band0", 0), 20);
        // The stored level is the bar's progress minus 1500. With the previous check, a progress
        // near 2250 at three quarters of the bar gives a level near 750.
        assertEquals(band.getProgress() - 1500, prefs.getInt("profile0Band0", 0));
        assertEquals(bass.getProgress(), prefs.getInt("bassLevel0", 0));
        assertTrue(prefs.getBoolean("turnEqualizer", false));
        assertTrue(service.equalizer.getEnabled());
        // The service's equalizer and bass boost must carry exactly the stored values, not just
        // values that are close.
        assertEquals(prefs.getInt("profile0Band0", 0), service.equalizer.getBandLevel((short) 0));
        assertEquals(prefs.getInt("bassLevel0", 0), service.bassBoost.getRoundedStrength());
    }

    @Test
    public void rescanningFromTheMenuBringsInTheSongsAddedSince() {
        AppRunner app = openMusicTab();
        ActivityController<? extends Activity> home = app.controller;
        // The songs page is loaded before Delta is added, so the list can only show Delta if the
        // rescan brings it in.
        tab(app.current(), 1);
        DeviceMedia.addAudio("Music", "delta.mp3", "Delta", "Dan", "Fourth", 150000);
        Activity sync = menu(app, R.id.sync);
        // Sync restarts the splash screen with the extra sync=true; the splash screen scans, shows
        // the synced toast and finishes.
        assertEquals(MusicSplashActivity.class, sync.getClass());
        assertTrue(sync.getIntent().getBooleanExtra("sync", false));
        assertTrue(sync.isFinishing());
        assertEquals(sync.getString(R.string.music_synced), ShadowToast.getTextOfLatestToast());

        Activity main = back(app, home);
        // Delta sorts between Beta and Gamma, and its artist Dan joins the artist list.
        assertEquals("[Alpha, Beta, Delta, Gamma]", texts(tab(main, 1).findViewById(R.id.songList), R.id.text).toString());
        assertEquals("[Ann, Bob, Dan]", texts(tab(main, 3).findViewById(R.id.songList), R.id.textView13).toString());
    }

    @Test
    public void rescanningAsksAgainForTheAudioAccessTheUserTookBackAndThenRuns() {
        AppRunner app = openMusicTab();
        // Loading the songs page first means access is taken back after the library was read.
        tab(app.current(), 1);
        // the user has taken the app's music and audio access back in the system settings
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        Activity sync = menu(app, R.id.sync);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Android asks for what the screen requested and the user allows it; READ_EXTERNAL_STORAGE,
        // which the manifest asks for up to API 32, is never granted from Android 13 on
        ShadowActivity.PermissionsRequest request = shadowOf(sync).getLastRequestedPermission();
        // Each requested permission gets a result in the same position: granted, except
        // READ_EXTERNAL_STORAGE, which stays denied.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            boolean granted = !request.requestedPermissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions[i]);
            results[i] = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // The result is delivered by hand, as Android would after its dialog; the scan must then
        // go on with only the audio permission granted.
        sync.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        app.settle(1000);
        assertTrue(sync.isFinishing());
        assertEquals(sync.getString(R.string.music_synced), ShadowToast.getTextOfLatestToast());
    }

    // ---- the user's hands ----

    private static AppRunner openMusicTab() {
        // Every test starts on the main screen with the music section tapped; the assertion fails
        // early if another screen is on top.
        AppRunner app = AppRunner.throughFirstRun();
        app.tap("nav_music");
        assertEquals(MainActivity.class, app.current().getClass());
        return app;
    }

    /** Opens the screen's options menu (the menu key) and picks the item. */
    private static Activity menu(AppRunner app, int itemId) {
        Activity screen = app.current();
        // A MenuBuilder is built off screen, and the create and prepare callbacks fill it in the
        // same order the framework calls them, so items the screen hides in prepare stay hidden.
        Menu menu = new MenuBuilder(screen);
        screen.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        screen.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        MenuItem item = menu.findItem(itemId);
        assertNotNull("no menu item " + itemId, item);
        // Selecting through onMenuItemSelected takes the same route as a menu key press. The long
        // settle lets a new screen open, and the screen then on top is returned.
        screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        return app.settle(10000);
    }

    private static MusicPlayback service(AppRunner app) {
        // Looks the running playback service up by its intent; the cast assumes that service is
        // MusicPlayback.
        return (MusicPlayback) app.service(new Intent(RuntimeEnvironment.getApplication(), MusicPlayback.class));
    }

    /** Taps the music tab's page at index; returns the page. */
    private static View tab(Activity main, int index) {
        ViewGroup frame = main.findViewById(R.id.frameContainer5);
        ((TabLayout) frame.findViewById(R.id.nav_view)).getTabAt(index).view.performClick();
        // One second lets the pager's tab change run before the frame is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // a frame is drawn: the pager's scroll ends there, and the pages out of reach go
        main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
        // The page is the fragment view of the adapter's item at the same index as the tab, so tab
        // indices and adapter positions must match.
        return ((FragmentListPagerAdapter) ((ViewPager) frame.findViewById(R.id.viewPager1)).getAdapter()).getItem(index).getView();
    }

    /** The screen on top finished (or the user pressed back): Android brings back the screen under it. */
    private static Activity back(AppRunner app, ActivityController<? extends Activity> under) {
        // The top screen is torn down in lifecycle order, and the saved controller becomes current
        // again; callers pass the controller they held before the new screen opened.
        app.controller.pause().stop().destroy();
        app.controller = under;
        under.restart().start().resume();
        return app.settle(3000);
    }

    /**
     * Drags the seek bar's thumb to the given fraction of its width. The finger lands on the thumb,
     * wherever the screen's own progress updates have put it (the bar keeps the finger's offset
     * from the thumb's centre).
     */
    private static void drag(SeekBar bar, float fraction) {
        // Worked example: with no padding, a 100 px bar, range 0 to 200000 and progress 50000, the
        // finger lands at 25 px and moves to 50 px for the fraction 0.5.
        float width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float y = bar.getHeight() / 2f, to = bar.getPaddingLeft() + fraction * width;
        float from = bar.getPaddingLeft() + width * (bar.getProgress() - bar.getMin()) / (bar.getMax() - bar.getMin());
        // Down, move and up are 10 ms apart, so the bar sees a drag rather than a tap and reports
        // the change as coming from the user.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, to, y, 0));
        // Idling runs what the bar's listeners posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The system sends a notification action's intent. */
    private static void send(PendingIntent intent) {
        try {
            intent.send();
        } catch (PendingIntent.CanceledException e) {
            // A cancelled PendingIntent makes the test fail instead of leaving callers to declare
            // the checked exception.
            throw new AssertionError(e);
        }
    }

    /** Taps a list's row: its own click listener, or the list's item click. */
    private static void tapRow(AdapterView<?> list, int index) {
        View row = list.getChildAt(index);
        // performClick returns true only when the row has its own click listener; otherwise the
        // list's item click is sent with the row's position and id.
        if (!row.performClick()) list.performItemClick(row, index, list.getItemIdAtPosition(index));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the item with this title from the popup menu on screen. */
    private static void pick(String title) {
        // Idling first lets the popup that the previous tap requested appear.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = find(popup.getContentView(), ListView.class);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Titles are CharSequences, so contentEquals compares their text; the first item with
            // that title is the one clicked.
            if (title.contentEquals(((MenuItem) items.getAdapter().getItem(i)).getTitle())) {
                // A fresh view is built from the adapter for the click, since the popup's own rows
                // may not be laid out.
                items.performItemClick(items.getAdapter().getView(i, null, items), i, items.getAdapter().getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reaching here means the popup has no item with that title, and the test fails.
        throw new AssertionError("no menu item " + title);
    }

    /** The playlists' grid on the Playlist page. */
    private static GridView grid(View playlists) {
        // Idling lets the page fill the grid before it is searched; the first GridView found depth
        // first is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return find(playlists, GridView.class);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        // Depth first search that returns the view itself when it already has the type, and null
        // when nothing below it does.
        if (type.isInstance(view)) return (T) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View row(AdapterView<?> list, int index) {
        // getChildAt counts only visible rows, so index equals adapter position only while the
        // list is scrolled to the top.
        return list.getChildAt(index);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    // After 100 ms of idling, collects the text of each visible row that has the id, in on-screen
    // order; hidden rows and rows without the view are skipped.
    private static List<String> texts(ViewGroup list, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            if (view != null && list.getChildAt(i).getVisibility() == View.VISIBLE) out.add(view.getText().toString());
        }
        return out;
    }

    // ---- Android's media session service ----

    /**
     * Android's media session service joins a MediaController to the MediaSession of its token
     * across processes; Robolectric leaves it out. Here a controller of a session's token gets the
     * session's metadata as it changes, and its transport controls reach the session's callback.
     */
    @Implements(MediaSession.class)
    public static class LinkedSession extends ShadowMediaSession {
        /**
         * Sessions are added when they set a callback, so only those sessions can be found by
         * token.
         */
        static final List<MediaSession> sessions = new ArrayList<>();
        /**
         * Keyed by identity, so each session's last metadata is looked up by the object itself,
         * whatever its equals method does.
         */
        static final Map<MediaSession, MediaMetadata> metadata = new IdentityHashMap<>();
        @RealObject MediaSession real;

        static MediaSession of(MediaSession.Token token) {
            // Tokens are compared by reference. This returns null when no session with that token
            // has set a callback.
            for (MediaSession session : sessions) if (session.getSessionToken() == token) return session;
            return null;
        }

        @Implementation
        protected void setCallback(MediaSession.Callback callback, Handler handler) {
            // The Direct call runs MediaSession's real setCallback, so the callback is stored
            // where the dispatch methods look for it; the check keeps a session that sets a
            // callback again from being listed twice.
            reflector(SessionReflector.class, real).setCallback(callback, handler);
            if (!sessions.contains(real)) sessions.add(real);
        }

        @Implementation
        protected void setMetadata(MediaMetadata data) {
            // The real setter runs first; the data is then remembered for controllers created
            // later and pushed to every controller whose token belongs to this session.
            reflector(SessionReflector.class, real).setMetadata(data);
            metadata.put(real, data);
            for (LinkedController controller : controllers()) {
                if (of(controller.real.getSessionToken()) == real) controller.publish(data);
            }
        }

        private static List<LinkedController> controllers() {
            // A copy, so the loop in setMetadata is unaffected if the list changes while it runs.
            return new ArrayList<>(LinkedController.controllers);
        }
    }

    @Implements(MediaController.class)
    public static class LinkedController extends ShadowMediaController {
        /**
         * Every controller constructed while the shadow is active, used to push metadata to the
         * ones tied to a session.
         */
        static final List<LinkedController> controllers = new ArrayList<>();
        @RealObject MediaController real;

        @Override
        @Implementation
        protected void __constructor__(Context context, MediaSession.Token token) {
            // After registering, a new controller takes its session's current metadata at once, so
            // a screen that connects while a song plays sees it without waiting for a change. If
            // no session matches the token, nothing is set.
            super.__constructor__(context, token);
            controllers.add(this);
            MediaSession session = LinkedSession.of(token);
            if (session != null) setMetadata(LinkedSession.metadata.get(session));
        }

        void publish(MediaMetadata data) {
            // setMetadata makes getMetadata return the new data; each callback is then posted to
            // the main looper, so it runs when the test next idles the looper, not during this
            // call.
            setMetadata(data);
            for (MediaController.Callback callback : new ArrayList<>(getCallbacks())) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onMetadataChanged(data));
            }
        }
    }

    @Implements(MediaController.TransportControls.class)
    public static class LinkedControls {
        @RealObject MediaController.TransportControls real;

        private SessionReflector session() {
            // this$0 is the field in which the inner TransportControls class holds its outer
            // MediaController; its token leads to the session.
            MediaController controller = ReflectionHelpers.getField(real, "this$0");
            return reflector(SessionReflector.class, LinkedSession.of(controller.getSessionToken()));
        }

        private static RemoteUserInfo caller() {
            // The caller is described as this app's own package, process id and user id, since the
            // session's dispatch methods need a RemoteUserInfo.
            return new RemoteUserInfo(RuntimeEnvironment.getApplication().getPackageName(), Process.myPid(), Process.myUid());
        }

        @Implementation
        protected void play() {
            // Each control calls the session's dispatch method of the same name, which hands the
            // action to the callback set through setCallback.
            session().dispatchPlay(caller());
        }

        @Implementation
        protected void pause() {
            session().dispatchPause(caller());
        }

        @Implementation
        protected void stop() {
            session().dispatchStop(caller());
        }

        @Implementation
        protected void skipToNext() {
            session().dispatchNext(caller());
        }

        @Implementation
        protected void skipToPrevious() {
            session().dispatchPrevious(caller());
        }

        @Implementation
        protected void seekTo(long position) {
            // The position is passed through unchanged, so the session's callback receives the
            // same milliseconds the controls were given.
            session().dispatchSeekTo(caller(), position);
        }

        @Implementation
        protected void skipToQueueItem(long id) {
            // The queue item id goes to the session unchanged, for the callback to pick the song
            // from its queue.
            session().dispatchSkipToItem(caller(), id);
        }
    }

    @ForType(MediaSession.class)
    interface SessionReflector {
        @Direct
        void setCallback(MediaSession.Callback callback, Handler handler);

        @Direct
        void setMetadata(MediaMetadata metadata);

        void dispatchPlay(RemoteUserInfo caller);

        void dispatchPause(RemoteUserInfo caller);

        void dispatchStop(RemoteUserInfo caller);

        void dispatchNext(RemoteUserInfo caller);

        void dispatchPrevious(RemoteUserInfo caller);

        void dispatchSeekTo(RemoteUserInfo caller, long position);

        void dispatchSkipToItem(RemoteUserInfo caller, long id);
    }
}
