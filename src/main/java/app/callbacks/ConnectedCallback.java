/*
 * Completes the media-browser connection for the screen that owns it. Once the browser is
 * connected, its session token goes to that screen's controller setup, and the MusicPlayback
 * service may then be started in the foreground. The int given at construction picks the screen.
 * The drive-mode branch always starts the service, while the player screen and the dock fragment
 * start it only when MusicLibrary.songs is non-empty. A RemoteException from controller setup is
 * logged, and the service is then not started.
 */
package app.callbacks;

import android.content.Intent;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.renranex.video.player.musicplayer.services.MusicPlayback;
import com.renranex.video.player.musicplayer.ui.activities.DriveModeActivity;
import com.renranex.video.player.musicplayer.ui.activities.PlayActivity;
import com.renranex.video.player.musicplayer.ui.fragments.MusicDockFragment;
import com.renranex.video.player.musicplayer.utils.MusicLibrary;

/**
 * Media browser connection callback shared by several screens:
 * kind 0 serves a DriveModeActivity, 1 a PlayActivity, any other value a MusicDockFragment.
 */
public final class ConnectedCallback extends MediaBrowserCompat.ConnectionCallback {
    /**
     * Selects the branch in onConnected(); the target must be of the type that branch casts to, or
     * onConnected() throws ClassCastException.
     */
    public final int kind;
    /**
     * Owner whose mediaBrowser supplies the session token. onConnected() casts it according to
     * kind.
     */
    public final Object target;

    public ConnectedCallback(Object obj, int i) {
        super();
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onConnected() {
        // MediaBrowserCompat hands out a session token only after connecting, so controller setup
        // is done here rather than when the browser is created.
        switch (this.kind) {
            case 0:
                DriveModeActivity driveModeActivity = (DriveModeActivity) this.target;
                Log.d(driveModeActivity.TAG, "onConnected");
                try {
                    // Controller setup runs first, so a RemoteException skips the service start
                    // below.
                    DriveModeActivity.initMediaController(driveModeActivity, driveModeActivity.mediaBrowser.getSessionToken());
                    // On Android 8 and later, a service started this way must call startForeground
                    // soon after it starts.
                    ContextCompat.startForegroundService(driveModeActivity, new Intent(driveModeActivity, MusicPlayback.class));
                    return;
                } catch (RemoteException e) {
                    Log.e(driveModeActivity.TAG, "could not connect media controller");
                    return;
                }
            case 1:
                PlayActivity playActivity = (PlayActivity) this.target;
                Log.d(playActivity.logTag, "onConnected ");
                try {
                    PlayActivity.connectToSession(playActivity, playActivity.mediaBrowser.getSessionToken());
                    // Only start playback service when there is something queued
                    if (MusicLibrary.songs.size() > 0) {
                        ContextCompat.startForegroundService(playActivity, new Intent(playActivity, MusicPlayback.class));
                        return;
                    }
                    return;
                } catch (RemoteException e2) {
                    Log.e(playActivity.logTag, "could not connect media controller");
                    return;
                }
            default:
                MusicDockFragment musicDockFragment = (MusicDockFragment) this.target;
                // This branch logs at error level under a fixed tag, while the other branches log
                // at debug level under the owner's tag.
                Log.e("MusicDockConsole", "onConnected");
                try {
                    MusicDockFragment.connectToSession(musicDockFragment, musicDockFragment.mediaBrowser.getSessionToken());
                    if (MusicLibrary.songs.size() > 0) {
                        // The host activity serves as the Context for the intent and the service
                        // start, because a fragment is not a Context itself.
                        ContextCompat.startForegroundService(musicDockFragment.getActivity(), new Intent(musicDockFragment.getActivity(), MusicPlayback.class));
                        return;
                    }
                    return;
                } catch (RemoteException e3) {
                    Log.e("MusicDockConsole", "could not connect media controller");
                    return;
                }
        }
    }
}
