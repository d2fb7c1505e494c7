/*
 * Sets a fixed visibility on a linear layout when an animation ends, so the layout keeps its
 * current state while animating and changes only afterwards.
 */
package com.renranex.video.player.vlcplayer.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.LinearLayout;

public final class VisibilityAnimatorListener extends AnimatorListenerAdapter {
    public final LinearLayout layout;
    public final int visibility;

    public VisibilityAnimatorListener(LinearLayout linearLayout, int i) {
        this.layout = linearLayout;
        this.visibility = i;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // The adapter's own end handling runs before the visibility is applied.
        super.onAnimationEnd(animation);
        layout.setVisibility(this.visibility);
    }
}
