/*
 * Runnable with four player UI steps selected by the action code. Two scroll the controls strip to
 * its start or end option, one shows the playlist bottom sheet, and one waits 110 ms on the main
 * looper before a further step. VPlayerOptionsClickListener runs action 2 through runOnUiThread.
 */
package com.renranex.video.player.vlcplayer.activities;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.m0;
import androidx.fragment.app.DialogFragment;

public final class VPlayerScrollRunnable implements Runnable {
    public final int action;
    public final VPlayerActivity_2 activity;

    public VPlayerScrollRunnable(VPlayerActivity_2 activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                {
                    VPlayerActivity_2 activity = this.activity;
                    // The option's position is read when run executes, so layout must already have
                    // placed it; the strip scrolls smoothly to that point.
                    int left = activity.viewBinding.startOptionView.getLeft();
                    int top = activity.viewBinding.startOptionView.getTop();
                    activity.viewBinding.layoutControls.smoothScrollTo(left, top);
                    return;
                }
            case 1:
                {
                    VPlayerActivity_2 activity = this.activity;
                    DialogFragment bottomSheet = activity.bottomSheetDialog;
                    // The sheet stays null until VideoPlaylistLoader action 1 builds it, so an
                    // earlier call shows nothing.
                    if (bottomSheet != null) {
                        bottomSheet.show(activity.getSupportFragmentManager(), "ModalBottomSheet");
                    }
                    return;
                }
            case 2:
                {
                    // A fresh handler on the main looper delays the next step by 110 ms.
                    new Handler(Looper.getMainLooper()).postDelayed(new m0(this, 18), 110L);
                    return;
                }
            default:
                {
                    VPlayerActivity_2 activity = this.activity;
                    int left = activity.viewBinding.endOptionView.getLeft();
                    int top = activity.viewBinding.endOptionView.getTop();
                    activity.viewBinding.layoutControls.smoothScrollTo(left, top);
                    return;
                }
        }
    }
}
