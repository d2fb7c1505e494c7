package app.timers;

import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.renranex.video.player.activities.MainActivity;

import logging.AppLogger;

/**
 * Cast state listener of the home screen (kind 6): logs each change of the Cast state and, once
 * a Cast device is there, introduces the Cast button with the intro overlay.
 */
public final class RecentlyAddedTimer implements CastStateListener {
    public final int kind;
    public final MainActivity activity;

    public RecentlyAddedTimer(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onCastStateChanged(int state) {
        AppLogger.log("MainActivity", "onCastStateChanged: " + CastState.toString(state));
        if (state != CastState.NO_DEVICES_AVAILABLE) {
            activity.showIntroductoryOverlay();
        }
    }
}
