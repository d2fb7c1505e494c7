package androidx.appcompat.app;

import android.widget.EditText;

import com.renranex.video.player.fragments.DialogClickListener;
import com.renranex.video.player.musicplayer.ui.activities.DriveModeActivity;
import com.renranex.video.player.musicplayer.ui.activities.IntentPlayActivity;
import com.renranex.video.player.musicplayer.ui.activities.PlayActivity;
import com.renranex.video.player.vlcplayer.activities.VPlayerScrollRunnable;

import java.util.HashMap;

/**
 * The app's small background and delayed tasks, one per kind:
 * 18 open the player's playlist sheet once the options dialog is gone (owner VPlayerScrollRunnable);
 * 21 a progress tick of the drive-mode screen, handed to its main thread (owner DriveModeActivity);
 * 22 a progress tick of the single-file audio player (owner IntentPlayActivity);
 * 25 fill the playlist just created on the now-playing screen with the play queue (owner its
 * DialogClickListener).
 */
public final class m0 implements Runnable {
    public final Object owner;
    public final int kind;

    public m0(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 18:
                new VPlayerScrollRunnable(((VPlayerScrollRunnable) owner).activity, 1).run();
                return;
            case 21: {
                DriveModeActivity activity = (DriveModeActivity) owner;
                activity.handler.post(activity.pendingTask);
                return;
            }
            case 22:
                ((IntentPlayActivity) owner).updateProgress();
                return;
            case 25: {
                DialogClickListener listener = (DialogClickListener) owner;
                PlayActivity activity = (PlayActivity) listener.owner;
                String name = ((EditText) listener.extra).getText().toString();
                // The playlist was just created under this name; the newest one of that name
                // gets the songs of the play queue.
                String playlistId = null;
                for (HashMap<String, String> playlist : activity.playlistHelper.getPlaylists()) {
                    if (name.equals(playlist.get("title"))) {
                        playlistId = playlist.get("ID");
                    }
                }
                if (playlistId != null) {
                    activity.playlistHelper.addSongsToPlaylist(Integer.parseInt(playlistId), activity.musicLibrary.getSongs());
                }
                return;
            }
        }
    }
}
