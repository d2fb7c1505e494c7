package activities;

import android.content.Intent;
import android.widget.Toast;

import com.renranex.video.player.R;
import com.renranex.video.player.activities.LockerActivity;
import com.renranex.video.player.activities.PasswordSelectionActivity;
import com.renranex.video.player.activities.PatternLockActivity;
import com.renranex.video.player.views.patternlock.PatternCodec;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the pattern drawn on the unlock screen against the stored "pattern". A match opens the
 * locker, or, while the user is changing the pattern, clears the lock and returns to the lock
 * setup. A wrong pattern is cleared with a toast.
 */
public final class PatternListener implements com.renranex.video.player.views.patternlock.PatternListener {
    public final PatternLockActivity activity;

    public PatternListener(PatternLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternDetected(List pattern) {
        // Only the finished pattern is checked.
    }

    @Override
    public void onPatternChanged(ArrayList pattern) {
        String code = PatternCodec.toPatternCode(activity.patternLockView, pattern);
        if (code.equals(activity.savedPattern)) {
            if (activity.changingPattern) {
                activity.passwordPrefs.edit().clear().apply();
                activity.changingPattern = false;
                activity.startActivity(new Intent(activity.activity, PasswordSelectionActivity.class));
            } else {
                if (activity.fingerprintAvailable) {
                    activity.fingerprintView.stopScanning();
                }
                activity.startActivity(new Intent(activity.activity, LockerActivity.class));
            }
            activity.finish();
        } else {
            activity.patternLockView.clearPattern();
            Toast.makeText(activity.activity, activity.getResources().getString(R.string.pattern_wrong), Toast.LENGTH_SHORT).show();
        }
    }
}
