// Stand-in for the AnyThink/TopOn SDK (not served here); only the members the app calls.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.AdError;
import com.anythink.core.api.NoFill;

/**
 * A splash (app-open) ad for one placement. loadAd never fills it: the listener hears
 * onNoAdError("no fill") on the main looper, so isAdReady stays false and show does nothing.
 */
public class ATSplashAd {

    private final Context context;
    private final String placementId;
    private final ATSplashAdListener listener;
    private final int fetchAdTimeout;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this(context, placementId, listener, 5000);
    }

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int fetchAdTimeout) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
        this.fetchAdTimeout = fetchAdTimeout;
    }

    public void loadAd() {
        final ATSplashAdListener target = listener;
        NoFill.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onNoAdError(AdError.noFill());
                }
            }
        });
    }

    public boolean isAdReady() {
        return false;
    }

    public void show(Activity activity, ViewGroup container) {
        // Nothing was loaded, so there is nothing to show.
    }
}
