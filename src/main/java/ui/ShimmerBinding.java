package ui;

import com.renranex.video.player.activities.SplashActivity;

/**
 * The splash screen's next step once Remote Config has answered, whether it succeeded or not
 * (kind 21): load the app data.
 */
public final class ShimmerBinding implements Runnable {
    public final SplashActivity activity;
    public final int kind;

    public ShimmerBinding(SplashActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        SplashActivity.loadAppData(activity);
    }
}
