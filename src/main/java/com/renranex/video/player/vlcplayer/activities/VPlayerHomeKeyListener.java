/*
 * Turns ad-load and home-key callbacks into flags on the video player. A loaded ad sets
 * isAppBackground and a failed one clears it. A home press clears wasPaused, which the screen-off
 * broadcast sets, and a long press only logs.
 */
package com.renranex.video.player.vlcplayer.activities;

import android.util.Log;

import com.renranex.video.player.utils.OnLoadListener;
import com.jaltanix.customadstimer.AdLoadListener;

public final class VPlayerHomeKeyListener implements AdLoadListener, OnLoadListener {
    public final VPlayerActivity_2 activity;

    public VPlayerHomeKeyListener(VPlayerActivity_2 activity) {
        this.activity = activity;
    }

    @Override
    public void adFailedToLoad() {
        activity.isAppBackground = false;
    }

    @Override
    public void onHomeLongPressed() {
        Log.e("VPlayerActivity", "onHomePressed : onHomeLongPressed");
    }

    @Override
    public void onHomePressed() {
        activity.wasPaused = false;
    }

    @Override
    public void onAdLoaded() {
        activity.isAppBackground = true;
    }
}
