// Stand-in for play-services-ads (not served here); only the members the app calls.
package com.google.ads.mediation.admob;

/**
 * The AdMob adapter class; the app names it as the key of its request extras.
 */
public final class AdMobAdapter {

    private AdMobAdapter() {
    }
}
