/*
 * Holds an action code and a payload, and run() switches on the code. Cases 2 and 3 reset a
 * password or pattern screen so the user enters it a second time, and case 4 shows the Cast
 * introduction overlay on MainActivity.
 */
package app.cast;

import com.google.android.gms.cast.framework.IntroductoryOverlay;
import com.renranex.video.player.R;
import com.renranex.video.player.activities.AskPasswordActivity;
import com.renranex.video.player.activities.MainActivity;

import activities.AskPatternCallback;
import activities.TaskDispatcher;

/**
 * One runnable type for many jobs, chosen by action. The payload must have the type its case casts
 * to or run throws ClassCastException. Any action not listed does nothing.
 */
public final class ActionRunnable implements Runnable {
    public final int action;
    public final Object payload;

    public ActionRunnable(Object payload, int action) {
        this.action = action;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (action) {
            case 2: {
                AskPasswordActivity activity = (AskPasswordActivity) payload;

                // The reset happens only once four digits are in. Other counts leave the screen
                // untouched. isFirstEntry is set false so the next four digits count as the
                // confirmation.
                if (activity.enteredDigits == 4) {
                    activity.enteredDigits = 0;
                    activity.isFirstEntry = false;
                    activity.dotImage1.setImageResource(R.drawable.ic_unfilled_dot);
                    activity.dotImage2.setImageResource(R.drawable.ic_unfilled_dot);
                    activity.dotImage3.setImageResource(R.drawable.ic_unfilled_dot);
                    activity.dotImage4.setImageResource(R.drawable.ic_unfilled_dot);
                    activity.descriptionView.setText(R.string.please_re_enter_password);
                }
                break;
            }
            case 3: {
                AskPatternCallback callback = (AskPatternCallback) payload;

                // The drawn pattern is cleared before the prompt changes, so the user starts the
                // repeat entry on an empty grid.
                callback.activity.patternLockView.clearPattern();
                callback.activity.descriptionView.setText(R.string.please_re_enter_pattern);
                break;
            }
            case 4: {
                MainActivity activity = (MainActivity) payload;
                // Highlights the Cast button once (setSingleTime); dismissing it clears
                // activity.introOverlay through TaskDispatcher mode 1.
                IntroductoryOverlay introOverlay = new IntroductoryOverlay.Builder(activity, activity.mediaRouteButton)
                        .setTitleText(activity.getString(R.string.introducing_cast))
                        .setOverlayColor(R.color.primary)
                        .setSingleTime()
                        .setOnOverlayDismissedListener(new TaskDispatcher(this, 1))
                        .build();
                // The field is set before show() so it already holds the overlay when the dismiss
                // listener runs.
                activity.introOverlay = introOverlay;
                introOverlay.show();
                break;
            }
        }
    }
}
