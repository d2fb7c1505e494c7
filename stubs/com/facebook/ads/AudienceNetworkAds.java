// Stand-in for Facebook Audience Network (not served here); only the members the app calls.
package com.facebook.ads;

import android.content.Context;

/**
 * Audience Network start-up. initialize succeeds at once; no ad is ever served.
 */
public final class AudienceNetworkAds {

    private static boolean initialized;

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
        initialized = true;
    }
}
