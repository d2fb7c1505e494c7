/*
 * Drives the app's first-run and home-screen flows under Robolectric: language choice, the intro
 * pager, theme choice including a custom picture, the settings tab, the media-permission prompt
 * and the back-press rating dialog. Each test opens a screen through AppRunner, taps views by id
 * name or by list-row text, and lets the app settle. It then checks the resulting screen class,
 * shown texts, SharedPreferences and started intents. openMain seeds DeviceMedia's MediaStore with
 * one video before opening MainActivity, so the home list has a row. The rating test also starts a
 * local ApiServer whose reviews list is checked for what the app posted.
 */
package com.renranex.video.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.renranex.video.player.AppRunner;
import com.renranex.video.player.DeviceMedia;
import com.renranex.video.player.R;
import com.renranex.video.player.utils.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import prefs.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    /**
     * The test's application; preferences, permissions and started activities are all read through
     * it.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    /** The home screen as the intro opens it, on a device whose media the app may read. */
    private AppRunner openMain() {
        // Grants the storage and media permissions and registers the MediaStore provider, so
        // MainActivity can query media without asking.
        DeviceMedia.install();
        // One 60-second, 4096-byte, 1280x720 video in Movies gives the home list something to
        // show.
        DeviceMedia.addVideo("Movies", "holiday.mp4", 60000, 4096, "1280x720");
        // Opening MainActivity directly skips the splash, language and intro screens.
        AppRunner app = AppRunner.start(new Intent(context, MainActivity.class).putExtra("IS_FROM_SPLASH", false));
        // Lets the main screen finish its start-up work before the caller taps anything.
        app.settle(10000);
        return app;
    }

    /** Taps the row of a list whose text is the given one, then lets the app run. */
    private static Activity tapRow(AppRunner app, ViewGroup list, String text) {
        // Only direct children are searched, so in a RecyclerView only rows already laid out can
        // match. A row matches when its view tree holds the text in quotes, and the first such row
        // is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRunner.viewTree(list.getChildAt(i)).contains("\"" + text + "\"")) {
                list.getChildAt(i).performClick();
                return app.settle(10000);
            }
        }
        // The failure message carries the list's whole view tree, so the rows actually shown are
        // visible.
        throw new AssertionError("no row " + text + " in " + AppRunner.viewTree(list));
    }

    /** Lets the app run until the condition holds (work on other threads included), for up to five seconds. */
    private static void waitFor(AppRunner app, BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of a 50 ms sleep plus a settle, about five seconds. The sleep gives
        // work on other threads real time between settles.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            app.settle(100);
        }
        // Checks again after the loop, so a condition still false after the last round fails the
        // test.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The whole window as text, which the tests search for quoted strings.
     */
    private static String shown(Activity screen) {
        return AppRunner.viewTree(screen.getWindow().getDecorView());
    }

    @Test
    public void aPickedLanguageIsStoredAndTheIntroOpensInIt() {
        AppRunner app = AppRunner.launch();
        Activity language = app.settle(30000);
        // Tapping Deutsch only marks that row; the selection button confirms it.
        tapRow(app, language.findViewById(R.id.rvLocale), "Deutsch");

        Activity intro = app.tap("selection");
        assertEquals(IntroActivity.class, intro.getClass());
        // The new intro screen is already created with a German configuration.
        assertEquals("de", intro.getResources().getConfiguration().getLocales().get(0).getLanguage());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        assertEquals("de", prefs.getString("language_key", ""));
        // Selection must be 1 beside the stored code; the default of 0 would mean the pick was
        // never recorded.
        assertEquals(1, prefs.getInt("Selection", 0));

        Activity main = app.tap("skipButton");
        assertEquals(MainActivity.class, main.getClass());
        // Einstellungen is German for Settings, so the main screen's texts follow the stored
        // language too.
        assertTrue(shown(main).contains("\"Einstellungen\""));
    }

    @Test
    public void theIntroPagesOnHidesSkipOnTheLastPageAndEndsOnTheMainScreen() {
        // The intro starts on its own with IS_FROM_SPLASH true, so no language screen runs first.
        AppRunner app = AppRunner.start(new Intent(context, IntroActivity.class).putExtra("IS_FROM_SPLASH", true));
        IntroActivity intro = (IntroActivity) app.settle(5000);
        // Page 0 shows the picture-in-picture text and a visible Skip button.
        assertTrue(shown(intro).contains(intro.getString(R.string.picture_in_picture)));
        assertEquals(View.VISIBLE, intro.binding.skipButton.getVisibility());

        app.tap("nextButton");
        app.tap("nextButton");
        // Two taps on next move from page 0 to page 2, the last page. There Skip becomes
        // INVISIBLE, keeping its space, rather than GONE.
        assertEquals(2, intro.binding.welcomePager.getCurrentItem());
        assertTrue(shown(intro).contains(intro.getString(R.string.support_all_formats)));
        assertEquals(View.INVISIBLE, intro.binding.skipButton.getVisibility());

        // Next on the last page opens the main screen and stores introScreen as true.
        assertEquals(MainActivity.class, app.tap("nextButton").getClass());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("introScreen", false));
    }

    @Test
    public void aThemeChosenAndUsedIsStoredAndStylesTheScreens() {
        AppRunner app = openMain();
        // themeImage on the home screen opens the theme chooser.
        Activity chooser = app.tap("themeImage");
        assertEquals(ThemeChooserActivity.class, chooser.getClass());

        // The evening row opens a preview that carries the theme's name in its Theme extra.
        Activity preview = tapRow(app, chooser.findViewById(R.id.rvTheme), "evening");
        assertEquals(ThemePreviewActivity.class, preview.getClass());
        assertEquals("evening", preview.getIntent().getStringExtra("Theme"));

        // btnUse applies the previewed theme and brings back a main screen.
        Activity main = app.tap("btnUse");
        assertEquals(MainActivity.class, main.getClass());
        // The choice is stored under SetTheme in the Theme preferences file.
        assertEquals("evening", context.getSharedPreferences("Theme", Context.MODE_PRIVATE).getString("SetTheme", ""));
        TypedValue accent = new TypedValue();
        // The new main screen's theme resolves colorAccent to 0xFFFF7043, an opaque orange, so the
        // stored theme styles the screen when it is created.
        main.getTheme().resolveAttribute(R.attr.colorAccent, accent, true);
        assertEquals(0xFFFF7043, accent.data);
    }

    @Test
    public void aPictureChosenForTheCustomThemeBecomesTheBackground() throws Exception {
        AppRunner app = openMain();
        // A real 400x800 PNG is written under external storage so the app has a picture it can
        // decode.
        File picture = new File(Environment.getExternalStorageDirectory(), "Pictures/beach.png");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The insert goes through the content resolver to DeviceMedia's provider. It records the
        // row as the app's own and returns the images uri with the new id appended.
        ContentValues row = new ContentValues();
        row.put("_data", picture.getAbsolutePath());
        row.put("mime_type", "image/png");
        Uri image = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);

        Activity chooser = app.tap("themeImage");
        ViewGroup grid = chooser.findViewById(R.id.rvTheme);
        // Tapping custom leaves the chooser as the current screen, because it starts a picker for
        // a result instead of a new screen.
        assertEquals(chooser, tapRow(app, grid, "custom"));
        // The picker must be an ACTION_CHOOSER. The test answers it with RESULT_OK and the image
        // uri as the picked picture.
        ShadowActivity.IntentForResult picker = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        shadowOf(chooser).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(image));

        // Settling after the result lets the chooser load the picture and move on to the main
        // screen.
        Activity main = app.settle(10000);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals("custom", context.getSharedPreferences("Theme", Context.MODE_PRIVATE).getString("SetTheme", ""));
        // The picture is saved where Helper.loadCustomThemeBitmap finds it, and the main window's
        // background becomes a bitmap drawable.
        assertNotNull(Helper.loadCustomThemeBitmap(main));
        assertTrue(main.getWindow().getDecorView().getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void theSettingsTabOpensItsScreensSharesTheAppAndChangesTheLanguage() {
        // The privacy policy url is stored before any screen starts, so the policy screen's intent
        // can carry it.
        context.getSharedPreferences("AppData", Context.MODE_PRIVATE).edit()
                .putString("privacyPolicy", "https://videoapp.example/privacy").commit();
        AppRunner app = openMain();
        Activity main = app.tap("nav_setting");
        // The two arrays pair by index: each settings row id with the screen class its click must
        // start.
        Class<?>[] screens = {FavVideoListActivity.class, ThemeChooserActivity.class, HistoryActivity.class, PolicyActivity.class};
        int[] rows = {R.id.linearFavourite, R.id.linearFeaturedTheme, R.id.linearHistory, R.id.linearPrivacyPolicy};
        Intent opened = null;
        for (int i = 0; i < rows.length; i++) {
            // The test does not follow these starts, so main stays current. getNextStartedActivity
            // takes the intents off in order, one per click.
            main.findViewById(rows[i]).performClick();
            opened = shadowOf(context).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
        }
        // After the loop, opened is the privacy policy screen's intent, which must carry the
        // stored url in Url.
        assertEquals("https://videoapp.example/privacy", opened.getStringExtra("Url"));
        main.findViewById(R.id.linearShareApp).performClick();
        Intent share = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must hold a store details link built from this app's package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + context.getPackageName()));

        // The row with id linearRateApp opens the language screen. Picking French there returns to
        // the main screen instead of the intro.
        Activity language = app.tap("linearRateApp");
        assertEquals(LanguageActivity.class, language.getClass());
        tapRow(app, language.findViewById(R.id.rvLocale), "Français");
        Activity back = app.tap("selection");
        assertEquals(MainActivity.class, back.getClass());
        // The returned main screen is created with a French configuration.
        assertEquals("fr", back.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void theMediaAccessAskedForOnTheMainScreenShowsTheVideosOnceGranted() {
        DeviceMedia.install();
        DeviceMedia.addVideo("Movies", "holiday.mp4", 60000, 4096, "1280x720");
        String[] media = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.POST_NOTIFICATIONS};
        // install granted everything, so these four are withdrawn again. That makes the main
        // screen start without media access.
        shadowOf(context).denyPermissions(media);
        AppRunner app = AppRunner.start(new Intent(context, MainActivity.class).putExtra("IS_FROM_SPLASH", false));
        MainActivity main = (MainActivity) app.settle(5000);
        // Without access, the permission layout shows and the seeded video is not listed.
        assertEquals(View.VISIBLE, main.permissionLayout.getVisibility());
        assertFalse(shown(main).contains("holiday.mp4"));

        app.tap("btnAllowPermission");
        // The request the app just made supplies the code and permissions that the result must
        // echo.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // the system's permission dialog covers the screen; the user allows all
        app.controller.pause();
        shadowOf(context).grantPermissions(request.requestedPermissions);
        // An all-zero results array grants each permission, since PERMISSION_GRANTED is 0. The
        // grant is made before the result, so any check the result triggers sees the access.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        app.controller.resume();
        app.settle(10000);
        // After settling, the layout is GONE and the video row appears.
        assertEquals(View.GONE, main.permissionLayout.getVisibility());
        assertTrue(shown(main).contains("holiday.mp4"));
    }

    @Test
    public void mediaAccessDeniedForGoodIsOfferedInTheAppSettings() {
        DeviceMedia.install();
        shadowOf(context).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.POST_NOTIFICATIONS);
        AppRunner app = AppRunner.start(new Intent(context, MainActivity.class).putExtra("IS_FROM_SPLASH", false));
        MainActivity main = (MainActivity) app.settle(5000);
        app.tap("btnAllowPermission");
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // the user denies and the system won't ask again: no rationale is wanted
        int[] denied = new int[request.requestedPermissions.length];
        // Each entry becomes -1, PERMISSION_DENIED. Unlike the grant test, no pause or resume
        // wraps this result.
        Arrays.fill(denied, -1);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        app.settle(2000);

        // The second tap, after that denial, ends in the go_to_permissions toast.
        app.tap("btnAllowPermission");
        assertEquals(context.getString(R.string.go_to_permissions), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOffersTheRatingWhoseFeedbackGoesToTheApiAndASecondBackExits() throws Exception {
        // The local ApiServer records each review body the app sends in its reviews list.
        ApiServer api = ApiServer.start(context);
        // the app config names the review store (ConfigLoadTask stores these)
        PrefsHelper.putString("store_domain", "http://127.0.0.1:" + api.server.getAddress().getPort() + "/");
        // App id 7 is checked later as a number in the posted review.
        PrefsHelper.putString("app_id", "7");
        PrefsHelper.putString("store_api_key", "key-7");
        AppRunner app = openMain();
        // openMain left MainActivity as the current screen.
        MainActivity main = (MainActivity) app.current();

        // The first back press shows the rating dialog instead of leaving.
        main.getOnBackPressedDispatcher().onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        LottieAnimationView star1 = rate.findViewById(R.id.lav_star1);
        // The stars are Lottie animations. waitFor polls until the first star's composition has
        // loaded, and the further 4000 settle runs what the dialog schedules before a star is
        // tapped.
        waitFor(app, () -> star1.getComposition() != null);
        app.settle(4000);
        // Tapping the third star enables btn_rate and sets the first tip to the rate_msg_no
        // string.
        rate.findViewById(R.id.lav_star3).performClick();
        app.settle(500);
        assertTrue(rate.findViewById(R.id.btn_rate).isEnabled());
        assertEquals(main.getString(R.string.rate_msg_no), ((TextView) rate.findViewById(R.id.rate_result_tip1)).getText().toString());

        // btn_rate opens a second, separate dialog for written feedback.
        rate.findViewById(R.id.btn_rate).performClick();
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertNotSame(rate, feedback);
        ((EditText) feedback.findViewById(R.id.editFeedback)).setText("More Subtitle Fonts");
        feedback.findViewById(R.id.btnSubmit).performClick();
        // waitFor's sleeps give the submit's request real time to reach the server before the
        // dialog closes.
        waitFor(app, () -> !feedback.isShowing());
        // IsRate becomes 1 in AppData once the feedback is sent.
        assertEquals(1, context.getSharedPreferences("AppData", Context.MODE_PRIVATE).getInt("IsRate", 0));
        assertEquals(1, api.reviews.size());
        String review = api.reviews.get(0);
        // The body must hold app_id 7, rating 3 and the lowercased feedback. The body itself is
        // the failure message.
        assertTrue(review, review.contains("\"app_id\":7") && review.contains("\"rating\":3") && review.contains("more subtitle fonts"));
        api.stop();

        app.settle(3000);
        // This back press opens no new dialog: the latest is still the feedback one.
        main.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(feedback, ShadowDialog.getLatestDialog());
        main.getOnBackPressedDispatcher().onBackPressed();
        // The next back press kills the app's process, as ShadowProcess records, and finishes the
        // activity.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(main.isFinishing());
    }
}
