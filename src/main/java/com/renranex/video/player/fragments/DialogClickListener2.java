/*
 * Click handler that closes the given dialog. The action code chosen at construction decides
 * whether it dismisses, cancels, or also stops the sleep handler's pending work.
 */
package com.renranex.video.player.fragments;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

import com.renranex.video.player.utils.Helper;
import com.renranex.video.player.vlcplayer.activities.VPlayerActivity_2;

import callbacks.PlaybackState;

/**
 * Actions 0 to 2 only dismiss, and 3 also clears Helper.sleepHandler. Any other value cancels, which
 * also fires a cancel listener if one is set.
 */
public final class DialogClickListener2 implements View.OnClickListener {

    public final int action;

    public final Dialog dialog;

    public DialogClickListener2(Dialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        Dialog dialog = this.dialog;
        switch (action) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                dialog.dismiss();
                return;
            case 2:
                dialog.dismiss();
                return;
            case 3:
                PlaybackState playbackState = VPlayerActivity_2.historyUpdateListener;
                Handler handler = Helper.sleepHandler;
                // The handler is shared through Helper and may not exist yet. A null token removes
                // every queued callback and message, so all pending sleep work is dropped.
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                // The dialog may already be closed, in which case dismiss is skipped.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    return;
                }
                return;
            default:
                dialog.cancel();
                return;
        }
    }
}
