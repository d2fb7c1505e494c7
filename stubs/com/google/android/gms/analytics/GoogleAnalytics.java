// Stand-in for play-services-analytics (Google Analytics v4, not served here); only the members
// the app calls.
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Google Analytics entry point. Nothing is uploaded: trackers only log their hits.
 */
public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
