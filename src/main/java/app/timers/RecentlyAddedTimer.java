package app.timers;

import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;

import logging.AppLogger;

/**
 * Cast state listener of the home screen (kind 6): logs each change of the Cast state.
 */
public final class RecentlyAddedTimer implements CastStateListener {
    public final int kind;

    public RecentlyAddedTimer(int kind) {
        this.kind = kind;
    }

    @Override
    public void onCastStateChanged(int state) {
        AppLogger.log("MainActivity", "onCastStateChanged: " + CastState.toString(state));
    }
}
