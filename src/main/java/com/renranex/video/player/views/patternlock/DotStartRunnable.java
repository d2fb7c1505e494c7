/*
 * When posted as a Runnable, starts one dot's size animation using the view's own start size, end
 * size, duration and interpolator.
 */
package com.renranex.video.player.views.patternlock;

public final class DotStartRunnable implements Runnable {
    public final PatternLockView view;
    public final DotAnimationState dot;

    public DotStartRunnable(PatternLockView view, DotAnimationState dot) {
        this.view = view;
        this.dot = dot;
    }

    @Override
    public final void run() {
        PatternLockView v = this.view;
        v.startDotAnimation(v.dotStartSize, v.dotEndSize, v.dotAnimationDuration, v.dotInterpolator, dot, null);
    }
}
