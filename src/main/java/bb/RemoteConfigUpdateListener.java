/*
 * Listens for realtime Remote Config pushes on remoteConfig. On an error it only logs, so the
 * values already active stay in use and nothing is retried here.
 */
package bb;

import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;

import logging.AppLogger;

/**
 * Realtime Remote Config listener (kind 1): values pushed while the app runs are activated at
 * once.
 */
public final class RemoteConfigUpdateListener implements ConfigUpdateListener {
    public final FirebaseRemoteConfig remoteConfig;
    public final int kind;

    public RemoteConfigUpdateListener(FirebaseRemoteConfig remoteConfig, int kind) {
        this.remoteConfig = remoteConfig;
        this.kind = kind;
    }

    @Override
    public void onUpdate(ConfigUpdate configUpdate) {
        // activate makes the values fetched with this update the ones that Remote Config getters
        // return from now on.
        remoteConfig.activate();
    }

    @Override
    public void onError(FirebaseRemoteConfigException error) {
        AppLogger.log("SplashActivity", "Remote config update failed: " + error);
    }
}
