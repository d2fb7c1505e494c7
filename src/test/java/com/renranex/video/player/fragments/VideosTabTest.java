/*
 * Runs the main screen's videos and folders tabs, a folder's video list and the row menus under
 * Robolectric, with DeviceMedia's Scanner shadow, over three videos that the @Before adds to
 * DeviceMedia's provider. Their date_added values are shifted so that clip is the newest and alpha
 * the oldest, which fixes the default newest-first orders that many assertions rely on. Rows are
 * found by their visible text through a depth-first search; tapText climbs to the nearest
 * clickable view, pick opens a row's popup menu and runs an entry, and each tap waits for the app
 * to settle. The tests check what the screens show, the intents they start, the dialogs, toasts,
 * SharedPreferences files and the files on disk.
 */
package com.renranex.video.player.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.renranex.video.player.AppRunner.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renranex.video.player.AppRunner;
import com.renranex.video.player.DeviceMedia;
import com.renranex.video.player.R;
import com.renranex.video.player.activities.FolderToVideoListActivity;
import com.renranex.video.player.activities.MainActivity;
import com.renranex.video.player.vlcplayer.activities.VPlayerActivity_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main screen's videos tab: all videos, folders, a folder's list, and the row menus. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp", shadows = DeviceMedia.Scanner.class)
public class VideosTabTest {

    /**
     * Used to read strings, colours, preferences and the cache and files directories that the app
     * writes to.
     */
    private final Application context = RuntimeEnvironment.getApplication();
    private AppRunner app;
    /**
     * The files of the three videos added in setup; paths and existence are checked against them.
     */
    private File alpha, beta, clip;

    @Before
    public void deviceHasVideos() {
        // The device media is installed before the videos are added, because addVideo writes
        // through DeviceMedia.provider.
        DeviceMedia.install();
        // As on a new install, the app has no all-files access until the user gives it.
        DeviceMedia.allFilesAccess(false);
        // Added a minute apart in this order: clip is the newest.
        alpha = DeviceMedia.addVideo("Movies", "alpha.mp4", 65000, 20 * 1024, "1920x1080");
        beta = DeviceMedia.addVideo("Movies", "beta.mp4", 125000, 40 * 1024, "1280x720");
        clip = DeviceMedia.addVideo("Camera", "clip.mp4", 5000, 30 * 1024, "640x480");
        // Each row moves later by 60 times its _id, so later inserts move further and clip, added
        // last, ends up the newest.
        DeviceMedia.provider.db.execSQL("UPDATE video SET date_added = date_added + 60 * _id");
    }

    /** A new user's first start: language, intro, then the main screen on its videos tab. */
    private Activity openVideosTab() {
        // Goes through the first run and returns the main screen, which opens on its videos tab.
        app = AppRunner.throughFirstRun();
        return app.current();
    }

    private Activity openFoldersTab() {
        openVideosTab();
        // Taps the "Folders" label in the bottom navigation and returns the screen in front.
        return tapText(app.current().findViewById(R.id.nav_view), "Folders");
    }

    private RecyclerView list(int id) {
        return app.current().findViewById(id);
    }

    /** The names the all-videos list shows, top to bottom. */
    private List<String> names() {
        return texts(list(R.id.rvVideos), R.id.itemDisplayName);
    }

    /** The row of the list that shows this text. */
    private static View row(RecyclerView list, String text) {
        // Returns the first laid-out row that holds a shown TextView with exactly this text.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (find(child, text) != null) return child;
        }
        throw new AssertionError("no row shows " + text);
    }

    private static TextView find(View view, String text) {
        // contentEquals compares the whole text, so "alpha.mp4" does not match a longer name, and
        // isShown skips views that are hidden themselves or inside a hidden parent.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Searches depth first in child order and returns the first match found.
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view showing this text (or the clickable view holding it), then lets the app run. */
    private Activity tapText(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("nothing shows " + text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        return app.settle(10000);
    }

    private Activity tap(View view) {
        view.performClick();
        return app.settle(10000);
    }

    /** Opens the menu of the row that shows this text and picks an entry. */
    private void pick(RecyclerView list, String rowText, int item) {
        // itemLinearOption is the row's menu button; tapping it shows the PopupMenu that the
        // shadow then returns.
        tap(row(list, rowText).findViewById(R.id.itemLinearOption));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        menu.getMenu().performIdentifierAction(item, 0);
    }


    private static Dialog dialog() {
        // The shadow keeps the last dialog shown, so this is the dialog the previous tap opened.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void allVideosListsEachVideoWithItsSizeDurationAndQuality() {
        openVideosTab();
        // The folder comes first, then the size, length and quality; for beta, 125000 ms gives
        // "00:02:05" and a height of 720 gives "720p".
        assertEquals(List.of("Movies", "20.00 KB", "00:01:05", "1080p"), labels("alpha.mp4"));
        assertEquals(List.of("Movies", "40.00 KB", "00:02:05", "720p"), labels("beta.mp4"));
        assertEquals(List.of("Camera", "30.00 KB", "00:00:05", "480p"), labels("clip.mp4"));
    }

    @Test
    public void aVideoOf640By360IsLabelled360p() {
        DeviceMedia.addVideo("Camera", "wide.mp4", 5000, 20 * 1024, "640x360");
        // the newest, so its row is at the top
        DeviceMedia.provider.db.execSQL("UPDATE video SET date_added = date_added + 600 WHERE _display_name = 'wide.mp4'");
        openVideosTab();
        // Index 3 of the labels is the quality; the label follows the height, so 640x360 reads
        // "360p".
        assertEquals("360p", labels("wide.mp4").get(3));
    }

    @Test
    public void sharingAVideoWhenNoOtherAppTakesItKeepsTheListOpen() {
        openVideosTab();
        // No app has been registered for ACTION_SEND here, so sharing must leave the main screen
        // in front.
        pick(list(R.id.rvVideos), "clip.mp4", R.id.popupShare);
        assertEquals(MainActivity.class, app.settle(1000).getClass());
    }

    /** The folder, size, length and quality shown in the all-videos row of this video. */
    private List<String> labels(String name) {
        View row = row(list(R.id.rvVideos), name);
        List<String> out = new ArrayList<>(texts(row, R.id.itemFolderName));
        // The labels are always gathered in folder, size, length, resolution order, whatever order
        // the row lays them out in.
        for (int id : new int[]{R.id.itemSize, R.id.itemLength, R.id.itemResolution}) out.addAll(texts(row, id));
        return out;
    }

    @Test
    public void tappingAVideoPlaysItWithTheListAsPlaylist() {
        openVideosTab();
        Activity player = tap(row(list(R.id.rvVideos), "beta.mp4"));
        assertEquals(VPlayerActivity_2.class, player.getClass());
        Intent intent = player.getIntent();
        assertEquals(beta.getAbsolutePath(), intent.getStringExtra("videoPath"));
        // The playlist is the whole list in the order shown, newest first: clip, beta, alpha.
        assertEquals(Arrays.asList(clip.getAbsolutePath(), beta.getAbsolutePath(), alpha.getAbsolutePath()),
                intent.getStringArrayListExtra("videoList"));
        // Position 1 is beta's index in that playlist.
        assertEquals(1, intent.getIntExtra("position", -1));
    }

    @Test
    public void sortingByEachOptionIsRememberedOnTheNextStart() {
        openVideosTab();
        // Newest first until the user picks another order; the others are ascending.
        assertEquals(List.of("clip.mp4", "beta.mp4", "alpha.mp4"), names());
        // The three orders follow from the setup: by title alpha, beta, clip; by size 20, 30, 40
        // KB gives alpha, clip, beta; by length 5, 65, 125 seconds gives clip, alpha, beta.
        int[] options = {R.id.dialogLinearTitle, R.id.dialogLinearSize, R.id.dialogLinearLength};
        List<List<String>> orders = List.of(List.of("alpha.mp4", "beta.mp4", "clip.mp4"),
                List.of("alpha.mp4", "clip.mp4", "beta.mp4"), List.of("clip.mp4", "alpha.mp4", "beta.mp4"));
        for (int i = 0; i < options.length; i++) {
            app.tap("imageVideosSorting");
            tap(dialog().findViewById(options[i]));
            assertEquals(orders.get(i), names());
        }
        // A new launch of the app must keep the last order chosen, which is by length.
        app = AppRunner.launch();
        assertEquals(MainActivity.class, app.settle(30000).getClass());
        assertEquals(orders.get(2), names());
        app.tap("imageVideosSorting");
        // The sorting dialog marks the remembered option, length, in the accent colour.
        assertEquals(context.getColor(R.color.playerAccent), ((TextView) dialog().findViewById(R.id.dialogTextItemLength)).getCurrentTextColor());
    }

    @Test
    public void pullingTheListDownShowsANewVideo() throws Exception {
        openVideosTab();
        DeviceMedia.addVideo("Movies", "delta.mp4", 7000, 50 * 1024, "1280x720");
        // Moved 600 seconds later, so delta becomes the newest and should lead the list after the
        // refresh.
        DeviceMedia.provider.db.execSQL("UPDATE video SET date_added = date_added + 600 WHERE _display_name = 'delta.mp4'");
        ViewGroup swipe = app.current().findViewById(R.id.swipeRefresh);
        long down = SystemClock.uptimeMillis();
        // The drag starts near the top at y = 10 and moves down in 20 px steps to y = 600 before
        // the finger lifts, which is read as a pull to refresh.
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 600; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        // The spinner settles by a view animation; Robolectric runs it without telling the view it
        // ended, which is when the layout calls its refresh listener: end it as a frame would.
        Method ended = View.class.getDeclaredMethod("onAnimationEnd");
        // onAnimationEnd is not public on View, so it is made accessible before it is called.
        ended.setAccessible(true);
        for (int i = 0; i < swipe.getChildCount(); i++) {
            // Only children with an animation attached, such as the spinner, get the end call.
            if (swipe.getChildAt(i).getAnimation() != null) ended.invoke(swipe.getChildAt(i));
        }
        app.settle(5000);
        assertEquals("delta.mp4", names().get(0));
    }

    @Test
    public void theRecentlyPlayedStripShowsTheWatchHistoryUntilCleared() {
        openVideosTab();
        // The recently played strip stays hidden until a video has been played.
        assertEquals(View.GONE, list(R.id.rvHistory).getVisibility());
        tap(row(list(R.id.rvVideos), "alpha.mp4"));
        app.back();
        RecyclerView history = list(R.id.rvHistory);
        assertTrue(history.isShown());
        assertEquals(1, history.getChildCount());
        // The single history entry plays alpha again when tapped.
        assertEquals(alpha.getAbsolutePath(), tap(history.getChildAt(0)).getIntent().getStringExtra("videoPath"));
        app.back();
        // The delete icon, confirmed with Yes, clears the watch history and hides the strip.
        app.tap("imageDelete");
        tap(dialog().findViewById(R.id.btnYes));
        assertFalse(list(R.id.rvHistory).isShown());
    }

    @Test
    public void foldersShowTheirVideoCountsAndOpenWithTheirVideos() {
        openFoldersTab();
        RecyclerView folders = list(R.id.rvFolders);
        // Folders are listed A to Z, and each shows how many of the added videos it holds.
        assertEquals(List.of("Camera", "Movies"), texts(folders, R.id.itemFolderName));
        assertEquals(List.of("1 Files", "2 Files"), texts(folders, R.id.itemFolderCount));
        assertTrue(row(folders, "Camera").findViewById(R.id.itemFolderIcon).isShown());
        Activity folder = tapText(folders, "Movies");
        assertEquals(FolderToVideoListActivity.class, folder.getClass());
        assertEquals("Movies", ((TextView) folder.findViewById(R.id.textHeader)).getText().toString());
        // The folder's list is newest first, so beta, added after alpha, comes first.
        assertEquals(List.of("beta.mp4", "alpha.mp4"), texts(list(R.id.rvVideoList), R.id.itemDisplayName));
    }

    @Test
    public void theListLayoutShowsEachFolderAsAStripOfThumbnailsThatPlay() {
        openFoldersTab();
        // Switches the folders tab to the layout that shows a strip of thumbnails for each folder.
        app.tap("imageOption");
        View movies = row(list(R.id.rvFolders), "Movies");
        RecyclerView thumbnails = movies.findViewById(R.id.rvFolderVideos);
        assertEquals(2, thumbnails.getChildCount());
        // Child 1 of the Movies strip is alpha, as the strip is newest first.
        Activity player = tap(thumbnails.getChildAt(1));
        assertEquals(VPlayerActivity_2.class, player.getClass());
        assertEquals(alpha.getAbsolutePath(), player.getIntent().getStringExtra("videoPath"));
        // The playlist holds only that folder's videos, in the strip's order.
        assertEquals(Arrays.asList(beta.getAbsolutePath(), alpha.getAbsolutePath()), player.getIntent().getStringArrayListExtra("videoList"));
        app.back();
        // The layout is remembered; the row's more button opens the folder.
        Activity folder = tap(row(list(R.id.rvFolders), "Camera").findViewById(R.id.itemFolderMore));
        assertEquals(List.of("clip.mp4"), texts(folder.findViewById(R.id.rvVideoList), R.id.itemDisplayName));
    }

    @Test
    public void theFolderOrderTogglesBetweenAToZAndZToA() {
        openFoldersTab();
        // The first tap reverses the default A to Z order, and the second tap restores it.
        app.tap("imageSortingOption");
        assertEquals(List.of("Movies", "Camera"), texts(list(R.id.rvFolders), R.id.itemFolderName));
        app.tap("imageSortingOption");
        assertEquals(List.of("Camera", "Movies"), texts(list(R.id.rvFolders), R.id.itemFolderName));
    }

    @Test
    public void aFolderTheMediaStoreGivesNoNameDoesNotStopTheOthersBeingSorted() {
        DeviceMedia.addVideo("Clips", "dance.mp4", 9000, 20 * 1024, "640x480");
        // The folder of dance.mp4 loses its name in the media store.
        DeviceMedia.provider.db.execSQL("UPDATE video SET bucket_display_name = NULL WHERE _display_name = 'dance.mp4'");
        openFoldersTab();
        // The unnamed folder is shown as an empty label and sorts ahead of the named ones.
        assertEquals(List.of("", "Camera", "Movies"), texts(list(R.id.rvFolders), R.id.itemFolderName));
    }

    @Test
    public void theRecentlyAddedRowShowsTheNewestVideosAndPlaysThem() {
        openFoldersTab();
        RecyclerView recent = list(R.id.rvRecentlyAdded);
        // Lists all videos newest first.
        assertEquals(List.of("clip.mp4", "beta.mp4", "alpha.mp4"), texts(recent, R.id.itemTextVideoName));
        Activity player = tap(row(recent, "beta.mp4"));
        assertEquals(beta.getAbsolutePath(), player.getIntent().getStringExtra("videoPath"));
    }

    @Test
    public void shareOffersTheVideoFileToTheAppsThatTakeIt() {
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "com.example.mail.Compose";
        // Registers one app for sending mp4 video, so the share has a target.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("video/mp4"), mail);
        openVideosTab();
        pick(list(R.id.rvVideos), "beta.mp4", R.id.popupShare);
        Intent chooser = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The wrapped share intent names that app's package and carries the video's file URI as
        // its stream.
        assertEquals("com.example.mail", share.getPackage());
        assertEquals(Uri.fromFile(beta), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void propertiesShowTheVideosNameLocationAndSize() {
        openVideosTab();
        pick(list(R.id.rvVideos), "beta.mp4", R.id.popupProperties);
        Dialog properties = dialog();
        assertTrue(properties.isShowing());
        assertEquals("beta.mp4", ((TextView) properties.findViewById(R.id.dialogItemVideoName)).getText().toString());
        assertEquals(beta.getAbsolutePath(), ((TextView) properties.findViewById(R.id.dialogItemStorageLocation)).getText().toString());
        assertEquals("40.00 KB", ((TextView) properties.findViewById(R.id.dialogItemVideoSize)).getText().toString());
    }

    @Test
    public void deleteAsksTheMediaStoreAndRemovesTheVideoOnceTheUserApproves() {
        Activity main = openVideosTab();
        pick(list(R.id.rvVideos), "beta.mp4", R.id.popupDelete);
        tap(dialog().findViewById(R.id.btnYes));
        // Yes alone does not delete the file; the delete waits until the request raised through
        // the media store is approved.
        assertTrue(beta.exists());
        DeviceMedia.approveDeleteRequest(main);
        app.settle(3000);
        assertFalse(beta.exists());
        // Once approved, beta leaves the list and the other two keep their newest-first order.
        assertEquals(List.of("clip.mp4", "alpha.mp4"), names());
        assertEquals(context.getString(R.string.video_deleted_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteIsAddedAndRemovedFromTheRowMenu() {
        openVideosTab();
        pick(list(R.id.rvVideos), "alpha.mp4", R.id.popupFavourite);
        assertEquals(context.getString(R.string.favourite_added), ShadowToast.getTextOfLatestToast());
        // A favourite is stored in VideoMarkAsFav, keyed by the video's absolute path; picking the
        // entry again removes it.
        assertTrue(context.getSharedPreferences("VideoMarkAsFav", Context.MODE_PRIVATE).contains(alpha.getAbsolutePath()));
        pick(list(R.id.rvVideos), "alpha.mp4", R.id.popupFavourite);
        assertEquals(context.getString(R.string.favourite_removed), ShadowToast.getTextOfLatestToast());
        assertFalse(context.getSharedPreferences("VideoMarkAsFav", Context.MODE_PRIVATE).contains(alpha.getAbsolutePath()));
    }

    @Test
    public void hideMovesTheVideoIntoTheLockerOnceAllFilesAccessIsGranted() {
        // A lock type is set first; this test uses "password" and the folder-list test uses
        // "pattern".
        context.getSharedPreferences("Password", Context.MODE_PRIVATE).edit().putString("lockType", "password").apply();
        openVideosTab();
        pick(list(R.id.rvVideos), "beta.mp4", R.id.popupHide);
        tap(dialog().findViewById(R.id.ok));
        // The user gives all-files access in Settings and comes back.
        DeviceMedia.allFilesAccess(true);
        // Pausing and then resuming the screen is how the app learns that access was granted in
        // Settings.
        app.controller.pause().stop().restart().start().resume();
        app.settle(3000);
        assertEquals(List.of("clip.mp4", "alpha.mp4"), names());
        // The hidden video is moved into "Locked Videos" under the app's files directory and is
        // gone from its folder.
        assertTrue(new File(context.getFilesDir(), "Locked Videos/beta.mp4").exists());
        assertFalse(beta.exists());
        // The "lock" preferences map the file name to the folder it came from.
        assertEquals(beta.getParent(), context.getSharedPreferences("lock", Context.MODE_PRIVATE).getString("beta.mp4", null));
    }

    @Test
    public void theFolderListMenuMarksFavouritesAndShowsProperties() {
        openFoldersTab();
        tapText(list(R.id.rvFolders), "Movies");
        // The folder list's row menu uses the same favourite key, the absolute path, as the
        // all-videos list.
        pick(list(R.id.rvVideoList), "alpha.mp4", R.id.popupFavourite);
        assertEquals(context.getString(R.string.favourite_added), ShadowToast.getTextOfLatestToast());
        assertTrue(context.getSharedPreferences("VideoMarkAsFav", Context.MODE_PRIVATE).contains(alpha.getAbsolutePath()));
        pick(list(R.id.rvVideoList), "alpha.mp4", R.id.popupProperties);
        assertEquals(alpha.getAbsolutePath(), ((TextView) dialog().findViewById(R.id.dialogItemStorageLocation)).getText().toString());
        // The properties dialog shows the location as the absolute path and the size in KB with
        // two decimals.
        assertEquals("20.00 KB", ((TextView) dialog().findViewById(R.id.dialogItemVideoSize)).getText().toString());
    }

    @Test
    public void theFolderListDeletesAVideoOnceTheUserApprovesTheMediaStoreRequest() {
        openFoldersTab();
        Activity folder = tapText(list(R.id.rvFolders), "Movies");
        pick(list(R.id.rvVideoList), "beta.mp4", R.id.popupDelete);
        tap(dialog().findViewById(R.id.btnYes));
        // The approval is given to the folder-list activity, because that is where the delete
        // request was raised.
        DeviceMedia.approveDeleteRequest(folder);
        app.settle(3000);
        assertFalse(beta.exists());
        // Only alpha is left in the Movies folder's list.
        assertEquals(List.of("alpha.mp4"), texts(list(R.id.rvVideoList), R.id.itemDisplayName));
        assertEquals(context.getString(R.string.video_deleted_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFolderListHidesAVideoIntoTheLockerOnceAllFilesAccessIsGranted() {
        context.getSharedPreferences("Password", Context.MODE_PRIVATE).edit().putString("lockType", "pattern").apply();
        openFoldersTab();
        tapText(list(R.id.rvFolders), "Movies");
        pick(list(R.id.rvVideoList), "alpha.mp4", R.id.popupHide);
        tap(dialog().findViewById(R.id.ok));
        DeviceMedia.allFilesAccess(true);
        // As in the videos tab, the screen is paused and resumed after access is granted so that
        // the pending hide goes ahead.
        app.controller.pause().stop().restart().start().resume();
        app.settle(3000);
        assertEquals(List.of("beta.mp4"), texts(list(R.id.rvVideoList), R.id.itemDisplayName));
        assertTrue(new File(context.getFilesDir(), "Locked Videos/alpha.mp4").exists());
        // The original folder of alpha is stored under its file name.
        assertEquals(alpha.getParent(), context.getSharedPreferences("lock", Context.MODE_PRIVATE).getString("alpha.mp4", null));
    }
}
