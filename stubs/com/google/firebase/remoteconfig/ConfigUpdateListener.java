// Stand-in for firebase-config (not served here); only the members the app calls.
package com.google.firebase.remoteconfig;

/**
 * Told when a realtime config update arrives, or when the realtime connection fails.
 */
public interface ConfigUpdateListener {

    void onUpdate(ConfigUpdate configUpdate);

    void onError(FirebaseRemoteConfigException error);
}
