package ab;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import logging.AppLogger;

/**
 * Success listener of the splash screen's fetchAndActivate(): the fetched values are active now,
 * so the splash flow goes on through its continuation.
 */
public final class RemoteConfigActivateListener implements OnSuccessListener<Boolean> {
    public final FirebaseRemoteConfig remoteConfig;
    public final Runnable next;

    public RemoteConfigActivateListener(FirebaseRemoteConfig remoteConfig, Runnable next) {
        this.remoteConfig = remoteConfig;
        this.next = next;
    }

    @Override
    public void onSuccess(Boolean updated) {
        AppLogger.log("SplashActivity", "Remote config activated, updated: " + updated);
        next.run();
    }
}
