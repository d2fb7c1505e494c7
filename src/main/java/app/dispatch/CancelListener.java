/*
 * Dialog cancel handler whose kind picks the action: kind 0 cancels pending work on a
 * StarRatingController and stops its five star animations, and any other kind asks a MainActivity
 * to update its bottom navigation selection. Owner is cast to the type its kind expects, so a
 * mismatched pair fails at cancel time.
 */
package app.dispatch;

import android.content.DialogInterface;

import com.renranex.video.player.activities.MainActivity;

public final class CancelListener implements DialogInterface.OnCancelListener {
    // Selects which action onCancel performs.
    public final int kind;

    public final Object owner;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                StarRatingController state = (StarRatingController) this.owner;
                // A null token removes every pending callback and message, so nothing queued can
                // restart a star after the cancel.
                state.handler.removeCallbacksAndMessages(null);
                StarRatingController.stopLottie(state.star1);
                StarRatingController.stopLottie(state.star2);
                StarRatingController.stopLottie(state.star3);
                StarRatingController.stopLottie(state.star4);
                StarRatingController.stopLottie(state.star5);
                return;
            default:
                String deviceKey = MainActivity.deviceKey;
                ((MainActivity) this.owner).updateBottomNavSelection();
                return;
        }
    }

    public CancelListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
