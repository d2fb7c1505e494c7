/*
 * Moves a dot along a straight line while its animator runs. Each update writes the interpolated
 * point into the shared DotAnimationState and invalidates the view so it redraws there.
 */
package com.renranex.video.player.views.patternlock;

import android.animation.ValueAnimator;

public final class DotInterpolationListener implements ValueAnimator.AnimatorUpdateListener {
	public final PatternLockView view;
	public final DotAnimationState dot;
	public final float startX;
	public final float endX;
	public final float startY;
	public final float endY;

	public DotInterpolationListener(final PatternLockView view,
							 final DotAnimationState dot,
							 final float startX,
							 final float endX,
							 final float startY,
							 final float endY) {
		this.view = view;
		this.dot = dot;
		this.startX = startX;
		this.endX = endX;
		this.startY = startY;
		this.endY = endY;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		// The animator must produce Float values. For example, startX 10, endX 30 and fraction
		// 0.25 give 10*0.75 + 30*0.25 = 15.
		float fraction = (Float) animation.getAnimatedValue();
		float oneMinusFraction = (1.0F - fraction);
		this.dot.x = this.startX * oneMinusFraction + this.endX * fraction;
		this.dot.y = this.startY * oneMinusFraction + this.endY * fraction;
		this.view.invalidate();
	}
}
