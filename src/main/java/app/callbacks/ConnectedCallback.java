package app.callbacks;

import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;

import com.renranex.video.player.musicplayer.services.MusicPlayback;
import com.renranex.video.player.musicplayer.ui.activities.DriveModeActivity;
import com.renranex.video.player.musicplayer.ui.activities.PlayActivity;
import com.renranex.video.player.musicplayer.ui.fragments.MusicDockFragment;
import com.renranex.video.player.musicplayer.utils.MusicLibrary;
import launcher.IntentLauncher;

/**
 * Media browser connection callback shared by several screens:
 * kind 0 serves a DriveModeActivity, 1 a PlayActivity, any other value a MusicDockFragment.
 */
public final class ConnectedCallback extends android.support.v4.media.c_2 {
    /**
     * Selects the branch in n(); the target must be of the type that branch casts to, or n()
     * throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public ConnectedCallback(Object obj, int i) {
        super(0);
        this.kind = i;
        this.target = obj;
    }

    @Override // android.support.v4.media.c_2
    public final void n() {
        // Kinds other than 0 and 1 all fall to default, so any unknown kind must carry a
        // MusicDockFragment.
        switch (this.kind) {
            case 0:
                DriveModeActivity driveModeActivity = (DriveModeActivity) this.target;
                Log.d(driveModeActivity.logTag, "onConnected");
                try {
                    DriveModeActivity.connectToSession(driveModeActivity, driveModeActivity.mediaBrowser.c());
                    // Drive mode starts MusicPlayback even when MusicLibrary.songs is empty,
                    // unlike the other two branches.
                    IntentLauncher.startService(driveModeActivity, new Intent(driveModeActivity, MusicPlayback.class));
                    return;
                } catch (RemoteException e) {
                    // On RemoteException the service is not started and the failure is only
                    // logged.
                    Log.e(driveModeActivity.logTag, "could not connect media controller");
                    return;
                }
            case 1:
                PlayActivity playActivity = (PlayActivity) this.target;
                Log.d(playActivity.logTag, "onConnected ");
                try {
                    PlayActivity.connectToSession(playActivity, playActivity.mediaBrowser.c());
                    // Only start playback service when there is something queued
                    if (MusicLibrary.songs.size() > 0) {
                        IntentLauncher.startService(playActivity, new Intent(playActivity, MusicPlayback.class));
                        return;
                    }
                    return;
                } catch (RemoteException e2) {
                    Log.e(playActivity.logTag, "could not connect media controller");
                    return;
                }
            default:
                MusicDockFragment musicDockFragment = (MusicDockFragment) this.target;
                Log.e("MusicDockConsole", "onConnected");
                try {
                    MusicDockFragment.connectToSession(musicDockFragment, musicDockFragment.mediaBrowser.c());
                    // Same non-empty queue condition as the PlayActivity branch.
                    if (MusicLibrary.songs.size() > 0) {
                        // The fragment's host activity serves as the context for both the Intent
                        // and the service start.
                        IntentLauncher.startService(musicDockFragment.getActivity(), new Intent(musicDockFragment.getActivity(), MusicPlayback.class));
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
