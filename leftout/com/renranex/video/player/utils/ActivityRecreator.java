/*
 * Restarts or closes an activity as a Runnable, choosing by the mode given at construction: mode 0
 * finishes the whole task affinity, and any other mode recreates the activity unless it is already
 * finishing. From API 28 up a plain recreate is used. Below that, the code reads reflected members
 * from ActivityRecreateReflection, registers a RecreateLifecycleCallbacks on the application, and
 * posts dc1 work to a shared main handler around either a recreate or, on API 26 and 27, a
 * reflective relaunch call. A missing reflected member, a null field value or any thrown error
 * falls back to a plain recreate.
 */
package com.renranex.video.player.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Handler;

import com.google.android.gms.internal.ads.dc1;

import compat.ActivityRecreateReflection;
import compat.RecreateLifecycleCallbacks;

import java.lang.reflect.Method;

public final class ActivityRecreator implements Runnable {

    public final int mode;
    public final Activity activity;

    public ActivityRecreator(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        Activity activity = this.activity;
        // Only 0 is matched, so every other value, not just 1, takes the recreate path.
        switch (mode) {
            case 0:
                activity.finishAffinity();
                return;
            default:
                if (!activity.isFinishing()) {
                    int sdkVersion = Build.VERSION.SDK_INT;
                    if (sdkVersion >= 28) {
                        Class activityThreadClass = ActivityRecreateReflection.activityThreadClass;
                        activity.recreate();
                    } else {
                        Class activityThreadClass = ActivityRecreateReflection.activityThreadClass;
                        boolean condition = sdkVersion == 26 || sdkVersion == 27;
                        Method method = ActivityRecreateReflection.relaunchMethod;
                        // Reflection is tried only when the relaunch method was found (required on
                        // API 26 and 27 only) and at least one of the two stop-activity methods
                        // was found; otherwise control drops to the plain recreate at the end.
                        if ((!condition || method != null)
                                && (ActivityRecreateReflection.stopActivityMethod != null
                                        || ActivityRecreateReflection.legacyStopActivityMethod != null)) {
                            try {
                                Object resumedActivities = ActivityRecreateReflection.resumedActivitiesField.get(activity);
                                if (resumedActivities != null) {
                                    Object activityThread = ActivityRecreateReflection.mainThreadField.get(activity);
                                    if (activityThread != null) {
                                        Application application = activity.getApplication();
                                        // The callback is registered on the application before the
                                        // relaunch or recreate below, and the dc1 posted next
                                        // receives it together with the resumed-activities value.
                                        RecreateLifecycleCallbacks callback = new RecreateLifecycleCallbacks(activity);
                                        application.registerActivityLifecycleCallbacks(callback);
                                        Handler handler = ActivityRecreateReflection.mainHandler;
                                        dc1 lifecycleCallback = new dc1(5, callback, resumedActivities);
                                        handler.post(lifecycleCallback);
                                        try {
                                            boolean condition2 = sdkVersion == 26 || sdkVersion == 27;
                                            if (condition2) {
                                                int activityToken = 0;
                                                // The argument count and order must match the
                                                // parameter list of the reflected relaunch method,
                                                // or invoke throws and the outer catch falls back to
                                                // recreate.
                                                Object[] args = {
                                                        resumedActivities,
                                                        null,
                                                        null,
                                                        Integer.valueOf(activityToken),
                                                        Boolean.valueOf(false),
                                                        null,
                                                        null,
                                                        Boolean.valueOf(false),
                                                        Boolean.valueOf(false)
                                                };
                                                method.invoke(activityThread, args);
                                            } else {
                                                activity.recreate();
                                            }
                                        } finally {
                                            // Posted in finally, so it is queued whether the
                                            // relaunch or recreate returns or throws; a throw
                                            // still reaches the outer catch afterwards.
                                            dc1 applicationCallback = new dc1(6, application, callback);
                                            handler.post(applicationCallback);
                                        }
                                        return;
                                    }
                                }
                            } catch (Throwable throwable1) {
                                // Reached by any failure in the reflective field reads or in the
                                // relaunch, including one that passes through the finally block
                                // above.
                                activity.recreate();
                                return;
                            }
                        }
                        // Plain recreate when the reflective relaunch is unavailable
                        activity.recreate();
                    }
                }
                return;
        }
    }
}
