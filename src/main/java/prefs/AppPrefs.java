package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.renranex.video.player.fragments.MovieHistoryFragment;

/**
 * The app's preference helper over the default SharedPreferences. The static {@link #preferences}
 * is the process-wide holder set by MainApplication.onCreate; an instance made with a Context
 * reads and writes through {@link #prefs}.
 * <p>
 * Made with (owner, 16) it is instead the Cast session listener of MovieHistoryFragment: it keeps
 * the fragment's current session (downloadConfig) in step with the session manager.
 */
public class AppPrefs implements SessionManagerListener<CastSession> {

    /**
     * The default SharedPreferences of the app, set once when the process starts.
     */
    public static SharedPreferences preferences;

    public SharedPreferences prefs;
    public final int kind;
    public final Object owner;

    public AppPrefs(Context context) {
        this.kind = 0;
        this.owner = context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public AppPrefs(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Stores a Boolean, Integer, Long, Float or String value (anything else as its text).
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public void putValue(String key, Object value) {
        put(key, value);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Note the order: the value comes first, then the key.
     */
    public void putInt(int value, String key) {
        prefs.edit().putInt(key, value).apply();
    }

    // Kind 16: Cast session listener of MovieHistoryFragment.

    @Override
    public void onSessionStarted(CastSession session, String sessionId) {
        ((MovieHistoryFragment) owner).downloadConfig = session;
    }

    @Override
    public void onSessionResumed(CastSession session, boolean wasSuspended) {
        ((MovieHistoryFragment) owner).downloadConfig = session;
    }

    @Override
    public void onSessionSuspended(CastSession session, int reason) {
        ((MovieHistoryFragment) owner).downloadConfig = session;
    }

    @Override
    public void onSessionEnded(CastSession session, int error) {
        ((MovieHistoryFragment) owner).downloadConfig = null;
    }

    @Override
    public void onSessionStartFailed(CastSession session, int error) {
        ((MovieHistoryFragment) owner).downloadConfig = null;
    }

    @Override
    public void onSessionStarting(CastSession session) {
    }

    @Override
    public void onSessionEnding(CastSession session) {
    }

    @Override
    public void onSessionResuming(CastSession session, String sessionId) {
    }

    @Override
    public void onSessionResumeFailed(CastSession session, int error) {
    }
}
