package com.jaltanix.customadstimer;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.jaltanix.customadstimer.models.CustomAdModel;

import app.ads.AdUtils;

/**
 * Single-tap handler. Kinds 0 and 1 need a CustomAdModel and an Activity. Any other kind needs a
 * View callback and the data type cast below.
 */
public final class CustomAdTapListener extends GestureDetector.SimpleOnGestureListener {

    public final KeyEvent.Callback callback;
    public final Object data;
    public final int kind;
    public CustomAdTapListener(KeyEvent.Callback callback, Object data, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.data = data;
    }



    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {

        String mClickUrl = null;


        switch (kind) {
            case 0:
                // The model's redirect link opens in a custom tab. The base result is returned, so
                // the tap is not consumed.
                mClickUrl = ((CustomAdModel)data).getRedirectLink();
                AdUtils.openCustomTab((Activity) callback, mClickUrl);
                return super.onSingleTapUp(motionEvent);

            case 1:
                mClickUrl = ((CustomAdModel)data).getRedirectLink();
                AdUtils.openCustomTab((Activity) callback, mClickUrl);
                return super.onSingleTapUp(motionEvent);

            default:
                View view = (View) callback;
                // performClick is skipped when the view is detached.
                if (view.getParent() != null) {
                    view.performClick();
                }
                com.google.android.gms.internal.cast.k_2 native_ad_host = (com.google.android.gms.internal.cast.k_2) data;
                if (((com.google.android.gms.internal.cast.l_2) native_ad_host.u).x) {
                    // Remember that the cast intro overlay has been shown
                    Activity hostactivity = (Activity) native_ad_host.n;
                    SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(hostactivity);
                    // apply writes the preference in the background, so the tap handler does not
                    // wait on disk.
                    sharedPrefs.edit().putBoolean("googlecast-introOverlayShown", true).apply();
                    com.google.android.gms.internal.cast.j_2 highlightCallback = new com.google.android.gms.internal.cast.j_2(native_ad_host, hostactivity,0);
                    com.google.android.gms.cast.framework.internal.featurehighlight.e_2 featureHighlightCallback = (com.google.android.gms.cast.framework.internal.featurehighlight.e_2) native_ad_host.t;
                    featureHighlightCallback.a(highlightCallback);
                }
                // Only this branch consumes the tap.
                return true;
        }
    }



}
