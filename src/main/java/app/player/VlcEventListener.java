/*
 * Drives the playState of a VlcVideoView from libVLC player events, moving among states 1 to 5 and
 * scheduling or cancelling the view's pendingTask. Event types other than 259 and 267 change
 * nothing.
 */
package app.player;

import com.renranex.video.player.vlcplayer.customviews.VlcVideoView;

import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.AbstractVLCEvent;

import app.tasks.DispatchRunnable;

public final class VlcEventListener implements MediaPlayer.EventListener {
    public final Media media;
    public final VlcVideoView playerView;

    public VlcEventListener(VlcVideoView vlcVideoView, Media media) {
        this.playerView = vlcVideoView;
        this.media = media;
    }

    @Override // org.videolan.libvlc.MediaPlayer.EventListener
    public final void onEvent(MediaPlayer.Event aevent) {
        int type = ((MediaPlayer.Event) aevent).type;
        VlcVideoView vlcVideoView = this.playerView;
        if (type == 259) {
            // Only state 3 moves to 4 here, which also cancels any queued pendingTask; other
            // states ignore event 259.
            if (vlcVideoView.playState == 3) {
                vlcVideoView.playState = 4;
                vlcVideoView.removeCallbacks(vlcVideoView.pendingTask);
                return;
            }
            return;
        }
        switch (type) {
            case 265:
                vlcVideoView.getClass();
                return;
            case 266:
                vlcVideoView.getClass();
                return;
            case 267:
                // If the view is still in state 1, a player that is already playing is paused.
                if (vlcVideoView.playState == 1) {
                    MediaPlayer mediaPlayer = vlcVideoView.mediaPlayer;
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                }
                int state = vlcVideoView.playState;
                // A state below 3 becomes 3, and the stored subtitle setting is applied again.
                if (state < 3) {
                    vlcVideoView.playState = 3;
                    vlcVideoView.setSubtitlesEnabled(vlcVideoView.subtitlesEnabled);
                    return;
                } else if (state == 4) {
                    vlcVideoView.playState = 3;
                    DispatchRunnable dispatchRunnable = vlcVideoView.pendingTask;
                    // Removing the task before posting it keeps at most one copy queued, so a run
                    // of these events delays pendingTask until 150 ms after the last one.
                    vlcVideoView.removeCallbacks(dispatchRunnable);
                    vlcVideoView.postDelayed(dispatchRunnable, 150L);
                    return;
                } else if (state != 5) {
                    return;
                } else {
                    // State 5 steps back to 4, and state 3 is left as it is.
                    vlcVideoView.playState = 4;
                    return;
                }
            default:
                return;
        }
    }
}
