/*
 * Dispatches animator updates by type code. Only type 0 is handled: it copies the animated float
 * into the target's progress and invalidates the owner so the dot redraws at its new size.
 */
package com.renranex.video.player.views.patternlock;

import android.animation.ValueAnimator;

/**
 * type 0: owner is the PatternLockView and target the DotAnimationState whose size is animated.
 */
public final class SwitchingAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
	public final int type;
	public final Object owner;
	public final Object target;

	public SwitchingAnimatorListener(int type, Object owner, Object target) {
		this.type = type;
		this.owner = owner;
		this.target = target;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		switch (type){
			case 0:
				// The animator must yield Float values.
				float progress = (float) animation.getAnimatedValue();
				((DotAnimationState) target).progress = progress;
				((PatternLockView) owner).invalidate();
				break;
		}
	}
}
