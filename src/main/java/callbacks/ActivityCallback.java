package callbacks;

import com.google.android.gms.internal.ads.HomeWatcher;
import com.renranex.video.player.activities.LockerActivity;
import com.renranex.video.player.utils.OnLoadListener;

/**
 * Home-key listener of the video locker (kind 29): leaving the app by Home or the recent-apps key
 * closes the locker, so the videos are locked again until the next unlock.
 */
public final class ActivityCallback implements OnLoadListener {
    public final LockerActivity activity;
    public final int kind;

    public ActivityCallback(LockerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onHomePressed() {
        closeLocker();
    }

    @Override
    public void onHomeLongPressed() {
        closeLocker();
    }

    private void closeLocker() {
        // The receiver is unregistered here, as onBackPressed does, before the screen finishes.
        HomeWatcher helper = activity.homeWatcher;
        if (helper != null && helper.receiver != null) {
            helper.context.unregisterReceiver(helper.receiver);
            helper.receiver = null;
        }
        activity.finish();
    }
}
