/*
 * Dismiss handler for the rating dialog that clears the controller's initialized flag, cancels all
 * its pending Handler work and stops its five star animations; unlike the cancel path it also
 * resets initialized.
 */
package app.dispatch;

import android.content.DialogInterface;

public final class RateDismissListener implements DialogInterface.OnDismissListener {
    public final StarRatingController state;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        StarRatingController state = this.state;
        state.initialized = false;
        state.handler.removeCallbacksAndMessages(null);
        StarRatingController.stopLottie(state.star1);
        StarRatingController.stopLottie(state.star2);
        StarRatingController.stopLottie(state.star3);
        StarRatingController.stopLottie(state.star4);
        StarRatingController.stopLottie(state.star5);
    }

    public RateDismissListener(StarRatingController state) {
        this.state = state;
    }
}
