// Stand-in for the AnyThink/TopOn SDK (not served here); only the members the app calls.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.api.NoFill;

/**
 * Native ad loader for one placement. makeAdRequest never fills: the listener hears
 * onNativeAdLoadFail("no fill") on the main looper, and getNativeAd returns null.
 */
public class ATNative {

    private final Context context;
    private final String placementId;
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void makeAdRequest() {
        final ATNativeNetworkListener target = listener;
        NoFill.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onNativeAdLoadFail(AdError.noFill());
                }
            }
        });
    }

    public NativeAd getNativeAd() {
        return null;
    }
}
