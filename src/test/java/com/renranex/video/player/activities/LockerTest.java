/*
 * Exercises the video locker end to end under Robolectric: setting a PIN or pattern twice plus a
 * security question, and unlocking by PIN, pattern or fingerprint. It also covers resetting
 * through the question, and hiding videos into the app's files and bringing them back. Each test
 * reaches the main screen through AppRunner's full first run. It then drives the locker screens by
 * tapping views by id name, pressing keypad keys found by tag, and feeding touch events to the
 * pattern view. Lock state lives in the Password SharedPreferences file: lockSet writes what a
 * finished setup would, and the assertions read those keys back.
 */
package com.renranex.video.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renranex.video.player.AppRunner;
import com.renranex.video.player.DeviceMedia;
import com.renranex.video.player.R;
import com.renranex.video.player.views.patternlock.PatternLockView;
import com.renranex.video.player.vlcplayer.activities.VPlayerActivity_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** The video locker: setting a PIN or pattern, unlocking, the security question, hiding videos. */
@RunWith(RobolectricTestRunner.class)
public class LockerTest {

    /**
     * Stored as a preference key whose value is the answer. The forgot tests check the question
     * screen shows this same text.
     */
    private static final String QUESTION = "What's your pets name?";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds lockType, the code under that type's own name, and the answer under QUESTION.
     */
    private final SharedPreferences password = context.getSharedPreferences("Password", Context.MODE_PRIVATE);
    private AppRunner app;

    /**
     * Runs before each test, so storage, media permissions and the MediaStore exist before any
     * screen starts.
     */
    @Before
    public void device() {
        DeviceMedia.install();
        // The storage volume that Environment.isExternalStorageManager() reads; the app has all-files access.
        ShadowEnvironment.addExternalDir("primary");
    }

    /** A new user's first start: language, intro, then the main screen. */
    private Activity mainScreen() {
        // The runner is kept in a field because every helper below acts on app.current().
        // mainScreen must therefore run before any of them.
        app = AppRunner.throughFirstRun();
        return app.current();
    }

    /** The lock a finished setup stores. */
    private void lockSet(String type, String code) {
        // commit writes at once, so the app sees the lock on its first read. For example,
        // lockSet("pattern", "03678") stores lockType=pattern, pattern=03678 and the answer Rex.
        password.edit().putString("lockType", type).putString(type, code).putString(QUESTION, "Rex").commit();
    }

    private Activity keyIn(String digits) {
        // Each key is looked up by its digit as a tag on the current screen, so presses keep
        // working if the screen changes midway. A final longer settle lets a completed code take
        // effect.
        for (char digit : digits.toCharArray()) {
            app.current().getWindow().getDecorView().findViewWithTag(String.valueOf(digit)).performClick();
            app.settle(1000);
        }
        return app.settle(10000);
    }

    /** Draws through the dots (0 to 8, row by row) on the screen's pattern view. */
    private Activity draw(int... dots) {
        // Each dot maps to the view's centre of column dot % 3 and row dot / 3. Dot 7, for
        // instance, is column 1, row 2.
        PatternLockView view = app.current().findViewById(R.id.patternLockView);
        long now = SystemClock.uptimeMillis();
        // Runs dots.length + 1 times, the extra round re-using the last dot. For draw(0, 3, 6, 7,
        // 8): DOWN at 0, MOVE through 3, 6, 7 and 8, then UP at 8.
        for (int i = 0; i <= dots.length; i++) {
            int dot = dots[Math.min(i, dots.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Every event uses the same down and event time and no meta state.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.centerX(dot % 3), view.centerY(dot / 3), 0));
        }
        return app.settle(10000);
    }

    /**
     * Fills the answer field and submits; returns the screen the submit settles on.
     */
    private Activity answer(String text) {
        ((EditText) app.current().findViewById(R.id.edt_answer)).setText(text);
        return app.tap("btn_submit");
    }

    /**
     * The field is tapped to open its dropdown, and the question is taken from the app's list
     * instead of being typed.
     */
    private Activity pickQuestionAndAnswer(String text) {
        AutoCompleteTextView question = app.current().findViewById(R.id.edt_question);
        app.tap("edt_question");
        // Item 2 is the one the new-user tests then find stored under QUESTION.
        question.setListSelection(2);
        question.performCompletion();
        return answer(text);
    }

    /** Picks the item from the menu of the shown row with this name. */
    private void rowMenu(int listId, String name, int item) {
        // Only rows laid out as children are searched. If several match, the last row whose
        // itemDisplayName equals the name is used.
        RecyclerView list = app.current().findViewById(listId);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.itemDisplayName);
            // Rows without an itemDisplayName view are passed over.
            if (shown != null && shown.getText().toString().equals(name)) row = list.getChildAt(i);
        }
        if (row == null) throw new AssertionError("no row " + name + " in " + shownNames(listId));
        // The row's option view opens a PopupMenu, and the test calls its listener with the item
        // as a user's pick would.
        row.findViewById(R.id.itemLinearOption).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        app.settle(10000);
    }

    private List<String> shownNames(int listId) {
        RecyclerView list = app.current().findViewById(listId);
        List<String> names = new ArrayList<>();
        // A list that is not shown yields no names. A hidden list and an empty one therefore both
        // give an empty list.
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.itemDisplayName);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    private String text(int id) {
        return ((TextView) app.current().findViewById(id)).getText().toString();
    }

    @Test
    public void newUserSetsAPinTwiceThenTheSecurityQuestion() {
        mainScreen();
        // With no lockType stored, hideVideos leads to choosing a kind of lock.
        assertEquals(PasswordSelectionActivity.class, app.tap("hideVideos").getClass());
        assertEquals(AskPasswordActivity.class, app.tap("linearPassword").getClass());
        // The first 1234 asks for re-entry, and 5678 then fails with password_not_matched.
        keyIn("1234");
        assertEquals(context.getString(R.string.please_re_enter_password), text(R.id.textPasswordDesc));
        keyIn("5678");
        assertEquals(context.getString(R.string.password_not_matched), ShadowToast.getTextOfLatestToast());
        // This 1234 opens the question screen rather than asking again. So the mismatch kept the
        // first entry instead of starting over.
        assertEquals(AskQuestionActivity.class, keyIn("1234").getClass());

        assertEquals(MainActivity.class, pickQuestionAndAnswer("Rex").getClass());
        assertEquals(context.getString(R.string.password_pattern_set_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals("password", password.getString("lockType", ""));
        assertEquals("1234", password.getString("password", ""));
        assertEquals("Rex", password.getString(QUESTION, ""));
    }

    @Test
    public void newUserDrawsAPatternTwiceThenTheSecurityQuestion() {
        mainScreen();
        app.tap("hideVideos");
        assertEquals(AskPatternActivity.class, app.tap("linearPattern").getClass());
        // Dots 0, 3, 6, 7, 8 run down the left column and along the bottom row.
        draw(0, 3, 6, 7, 8);
        assertEquals(context.getString(R.string.please_re_enter_pattern), text(R.id.textPasswordDesc));
        assertEquals(AskQuestionActivity.class, draw(0, 3, 6, 7, 8).getClass());

        assertEquals(MainActivity.class, pickQuestionAndAnswer("Rex").getClass());
        assertEquals("pattern", password.getString("lockType", ""));
        // The pattern is stored as its dot numbers joined into one string.
        assertEquals("03678", password.getString("pattern", ""));
        assertEquals("Rex", password.getString(QUESTION, ""));
    }

    @Test
    public void wrongPinIsRefusedAndTheRightOneOpensTheLocker() {
        lockSet("password", "1234");
        mainScreen();
        // A stored password lock makes hideVideos go straight to the PIN lock screen. The wrong
        // 1111 keeps the test there with a toast.
        assertEquals(PasswordLockActivity.class, app.tap("hideVideos").getClass());
        assertEquals(PasswordLockActivity.class, keyIn("1111").getClass());
        assertEquals(context.getString(R.string.password_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals(LockerActivity.class, keyIn("1234").getClass());
    }

    @Test
    public void wrongPatternIsRefusedAndTheRightOneOpensTheLocker() {
        lockSet("pattern", "03678");
        mainScreen();
        assertEquals(PatternLockActivity.class, app.tap("hideVideos").getClass());
        assertEquals(PatternLockActivity.class, draw(0, 1, 2).getClass());
        assertEquals(context.getString(R.string.pattern_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals(LockerActivity.class, draw(0, 3, 6, 7, 8).getClass());
    }

    @Test
    public void enrolledFingerprintOpensTheLocker() {
        lockSet("password", "1234");
        ShadowFingerprintManager reader = Shadow.extract(context.getSystemService(FingerprintManager.class));
        // With hardware reported and one enrolled finger, the lock screen shows imageFinger.
        // authenticationSucceeds then answers the app's pending request.
        reader.setIsHardwareDetected(true);
        reader.setDefaultFingerprints(1);
        mainScreen();
        Activity lock = app.tap("hideVideos");
        assertEquals(View.VISIBLE, lock.findViewById(R.id.imageFinger).getVisibility());
        reader.authenticationSucceeds();
        assertEquals(LockerActivity.class, app.settle(10000).getClass());
    }

    @Test
    public void forgotPinResetsTheLockOnlyAfterTheRightAnswer() {
        lockSet("password", "1234");
        mainScreen();
        app.tap("hideVideos");
        app.tap("txtChangePassword");
        app.tap("txtForgotPassword");
        // For a PIN lock, a confirm dialog comes before the question screen, and btnYes accepts
        // it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertEquals(AskQuestionActivity.class, app.settle(10000).getClass());
        assertEquals(QUESTION, text(R.id.edt_question));

        // A wrong answer stays on the question screen and leaves the PIN stored.
        assertEquals(AskQuestionActivity.class, answer("Max").getClass());
        assertEquals(context.getString(R.string.Wrong_Answer), ShadowToast.getTextOfLatestToast());
        assertEquals("1234", password.getString("password", ""));

        // The lowercase rex is accepted against the stored Rex. The reset empties the whole
        // Password file and returns to lock selection.
        assertEquals(PasswordSelectionActivity.class, answer("rex").getClass());
        assertEquals(context.getString(R.string.Password_Reset_Successfully), ShadowToast.getTextOfLatestToast());
        assertTrue(password.getAll().isEmpty());
    }

    @Test
    public void forgotPatternAsksTheSecurityQuestion() {
        lockSet("pattern", "03678");
        mainScreen();
        app.tap("hideVideos");
        app.tap("txtChangePassword");
        // Unlike the PIN lock, no confirm dialog comes first. Merely opening the question screen
        // leaves the pattern stored.
        assertEquals(AskQuestionActivity.class, app.tap("txtForgotPassword").getClass());
        assertEquals(QUESTION, text(R.id.edt_question));
        assertEquals("03678", password.getString("pattern", ""));
    }

    @Test
    public void hiddenVideosMoveIntoTheLockerWhichPlaysAndUnhidesThem() {
        // Two 40960-byte videos in Movies; the returned files are used to check the moves later.
        File one = DeviceMedia.addVideo("Movies", "one.mp4", 60000, 40960, "1280x720");
        File two = DeviceMedia.addVideo("Movies", "two.mp4", 90000, 40960, "1920x1080");
        lockSet("password", "1234");
        mainScreen();
        // Hiding from each row's menu moves the file into the Locked Videos folder under the app's
        // files directory.
        rowMenu(R.id.rvVideos, "one.mp4", R.id.popupHide);
        rowMenu(R.id.rvVideos, "two.mp4", R.id.popupHide);
        File locked = new File(context.getFilesDir(), "Locked Videos");
        // File.list gives no fixed order, so the names are sorted before comparing.
        assertEquals(List.of("one.mp4", "two.mp4"), List.of(locked.list()).stream().sorted().collect(Collectors.toList()));
        assertFalse(one.exists() || two.exists());
        assertEquals(List.of(), shownNames(R.id.rvVideos));
        // the media scanner is told each source is gone
        List<Uri> scanned = new ArrayList<>();
        // Only SCAN_FILE broadcasts count, and their data are the moved sources' file uris.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.getAction())) scanned.add(sent.getData());
        }
        assertTrue(scanned.containsAll(List.of(Uri.fromFile(one), Uri.fromFile(two))));

        app.tap("hideVideos");
        keyIn("1234");
        assertEquals(List.of("one.mp4", "two.mp4"), shownNames(R.id.rvLockerVideos));
        // The broadcast count before unhiding marks where the new broadcasts begin.
        int sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
        // In the locker, the same popupHide item restores the video to its original path.
        rowMenu(R.id.rvLockerVideos, "one.mp4", R.id.popupHide);
        assertTrue(one.exists());
        // the media scanner is told of the video back in its folder
        List<Uri> rescanned = new ArrayList<>();
        // Only broadcasts sent after the unhide are searched.
        for (Intent later : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().subList(sent, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size())) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(later.getAction())) rescanned.add(later.getData());
        }
        assertTrue(rescanned.contains(Uri.fromFile(one)));
        assertFalse(new File(locked, "one.mp4").exists());
        assertEquals(List.of("two.mp4"), shownNames(R.id.rvLockerVideos));

        // Tapping the remaining row's video view plays it in VPlayerActivity_2 from its path
        // inside the locker folder.
        Activity player = app.tap("itemVideoView");
        assertEquals(VPlayerActivity_2.class, player.getClass());
        assertEquals(new File(locked, "two.mp4").getPath(), player.getIntent().getStringExtra("videoPath"));
    }
}
