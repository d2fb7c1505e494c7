/*
 * Forwards each MediaControllerCompat callback to one music screen chosen by kind: playback-state
 * changes go to its updatePlaybackState, metadata changes to its updateMetadataDisplay. The target
 * must be of the class its kind names, or the cast throws ClassCastException.
 */
package androidx.mediarouter.app;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.renranex.video.player.musicplayer.ui.activities.DriveModeActivity;
import com.renranex.video.player.musicplayer.ui.activities.PlayActivity;
import com.renranex.video.player.musicplayer.ui.fragments.MusicDockFragment;

/**
 * The music screens' media controller callback (R8 placed it under this library name): passes
 * playback state and metadata changes to the screen. Kind 0 MusicDockFragment, 1 PlayActivity,
 * 2 DriveModeActivity.
 */
public final class MusicControllerCallback extends MediaControllerCompat.Callback {
    public final Object target;
    /**
     * Picks the cast of target in both callbacks; any value other than 0 or 1 takes the
     * DriveModeActivity branch.
     */
    public final int kind;

    public MusicControllerCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        switch (kind) {
            case 0:
                ((MusicDockFragment) target).updatePlaybackState(state);
                return;
            case 1:
                ((PlayActivity) target).updatePlaybackState(state);
                return;
            // For example, kind 2 lands here, and so would kind 5.
            default:
                ((DriveModeActivity) target).updatePlaybackState(state);
        }
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        // A null metadata is dropped, so this callback never passes null to the screens'
        // updateMetadataDisplay; a null playback state is still passed on.
        if (metadata == null) {
            return;
        }
        switch (kind) {
            case 0:
                ((MusicDockFragment) target).updateMetadataDisplay(metadata);
                return;
            case 1:
                ((PlayActivity) target).updateMetadataDisplay(metadata);
                return;
            default:
                ((DriveModeActivity) target).updateMetadataDisplay(metadata);
        }
    }
}
