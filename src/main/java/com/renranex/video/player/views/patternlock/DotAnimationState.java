/*
 * Holds one pattern dot's animated position and size progress, plus the animator driving it.
 */
package com.renranex.video.player.views.patternlock;

import android.animation.ValueAnimator;

public final class DotAnimationState {
	public float x;
	public float y;
	public float progress;
	public ValueAnimator animator;

	public DotAnimationState() {
		this.x = Float.MIN_VALUE;
		this.y = Float.MIN_VALUE;
	}
}
