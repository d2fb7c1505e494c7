package androidx.fragment.app;

import androidx.activity.OnBackPressedCallback;

import com.renranex.video.player.activities.MainActivity;
import com.renranex.video.player.vlcplayer.activities.VPlayerActivity_2;

/**
 * The app's Back handlers (merged): kind 1 for the player, kind 2 for the home screen. Each hands
 * the press to its screen's handleBackPressed().
 */
public final class BackPressHandler extends OnBackPressedCallback {
    public final int kind;
    public final Object owner;

    public BackPressHandler(Object owner, int kind) {
        super(true);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void handleOnBackPressed() {
        switch (kind) {
            case 1:
                ((VPlayerActivity_2) owner).handleBackPressed();
                return;
            default:
                ((MainActivity) owner).handleBackPressed();
        }
    }
}
