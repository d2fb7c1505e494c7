// Stand-in for play-services-analytics (Google Analytics v4, not served here); only the members
// the app calls.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends hits for one tracking id. The stand-in merges the tracker's own parameters into each hit
 * and writes it to logcat.
 */
public class Tracker {

    private final String trackingId;
    private final Map<String, String> params = new HashMap<>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void set(String key, String value) {
        params.put(key, value);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> all = new HashMap<>(params);
        all.putAll(hit);
        Log.d("GoogleAnalytics", "hit for " + trackingId + ": " + all);
    }
}
