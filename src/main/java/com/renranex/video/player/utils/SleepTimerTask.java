package com.renranex.video.player.utils;

import com.renranex.video.player.vlcplayer.activities.VPlayerActivity_2;

import app.player.VlcPlayerController;

/**
 * The video player's sleep timer, posted on Helper.sleepHandler for the minutes picked in the player's
 * options. When it fires, playback pauses, the position is kept for "resume from last position",
 * and the player closes.
 */
public final class SleepTimerTask implements Runnable {
    public final VPlayerActivity_2 activity;
    public final int kind;

    public SleepTimerTask(VPlayerActivity_2 activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            default: {
                VlcPlayerController player = activity.playerController;
                if (player.isPlaying()) {
                    player.pause();
                }
                if (activity.videoPath != null) {
                    activity.historyDb.saveStartOverDuration(player.getCurrentTime(), activity.videoPath);
                }
                activity.finish();
            }
        }
    }
}
