/*
 * Runs a deferred touch action for VideoTouchListener on a handler, either ending a double-tap
 * seek overlay or toggling the player controls after a single tap that was not followed by a
 * second one.
 */
package com.renranex.video.player.vlcplayer.activities;

public final class DelayedTouchAction implements Runnable {
    public final int mode;
    public final VideoTouchListener owner;

    public DelayedTouchAction(VideoTouchListener owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    // Modes 0 and 1 end the rewind/forward overlays; any other mode toggles the controls after a single tap.
    @Override
    public final void run() {
        VideoTouchListener videoTouchListener = this.owner;
        switch (this.mode) {
            case 0:
                VPlayerActivity_2 vPlayerActivity = videoTouchListener.activity;
                VPlayerActivity_2.fadeLayout(vPlayerActivity, vPlayerActivity.viewBinding.linearBackward, 0);
                return;
            case 1:
                VPlayerActivity_2 vPlayerActivity2 = videoTouchListener.activity;
                VPlayerActivity_2.fadeLayout(vPlayerActivity2, vPlayerActivity2.viewBinding.linearForward, 0);
                return;
            default:
                VPlayerActivity_2 vPlayerActivity3 = videoTouchListener.activity;
                vPlayerActivity3.onPlayerTouched();
                // The pending auto-hide task is cancelled first, so it cannot hide the controls
                // again right after this toggle has shown them.
                vPlayerActivity3.mainHandler.removeCallbacks(vPlayerActivity3.hideControlsTask);
                // The current controlsVisible flag decides the direction, so each single tap flips
                // the controls between shown and hidden.
                if (vPlayerActivity3.controlsVisible) {
                    vPlayerActivity3.hideAllViews();
                    return;
                } else {
                    vPlayerActivity3.showAllViews();
                    return;
                }
        }
    }
}
