/*
 * Ties the tap circle view's visibility to its animation: the view is shown when the animation
 * starts and hidden when it ends, and then its end action runs unless skipPerformAtEnd is set.
 */
package app.player;

import android.animation.Animator;

import com.renranex.video.player.vlcplayer.customviews.CircleClipTapView;

import kotlin.jvm.internal.Intrinsics;

public final class CircleTapAnimListener implements Animator.AnimatorListener {
    public final CircleClipTapView view;

    public CircleTapAnimListener(CircleClipTapView circleClipTapView) {
        this.view = circleClipTapView;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
        // Kotlin's parameter check throws NullPointerException on a null animator; cancel and
        // repeat do nothing else.
        Intrinsics.checkNotNullParameter(animator, "animation");
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
        CircleClipTapView circleClipTapView = this.view;
        // 8 is View.GONE. Android also calls onAnimationEnd after a cancel, so a cancelled
        // animation still hides the view and runs the end action.
        circleClipTapView.setVisibility(8);
        if (!circleClipTapView.skipPerformAtEnd) {
            circleClipTapView.getPerformAtEnd().invoke();
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
        this.view.setVisibility(0);
    }
}
