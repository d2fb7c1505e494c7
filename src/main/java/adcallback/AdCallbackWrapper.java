package adcallback;

import com.renranex.video.player.adsutils.AdsManager;

/**
 * Hands an interstitial's state to the screen that asked for it: true while an ad is showing,
 * false once it closed or none could show, which is when the screen goes on.
 */
public final class AdCallbackWrapper {

    public final AdsManager.AdsManagerCallback callback;

    public AdCallbackWrapper(AdsManager.AdsManagerCallback callback) {
        this.callback = callback;
    }

    public void onAdStateChanged(boolean adShowing) {
        if (callback != null) {
            callback.performAction(adShowing);
        }
    }
}
