package com.jaltanix.customadstimer;

import runnables.SubmitLinkRunnable;

import android.content.Context;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.n81;

import activities.MainActivityCallback;
import app.ads.AdUtils;
import logging.AppLogger;
import prefs.PrefsHelper;
import referrer.ReferrerClient;

/**
 * Handles an install referrer response. Mode 0 logs UTM analytics; any other mode reads a video
 * code and passes it to the main activity.
 */
public final class InstallReferrerTask {
    public final int mode; // 0 = referrer analytics, otherwise video code lookup
    public final ReferrerClient client;
    public final Object activityOrContext; // 0 -> Context, otherwise MainActivityCallback

    public InstallReferrerTask(ReferrerClient client, Object activityOrContext, int mode) {
        this.mode = mode;
        this.client = client;
        this.activityOrContext = activityOrContext;
    }

    private void ignoreDisconnect() {
    }

    /**
     * Only modes other than 0 have a callback to release. A mode 0 failure does nothing.
     */
    public void notifyFailure() {
        if (this.mode != 0) {
            MainActivityCallback callback = (MainActivityCallback) this.activityOrContext;
            AppDataUtils.postToMain(callback);
        }
    }

    public void onReferrerResponse(int responseCode) {
        if (this.mode == 0) {
            ReferrerClient client = this.client;

            // Mode 0 handles only response 0. Other codes end without logging, cleanup or retry.
            if (responseCode == 0) {
                try {
                    android.support.v4.media.i referrerDetails = client.getInstallReferrer();
                    BaseBundle bundle = referrerDetails.a;

                    String referrerUrl = bundle.getString("install_referrer");
                    long clickTime = bundle.getLong("referrer_click_timestamp_seconds");
                    long installTime = bundle.getLong("install_begin_timestamp_seconds");

                    // The dummy prefix lets the raw referrer parse as a query string:
                    // "utm_source=a&utm_medium=b" gives utm_source "a". A missing parameter yields
                    // null, and a null referrer becomes the text "null".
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

                    AdUtils.logEvent((Context) this.activityOrContext, "install_referrer", analyticsBundle);
                    // Set only after logEvent returns without throwing.
                    PrefsHelper.putBoolean("success_referrer", true);

                    // Ends the connection after one read. serviceConnection is cleared after
                    // unbinding, so a second pass skips the unbind.
                    client.state = 3;

                    n81 serviceConnection = (n81) client.serviceConnection;
                    if (serviceConnection != null) {
                        AppLogger.logVerbose("Unbinding from service.");
                        ((Context) client.context).unbindService((n81) client.serviceConnection);
                        client.serviceConnection = null;
                    }

                    client.connectionCallback = null;
                } catch (RemoteException ex) {
                    AppLogger.log("", "");
                }
            }
            return;
        }

        ReferrerClient client = this.client;
        MainActivityCallback callback = (MainActivityCallback) this.activityOrContext;

        // Codes 1 and 2 post the callback. Any other non-zero code posts nothing, so the callback
        // never runs.
        if (responseCode != 0) {
            if (responseCode != 1) {
                if (responseCode == 2) {
                    AppDataUtils.postToMain(callback);
                }
            } else {
                AppDataUtils.postToMain(callback);
            }
        } else {
            try {
                android.support.v4.media.i referrerDetails = client.getInstallReferrer();

                String referrerUrl = referrerDetails.a.getString("install_referrer");
                Uri referrerUri = Uri.parse("https://dummy?" + referrerUrl);

                // Null when the referrer has no "vc" parameter; the null is stored as is.
                String videoCode = referrerUri.getQueryParameter("vc");

                AppLogger.log(
                        "CustomAds",
                        "referrerUrl - " + referrerUrl
                );

                AppLogger.log("CustomAds", "Video Code - " + videoCode);
                PrefsHelper.putString("video_code", videoCode);

                Handler handler = AppDataUtils.mainHandler;
                if (handler != null) {
                    // If mainHandler is null, the code is stored but no continuation is posted.
                    SubmitLinkRunnable runnable = new SubmitLinkRunnable(12, callback, videoCode);
                    handler.post(runnable);
                }

                client.state = 3;

                n81 serviceConnection = (n81) client.serviceConnection;
                if (serviceConnection != null) {
                    AppLogger.logVerbose("Unbinding from service.");
                    ((Context) client.context).unbindService((n81) client.serviceConnection);
                    client.serviceConnection = null;
                }

                client.connectionCallback = null;
            } catch (RemoteException ex) {
                // A RemoteException posts the callback, as the failure codes do.
                AppDataUtils.postToMain(callback);
            }
        }
    }
}
