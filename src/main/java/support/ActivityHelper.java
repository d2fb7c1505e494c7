package support;

import android.app.Activity;

import java.util.Objects;

/**
 * Checks that a fragment is still attached to its activity before it sets up anything that needs
 * one; a detached fragment fails here at once.
 */
public final class ActivityHelper {
    private ActivityHelper() {
    }

    public static void prepare(Activity activity) {
        Objects.requireNonNull(activity, "The fragment is not attached to an activity");
    }
}
