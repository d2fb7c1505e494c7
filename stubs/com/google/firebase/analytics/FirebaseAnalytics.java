// Stand-in for firebase-analytics (not served here); only the members the app calls.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Analytics events. Nothing is uploaded: each event goes to logcat and is kept in
 * {@link #loggedEvents} (name, then params) for the life of the process.
 */
public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    /** Every event logged so far, oldest first. */
    public final List<Object[]> loggedEvents = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        synchronized (loggedEvents) {
            loggedEvents.add(new Object[]{name, params});
        }
        Log.d("FirebaseAnalytics", "event " + name + " " + params);
    }
}
