/*
 * Handles the end of an interstitial ad shown by the player, with the behaviour chosen by action
 * code. Action 0 resumes playback and clears interAdShown, while every other code calls
 * onAdCloseAfter. Each branch acts only when performAction receives false, and then resets
 * AdUtils.adEnabled to false; a true argument does nothing.
 */
package com.renranex.video.player.vlcplayer.activities;

import app.ads.AdUtils;
import callbacks.PlaybackState;

import com.renranex.video.player.adsutils.AdsManager;

public final class VPlayerAdCallback implements AdsManager.AdsManagerCallback {
    public final int action;
    public final VPlayerActivity_2 activity;

    public VPlayerAdCallback(VPlayerActivity_2 activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void performAction(boolean isClosed) {
        VPlayerActivity_2 activity = this.activity;
        switch (action) {
            case 0:
                PlaybackState callback = VPlayerActivity_2.historyUpdateListener;
                activity.getClass();
                if (!isClosed) {
                    AdUtils.adEnabled = false;
                    activity.playerController.play();
                    activity.interAdShown = false;
                    return;
                }
                return;
            // VPlayerTask's exit path passes action 1 for local files and action 2 for online
            // streams; action 2 lands in default. Both branches behave the same.
            case 1:
                PlaybackState callback2 = VPlayerActivity_2.historyUpdateListener;
                if (!isClosed) {
                    activity.onAdCloseAfter();
                    AdUtils.adEnabled = false;
                    return;
                }
                activity.getClass();
                return;
            default:
                PlaybackState callback3 = VPlayerActivity_2.historyUpdateListener;
                if (!isClosed) {
                    activity.onAdCloseAfter();
                    AdUtils.adEnabled = false;
                    return;
                }
                activity.getClass();
        }
    }
}
