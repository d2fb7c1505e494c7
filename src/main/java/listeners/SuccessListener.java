package listeners;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.renranex.video.player.activities.SplashActivity;

/**
 * Success listener of the splash screen's dynamic-link lookup (kind 24). A link the app was opened
 * with is kept as "deepLink" in the "DLink" preferences, where the splash flow reads it after the
 * app data is loaded; then the Remote Config fetch starts.
 */
public final class SuccessListener implements OnSuccessListener<PendingDynamicLinkData> {
    public final int kind;
    public final SplashActivity activity;
    public final Intent intent;

    public SuccessListener(int kind, SplashActivity activity, Intent intent) {
        this.kind = kind;
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onSuccess(PendingDynamicLinkData data) {
        Uri link = data != null ? data.getLink() : null;
        if (link != null) {
            activity.getSharedPreferences("DLink", 0).edit().putString("deepLink", link.toString()).apply();
        }
        activity.fetchRemoteConfig();
    }
}
