/*
 * Reads the install referrer once through an InstallReferrerClient and acts on it in one of two
 * modes. Callers build the task and call connect(). The client's setup result arrives in
 * onReferrerResponse, while a disconnect or a binding error goes to notifyFailure. Mode 0 logs the
 * referrer's UTM fields and timestamps as an analytics event and marks success in preferences. Any
 * other mode extracts a video code, stores it and posts it with a MainActivityCallback to the main
 * thread, or runs the callback alone when the referrer cannot be read.
 */
package com.jaltanix.customadstimer;

import runnables.SubmitLinkRunnable;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import activities.MainActivityCallback;
import app.ads.AdUtils;
import logging.AppLogger;
import prefs.PrefsHelper;

public final class InstallReferrerTask {
    /**
     * Also fixes the type of activityOrContext: mode 0 casts it to Context and every other mode to
     * MainActivityCallback, so a mismatched pair fails with ClassCastException.
     */
    public final int mode; // 0 = referrer analytics, otherwise video code lookup
    public final InstallReferrerClient client;
    public final Object activityOrContext; // 0 -> Context, otherwise MainActivityCallback

    public InstallReferrerTask(InstallReferrerClient client, Object activityOrContext, int mode) {
        this.mode = mode;
        this.client = client;
        this.activityOrContext = activityOrContext;
    }

    private void ignoreDisconnect() {
    }

    /** Connects the client and hands its answer to this task; no connection is a failure. */
    public void connect() {
        try {
            client.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    onReferrerResponse(responseCode);
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                    notifyFailure();
                }
            });
        } catch (RuntimeException e) {
            // No Play Store service to bind to.
            notifyFailure();
        }
    }

    /**
     * Mode 0 has nothing to notify, so a failed connection there ends silently; in other modes the
     * callback still runs on the main thread.
     */
    public void notifyFailure() {
        if (this.mode != 0) {
            MainActivityCallback callback = (MainActivityCallback) this.activityOrContext;
            AppDataUtils.runOnMainThread(callback);
        }
    }

    public void onReferrerResponse(int responseCode) {
        if (this.mode == 0) {
            InstallReferrerClient client = this.client;

            // Mode 0 handles only response 0. Other codes end without logging or retry.
            if (responseCode == 0) {
                try {
                    ReferrerDetails referrerDetails = client.getInstallReferrer();

                    String referrerUrl = referrerDetails.getInstallReferrer();
                    long clickTime = referrerDetails.getReferrerClickTimestampSeconds();
                    long installTime = referrerDetails.getInstallBeginTimestampSeconds();

                    // The referrer is a bare query string, so a placeholder URL prefix lets Uri
                    // parse it. For example, "utm_source=x&utm_medium=y" gives utm_source "x", and
                    // the missing utm_campaign goes into the bundle as null.
                    Uri referrerUri = Uri.parse("https://dummy?" + referrerUrl);
                    String utmSource = referrerUri.getQueryParameter("utm_source");
                    String utmMedium = referrerUri.getQueryParameter("utm_medium");
                    String utmCampaign = referrerUri.getQueryParameter("utm_campaign");

                    Bundle analyticsBundle = new Bundle();
                    analyticsBundle.putString("utm_source", utmSource);
                    analyticsBundle.putString("utm_medium", utmMedium);
                    analyticsBundle.putString("utm_campaign", utmCampaign);
                    analyticsBundle.putLong("click_timestamp", clickTime);
                    analyticsBundle.putLong("install_timestamp", installTime);

                    AdUtils.logFirebaseEvent((Context) this.activityOrContext, "install_referrer", analyticsBundle);
                    // Set only after the event is logged; a RemoteException skips both.
                    PrefsHelper.putBoolean("success_referrer", true);

                } catch (RemoteException ex) {
                    AppLogger.log("", "");
                }
            }
            // Ends the connection after one read or a failure.
            client.endConnection();
            return;
        }

        InstallReferrerClient client = this.client;
        MainActivityCallback callback = (MainActivityCallback) this.activityOrContext;

        // Any non-zero code ends the connection and posts the callback.
        if (responseCode != 0) {
            client.endConnection();
            AppDataUtils.runOnMainThread(callback);
        } else {
            try {
                ReferrerDetails referrerDetails = client.getInstallReferrer();

                String referrerUrl = referrerDetails.getInstallReferrer();
                Uri referrerUri = Uri.parse("https://dummy?" + referrerUrl);

                String videoCode = referrerUri.getQueryParameter("vc");

                AppLogger.log(
                        "CustomAds",
                        "referrerUrl - " + referrerUrl
                );

                AppLogger.log("CustomAds", "Video Code - " + videoCode);
                // Stored even when the vc parameter is absent, in which case the value is null.
                PrefsHelper.putString("video_code", videoCode);

                Handler handler = AppDataUtils.mainHandler;
                // With no main handler nothing is posted, so neither the runnable nor the callback
                // runs on this path.
                if (handler != null) {
                    SubmitLinkRunnable runnable = new SubmitLinkRunnable(12, callback, videoCode);
                    handler.post(runnable);
                }

                client.endConnection();
            } catch (RemoteException ex) {
                // A read failure is treated like a non-zero response: the connection is ended and
                // the callback runs.
                client.endConnection();
                AppDataUtils.runOnMainThread(callback);
            }
        }
    }
}
