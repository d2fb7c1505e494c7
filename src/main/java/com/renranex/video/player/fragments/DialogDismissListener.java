/*
 * Closes the dialog it was given when its view is clicked: modes 2 and 3 call cancel, which also
 * fires the dialog's cancel listener, and every other mode calls dismiss.
 */
package com.renranex.video.player.fragments;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int mode;
    public DialogDismissListener(Dialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (mode){
            case 0 -> dialog.dismiss();
            case 1 -> dialog.dismiss();
            case 2 -> dialog.cancel();
            case 3 -> dialog.cancel();
            case 4 -> dialog.dismiss();
            case 5 -> dialog.dismiss();
            case 6 -> dialog.dismiss();
            default -> dialog.dismiss();
        }
    }
}
