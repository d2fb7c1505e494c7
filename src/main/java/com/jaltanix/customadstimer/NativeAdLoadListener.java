/*
 * Handles AnyThink native ad load results and fills a container with either the network ad or the
 * app's own native ad. On success it takes the ad from AdHelper.nativeAdLoader, stores it in
 * AdHelper.nativeAd and wraps it in a new ATNativeAdView. It renders the ad as an express ad or
 * through an inflated layout, then calls prepare. On failure it advances AdHelper.nativeAdIndex
 * and retries AdHelper.loadNativeAd with the same arguments, falling back to the custom native ad
 * at the last stage.
 */
package com.jaltanix.customadstimer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;

import app.lottie.cache.CacheHolder;
import logging.AppLogger;
import util.AdNumberRotator;

public final class NativeAdLoadListener implements ATNativeNetworkListener {
    public final String adId;
    public final Activity activity;
    public final AdLoadListener listener;
    public final ViewGroup container;
    public final String titleText;
    public final String descText;
    public final String buttonText;
    /**
     * Layout resource inflated for non-express ads and also passed to the custom fallback.
     */
    public final int layoutId;
    public final boolean isExpress;
    public final View placeholder;

    public NativeAdLoadListener(String id, Activity activity, AdLoadListener listener, ViewGroup container, View placeholder, int layoutId,
                                boolean isExpress, String title, String desc, String button) {
        this.adId = id;
        this.activity = activity;
        this.listener = listener;
        this.container = container;
        this.placeholder = placeholder;
        this.layoutId = layoutId;
        this.isExpress = isExpress;
        this.titleText = title;
        this.descText = desc;
        this.buttonText = button;
    }

    @Override
    public final void onNativeAdLoaded() {
        // The ad is pulled from the shared loader. A null result means the callback fired with
        // nothing to show, and the custom native ad is shown instead.
        NativeAd nativeAd = AdHelper.nativeAdLoader.getNativeAd();
        if (nativeAd != null) {
            StringBuilder builder = new StringBuilder("NativeAd is loaded.  Ad id - ").append(adId).append(" Ad number - ");
            com.anythink.basead.ui.thirdparty.d_2.q(AdHelper.nativeAdIndex, "CustomNativeAd", builder);
            // The caller's listener is optional and is told of the load before the ad view is
            // attached.
            if (listener != null)
                listener.onAdLoaded();
            ATNativeAdView view = new ATNativeAdView(activity);
            container.removeAllViews();
            container.setVisibility(View.VISIBLE);
            container.addView(view);
            if (placeholder != null)
                placeholder.setVisibility(View.GONE);
            // The ad is kept in a static field, so each load replaces the reference to the
            // previous ad.
            AdHelper.nativeAd = nativeAd;
            // The event and dislike listeners are attached before rendering and prepare are
            // called.
            AdHelper.nativeAd.setNativeEventListener(new CacheHolder(this, 21));
            AdHelper.nativeAd.setDislikeCallbackListener(new NativeAdDislikeListener(0));
            // Stays null for express ads. For other ads it is filled in by AdHelper.renderNativeAd
            // along with the inflated layout, then handed to prepare.
            ATNativePrepareInfo prepareInfo = null;
            if (AdHelper.nativeAd.isNativeExpress()) {
                AdHelper.nativeAd.renderAdContainer(view, null);
            } else {
                prepareInfo = new ATNativePrepareInfo();
                View customView = LayoutInflater.from(activity).inflate(layoutId, null);
                AdHelper.renderNativeAd(activity, AdHelper.nativeAd.getAdMaterial(), customView, prepareInfo);
                AdHelper.nativeAd.renderAdContainer(view, customView);
            }
            AdHelper.nativeAd.prepare(view, prepareInfo);
        } else {
            AppLogger.log("CustomNativeAd", "NativeAd is null. Show Custom Native Ad");
            AdHelper.showCustomNativeAd(activity, layoutId, container, isExpress, placeholder, listener);
        }
        // The index is reset both after a successful render and after the null fallback, so the
        // next load starts from the first stage.
        AdHelper.nativeAdIndex = 1;
    }

    @Override
    public final void onNativeAdLoadFail(AdError adError) {
        StringBuilder builder = new StringBuilder("NativeAd is failed to load. Error - ").append(adError.getFullErrorInfo())
                .append(" Ad id - ").append(adId).append(" Ad number - ");
        com.anythink.basead.ui.thirdparty.d_2.q(AdHelper.nativeAdIndex, "CustomNativeAd", builder);
        // Stage 0 sets the index to 2 and stage 1 sets it to 3, and each reloads with identical
        // arguments. Stage 2 resets the index to 1 and shows the custom native ad. Other ordinals
        // do nothing.
        switch (AdNumberRotator.ordinalOf(AdHelper.nativeAdIndex)) {
            case 0:
                AdHelper.nativeAdIndex = 2;
                AdHelper.loadNativeAd(activity, container, placeholder, titleText, descText, buttonText, layoutId, isExpress, listener);
                break;
            case 1:
                AdHelper.nativeAdIndex = 3;
                AdHelper.loadNativeAd(activity, container, placeholder, titleText, descText, buttonText, layoutId, isExpress, listener);
                break;
            case 2:
                AdHelper.nativeAdIndex = 1;
                AdHelper.showCustomNativeAd(activity, layoutId, container, isExpress, placeholder, listener);
                break;
        }
    }
}
