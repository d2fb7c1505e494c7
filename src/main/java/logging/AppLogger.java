package logging;

import android.util.Log;

/**
 * The app's logger: writes to logcat while {@link #enabled} is on (MainApplication turns it on).
 */
public final class AppLogger {

    public static boolean enabled;

    public static void log(String tag, String message) {
        if (enabled) Log.d(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        if (enabled) Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        if (enabled) Log.i(tag, String.valueOf(message));
    }
}
