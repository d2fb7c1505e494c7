/*
 * Records which report reason the user tapped by writing that reason's localized string into slot
 * 0 of an array shared with the submit button's listener.
 */
package com.renranex.video.player.fragments;

import android.view.View;

import com.renranex.video.player.R;

public final class ReasonClickListener implements View.OnClickListener {

    public final int reason;

    public final MovieHistoryFragment fragment;

    public final String[] selection;

    public ReasonClickListener(MovieHistoryFragment movieHistoryFragment, String[] selection, int reason) {
        this.reason = reason;
        this.fragment = movieHistoryFragment;
        this.selection = selection;
    }

    @Override
    public final void onClick(View view) {
        String string;
        // Codes 0 to 2 map to dialog_1 through dialog_3, and 3 or any other code maps to dialog_4.
        // Each tap overwrites the previous choice.
        switch (this.reason) {
            case 0:
                string = this.fragment.getString(R.string.dialog_1);
                this.selection[0] = string;
                return;
            case 1:
                string = this.fragment.getString(R.string.dialog_2);
                this.selection[0] = string;
                return;
            case 2:
                string = this.fragment.getString(R.string.dialog_3);
                this.selection[0] = string;
                return;
            default:
                string = this.fragment.getString(R.string.dialog_4);
                this.selection[0] = string;
                return;
        }
    }
}
