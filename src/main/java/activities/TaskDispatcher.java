package activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.renranex.video.player.activities.IntroActivity;
import com.renranex.video.player.activities.LanguageActivity;
import com.renranex.video.player.activities.MainActivity;
import com.renranex.video.player.activities.ThemeChooserActivity;
import com.renranex.video.player.activities.ThemePreviewActivity;
import com.renranex.video.player.adsutils.AdsManager;

import checks.Preconditions;

import messaging.IntentCompletion;
import messaging.ServiceRequest;

import tasks.Task;
import tasks.TaskCompleteListener;
import tasks.TaskContinuation;
import tasks.TaskException;

import java.io.IOException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ScheduledFuture;

/**
 * One class serving several callback types. The mode picks the behaviour and the type that target
 * is cast to.
 */
public final class TaskDispatcher implements AdsManager.AdsManagerCallback, TaskContinuation, TaskCompleteListener {
    public final Object target;
    public final int mode;

    public TaskDispatcher(Object objectToUpdate, int mode) {
        this.mode = mode;
        target = objectToUpdate;
    }

    @Override
    public void performAction(boolean checkAfroType) {
        // With checkAfroType true, no mode starts an activity. Navigation happens only on the
        // false path.
        switch (mode) {
            case 0:
                LanguageActivity activity = (LanguageActivity) target;
                if (!checkAfroType) {
                    // A saved language setting goes straight to MainActivity. Otherwise the intro
                    // follows, marked as not coming from the splash screen.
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
                    activity2.startActivity(new Intent(activity2.activity, ThemePreviewActivity.class).putExtra("Theme", activity2.lastThemeKey).putExtra("currentTheme", activity2.lastThemeValue));
                }
                break;
            // Any mode other than 0 and 2 treats target as ThemePreviewActivity. The theme is
            // saved before MainActivity starts.
            default:
                ThemePreviewActivity activity3 = (ThemePreviewActivity) target;
                if (!checkAfroType) {
                    activity3.themePrefs.edit().putString("SetTheme", activity3.themeName).apply();
                    activity3.startActivity(new Intent(activity3.activity, MainActivity.class).setFlags(67108864));
                } else {
                    int index = ThemePreviewActivity.DEFAULT_INDEX;
                }
                break;
        }
    }

    @Override
    public Object resolveResult(Task task) throws IOException {
        try {
            ((androidx.appcompat.widget.a0_2) target).getClass();
            Object object;
            // Task state is read under its lock, so complete, canceled, exception and result form
            // one consistent view.
            synchronized (task.lock) {
                Preconditions.checkState("Task is not yet complete", task.complete);
                if (task.canceled) {
                    throw new CancellationException("Task is already canceled.");
                }
                // An IOException passes through as it is. Any other task exception is wrapped in
                // TaskException.
                if (IOException.class.isInstance(task.exception)) {
                    throw (Throwable) IOException.class.cast(task.exception);
                }
                Exception exc = task.exception;
                if (exc != null) {
                    throw new TaskException(exc);
                }
                object = task.result;
            }
            Bundle bundle = (Bundle) object;
            // A null result is reported as SERVICE_NOT_AVAILABLE, the same as an unrecognised
            // bundle.
            if (bundle == null) {
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
            String string = bundle.getString("registration_id");
            if (string != null) {
                return string;
            }
            String string2 = bundle.getString("unregistered");
            if (string2 != null) {
                return string2;
            }
            String string3 = bundle.getString("error");
            // RST maps to INSTANCE_ID_RESET. Any other error string becomes the exception message.
            if ("RST".equals(string3)) {
                throw new IOException("INSTANCE_ID_RESET");
            }
            if (string3 != null) {
                throw new IOException(string3);
            }
            Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
            throw new IOException("SERVICE_NOT_AVAILABLE");
        } catch (Throwable th) {
            // Every throwable, including the IOExceptions above, leaves through sneakyRethrow with
            // its type unchanged.
            throw sneakyRethrow(th);
        }
    }

    @Override
    public void onTaskComplete(Task task) {
        // Mode 5 completes the intent. Mode 6 completes the request with a null result. Every
        // other mode cancels the future without interrupting it.
        switch (mode) {
            case 5: {
                IntentCompletion.complete((Intent) target);
                break;
            }
            case 6: {
                ((ServiceRequest) target).completion.setResult(null);
                break;
            }
            default: {
                ((ScheduledFuture) target).cancel(false);
            }
        }
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable propagates. The return type
        // only lets callers write throw.
        throw (T) thrown;
    }
}
