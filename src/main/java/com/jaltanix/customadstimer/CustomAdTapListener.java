/*
 * Opens a custom ad's redirect link in a custom tab when the user taps once. Kinds 0 and 1 both
 * treat data as a CustomAdModel and callback as an Activity. Other kinds only defer to the default
 * gesture handling.
 */
package com.jaltanix.customadstimer;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.jaltanix.customadstimer.models.CustomAdModel;

import app.ads.AdUtils;

public final class CustomAdTapListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * Must be an Activity for kinds 0 and 1, or the cast throws ClassCastException.
     */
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
                mClickUrl = ((CustomAdModel)data).getRedirectLink();
                AdUtils.openCustomTab((Activity) callback, mClickUrl);
                return super.onSingleTapUp(motionEvent);

            case 1:
                mClickUrl = ((CustomAdModel)data).getRedirectLink();
                AdUtils.openCustomTab((Activity) callback, mClickUrl);
                return super.onSingleTapUp(motionEvent);
        }
        // Unknown kinds open nothing and return the default result, which does not consume the
        // tap.
        return super.onSingleTapUp(motionEvent);
    }

}
