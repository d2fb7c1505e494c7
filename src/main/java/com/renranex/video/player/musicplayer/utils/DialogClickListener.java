/*
 * A dialog button listener that carries an integer request code fixed at construction.
 */
package com.renranex.video.player.musicplayer.utils;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Set once by the constructor; the listener holds no other state.
     */
    public final int requestCode;

    public DialogClickListener(int requestCode) {
        this.requestCode = requestCode;
    }

    private void onPositiveClick(DialogInterface dialog, int which) {
    }

    private void onNegativeClick(DialogInterface dialog, int which) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int requestCode = this.requestCode;
    }
}
