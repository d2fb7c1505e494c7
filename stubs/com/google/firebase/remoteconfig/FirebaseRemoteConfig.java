// Stand-in for firebase-config (not served here); only the members the app calls.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Remote Config with no backend: fetchAndActivate and activate succeed at once with false
 * (nothing new was activated), and no realtime update ever arrives.
 */
public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final Set<ConfigUpdateListener> updateListeners = new LinkedHashSet<>();

    protected FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Boolean> fetchAndActivate() {
        return activate();
    }

    public Task<Boolean> activate() {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        source.setResult(false);
        return source.getTask();
    }

    /** Registers a realtime listener; with no backend it is never called. */
    public ConfigUpdateListenerRegistration addOnConfigUpdateListener(final ConfigUpdateListener listener) {
        synchronized (updateListeners) {
            updateListeners.add(listener);
        }
        return new ConfigUpdateListenerRegistration() {
            @Override
            public void remove() {
                synchronized (updateListeners) {
                    updateListeners.remove(listener);
                }
            }
        };
    }
}
