// Stand-in for the AnyThink/TopOn SDK (not served here); only the members the app calls.
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.AdError;
import com.anythink.core.api.NoFill;

import java.util.HashMap;
import java.util.Map;

/**
 * A banner slot. loadAd never fills it: the listener hears onBannerFailed("no fill") on the main
 * looper.
 */
public class ATBannerView extends FrameLayout {

    private String placementId;
    private ATBannerListener listener;
    private Map<String, Object> localExtra = new HashMap<>();

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void loadAd() {
        final ATBannerListener target = listener;
        NoFill.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onBannerFailed(AdError.noFill());
                }
            }
        });
    }
}
