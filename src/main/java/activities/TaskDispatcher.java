/*
 * Dispatches ad-completion and overlay-dismissal callbacks for several screens. mode selects both
 * the behaviour and how target is cast: 0 expects a LanguageActivity, 1 an ActionRunnable whose
 * payload is MainActivity, 2 a ThemeChooserActivity and any other value a ThemePreviewActivity. In
 * performAction, only a false flag moves to another screen; a true flag leaves every branch
 * without navigation.
 */
package activities;

import android.content.Intent;
import android.content.SharedPreferences;

import com.renranex.video.player.activities.IntroActivity;
import com.renranex.video.player.activities.LanguageActivity;
import com.renranex.video.player.activities.MainActivity;
import com.renranex.video.player.activities.ThemeChooserActivity;
import com.renranex.video.player.activities.ThemePreviewActivity;
import com.renranex.video.player.adsutils.AdsManager;
import com.google.android.gms.cast.framework.IntroductoryOverlay;

import app.cast.ActionRunnable;

public final class TaskDispatcher implements AdsManager.AdsManagerCallback, IntroductoryOverlay.OnOverlayDismissedListener {
    /**
     * Its runtime type must match mode, because each branch casts it without checking.
     */
    public final Object target;
    public final int mode;

    public TaskDispatcher(Object objectToUpdate, int mode) {
        this.mode = mode;
        target = objectToUpdate;
    }

    /**
     * Mode 1: the home screen's Cast intro overlay (built by ActionRunnable action 4, the target)
     * was dismissed, so it is dropped and built anew next time.
     */
    @Override
    public void onOverlayDismissed() {
        ((MainActivity) ((ActionRunnable) target).payload).introOverlay = null;
    }

    @Override
    public void performAction(boolean checkAfroType) {
        switch (mode) {
            case 0:
                LanguageActivity activity = (LanguageActivity) target;
                if (!checkAfroType) {
                    // When setting_language is unset, the intro comes next with IS_FROM_SPLASH
                    // false and this activity finishes. Otherwise MainActivity opens in a cleared
                    // new task.
                    boolean b = ((SharedPreferences) activity.preferenceHelper.prefs).getBoolean("setting_language", false);
                    if (!b) {
                        Intent intent = new Intent(activity, IntroActivity.class);
                        intent.putExtra("IS_FROM_SPLASH", false);
                        activity.startActivity(intent);
                        activity.finish();
                    } else {
                        Intent intent = new Intent(activity, MainActivity.class);
                        activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        activity.startActivity(intent);
                    }
                } else {
                    int i_sav = LanguageActivity.selectedIndex;
                }
                break;
            case 2:
                int init = ThemeChooserActivity.INITIAL_INDEX;
                ThemeChooserActivity activity2 = (ThemeChooserActivity) target;
                if (!checkAfroType) {
                    // Opens the preview for the last chosen theme, passing its key as Theme and
                    // its value as currentTheme.
                    activity2.startActivity(new Intent(activity2.activity, ThemePreviewActivity.class).putExtra("Theme", activity2.lastThemeKey).putExtra("currentTheme", activity2.lastThemeValue));
                }
                break;
            default:
                ThemePreviewActivity activity3 = (ThemePreviewActivity) target;
                if (!checkAfroType) {
                    // The theme is saved before navigating. apply updates the in-memory
                    // preferences at once, so MainActivity can already read SetTheme.
                    activity3.themePrefs.edit().putString("SetTheme", activity3.themeName).apply();
                    activity3.startActivity(new Intent(activity3.activity, MainActivity.class).setFlags(67108864));
                } else {
                    int index = ThemePreviewActivity.DEFAULT_INDEX;
                }
                break;
        }
    }
}
