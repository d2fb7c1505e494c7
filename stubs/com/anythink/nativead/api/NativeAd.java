// Stand-in for the AnyThink/TopOn SDK (not served here); only the members the app calls.
package com.anythink.nativead.api;

import android.view.View;

/**
 * One loaded native ad. The stand-in never loads one (ATNative.getNativeAd returns null), so none
 * is made.
 */
public class NativeAd {

    private ATNativeMaterial material;
    private boolean nativeExpress;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        this.dislikeListener = listener;
    }

    public boolean isNativeExpress() {
        return nativeExpress;
    }

    public ATNativeMaterial getAdMaterial() {
        return material;
    }

    /** Puts the app's rendered layout (null for express ads) into the ad view. */
    public void renderAdContainer(ATNativeAdView adView, View customView) {
        adView.removeAllViews();
        if (customView != null) {
            adView.addView(customView);
        }
    }

    public void prepare(ATNativeAdView adView, ATNativePrepareInfo prepareInfo) {
        // Click registration belongs to the ad network; nothing to register here.
    }
}
