/*
 * Removes an AnyThink native ad view from its parent when the user presses the ad's close button.
 * Every variant does the same thing, so the value only tells instances apart.
 */
package com.jaltanix.customadstimer;

import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;

public final class NativeAdDislikeListener extends ATNativeDislikeListener {
    public final int variant;

    public NativeAdDislikeListener(int variant) {
        this.variant = variant;
    }

    @Override
    public final void onAdCloseButtonClick(ATNativeAdView nativeAdView, ATAdInfo adInfo) {
        switch (variant) {
            case 0:
                // The null check skips a view that is already detached, and the parent is cast to
                // ViewGroup before removal.
                if (nativeAdView.getParent() != null) {
                    ((ViewGroup) nativeAdView.getParent()).removeView(nativeAdView);
                }
                break;
            default:
                if (nativeAdView.getParent() != null) {
                    ((ViewGroup) nativeAdView.getParent()).removeView(nativeAdView);
                }
                break;
        }
    }
}
