/*
 * Receives lifecycle events for one app-open splash ad on behalf of the shared app-open manager it
 * is built with. Show and dismiss toggle the manager's static adShown flag. Dismissal also closes
 * the manager's dialog if it is showing and asks the manager to load again. A failed load moves
 * the manager's adType to the next step and reloads, stopping after the third step. Deeplink,
 * download, timeout and click events are ignored.
 */
package com.jaltanix.customadstimer;

import android.app.Dialog;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashExListener;

import util.AdNumberRotator;
import logging.AppLogger;

public final class AppOpenAdListener implements ATSplashExListener {

    /**
     * Shared with the load path: adType and dialog are read and written here.
     */
    public final AdManager$AppOpenManagerTopOn appOpenManager;
    public final String adId;

    public AppOpenAdListener(AdManager$AppOpenManagerTopOn manager, String adId) {
        this.appOpenManager = manager;
        this.adId = adId;
    }

    @Override
    public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean b) {
    }

    @Override
    public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

    }

    @Override
    public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
        // The impression is tracked on dismissal, using the manager's current activity, before the
        // flag is cleared and the next load starts.
        AdHelper.trackAdImpression(appOpenManager.currentActivity, atAdInfo);
        AdManager$AppOpenManagerTopOn.adShown = false;
        try {
            Dialog dialog = appOpenManager.dialog;
            if (dialog != null && dialog.isShowing()) {
                appOpenManager.dialog.dismiss();
            }
        } catch (Exception e) {
            AppLogger.log("", "");
        }
        // Reloads after every dismissal, even when dismissing the dialog threw and was only
        // logged.
        appOpenManager.loadAd2();
    }

    @Override
    public void onAdLoaded(boolean b) {
        AppLogger.log("CustomAppOpenAd(App)", "AppOpenAd(Whole App) is loaded. Ad id - " + adId + " Ad number - " + com.anythink.basead.ui.thirdparty.d_2.A(appOpenManager.adType));
    }

    @Override
    public void onNoAdError(AdError adError) {
        String errorMsg = String.valueOf(adError);
        String currentAdId = adId;
        AdManager$AppOpenManagerTopOn manager = appOpenManager;

        AppLogger.log(
                "CustomAppOpenAd(App)",
                "AppOpenAd(Whole App) is failed to load. Error - " +
                        errorMsg +
                        " Ad id - " +
                        currentAdId +
                        " Ad number - " +
                        com.anythink.basead.ui.thirdparty.d_2.A(
                                manager.adType
                        )
        );

        // Rotation goes by the ordinal of the current adType. Ordinal 0 sets type 2 and reloads,
        // and 1 sets type 3 and reloads. Ordinal 2 resets to type 1 without reloading, so three
        // failures in a row end the retries. Other ordinals change nothing.
        int nextType = AdNumberRotator.ordinalOf(manager.adType);

        switch (nextType) {
            case 0:
                manager.adType = 2;
                manager.loadAd2();
                break;

            case 1:
                manager.adType = 3;
                manager.loadAd2();
                break;

            case 2:
                manager.adType = 1;
                break;
        }
    }

    @Override
    public void onAdLoadTimeout() {

    }

    @Override
    public void onAdShow(ATAdInfo atAdInfo) {
        AdManager$AppOpenManagerTopOn.adShown = true;
    }

    @Override
    public void onAdClick(ATAdInfo atAdInfo) {

    }
}
