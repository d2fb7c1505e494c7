/*
 * Handles pattern drawing while the user sets up a pattern lock. The first pattern is recorded,
 * and the next one must match it before it is saved and the user moves on to the security
 * question. All state lives on the AskPatternActivity: isDrawEnabled says which drawing this is,
 * and firstPattern and confirmPattern hold the encoded codes.
 */
package activities;

import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.renranex.video.player.R;
import com.renranex.video.player.activities.AskPatternActivity;
import com.renranex.video.player.activities.AskQuestionActivity;
import com.renranex.video.player.views.patternlock.PatternCodec;
import com.renranex.video.player.views.patternlock.PatternListener;

import app.cast.ActionRunnable;

import java.util.ArrayList;
import java.util.List;

public final class AskPatternCallback implements PatternListener {

    public final AskPatternActivity activity;

    public AskPatternCallback(AskPatternActivity askPatternActivity) {
        this.activity = askPatternActivity;
    }

    @Override
    public void onPatternDetected(List ids) {
    }

    @Override
    public void onPatternChanged(ArrayList ids) {
        // First drawing stores the pattern, the second one has to confirm it
        if (activity.isDrawEnabled) {
            activity.firstPattern = PatternCodec.toPatternCode(activity.patternLockView, ids);
            // ActionRunnable action 3 runs 200 ms later. Clearing isDrawEnabled makes the next
            // pattern count as the confirmation.
            new Handler().postDelayed(new ActionRunnable(this,3), 200);
            activity.isDrawEnabled = false;
        } else {
            activity.confirmPattern = PatternCodec.toPatternCode(activity.patternLockView, ids);
            // On a mismatch only a toast is shown. firstPattern and isDrawEnabled stay as they
            // are, so the user can simply try the confirmation again.
            if (activity.confirmPattern.equals(activity.firstPattern)) {
                activity.patternLockView.clearPattern();
                activity.passwordPrefs.edit().putString("lockType", "pattern").apply();
                activity.passwordPrefs.edit().putString("pattern", activity.confirmPattern).apply();
                activity.startActivity(new Intent(activity.activity, AskQuestionActivity.class));
                // finishAffinity closes this task's activities, so back does not return to pattern
                // setup.
                activity.finishAffinity();
            } else
                Toast.makeText(activity.activity, activity.getResources().getString(R.string.patten_not_matched), Toast.LENGTH_SHORT).show();
        }
    }
}
