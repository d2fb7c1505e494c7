/*
 * Handles the result of one native-ad request for a list row. On load it reads the ad from the
 * shared AdHelper.nativeAdLoader rather than from the callback. On failure it steps the shared
 * AdHelper.recyclerNativeAdIndex and asks again with the same row arguments, which the fields keep
 * for that retry. That index is global state shared with AdHelper.loadRecyclerNativeAd, and it is
 * set back to 1 whenever a network or house ad ends the chain.
 */
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;
import com.jaltanix.customadstimer.AdHelper;
import com.jaltanix.customadstimer.NativeAdDislikeListener;
import com.renranex.video.player.R;

import java.util.List;

import logging.AppLogger;
import util.AdNumberRotator;

/**
 * The app's own load listener for a native ad shown inside a list (the shrinker moved it under
 * this library-like name). A loaded ad is rendered into the row's container with the 100dp
 * bordered layout and its view is kept at temp[adIndex], so the row is not requested again. A
 * failure moves on to the next ad number and, after the third, shows the house native ad.
 */
public final class ListNativeAdListener implements ATNativeNetworkListener {
    /**
     * Row slots of the list: the slot at adIndex receives the rendered ad view, while a null list
     * or an index past its end is left untouched.
     */
    public final List temp;
    public final int adIndex;
    public final String adId;
    public final Activity activity;
    public final ViewGroup container;
    public final View placeholder;
    /**
     * The three ad ids are passed unchanged to every retry; adId only appears in the log lines.
     */
    public final String defaultAdId;
    public final String firstAdId;
    public final String secondAdId;

    public ListNativeAdListener(List temp, int adIndex, String adId, Activity activity, ViewGroup container, View placeholder,
               String defaultAdId, String firstAdId, String secondAdId) {
        this.temp = temp;
        this.adIndex = adIndex;
        this.adId = adId;
        this.activity = activity;
        this.container = container;
        this.placeholder = placeholder;
        this.defaultAdId = defaultAdId;
        this.firstAdId = firstAdId;
        this.secondAdId = secondAdId;
    }

    @Override
    public void onNativeAdLoaded() {
        // The loader can report success yet hold no ad; that case falls back to the house native
        // ad in the same 100dp layout and ends the chain.
        NativeAd nativeAd = AdHelper.nativeAdLoader.getNativeAd();
        if (nativeAd == null) {
            AppLogger.log("CustomNativeAd(Recyclerview)", "NativeAd(Recyclerview) is null. Show Custom Native Ad");
            AdHelper.showCustomNativeAd(activity, R.layout.top_on_100dp_border, container, false, placeholder, null);
            AdHelper.recyclerNativeAdIndex = 1;
            return;
        }
        AppLogger.log("CustomNativeAd(Recyclerview)", "NativeAd(Recyclerview) is loaded. Ad id - " + adId);
        ATNativeAdView view = new ATNativeAdView(activity);
        // Earlier content is cleared so the row holds exactly this one ad view.
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);
        container.addView(view);
        if (placeholder != null) {
            placeholder.setVisibility(View.GONE);
        }
        nativeAd.setDislikeCallbackListener(new NativeAdDislikeListener(1));
        ATNativePrepareInfo prepareInfo = null;
        // Express ads draw their own layout; other ads are bound into the inflated 100dp bordered
        // layout, and their prepare info is then handed to prepare.
        if (nativeAd.isNativeExpress()) {
            nativeAd.renderAdContainer(view, null);
        } else {
            prepareInfo = new ATNativePrepareInfo();
            View customView = LayoutInflater.from(activity).inflate(R.layout.top_on_100dp_border, null);
            AdHelper.renderNativeAd(activity, nativeAd.getAdMaterial(), customView, prepareInfo);
            nativeAd.renderAdContainer(view, customView);
        }
        nativeAd.prepare(view, prepareInfo);
        // The bounds check avoids an IndexOutOfBoundsException when the list is shorter than
        // adIndex.
        if (temp != null && adIndex < temp.size()) {
            temp.set(adIndex, view);
        }
        // Resetting the rotation makes the next row's request start again from ad number 1.
        AdHelper.recyclerNativeAdIndex = 1;
    }

    @Override
    public void onNativeAdLoadFail(AdError adError) {
        AppLogger.log("CustomNativeAd(Recyclerview)", "NativeAd(Recyclerview) is failed to load. Error - " + adError
                + " Ad id - " + adId + " Ad number - " + AdHelper.recyclerNativeAdIndex);
        // Each failure moves one step: ordinal 0 sets number 2 and retries, ordinal 1 sets 3 and
        // retries, and ordinal 2 shows the house ad and resets to 1. Any other ordinal ends the
        // chain with no ad and no reset.
        switch (AdNumberRotator.ordinalOf(AdHelper.recyclerNativeAdIndex)) {
            case 0:
                AdHelper.recyclerNativeAdIndex = 2;
                AdHelper.loadRecyclerNativeAd(activity, container, placeholder, defaultAdId, firstAdId, secondAdId, temp, adIndex);
                break;
            case 1:
                AdHelper.recyclerNativeAdIndex = 3;
                AdHelper.loadRecyclerNativeAd(activity, container, placeholder, defaultAdId, firstAdId, secondAdId, temp, adIndex);
                break;
            case 2:
                AdHelper.recyclerNativeAdIndex = 1;
                AdHelper.showCustomNativeAd(activity, R.layout.top_on_100dp_border, container, false, placeholder, null);
                break;
        }
    }
}
