/*
 * Saves the chosen accent color name in preferences under "accentColor" and closes the picker
 * dialog when a color option is clicked. Each option gets its own listener built with a
 * colorIndex, and onClick turns that index into a fixed color name.
 */
package com.renranex.video.player.fragments;

import android.app.Dialog;
import android.view.View;

import prefs.AppPrefs;

public final class AccentColorClickListener implements View.OnClickListener {
    public final int colorIndex;
    public final AppPrefs settings;
    public final Dialog dialog;

    public AccentColorClickListener(AppPrefs settings, Dialog dialog, int colorIndex) {
        this.colorIndex = colorIndex;
        this.settings = settings;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 writes "orange" and 6 writes "grey". Any other index, such as 7 or -1, falls to
        // the default and writes "red". The dialog is closed with cancel rather than dismiss, so
        // any cancel listener set on it also runs.
        switch (this.colorIndex) {
            case 0:
                this.settings.putString("accentColor", "orange");
                this.dialog.cancel();
                return;
            case 1:
                this.settings.putString("accentColor", "cyan");
                this.dialog.cancel();
                return;
            case 2:
                this.settings.putString("accentColor", "green");
                this.dialog.cancel();
                return;
            case 3:
                this.settings.putString("accentColor", "yellow");
                this.dialog.cancel();
                return;
            case 4:
                this.settings.putString("accentColor", "pink");
                this.dialog.cancel();
                return;
            case 5:
                this.settings.putString("accentColor", "purple");
                this.dialog.cancel();
                return;
            case 6:
                this.settings.putString("accentColor", "grey");
                this.dialog.cancel();
                return;
            default:
                this.settings.putString("accentColor", "red");
                this.dialog.cancel();
                return;
        }
    }
}
