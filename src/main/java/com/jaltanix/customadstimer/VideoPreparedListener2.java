/*
 * Ignores MediaPlayer prepared events, since onPrepared has an empty body.
 */
package com.jaltanix.customadstimer;

import android.media.MediaPlayer;

public final class VideoPreparedListener2 implements MediaPlayer.OnPreparedListener {
    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
    }
}
