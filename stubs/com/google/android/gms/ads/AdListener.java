// Stand-in for play-services-ads (not served here); only the members the app calls.
package com.google.android.gms.ads;

/**
 * Banner ad events; every method does nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }
}
