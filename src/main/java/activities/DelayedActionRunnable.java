/*
 * A Runnable bound to a MainActivity whose action code picks one of two jobs. Code 0 resets
 * backPressedOnce to false, and any other value places the activity's musicDockFragment into
 * R.id.fragmentDemo.
 */
package activities;

import androidx.fragment.app.FragmentManager;

import com.renranex.video.player.R;
import com.renranex.video.player.activities.MainActivity;
import com.renranex.video.player.musicplayer.ui.fragments.MusicDockFragment;

public final class DelayedActionRunnable implements Runnable {
    public final int action;
    public final MainActivity activity;

    public DelayedActionRunnable(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        switch (action) {
            case 0:
                activity.backPressedOnce = false;
                return;
            default:
                String str2 = MainActivity.deviceKey;
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                supportFragmentManager.getClass();
                androidx.fragment.app.FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                MusicDockFragment musicDockFragment = activity.musicDockFragment;
                fragmentTransaction.replace(R.id.fragmentDemo, musicDockFragment);
                // commitAllowingStateLoss lets the replace go through even after the activity has
                // saved its state, where plain commit would throw. The placement can then be lost
                // if that saved state is later restored.
                fragmentTransaction.commitAllowingStateLoss();
                return;
        }
    }
}
