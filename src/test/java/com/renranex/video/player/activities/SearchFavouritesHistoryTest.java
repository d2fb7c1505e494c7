/*
 * Robolectric tests that drive the app through its first run and then use video search, favourite
 * videos and songs, and the watch history on three videos placed in a simulated device store
 * before each test. Each test starts from deviceHasVideos, which resets the static music library
 * and installs the device media shadows, and from mainScreen, which goes through the first run.
 * Helpers find a row by the name it shows, open that row's popup menu and pick an entry, then idle
 * the main looper so the next screen or list state can be read. backTo must get the controller of
 * the screen under the top one, because it swaps app.controller and restarts that screen by hand.
 * Dialogs, popup menus and toasts are read back through Robolectric's latest-shown shadows.
 */
package com.renranex.video.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.renranex.video.player.AppRunner.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renranex.video.player.AppRunner;
import com.renranex.video.player.DeviceMedia;
import com.renranex.video.player.R;
import com.renranex.video.player.fragments.RenameDialog;
import com.renranex.video.player.musicplayer.services.MusicPlayback;
import com.renranex.video.player.musicplayer.ui.activities.PlayActivity;
import com.renranex.video.player.musicplayer.utils.MusicLibrary;
import com.renranex.video.player.utils.VideoHistoryDbHelper;
import com.renranex.video.player.vlcplayer.activities.VPlayerActivity_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.music.ui.FragmentListPagerAdapter;

/** Search from the main screen, the favourites screen and the watch history, on videos made for them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp", shadows = DeviceMedia.Scanner.class)
public class SearchFavouritesHistoryTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private AppRunner app;
    private File alpha, alps, beta;

    @Before
    public void deviceHasVideos() {
        // MusicLibrary.songs and MusicLibrary.library are static, so they can keep songs between
        // tests run in the same class loader; clearing them limits each test's song lists to the
        // audio it adds itself.
        MusicLibrary.songs.clear();
        MusicLibrary.library = null;
        DeviceMedia.install();
        // As on a new install, the app has no all-files access.
        DeviceMedia.allFilesAccess(false);
        // Lengths are 65 s for alpha, 125 s for Alps trip and 95 s for beta; alpha and beta share
        // the Movies folder, which the rename test relies on.
        alpha = video("Movies", "alpha.mp4", 65000);
        alps = video("Camera", "Alps trip.mp4", 125000);
        beta = video("Movies", "beta.mp4", 95000);
        // Added a minute apart in this order: beta is the newest.
        DeviceMedia.provider.db.execSQL("UPDATE video SET date_added = date_added + 60 * _id");
    }

    /** A video file with its MediaStore row, whose length the device's media retriever reads. */
    private static File video(String folder, String name, long durationMs) {
        // Every file is 20 * 1024 bytes at 1280x720, which the properties dialog later shows as
        // "20.00 KB".
        File file = DeviceMedia.addVideo(folder, name, durationMs, 20 * 1024, "1280x720");
        // The duration is also registered with the shadow retriever, so code that reads the length
        // from the file gets the same value as the MediaStore row.
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        return file;
    }

    /** A new user's first start: language, intro, then the main screen. */
    private Activity mainScreen() {
        // Keeps the runner in the app field so the other helpers can reach the current screen and
        // controller.
        app = AppRunner.throughFirstRun();
        return app.current();
    }

    private RecyclerView list(int id) {
        return app.current().findViewById(id);
    }

    /** The video names a list shows, top to bottom. */
    private List<String> names(int listId) {
        // texts gathers the itemDisplayName text of the list's rows in child order, so the result
        // follows the on-screen order.
        return texts(list(listId), R.id.itemDisplayName);
    }

    private static View row(RecyclerView list, String name) {
        // Only rows the list has laid out as children are searched; a name with no such row fails
        // the test instead of returning null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i), R.id.itemDisplayName).contains(name)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + name);
    }

    private Activity tap(View view) {
        view.performClick();
        // Returns the screen that is current after settling, so a tap that opens a new activity
        // hands back that activity.
        return app.settle(10000);
    }

    /** Opens the menu of the row that shows this video and picks an entry. */
    private void pick(RecyclerView list, String name, int item) {
        // The row's option view opens its popup menu; the menu is then taken from the shadow as
        // the most recently shown one.
        tap(row(list, name).findViewById(R.id.itemLinearOption));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Runs the menu item's action as if the user had chosen it, without any view interaction.
        menu.getMenu().performIdentifierAction(item, 0);
        // Idling runs the work the item posted, such as list refreshes, before the caller reads
        // the list.
        shadowOf(Looper.getMainLooper()).idle();
    }


    /** Leaves the screen on top with the back key; Android brings back the app's screen under it. */
    private Activity backTo(ActivityController<? extends Activity> under) {
        // Marking the top screen as not the task root makes the back key finish it instead of
        // treating it as the last screen of the task.
        shadowOf(app.current()).setIsTaskRoot(false);
        app.back();
        assertTrue(app.current().isFinishing());
        // Robolectric does not bring the screen underneath back by itself, so the finished screen
        // is driven to destroy and the one below is restarted and resumed in the order Android
        // uses.
        app.controller.pause().stop().destroy();
        app.controller = under;
        under.restart().start().resume();
        return app.settle(10000);
    }

    private static Dialog dialog() {
        // Each call reads the newest dialog, so callers fetch it only after the step that opens
        // the dialog they want.
        return ShadowDialog.getLatestDialog();
    }

    /** Types the query into the main screen's search box and sends it from the keyboard. */
    private Activity search(String query) {
        // Opens the search box on the main screen by the view's id name.
        app.tap("searchImage");
        EditText field = app.current().findViewById(R.id.editSearchQuery);
        field.setText(query);
        // Sends IME_ACTION_SEARCH as the keyboard's search key would; the app must start the
        // search from the editor action.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return app.settle(10000);
    }

    /** Shows the page of the screen's tabs at index; returns the page. */
    private View page(int pagerId, int tabsId, int index) {
        Activity screen = app.current();
        ViewPager pager = screen.findViewById(pagerId);
        ((TabLayout) ((View) pager.getParent()).findViewById(tabsId)).getTabAt(index).view.performClick();
        // One second of looper time lets the tab click's smooth scroll of the pager run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // a frame is drawn: the pager's scroll ends there
        screen.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        // Runs whatever the drawn frame posted, so the newly shown page is laid out before it is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        // The page view comes from the adapter's fragment at the same index as the clicked tab.
        return ((FragmentListPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private static List<String> songTitles(ListView list) {
        // Idling first lets pending adapter updates reach the ListView before its children are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only VISIBLE rows count, so a list whose rows are all hidden or gone gives an empty
            // list.
            if (list.getChildAt(i).getVisibility() == View.VISIBLE) out.add(((TextView) list.getChildAt(i).findViewById(R.id.text)).getText().toString());
        }
        return out;
    }

    @Test
    public void searchShowsTheVideosWhoseNamesMatchAndPlaysOne() {
        mainScreen();
        // The upper-case "AL" must match "Alps trip.mp4" and "alpha.mp4" but not "beta.mp4", so
        // matching has to ignore case.
        Activity results = search("AL");
        assertEquals(SearchActivity2_0.class, results.getClass());
        assertEquals("AL", ((TextView) results.findViewById(R.id.textSearch)).getText().toString());
        // Alps trip was added after alpha, so the expected order follows the newest-first dates
        // set in deviceHasVideos.
        assertEquals(List.of("Alps trip.mp4", "alpha.mp4"), names(R.id.rvSearchVideo));
        Activity player = tap(row(list(R.id.rvSearchVideo), "alpha.mp4"));
        assertEquals(VPlayerActivity_2.class, player.getClass());
        assertEquals(alpha.getAbsolutePath(), player.getIntent().getStringExtra("videoPath"));
        // The playlist is the search results in their shown order, not every video on the device.
        assertEquals(List.of(alps.getAbsolutePath(), alpha.getAbsolutePath()), player.getIntent().getStringArrayListExtra("videoList"));
    }

    @Test
    public void aKeyboardsGoKeySearchesToo() {
        mainScreen();
        app.tap("searchImage");
        EditText field = app.current().findViewById(R.id.editSearchQuery);
        field.setText("AL");
        // a keyboard whose action key is "Go" sends the action without a key event, then Enter
        field.onEditorAction(EditorInfo.IME_ACTION_GO);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Both the Go action and the Enter key that follows it are sent; the test then expects the
        // results screen with the two matches.
        Activity results = app.settle(10000);
        assertEquals(SearchActivity2_0.class, results.getClass());
        assertEquals(List.of("Alps trip.mp4", "alpha.mp4"), names(R.id.rvSearchVideo));
    }

    @Test
    public void searchResultsStayWhenTheScreenIsRecreated() {
        // Of the two songs, only "Alpine" matches "AL", so the songs tab must show just that
        // title.
        DeviceMedia.addAudio("Music", "one.mp3", "One", "Ann", "First", 180000);
        DeviceMedia.addAudio("Music", "alpine.mp3", "Alpine", "Bob", "Second", 200000);
        mainScreen();
        search("AL");
        // as on turning the device: the screen is made again from its saved state
        app.controller.recreate();
        app.settle(10000);
        assertEquals(List.of("Alps trip.mp4", "alpha.mp4"), names(R.id.rvSearchVideo));
        // the pager shows the tabs that the system made again, not the screen's new ones
        page(R.id.viewPager, R.id.nav_view, 1);
        // Page index 1 of the results screen's pager holds the song list.
        assertEquals(List.of("Alpine"), songTitles(app.current().findViewById(R.id.songList)));
    }

    @Test
    public void aSearchResultsMenuSharesShowsPropertiesAndDeletesOnceApproved() {
        // A resolvable mail activity is registered for ACTION_SEND with video/mp4, so the share
        // menu entry has a target to name in its intent.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "com.example.mail.Compose";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("video/mp4"), mail);
        mainScreen();
        // Lower-case "al" finds the same two videos as "AL".
        Activity results = search("al");
        pick(list(R.id.rvSearchVideo), "alpha.mp4", R.id.popupShare);
        Intent chooser = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, which must name the mail package and carry alpha's
        // file Uri as its stream.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.mail", share.getPackage());
        assertEquals(Uri.fromFile(alpha), share.getParcelableExtra(Intent.EXTRA_STREAM));

        pick(list(R.id.rvSearchVideo), "Alps trip.mp4", R.id.popupProperties);
        assertEquals(alps.getAbsolutePath(), ((TextView) dialog().findViewById(R.id.dialogItemStorageLocation)).getText().toString());
        // 20 * 1024 bytes is 20 KB, shown with two decimals.
        assertEquals("20.00 KB", ((TextView) dialog().findViewById(R.id.dialogItemVideoSize)).getText().toString());

        pick(list(R.id.rvSearchVideo), "Alps trip.mp4", R.id.popupDelete);
        // Confirms the app's own delete dialog; the file must stay until the device's delete
        // request is approved on the next line.
        tap(dialog().findViewById(R.id.btnYes));
        DeviceMedia.approveDeleteRequest(results);
        app.settle(3000);
        assertFalse(alps.exists());
        // After deletion only alpha is left in the results and the success toast is the latest
        // one.
        assertEquals(List.of("alpha.mp4"), names(R.id.rvSearchVideo));
        assertEquals(context.getString(R.string.video_deleted_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteVideosAreListedPlayAndLeaveTheListWhenRemoved() {
        mainScreen();
        // The favourite entry in the main list's menu marks a video; two of the three are marked
        // here.
        pick(list(R.id.rvVideos), "alpha.mp4", R.id.popupFavourite);
        pick(list(R.id.rvVideos), "beta.mp4", R.id.popupFavourite);
        Activity favourites = app.tap("favImage");
        assertEquals(FavVideoListActivity.class, favourites.getClass());
        // Only the size and membership are checked, not the order of the favourites.
        assertEquals(2, names(R.id.rvFavVideo).size());
        assertTrue(names(R.id.rvFavVideo).containsAll(List.of("alpha.mp4", "beta.mp4")));

        // Keeps the favourites screen's controller so backTo can bring it back after the player.
        ActivityController<? extends Activity> screen = app.controller;
        Activity player = tap(row(list(R.id.rvFavVideo), "alpha.mp4"));
        assertEquals(VPlayerActivity_2.class, player.getClass());
        assertEquals(alpha.getAbsolutePath(), player.getIntent().getStringExtra("videoPath"));
        backTo(screen);

        // The same favourite entry on an already marked video unmarks it and drops it from the
        // favourites list.
        pick(list(R.id.rvFavVideo), "beta.mp4", R.id.popupFavourite);
        assertEquals(List.of("alpha.mp4"), names(R.id.rvFavVideo));
        // The mark lives in the "VideoMarkAsFav" preferences keyed by the absolute path, and
        // unmarking must remove that key.
        assertFalse(context.getSharedPreferences("VideoMarkAsFav", Context.MODE_PRIVATE).contains(beta.getAbsolutePath()));
    }

    @Test
    public void aTappedFavouritePlaysWithTheFavouritesAsPlaylistFromItsOwnPlace() {
        mainScreen();
        String[] names = {"alpha.mp4", "Alps trip.mp4", "beta.mp4"};
        // Marks all three videos so the favourites playlist has three entries.
        for (String name : names) pick(list(R.id.rvVideos), name, R.id.popupFavourite);
        app.tap("favImage");
        ActivityController<? extends Activity> screen = app.controller;
        for (String name : names) {
            Intent played = tap(row(list(R.id.rvFavVideo), name)).getIntent();
            ArrayList<String> playlist = played.getStringArrayListExtra("videoList");
            assertEquals(3, playlist.size());
            // The position extra must index the tapped video in the playlist; if it were missing,
            // the default of -1 would make get throw.
            assertEquals(played.getStringExtra("videoPath"), playlist.get(played.getIntExtra("position", -1)));
            backTo(screen);
        }
    }

    @Test
    public void theFavouritesMenuRenamesDeletesFromHistoryPlaysAndRemoves() {
        mainScreen();
        ActivityController<? extends Activity> main = app.controller;
        for (String name : new String[]{"alpha.mp4", "Alps trip.mp4", "beta.mp4"}) pick(list(R.id.rvVideos), name, R.id.popupFavourite);
        // Playing alpha once puts it into the watch history, which the delete-from-history step
        // checks later.
        tap(row(list(R.id.rvVideos), "alpha.mp4"));
        backTo(main);
        app.tap("nav_setting");
        // The favourites screen is reached through the settings tab this time.
        FavVideoListActivity favourites = (FavVideoListActivity) app.tap("linearFavourite");
        ActivityController<? extends Activity> screen = app.controller;

        // an empty name and a name another file in the folder has are refused
        for (String name : new String[]{" ", "alpha.mp4", "gamma.mp4"}) {
            // Clearing toasts first makes each refusal check read the toast from its own attempt.
            ShadowToast.reset();
            pick(list(R.id.rvFavVideo), "beta.mp4", R.id.popupRename);
            ((RenameDialog) favourites.getSupportFragmentManager().findFragmentByTag("RenameDialog")).nameField.setText(name);
            tap(((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
            if (!name.equals("gamma.mp4")) assertEquals(context.getString(R.string.enter_unused_name), ShadowToast.getTextOfLatestToast());
        }
        // The rename moves the file: beta is gone and gamma.mp4 exists in the same folder.
        assertFalse(beta.exists());
        assertTrue(new File(beta.getParentFile(), "gamma.mp4").exists());
        // turning the device while the rename dialog is open closes it
        pick(list(R.id.rvFavVideo), "alpha.mp4", R.id.popupRename);
        // Recreating the screen while the rename dialog is open must leave no RenameDialog
        // fragment behind.
        screen.recreate();
        favourites = (FavVideoListActivity) app.settle(10000);
        assertNull(favourites.getSupportFragmentManager().findFragmentByTag("RenameDialog"));
        assertTrue(names(R.id.rvFavVideo).containsAll(List.of("alpha.mp4", "Alps trip.mp4", "gamma.mp4")));

        VideoHistoryDbHelper history = new VideoHistoryDbHelper(context);
        assertFalse(history.isNotInHistory(alpha.getAbsolutePath()));
        // Removing alpha from the history must leave it among the three favourites.
        pick(list(R.id.rvFavVideo), "alpha.mp4", R.id.popupDeleteFromHistory);
        assertTrue(history.isNotInHistory(alpha.getAbsolutePath()));
        assertEquals(3, names(R.id.rvFavVideo).size());

        // Playing with the built-in player from the menu opens the player on Alps trip.
        pick(list(R.id.rvFavVideo), "Alps trip.mp4", R.id.popupPlayWithVlcPlayer);
        Activity player = app.settle(10000);
        assertEquals(VPlayerActivity_2.class, player.getClass());
        assertEquals(alps.getAbsolutePath(), player.getIntent().getStringExtra("videoPath"));
        backTo(screen);

        // Unmarking gamma leaves two favourites.
        pick(list(R.id.rvFavVideo), "gamma.mp4", R.id.popupFavourite);
        assertEquals(2, names(R.id.rvFavVideo).size());
        assertFalse(names(R.id.rvFavVideo).contains("gamma.mp4"));
        backTo(main);
        app.tap("nav_video");
        // The renamed file shows under its new name and keeps beta's place at the top of the
        // newest-first main list.
        assertEquals(List.of("gamma.mp4", "Alps trip.mp4", "alpha.mp4"), names(R.id.rvVideos));
    }

    @Test
    public void aFavouriteSongIsListedPlaysAndLeavesTheListWhenRemoved() {
        DeviceMedia.addAudio("Music", "one.mp3", "One", "Ann", "First", 180000);
        DeviceMedia.addAudio("Music", "two.mp3", "Two", "Bob", "Second", 200000);
        mainScreen();
        ActivityController<? extends Activity> main = app.controller;
        app.tap("nav_music");
        // Page index 1 of the music screen's pager is the song list; its second row is the song
        // "Two", as the later favourites check shows.
        ListView songs = page(R.id.viewPager1, R.id.nav_view, 1).findViewById(R.id.songList);
        songs.getChildAt(1).performClick();
        assertEquals(PlayActivity.class, app.settle(3000).getClass());
        // Marks the playing song as a favourite from the player screen.
        app.tap("playFavourite");
        backTo(main);

        app.tap("favImage");
        ActivityController<? extends Activity> favourites = app.controller;
        // The favourites screen's second page lists favourite songs.
        ListView listed = page(R.id.viewPager, R.id.nav_view, 1).findViewById(R.id.listView1);
        assertEquals(List.of("Two"), songTitles(listed));
        listed.getChildAt(0).performClick();
        assertEquals(PlayActivity.class, app.settle(3000).getClass());
        // The playback service must be playing, and the library's current position must point at
        // "Two".
        MusicPlayback service = (MusicPlayback) app.service(new Intent(context, MusicPlayback.class));
        assertTrue(service.player.isPlaying());
        assertEquals("Two", MusicLibrary.songs.get(MusicLibrary.position).getTitle());
        app.tap("playFavourite");
        backTo(favourites);
        // After unmarking, the favourite song list has no visible rows and the title view is shown
        // instead.
        assertEquals(List.of(), songTitles(app.current().findViewById(R.id.listView1)));
        assertTrue(app.current().findViewById(R.id.titleTextView).isShown());
    }

    @Test
    public void deletingAFavouriteOnceApprovedTakesItOffTheFavouritesAndTheVideosList() {
        mainScreen();
        ActivityController<? extends Activity> main = app.controller;
        pick(list(R.id.rvVideos), "beta.mp4", R.id.popupFavourite);
        Activity favourites = app.tap("favImage");
        // Deletes the only favourite, which must go only after the device's delete request is
        // approved.
        pick(list(R.id.rvFavVideo), "beta.mp4", R.id.popupDelete);
        tap(dialog().findViewById(R.id.btnYes));
        DeviceMedia.approveDeleteRequest(favourites);
        app.settle(3000);
        assertFalse(beta.exists());
        assertEquals(context.getString(R.string.video_deleted_successfully), ShadowToast.getTextOfLatestToast());
        // With no favourites left, the no-data text is shown.
        assertTrue(app.current().findViewById(R.id.textNoData).isShown());
        backTo(main);
        // Back on the main screen, the deleted video is gone from the videos list too.
        assertEquals(List.of("Alps trip.mp4", "alpha.mp4"), names(R.id.rvVideos));
    }

    @Test
    public void historyListsThePlayedVideosNewestFirstAndPlaysFromTheStoredPosition() {
        mainScreen();
        ActivityController<? extends Activity> main = app.controller;
        tap(row(list(R.id.rvVideos), "alpha.mp4"));
        backTo(main);
        tap(row(list(R.id.rvVideos), "beta.mp4"));
        backTo(main);
        // Playing alpha and leaving stored a start-over position, which must be past zero.
        long stored = new VideoHistoryDbHelper(context).getStartOverDuration(alpha.getAbsolutePath());
        assertTrue("at " + stored, stored > 0);

        app.tap("nav_setting");
        Activity history = app.tap("linearHistory");
        assertEquals(HistoryActivity.class, history.getClass());
        // beta was played last, so it comes first in the newest-first history.
        assertEquals(List.of("beta.mp4", "alpha.mp4"), names(R.id.rvHistory));
        VPlayerActivity_2 player = (VPlayerActivity_2) tap(row(list(R.id.rvHistory), "alpha.mp4"));
        assertEquals(alpha.getAbsolutePath(), player.getIntent().getStringExtra("videoPath"));
        // Playing a video that has a stored position offers a resume button; pressing it starts
        // from that position.
        dialog().findViewById(R.id.resumeButton).performClick();
        app.settle(500);
        assertTrue(player.playerController.isPlaying());
        // The player's time must be at least the stored position, so playback did not start from
        // zero.
        assertTrue("at " + player.playerController.getCurrentTime(), player.playerController.getCurrentTime() >= stored);
    }

    @Test
    public void historyMenuRemovesOneAndClearingEmptiesIt() {
        mainScreen();
        ActivityController<? extends Activity> main = app.controller;
        for (String name : new String[]{"alpha.mp4", "beta.mp4"}) {
            tap(row(list(R.id.rvVideos), name));
            backTo(main);
        }
        app.tap("nav_setting");
        app.tap("linearHistory");
        // Deleting from the history menu removes only the history entry; the file stays on the
        // device.
        pick(list(R.id.rvHistory), "beta.mp4", R.id.popupDelete);
        tap(dialog().findViewById(R.id.btnYes));
        assertEquals(List.of("alpha.mp4"), names(R.id.rvHistory));
        assertTrue(beta.exists());
        // the player gets only the videos still listed
        VPlayerActivity_2 player = (VPlayerActivity_2) tap(row(list(R.id.rvHistory), "alpha.mp4"));
        // The playlist holds only the videos still listed in the history, here alpha alone.
        assertEquals(List.of(alpha.getAbsolutePath()), player.getIntent().getStringArrayListExtra("videoList"));
        backTo(main);

        app.tap("nav_video");
        // The delete image on the videos tab, once confirmed, clears the whole history, as the
        // checks on the reopened history screen show.
        app.tap("imageDelete");
        tap(dialog().findViewById(R.id.btnYes));
        app.tap("nav_setting");
        Activity history = app.tap("linearHistory");
        assertTrue(history.findViewById(R.id.textNoData).isShown());
        assertEquals(List.of(), names(R.id.rvHistory));
    }
}
