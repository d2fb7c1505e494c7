/*
 * Receives AnyThink banner callbacks for one load attempt and drives a fallback chain through the
 * static AdHelper.anyThinkBannerIndex. On a load it swaps the banner view into the container and
 * resets the index to 1. On a failure it advances the index and calls AdHelper.loadBannerAd again
 * with the same arguments. After the last retry it shows the app's own banner through
 * AdHelper.showCustomBannerAd. A show event reports an impression and hides the optional
 * placeholder.
 */
package com.jaltanix.customadstimer;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.banner.api.ATBannerExListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;

import util.AdNumberRotator;

public final class BannerAdExListener implements ATBannerExListener {
    public final String adId;
    public final Activity activity;
    public final ViewGroup container;
    public final ATBannerView bannerView;
    public final View placeholder;
    public final String unitId;
    public final String titleKey;
    public final String bodyKey;
    public final AdBannerSize listener;

    /**
     * The key, secondaryKey and tertiaryKey arguments are stored as unitId, titleKey and bodyKey.
     * They are handed back unchanged on each retry.
     */
    public BannerAdExListener(String adId, Activity activity, ViewGroup container, ATBannerView bannerView, View placeholder, String key, String secondaryKey, String tertiaryKey, AdBannerSize listener) {
        this.adId = adId;
        this.activity = activity;
        this.container = container;
        this.bannerView = bannerView;
        this.placeholder = placeholder;
        this.unitId = key;
        this.titleKey = secondaryKey;
        this.bodyKey = tertiaryKey;
        this.listener = listener;
    }

    @Override
    public void onDeeplinkCallback(boolean b, ATAdInfo atAdInfo, boolean b1) {
    }

    @Override
    public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {
    }

    @Override
    public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
    }

    @Override
    public void onBannerAutoRefreshFail(AdError adError) {
    }

    @Override
    public final void onBannerShow(ATAdInfo atAdInfo) {
        StringBuilder builder = new StringBuilder("BannerAd is show. Ad id - ").append(adId).append(" Ad number - ");
        com.anythink.basead.ui.thirdparty.d_2.q(AdHelper.anyThinkBannerIndex, "CustomBannerAd", builder);
        // Passes the SDK's ad info along with the impression, whereas BannerAdListener passes null
        // here.
        AdHelper.trackAdImpression(activity, atAdInfo);
        // The placeholder is optional, and null means there is nothing to hide.
        if (placeholder != null)
            placeholder.setVisibility(View.GONE);
    }

    @Override
    public void onBannerClose(ATAdInfo atAdInfo) {
    }

    @Override
    public void onBannerFailed(AdError adError) {
        StringBuilder builder = new StringBuilder("BannerAd is failed to load. Error - ").append(adError).append(" Ad id - ")
                .append(adId).append(" Ad number - ");
        com.anythink.basead.ui.thirdparty.d_2.q(AdHelper.anyThinkBannerIndex, "CustomBannerAd", builder);
        // The stage of the current index picks the next step. Stage 0 sets the index to 2 and
        // retries. Stage 1 sets it to 3 and retries. Stage 2 resets it to 1 and shows the custom
        // banner. Any other ordinal does nothing, so the chain stops there.
        switch (AdNumberRotator.ordinalOf(AdHelper.anyThinkBannerIndex)) {
            case 0:
                AdHelper.anyThinkBannerIndex = 2;
                // The retry reuses this listener's container, placeholder, keys and listener, so
                // the next attempt carries the same targets forward.
                AdHelper.loadBannerAd(activity, container, placeholder, unitId, titleKey, bodyKey, listener);
                break;
            case 1:
                AdHelper.anyThinkBannerIndex = 3;
                AdHelper.loadBannerAd(activity, container, placeholder, unitId, titleKey, bodyKey, listener);
                break;
            case 2:
                AdHelper.anyThinkBannerIndex = 1;
                // The index is reset before the custom banner is shown, so the next load request
                // starts the chain from its first stage.
                AdHelper.showCustomBannerAd(activity, container, placeholder, listener);
                break;
        }
    }

    @Override
    public final void onBannerClicked(ATAdInfo atAdInfo) {
    }

    @Override
    public final void onBannerLoaded() {
        StringBuilder builder = new StringBuilder("BannerAd is loaded. Ad id - ").append(adId).append(" Ad number - ");
        com.anythink.basead.ui.thirdparty.d_2.q(AdHelper.anyThinkBannerIndex, "CustomBannerAd", builder);
        // Clearing the container first keeps an earlier banner or custom banner from staying
        // beside the new one.
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);
        container.addView(bannerView);
        if (placeholder != null)
            placeholder.setVisibility(View.GONE);
        // A success resets the shared index, so a later failure starts from the first stage again.
        AdHelper.anyThinkBannerIndex = 1;
    }
}
