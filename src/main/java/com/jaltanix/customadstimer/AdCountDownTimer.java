/*
 * Counts down for a fixed time and, when the time is up, marks an interstitial ad as ready again
 * by setting a static flag. Mode 0 sets the flag on AdHelper and any other mode sets it on
 * InterstitialAdManager. Ticks do nothing, so the only effect comes at finish.
 */
package com.jaltanix.customadstimer;

import android.os.CountDownTimer;

import logging.AppLogger;

public final class AdCountDownTimer extends CountDownTimer {
    /**
     * Picks which ready flag onFinish sets: 0 selects AdHelper, and every other value selects
     * InterstitialAdManager.
     */
    public final int mode;

    public AdCountDownTimer(int mode, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mode = mode;
    }

    private void onTickStart(long millisUntilFinished) {
    }

    private void onTickStop(long millisUntilFinished) {
    }

    @Override
    public final void onFinish() {
        // Both branches write the same log line, so the log alone does not show which flag was
        // set.
        switch (mode) {
            case 0:
                AppLogger.log("CustomInterstitialAd", "InterstitialAd timer done");
                AdHelper.interstitialReady = true;
                break;
            default:
                AppLogger.log("CustomInterstitialAd", "InterstitialAd timer done");
                InterstitialAdManager.interstitialReady = true;
                break;
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        switch (mode) {
            case 0:
                return;
            default:
                return;
        }
    }
}
