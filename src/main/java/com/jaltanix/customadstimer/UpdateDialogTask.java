/*
 * Builds and shows a non-cancelable, full-screen update prompt over the given activity, then tells
 * the splash callback to proceed. The message fills the description text. The close icon and the
 * update button get click listeners built from the dialog and activity, and the button's listener
 * also receives the update URL.
 */
package com.jaltanix.customadstimer;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.renranex.video.player.R;

import activities.SplashCallback;
import app.dispatch.ActionClickListener;
import app.dispatch.MultiClickListener;

public final class UpdateDialogTask implements Runnable {
    public final Activity activity;
    public final String message;
    public final String updateUrl;
    public final int layoutId;
    public final SplashCallback callback;

    public UpdateDialogTask(Activity activity, String message, String updateUrl, SplashCallback callback) {
        this.activity = activity;
        this.message = message;
        this.updateUrl = updateUrl;
        this.layoutId = R.layout.dialog_update_app;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Handler handler = AppDataUtils.mainHandler;
        // A missing or finishing activity cannot host a dialog, so the callback proceeds with
        // false and nothing is shown.
        if (this.activity == null || this.activity.isFinishing()) {
            SplashCallback callback2 = this.callback;
            if (callback2 != null) {
                callback2.proceedFromSplash(false);
                return;
            }
            return;
        }
        Dialog dialog = new Dialog(this.activity);
        dialog.setContentView(this.layoutId);
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationTransitionBottomSheet;
            // -1 is MATCH_PARENT for both width and height, and the transparent background leaves
            // only the layout's own drawing visible.
            dialog.getWindow().setLayout(-1, -1);
            dialog.getWindow().getDecorView().setSystemUiVisibility(4871);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Back press and touches outside do not dismiss it.
        dialog.setCancelable(false);

        ((TextView) dialog.findViewById(R.id.txtDescription)).setText(this.message);
        ((ImageView) dialog.findViewById(R.id.imgClose)).setOnClickListener(new ActionClickListener(dialog, this.activity));

        SplashCallback callback3 = this.callback;
        if (callback3 != null) {
            // proceedFromSplash(true) runs before the update button's listener is set and before
            // show().
            callback3.proceedFromSplash(true);
        }

        dialog.findViewById(R.id.btnUpdate).setOnClickListener(new MultiClickListener(dialog, this.updateUrl, this.activity));
        dialog.show();
    }
}
