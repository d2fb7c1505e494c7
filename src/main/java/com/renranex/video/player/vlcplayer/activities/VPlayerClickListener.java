/*
 * Click handler for the player's resume dialog and speed menu, with the action code choosing the
 * behaviour. Codes 0 to 3 dismiss resumeDialog, start playback and show the controls: 0 and 2
 * first seek to the start, while 1 and 3 keep the current position. Codes 4 to 9 and any other
 * value set a playback rate and write the matching label into textSpeed.
 */
package com.renranex.video.player.vlcplayer.activities;

import android.view.View;

import com.renranex.video.player.R;

public final class VPlayerClickListener implements View.OnClickListener {
    public final int action;
    public final VPlayerActivity_2 activity;

    public VPlayerClickListener(VPlayerActivity_2 activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            // The seek to 0 comes before play, so playback begins at the start of the video.
            case 0:
                VPlayerActivity_2 activity = this.activity;
                activity.playerController.seekTo(0);
                activity.resumeDialog.dismiss();
                activity.playerController.play();
                activity.showAllViews();
                return;
            // Same as case 0 without the seek, so playback continues from wherever the player
            // already is.
            case 1:
                activity = this.activity;
                activity.resumeDialog.dismiss();
                activity.playerController.play();
                activity.showAllViews();
                return;
            case 2:
                activity = this.activity;
                activity.playerController.seekTo(0);
                activity.resumeDialog.dismiss();
                activity.playerController.play();
                activity.showAllViews();
                return;
            case 3:
                activity = this.activity;
                activity.resumeDialog.dismiss();
                activity.playerController.play();
                activity.showAllViews();
                return;
            // Each case pairs one rate with its label string; for example, code 5 sets 1.5 and
            // R.string._1_5x. Codes 4 to 9 run from 2.0 down to 0.5, and any change to a rate must
            // be matched in its label.
            case 4:
                activity = this.activity;
                activity.playerController.setPlaybackRate(2.0f, true);
                activity.viewBinding.textSpeed.setText(activity.activity.getResources().getString(R.string._2_0x));
                return;
            case 5:
                activity = this.activity;
                activity.playerController.setPlaybackRate(1.5F, true);
                activity.viewBinding.textSpeed.setText(activity.activity.getResources().getString(R.string._1_5x));
                return;
            case 6:
                activity = this.activity;
                activity.playerController.setPlaybackRate(1.25F, true);
                activity.viewBinding.textSpeed.setText(activity.activity.getResources().getString(R.string._1_25x));
                return;
            case 7:
                activity = this.activity;
                activity.playerController.setPlaybackRate(1.0f, true);
                activity.viewBinding.textSpeed.setText(activity.activity.getResources().getString(R.string._1_0x));
                return;
            case 8:
                activity = this.activity;
                activity.playerController.setPlaybackRate(0.75f, true);
                activity.viewBinding.textSpeed.setText(activity.activity.getResources().getString(R.string._0_75x));
                return;
            case 9:
                activity = this.activity;
                activity.playerController.setPlaybackRate(0.5F, true);
                activity.viewBinding.textSpeed.setText(activity.activity.getResources().getString(R.string._0_50x));
                return;
            // Any code above 9, or below 0, lands here and sets the slowest rate, 0.25.
            default:
                activity = this.activity;
                activity.playerController.setPlaybackRate(0.25f, true);
                activity.viewBinding.textSpeed.setText(activity.activity.getResources().getString(R.string._0_25x));
        }
    }
}
