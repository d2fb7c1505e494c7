/*
 * Follows an AnyThink splash (app-open) ad through load, show and dismiss, updating static state
 * in AdHelper. A failure sets splashAvailable to true and advances splashAdIndex to retry
 * AdHelper.loadSplashAd with the same keys, and it gives up at the last stage by resetting the
 * index. A load sets splashAvailable to false. Showing the ad sets interstitialShown to true, and
 * dismissing it clears that flag and reports the impression.
 */
package com.jaltanix.customadstimer;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashExListener;

import util.AdNumberRotator;

public final class SplashAdListener implements ATSplashExListener {
    public final String adId;
    public final Activity activity;
    public final String primaryKey;
    public final String secondaryKey;
    public final String tertiaryKey;

    public SplashAdListener(String adId, Activity activity, String primaryKey, String secondaryKey, String tertiaryKey) {
        this.adId = adId;
        this.activity = activity;
        this.primaryKey = primaryKey;
        this.secondaryKey = secondaryKey;
        this.tertiaryKey = tertiaryKey;
    }

    @Override
    public final void onAdLoaded(boolean isTimeout) {
        StringBuilder builder = new StringBuilder("AppOpenAd(Splash) is loaded. Ad id - ").append(adId)
                .append(" Ad Number - ");
        com.anythink.basead.ui.thirdparty.d_2.q(AdHelper.splashAdIndex, "CustomAppOpenAd(Splash)", builder);
        // The index reset lets a later failure chain start over from stage 0.
        AdHelper.splashAvailable = false;
        AdHelper.splashAdIndex = 1;
    }

    @Override
    public final void onNoAdError(AdError adError) {
        StringBuilder builder = new StringBuilder("AppOpenAd(Splash) is failed to load. Error - ").append(adError)
                .append(" Ad id - ").append(adId).append(" Ad number - ");
        com.anythink.basead.ui.thirdparty.d_2.q(AdHelper.splashAdIndex, "CustomAppOpenAd(Splash)", builder);
        AdHelper.splashAvailable = true;
        // Stages 0 and 1 retry with the index set to 2 and 3. Stage 2 only resets the index to 1.
        // Unlike the banner and native listeners, no custom ad is shown here, so the chain ends
        // without another request.
        switch (AdNumberRotator.ordinalOf(AdHelper.splashAdIndex)) {
            case 0:
                AdHelper.splashAdIndex = 2;
                AdHelper.loadSplashAd(activity, primaryKey, secondaryKey, tertiaryKey);
                break;
            case 1:
                AdHelper.splashAdIndex = 3;
                AdHelper.loadSplashAd(activity, primaryKey, secondaryKey, tertiaryKey);
                break;
            case 2:
                AdHelper.splashAdIndex = 1;
                break;
        }
    }

    @Override
    public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean b) {
    }

    @Override
    public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {
    }

    @Override
    public void onAdLoadTimeout() {
    }

    @Override
    public void onAdShow(ATAdInfo atAdInfo) {
        StringBuilder builder = new StringBuilder("AppOpenAd(Splash) is show. Ad id - ").append(adId)
                .append(" Ad number - ");
        com.anythink.basead.ui.thirdparty.d_2.q(AdHelper.splashAdIndex, "CustomAppOpenAd(Splash)", builder);
        // Showing the ad sets splashAvailable to true, as a failure does, and resets the retry
        // index.
        AdHelper.splashAvailable = true;
        AdHelper.splashAdIndex = 1;
        // Stays true while the splash is on screen and is cleared in onAdDismiss.
        AdHelper.interstitialShown = true;
    }

    @Override
    public void onAdClick(ATAdInfo atAdInfo) {
    }

    @Override
    public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
        // The impression is reported when the ad is dismissed, not when it is shown, and carries
        // the dismissed ad's info.
        AdHelper.trackAdImpression(activity, atAdInfo);
        AdHelper.interstitialShown = false;
    }
}
