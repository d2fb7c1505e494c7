/*
 * Pauses or resumes the activity's media player as the system takes or grants audio focus.
 */
package app.callbacks;

import android.media.AudioManager;

import com.renranex.video.player.musicplayer.ui.activities.IntentPlayActivity;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final IntentPlayActivity activity;

    public AudioFocusListener(IntentPlayActivity intentPlayActivity) {
        this.activity = intentPlayActivity;
    }

    @Override // android.media.AudioManager.OnAudioFocusChangeListener
    public final void onAudioFocusChange(int i) {
        IntentPlayActivity intentPlayActivity = this.activity;
        // The codes are Android's focus constants: -2 is a transient loss, -1 a permanent loss and
        // 1 a gain. Any other code, such as -3 (a loss where ducking is allowed), leaves playback
        // unchanged.
        if (i == -2) {
            intentPlayActivity.mediaPlayer.pause();
        } else if (i == 1) {
            intentPlayActivity.mediaPlayer.start();
        } else if (i == -1) {
            intentPlayActivity.mediaPlayer.pause();
        }
    }
}
