package com.renranex.video.player.views.patternlock;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import interstitial.PrimaryInterstitialManager;
import spinner.ProgressDrawable;
import spinner.ProgressRing;

/**
 * type decides how owner and target are cast. 0 means PatternLockView and DotAnimationState. 1
 * means PrimaryInterstitialManager and LayoutParams. Any other value means ProgressDrawable and
 * ProgressRing. A mismatched combination throws ClassCastException.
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
				float progress = (float) animation.getAnimatedValue();
				((DotAnimationState) target).progress = progress;
				((PatternLockView) owner).invalidate();
				break;

			case 1:
				// For type 1 the animator must be int-valued.
				int h = (int) animation.getAnimatedValue();
				ViewGroup.LayoutParams lp = (ViewGroup.LayoutParams) target;
				lp.height = h;
				((PrimaryInterstitialManager) owner).containerView.setLayoutParams(lp);
				break;

			default:
				final float value = (float) animation.getAnimatedValue();
				ProgressDrawable drawable = (ProgressDrawable) owner;
				final ProgressRing ring = (ProgressRing) target;
				ProgressDrawable.updateRing(value, ring);
				drawable.applyProgress(value, ring, false);
				drawable.invalidateSelf();
				break;
		}
	}
}
