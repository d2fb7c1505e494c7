package androidx.activity;

import android.app.Dialog;

import com.renranex.video.player.activities.SplashActivity;
import com.renranex.video.player.musicplayer.ui.activities.DriveModeActivity;
import com.renranex.video.player.musicplayer.ui.activities.PlayActivity;

import activities.MainActivityCallback;
import app.music.ui.MultiTypeVideoAdapter;
import app.player.VlcPlayerController;
import prefs.PrefsHelper;

/**
 * The app's small posted tasks (R8 placed them under this library name), one per kind:
 * 8 hand the stored install-referrer video code to MainActivity (target MainActivityCallback);
 * 11 refresh the drive-mode seek bar (DriveModeActivity);
 * 12 redraw the queue list after a skip (MultiTypeVideoAdapter);
 * 13 hand a now-playing progress tick to the main thread (PlayActivity);
 * 15 refresh the now-playing seek bar (PlayActivity);
 * 17 show the player's loading state when opening or buffering takes long (VlcPlayerController);
 * 22 close a dialog (Dialog);
 * 24 leave the splash screen (SplashActivity).
 */
public final class l_2 implements Runnable {
    public final Object target;
    public final int kind;

    public l_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 8:
                ((MainActivityCallback) target).submitLink(PrefsHelper.getString("video_code"));
                return;
            case 11:
                ((DriveModeActivity) target).updateSeekProgress();
                return;
            case 12:
                ((MultiTypeVideoAdapter) target).notifyDataSetChanged();
                return;
            case 13: {
                PlayActivity activity = (PlayActivity) target;
                activity.handler.post(activity.progressTask);
                return;
            }
            case 15:
                ((PlayActivity) target).updateSeekProgress();
                return;
            case 17: {
                VlcPlayerController controller = (VlcPlayerController) target;
                if (controller.loadingStateListener != null) {
                    controller.loadingStateListener.onLoadingStateChanged(true);
                }
                return;
            }
            case 22:
                ((Dialog) target).dismiss();
                return;
            case 24:
                ((SplashActivity) target).goToMainScreen();
                return;
            default:
        }
    }
}
