/*
 * Sends touches on a view either to a GestureDetector or to a press animation. Modes 0 to 2
 * forward the event to the detector held in target and return its result. Any other mode treats
 * target as a Context, plays R.anim.press on the view and returns false.
 */
package com.jaltanix.customadstimer;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.renranex.video.player.R;

public final class PressTouchListener implements View.OnTouchListener {
    public final int mode;
    /**
     * Holds a GestureDetector for modes 0 to 2 and a Context for any other mode. A mismatch throws
     * ClassCastException.
     */
    public final Object target;

    public PressTouchListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (mode) {
            case 0:
                return ((GestureDetector) target).onTouchEvent(event);
            case 1:
                return ((GestureDetector) target).onTouchEvent(event);
            case 2:
                return ((GestureDetector) target).onTouchEvent(event);
            default:
                view.startAnimation(AnimationUtils.loadAnimation((Context) target, R.anim.press));
                // Returning false leaves the touch unconsumed, so the view's own touch handling,
                // such as its click listener, still runs.
                return false;
        }
    }
}
