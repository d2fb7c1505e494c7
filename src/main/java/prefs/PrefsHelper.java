package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Static facade over the ads/config SharedPreferences. AppDataUtils.initialize assigns
 * {@link #preferences} ("&lt;package&gt;_preferences"); until then reads give the defaults and
 * writes are dropped.
 */
public final class PrefsHelper {

    public static SharedPreferences preferences;

    private PrefsHelper() {
    }

    /** The stored flag, false when absent. */
    public static boolean getBoolean(String key) {
        SharedPreferences prefs = preferences;
        return prefs != null && prefs.getBoolean(key, false);
    }

    /** The stored string, "" (never null) when absent, so callers may call isEmpty() at once. */
    public static String getString(String key) {
        SharedPreferences prefs = preferences;
        if (prefs == null) {
            return "";
        }
        String value = prefs.getString(key, "");
        return value == null ? "" : value;
    }

    /** Another name for {@link #getString}: config values such as "store_domain" or "app_id". */
    public static String getValue(String key) {
        return getString(key);
    }

    /**
     * A value that the remote app config stored (ConfigLoadTask writes "update_app" and the rest);
     * the same stored string as {@link #getString}.
     */
    public static String getRemoteValue(String key) {
        return getString(key);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences prefs = preferences;
        if (prefs != null) {
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    public static void putString(String key, String value) {
        SharedPreferences prefs = preferences;
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    /** Note the order: the value comes first, then the key. */
    public static void putLong(long value, String key) {
        SharedPreferences prefs = preferences;
        if (prefs != null) {
            prefs.edit().putLong(key, value).apply();
        }
    }

    /** True when the device has a connected network. */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The same check as {@link #isNetworkAvailable}. */
    public static boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }

    /** The same check as {@link #isNetworkAvailable}. */
    public static boolean hasInternetConnection(Context context) {
        return isNetworkAvailable(context);
    }
}
