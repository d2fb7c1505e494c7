// Stand-in for the AnyThink/TopOn SDK (not served here); only the members the app calls.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.api.NoFill;

/**
 * A full-screen ad for one placement. load never fills it: the listener hears
 * onInterstitialAdLoadFail("no fill") on the main looper, so isAdReady stays false and show does
 * nothing.
 */
public class ATInterstitial {

    private final Context context;
    private final String placementId;
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        final ATInterstitialListener target = listener;
        NoFill.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onInterstitialAdLoadFail(AdError.noFill());
                }
            }
        });
    }

    public boolean isAdReady() {
        return false;
    }

    public void show(Activity activity) {
        // Nothing was loaded, so there is nothing to show.
    }
}
