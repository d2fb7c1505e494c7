/*
 * Handles AdMob banner events for one AdView and mirrors the AnyThink banner fallback, using
 * AdHelper.adMobBannerIndex as the counter. A load failure advances the index and calls
 * AdHelper.loadAdMobBanner again with the same keys. The last stage resets the index and shows the
 * app's own banner instead. A successful load puts the AdView in the container and resets the
 * index to 1. An impression is reported to AdHelper.trackAdImpression with no ad info.
 */
package com.jaltanix.customadstimer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import util.AdNumberRotator;

public final class BannerAdListener extends AdListener {
    public final String adId;
    public final Activity activity;
    public final ViewGroup container;
    public final View placeholder;
    public final String key;
    public final String secondaryKey;
    public final String tertiaryKey;
    public final AdBannerSize listener;
    public final AdView adView;

    public BannerAdListener(String adId, Activity activity, ViewGroup container, View placeholder, String key, String secondaryKey, String tertiaryKey, AdBannerSize listener, AdView adView) {
        this.adId = adId;
        this.activity = activity;
        this.container = container;
        this.placeholder = placeholder;
        this.key = key;
        this.secondaryKey = secondaryKey;
        this.tertiaryKey = tertiaryKey;
        this.listener = listener;
        this.adView = adView;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        StringBuilder builder = new StringBuilder("BannerAd is failed to load. Error - ").append(error).append(" Ad id - ")
                .append(adId).append(" Ad number - ");
        com.anythink.basead.ui.thirdparty.d_2.q(AdHelper.adMobBannerIndex, "CustomBannerAd", builder);
        // Stage 0 sets the index to 2 and stage 1 sets it to 3, and each retries with the same
        // keys. Stage 2 resets the index to 1 and falls back to the custom banner. Any other
        // ordinal ends the chain without action.
        switch (AdNumberRotator.ordinalOf(AdHelper.adMobBannerIndex)) {
            case 0:
                AdHelper.adMobBannerIndex = 2;
                AdHelper.loadAdMobBanner(activity, container, placeholder, key, secondaryKey, tertiaryKey, listener);
                break;
            case 1:
                AdHelper.adMobBannerIndex = 3;
                AdHelper.loadAdMobBanner(activity, container, placeholder, key, secondaryKey, tertiaryKey, listener);
                break;
            case 2:
                AdHelper.adMobBannerIndex = 1;
                // The reset happens before the fallback, so the next AdMob request begins again at
                // the first stage.
                AdHelper.showCustomBannerAd(activity, container, placeholder, listener);
                break;
        }
    }

    @Override
    public final void onAdImpression() {
        super.onAdImpression();
        StringBuilder builder = new StringBuilder("BannerAd is show. Ad id - ").append(adId).append(" Ad number - ");
        com.anythink.basead.ui.thirdparty.d_2.q(AdHelper.adMobBannerIndex, "CustomBannerAd", builder);
        // AdMob supplies no AnyThink ad info, so null is passed in its place.
        AdHelper.trackAdImpression(activity, null);
        if (placeholder != null) placeholder.setVisibility(View.GONE);
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
        StringBuilder builder = new StringBuilder("BannerAd is loaded. Ad id - ").append(adId).append(" Ad number - ");
        com.anythink.basead.ui.thirdparty.d_2.q(AdHelper.adMobBannerIndex, "CustomBannerAd", builder);
        // Old content is removed so that only the freshly loaded AdView stays in the container.
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);
        container.addView(adView);
        if (placeholder != null) placeholder.setVisibility(View.GONE);
        // Success resets the counter, and the next failure chain begins at stage 0.
        AdHelper.adMobBannerIndex = 1;
    }

    @Override
    public final void onAdClicked() {
    }
}
