package com.jaltanix.customadstimer;

/**
 * AdLoadListener interface for handling ad loading lifecycle events.
 */
public interface AdLoadListener {

    /**
     * Called when the ad fails to load.
     */
    void adFailedToLoad();

    /**
     * Called when the ad successfully loads.
     */
    void onAdLoaded();
}
