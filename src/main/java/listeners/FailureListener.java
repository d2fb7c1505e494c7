package listeners;

import com.google.android.gms.tasks.OnFailureListener;

import logging.AppLogger;

/**
 * Failure listener that goes on with the same continuation as success (kind 7: the splash
 * screen's Remote Config fetch; the app then runs on the values it already has).
 */
public final class FailureListener implements OnFailureListener {
    public final Runnable next;
    public final int kind;

    public FailureListener(Runnable next, int kind) {
        this.next = next;
        this.kind = kind;
    }

    @Override
    public void onFailure(Exception e) {
        AppLogger.log("SplashActivity", "Remote config fetch failed: " + e);
        next.run();
    }
}
