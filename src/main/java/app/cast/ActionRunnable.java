package app.cast;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import com.google.android.gms.cast.framework.internal.featurehighlight.HelpTextView;
import com.google.android.gms.internal.cast.k_2;
import com.google.android.gms.internal.cast.l_2;
import com.google.android.gms.internal.cast.w1_2;
import com.google.android.gms.internal.cast.w2_2;
import com.renranex.video.player.R;
import com.renranex.video.player.activities.AskPasswordActivity;
import com.renranex.video.player.activities.MainActivity;

import com.jaltanix.customadstimer.CustomAdTapListener;

import activities.AskPatternCallback;
import activities.TaskDispatcher;

import castintro.IntroBuilder;

import apputil.AppPrefs;

/**
 * One runnable type for many jobs, chosen by action. The payload must have the type its case casts
 * to or run throws ClassCastException. Any action not listed treats the payload as a
 * ConsentListener.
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

                // Resets only once all four digits are entered. It clears the dots and switches to
                // the confirmation pass by clearing isFirstEntry.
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

                // Clears the drawn pattern and asks the user to draw it again.
                callback.activity.patternView.clearPattern();
                callback.activity.descriptionView.setText(R.string.please_re_enter_pattern);
                break;
            }
            case 4: {
                MainActivity activity = (MainActivity) payload;
                IntroBuilder builder = new IntroBuilder(activity, activity.mediaRouteButton);
                builder.title = activity.getString(R.string.introducing_cast);
                builder.color = builder.activity.getResources().getColor(R.color.primary);
                builder.autoDismiss = true;
                builder.listener = new TaskDispatcher(this, 1);
                w2_2.a(w1_2.INSTRUCTIONS_VIEW);
                l_2 introOverlay = new l_2(builder);
                activity.introOverlay = introOverlay;
                Activity activity2 = introOverlay.t;
                if (activity2 != null) {
                    View view = introOverlay.v;
                    if (view != null && !introOverlay.x) {
                        AccessibilityManager accessibilityManager = (AccessibilityManager) activity2.getSystemService("accessibility");
                        // When touch exploration is on, no highlight is built or attached.
                        if (accessibilityManager == null || !accessibilityManager.isEnabled() || !accessibilityManager.isTouchExplorationEnabled()) {
                            // If introOverlay.n is set and the preference already records the
                            // intro as shown, introOverlay.a() runs instead of building the
                            // highlight.
                            if (!introOverlay.n || !PreferenceManager.getDefaultSharedPreferences(activity2).getBoolean("googlecast-introOverlayShown", false)) {
                                com.google.android.gms.cast.framework.internal.featurehighlight.e_2 highlightView = new com.google.android.gms.cast.framework.internal.featurehighlight.e_2(activity2);
                                int i = introOverlay.y;
                                if (i != 0) {
                                    highlightView.c(i);
                                }
                                introOverlay.addView(highlightView);
                                HelpTextView helpTextView = (HelpTextView) activity2.getLayoutInflater().inflate(R.layout.cast_help_text, highlightView, false);
                                helpTextView.setText(introOverlay.w, null);
                                highlightView.E = helpTextView;
                                highlightView.addView(helpTextView.asView(), 0);
                                k_2 highlightCallback = new k_2(introOverlay, activity2, highlightView);
                                highlightView.x = view;
                                highlightView.C = highlightCallback;

                                CustomAdTapListener customAdTapListener = new CustomAdTapListener(view, highlightCallback, 2);
                                highlightView.B = new AppPrefs(highlightView.getContext(), customAdTapListener);
                                ((GestureDetector) highlightView.B.detector).setIsLongpressEnabled(false);

                                // Setting x before attaching makes the !introOverlay.x check above
                                // block a second attach. The highlight starts invisible.
                                highlightView.setVisibility(4);
                                introOverlay.x = true;
                                ((ViewGroup) activity2.getWindow().getDecorView()).addView(introOverlay);
                                highlightView.addOnLayoutChangeListener(new com.google.android.gms.cast.framework.internal.featurehighlight.b_2(highlightView));
                            } else {
                                introOverlay.a();
                            }
                        }
                    }
                }
                break;
            }
        }
    }
}
