/*
 * Runnable that hides the player's brightness and volume overlay, reaching the activity through
 * the dispatcher's owner.
 */
package com.renranex.video.player.vlcplayer.activities;

import app.dispatch.MessageDispatcher;

/**
 * Both actions hide the gesture info layout (8 is GONE). dispatcher.owner must be a
 * VPlayerActivity.
 */
public final class VPlayerHideControlsRunnable implements Runnable {
    public final int action;
    /**
     * Only its owner is read, and only when run executes, not at construction.
     */
    public final MessageDispatcher dispatcher;

    public VPlayerHideControlsRunnable(MessageDispatcher dispatcher, int action) {
        this.action = action;
        this.dispatcher = dispatcher;
    }

    @Override
    public final void run() {
        // run changes a view, so it must execute on the UI thread; it only sets visibility, so
        // running it twice is harmless.
        switch (action) {
            case 0:
                ((VPlayerActivity_2) dispatcher.owner).viewBinding.brightnessVolumeContainer.setVisibility(8);
                return;
            default:
                ((VPlayerActivity_2) dispatcher.owner).viewBinding.brightnessVolumeContainer.setVisibility(8);
                return;
        }
    }
}
