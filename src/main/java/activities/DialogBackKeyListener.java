/*
 * Key listener for a dialog: Back dismisses it unless the activity is finishing, and every key is
 * reported as consumed.
 */
package activities;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.renranex.video.player.activities.MainActivity;

public final class DialogBackKeyListener implements DialogInterface.OnKeyListener {
    public final MainActivity activity;

    public DialogBackKeyListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // 4 = KEYCODE_BACK
        if (i == 4 && !this.activity.isFinishing()) {
            dialogInterface.dismiss();
        }
        // Returning true for all keys stops the dialog from acting on any key itself.
        return true;
    }
}
