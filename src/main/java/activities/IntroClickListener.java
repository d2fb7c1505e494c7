/*
 * Handles clicks on the intro screen's buttons. Mode 0 skips straight to completeIntro; any other
 * mode advances the welcome pager by one page. Both handlers are static and take the activity
 * explicitly.
 */
package activities;

import android.view.View;

import app.gallery.binding.IntroBinding;

import kotlin.jvm.internal.Intrinsics;

import com.renranex.video.player.activities.IntroActivity;

public final class IntroClickListener implements View.OnClickListener {
    public final IntroActivity activity;
    public final int mode;
    public IntroClickListener(IntroActivity introActivity,int i) {
        this.mode = i;
        this.activity = introActivity;
    }
    @Override
    public final void onClick(View v) {
        IntroActivity activity = this.activity;
        switch (mode) {
            case 0: {
                onSkipClick(activity, v);
                break;
            }
            default: {
                onNextClick(activity, v);
                return;
            }
        }
    }
    private static final void onSkipClick(IntroActivity activity, View it) {
        int i = IntroActivity.INITIAL_INDEX;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.completeIntro();
    }
    private static final void onNextClick(IntroActivity activity, View it) {
        int i = IntroActivity.INITIAL_INDEX;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // sessionStart is reset to now only when more than splashDelayMillis have passed since it
        // was last set; within that window it keeps its old value.
        if (System.currentTimeMillis() - activity.sessionStart > activity.splashDelayMillis) {
            activity.sessionStart = System.currentTimeMillis();
        }
        IntroBinding binding = activity.binding;
        Intrinsics.checkNotNull(binding);
        // The last page finishes the intro
        if (binding.welcomePager.getCurrentItem() == 2) {
            activity.completeIntro();
        }
        IntroBinding nextBinding = activity.binding;
        Intrinsics.checkNotNull(nextBinding);
        nextBinding.welcomePager.setCurrentItem(nextBinding.welcomePager.getCurrentItem() + 1);
    }
}
