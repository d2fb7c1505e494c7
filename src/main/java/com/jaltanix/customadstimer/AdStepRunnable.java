/*
 * Runs one numbered step of the interstitial flows, picked by step in a single switch. Steps 0 to
 * 2 use AdHelper's ad and timer, and steps 8 to 10 use InterstitialAdManager's. Each of these
 * shows a ready ad and posts a follow-up of this class that closes the loading dialog after 500
 * ms. With no ready ad, steps 0, 1, 8 and 9 call the launcher and close the dialog after 1000 ms,
 * while steps 2 and 10 close it at once and end the flow. All other step numbers only close the
 * dialog.
 */
package com.jaltanix.customadstimer;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;

import logging.AppLogger;

/**
 * One step of the interstitial flow: show a ready interstitial, or dismiss the loading dialog.
 */
public final class AdStepRunnable
  implements Runnable {

    /**
     * step selects the branch in run; activity and dialog pass unchanged into each follow-up step.
     */
    public AdStepRunnable(Activity activity, Dialog dialog, int step) {
        this.step = step;
        this.activity = activity;
        this.dialog = dialog;
    }

    public void run() {
        switch (step) {
            case 0: {
                Activity activity = this.activity;
                Dialog dialog = this.dialog;

                // A ready ad is shown right away, and step 5 closes the dialog 500 ms later, after
                // the ad is already over the activity.
                if (AdHelper.interstitialAd != null && AdHelper.interstitialAd.isAdReady()) {
                    AdHelper.cancelAdTimer();
                    AdHelper.interstitialAd.show(activity);
                    // new Handler() binds to the calling thread's Looper, so run must be called on
                    // a Looper thread such as the main thread.
                    new Handler().postDelayed(new AdStepRunnable(activity, dialog, 5), 500L);
                } else {
                    // With no ready ad, the current launcher, if any, is asked to show its
                    // interstitial, and step 6 closes the dialog after one second.
                    InterstitialAdLauncher adTimer = AdHelper.adTimer;
                    if(adTimer != null){
                        adTimer.showInterstitial();
                    }
                    new Handler().postDelayed(new AdStepRunnable(activity, dialog, 6), 1000L);
                }

                return;
            }

            case 1: {
                Activity activity = this.activity;
                Dialog dialog = this.dialog;

                if (AdHelper.interstitialAd != null && AdHelper.interstitialAd.isAdReady()) {
                    AdHelper.cancelAdTimer();
                    AdHelper.interstitialAd.show(activity);

                    // Same as step 0 but with follow-ups 3 and 4. Here the dismiss is posted
                    // before the launcher is called, so it is already queued even if
                    // showInterstitial throws.
                    new Handler().postDelayed(new AdStepRunnable(activity, dialog, 3), 500L);
                } else {
                    new Handler().postDelayed(new AdStepRunnable(activity, dialog, 4), 1000L);

                    InterstitialAdLauncher adTimer = AdHelper.adTimer;
                    if(adTimer != null){
                        adTimer.showInterstitial();
                    }
                }

                return;
            }

            case 2: {
                Activity activity = this.activity;
                Dialog dialog = this.dialog;

                // A ready ad gets step 7 as its follow-up. A missing ad ends the flow here: the
                // dialog closes now and the ad timer is cancelled and then started again.
                if (AdHelper.interstitialAd != null && AdHelper.interstitialAd.isAdReady()) {
                    AdHelper.cancelAdTimer();
                    AdHelper.interstitialAd.show(activity);
                    new Handler().postDelayed(new AdStepRunnable(activity, dialog, 7), 500L);
                } else {
                    // Dismissing the dialog of a finishing or destroyed activity can throw because
                    // its window is gone; both the checks and the catch cover that case.
                    if (!activity.isFinishing() && !activity.isDestroyed() && dialog.isShowing()) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            AppLogger.log("", "");
                        }
                    }
                    AdHelper.cancelAdTimer();
                    AdHelper.startAdTimer();
                }

                return;
            }

            // Follow-ups of step 1, for the shown and not-shown cases; both only close the dialog.
            case 3:
            case 4: {
                Activity activity = this.activity;
                if(!activity.isFinishing() && !activity.isDestroyed()) {
                    Dialog d = this.dialog;
                    if (d.isShowing()) {
                        try {
                            d.dismiss();
                        } catch (Exception e) {
                            AppLogger.log("", "");
                        }
                    }
                }
                return;
            }

            // Follow-up of step 0 after an ad was shown.
            case 5: {
                Activity activity = this.activity;
                if(!activity.isFinishing() && !activity.isDestroyed()) {
                    Dialog d = this.dialog;
                    if (d.isShowing()) {
                        try {
                            d.dismiss();
                        } catch (Exception e) {
                            AppLogger.log("", "");
                        }
                    }
                }
                return;
            }

            // Follow-up of step 0 when no ad was ready.
            case 6: {
                Activity activity = this.activity;
                if(!activity.isFinishing() && !activity.isDestroyed()) {
                    Dialog d = this.dialog;
                    if (d.isShowing()) {
                        try {
                            d.dismiss();
                        } catch (Exception e) {
                            AppLogger.log("", "");
                        }
                    }
                }
                return;
            }

            // Follow-up of step 2 after an ad was shown.
            case 7: {
                Activity activity = this.activity;
                if(!activity.isFinishing() && !activity.isDestroyed()) {
                    Dialog d = this.dialog;
                    if (d.isShowing()) {
                        try {
                            d.dismiss();
                        } catch (Exception e) {
                            AppLogger.log("", "");
                        }
                    }
                }
                return;
            }

            // Steps 8 to 10 mirror steps 0 to 2 for InterstitialAdManager: notifyLauncherReady
            // takes the place of cancelling the timer, and the follow-ups are 13/14, 11/12 and 15.
            case 8: {
                Activity activity = this.activity;
                Dialog dialog = this.dialog;

                if (InterstitialAdManager.interstitialAd != null && InterstitialAdManager.interstitialAd.isAdReady()) {
                    InterstitialAdManager.notifyLauncherReady();
                    InterstitialAdManager.interstitialAd.show(activity);
                    new Handler().postDelayed(new AdStepRunnable(activity, dialog, 13), 500L);
                } else {
                    InterstitialAdLauncher adTimer = InterstitialAdManager.launcher;
                    if(adTimer != null){
                        adTimer.showInterstitial();
                    }
                    new Handler().postDelayed(new AdStepRunnable(activity, dialog, 14), 1000L);
                }

                return;
            }

            case 9: {
                Activity activity = this.activity;
                Dialog dialog = this.dialog;

                if (InterstitialAdManager.interstitialAd != null && InterstitialAdManager.interstitialAd.isAdReady()) {
                    InterstitialAdManager.notifyLauncherReady();
                    InterstitialAdManager.interstitialAd.show(activity);
                    new Handler().postDelayed(new AdStepRunnable(activity, dialog, 11), 500L);
                } else {
                    // As in step 1, the dismiss is queued before the launcher is called.
                    new Handler().postDelayed(new AdStepRunnable(activity, dialog, 12), 1000L);
                    InterstitialAdLauncher adTimer = InterstitialAdManager.launcher;
                    if(adTimer != null){
                        adTimer.showInterstitial();
                    }
                }


                return;
            }

            case 10: {
                Activity activity = this.activity;
                Dialog dialog = this.dialog;

                if (InterstitialAdManager.interstitialAd != null && InterstitialAdManager.interstitialAd.isAdReady()) {
                    InterstitialAdManager.notifyLauncherReady();
                    InterstitialAdManager.interstitialAd.show(activity);
                    new Handler().postDelayed(new AdStepRunnable(activity, dialog, 15), 500L);
                } else {
                    if (!activity.isFinishing() && !activity.isDestroyed() && dialog.isShowing()) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            AppLogger.log("", "");
                        }
                    }
                    // With no ready ad, the dialog is already closed, then the launcher is
                    // notified and closeAndLaunch runs; no follow-up step is posted.
                    InterstitialAdManager.notifyLauncherReady();
                    InterstitialAdManager.closeAndLaunch();
                }

                return;
            }

            // Follow-ups of step 9; both only close the dialog.
            case 11:
            case 12: {
                Activity activity = this.activity;
                if(!activity.isFinishing() && !activity.isDestroyed()) {
                    Dialog d = this.dialog;
                    if (d.isShowing()) {
                        try {
                            d.dismiss();
                        } catch (Exception e) {
                            AppLogger.log("", "");
                        }
                    }
                }
                return;
            }

            // Follow-up of step 8 after an ad was shown.
            case 13: {
                Activity activity = this.activity;
                if(!activity.isFinishing() && !activity.isDestroyed()) {
                    Dialog d = this.dialog;
                    if (d.isShowing()) {
                        try {
                            d.dismiss();
                        } catch (Exception e) {
                            AppLogger.log("", "");
                        }
                    }
                }
                return;
            }

            // Follow-up of step 8 when no ad was ready.
            case 14: {
                Activity activity = this.activity;
                if(!activity.isFinishing() && !activity.isDestroyed()) {
                    Dialog d = this.dialog;
                    if (d.isShowing()) {
                        try {
                            d.dismiss();
                        } catch (Exception e) {
                            AppLogger.log("", "");
                        }
                    }
                }
                return;
            }

            // Follow-up of step 10 after an ad was shown.
            case 15: {
                Activity activity = this.activity;
                if(!activity.isFinishing() && !activity.isDestroyed()) {
                    Dialog d = this.dialog;
                    if (d.isShowing()) {
                        try {
                            d.dismiss();
                        } catch (Exception e) {
                            AppLogger.log("", "");
                        }
                    }
                }
                return;
            }
        }
        // Any step number without a case ends up here and acts as a dismiss step.
        Activity activity = this.activity;
        if(!activity.isFinishing() && !activity.isDestroyed()) {
            Dialog d = this.dialog;
            if (d.isShowing()) {
                try {
                    d.dismiss();
                } catch (Exception e) {
                    AppLogger.log("", "");
                }
            }
        }
    }

    /**
     * These fields are never reassigned; each step posts a new instance instead of changing this
     * one.
     */
    public final Activity activity;
    public final Dialog dialog;
    public final int step;
}
