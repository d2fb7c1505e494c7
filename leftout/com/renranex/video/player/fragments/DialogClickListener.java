// Third-party internals cut from src/main/java/com/renranex/video/player/fragments/DialogClickListener.java (first commit); not built.

// Original lines 3-3
import android.app.Activity;

// Original lines 5-6
import android.content.Intent;
import android.content.pm.ResolveInfo;

// Original lines 8-8
import android.net.Uri;

// Original lines 10-10
import android.os.Bundle;

// Original lines 12-12
import android.os.IBinder;

// Original lines 19-19
import com.google.android.gms.internal.ads.ie0;

// Original lines 24-28
import java.util.List;

import la.n0_2;

import q2.y_2;

// Original lines 79-172
            case 1:
                /**
                 * The callback step runs only when C is non-null. The redirect below runs either
                 * way, using action.a and the Activity passed as extra.
                 */
                ea.d_2 adSessionState = (ea.d_2) owner;
                pa.a_2 action = (pa.a_2) data;
                if (adSessionState.C != null) {
                    ga.d_2.e("Calling callback for click action");
                    ie0 callbacks = (ie0) adSessionState.C;
                    // If the check on z passes and action.a is null, a plain CLICK is recorded.
                    // Otherwise a task wrapping callbacks and the action is run, after b() is
                    // called if n is false. If the check fails, c() gets the label instead.
                    if (((la.g_2) callbacks.z).a()) {
                        if (action.a == null) {
                            callbacks.f(ca.r_2.CLICK);
                        } else {
                            y_2.n("Attempting to record: message click to metrics logger");
                            la.k_2 recordAction = new la.k_2(callbacks, action);
                            rd.a_2 recordTask = new ae.b_2(recordAction, 1);
                            if (!callbacks.n) {
                                callbacks.b();
                            }
                            ie0.e(recordTask.f(), ((n0_2) callbacks.v).a);
                        }
                    } else {
                        callbacks.c("message click to metrics logger");
                    }
                }
                Uri redirectUri = Uri.parse(action.a);
                Activity activity = (Activity) extra;
                if (redirectUri != null) {
                    String scheme = redirectUri.getScheme();
                    // Only http or https links, compared case-insensitively, try the Custom Tabs
                    // path. Any other scheme, or none, falls through to the plain VIEW intent.
                    if (scheme != null && (scheme.equalsIgnoreCase("http")
                            || scheme.equalsIgnoreCase("https"))) {
                        String serviceAction = "android.support.customtabs.action.CustomTabsService";
                        Intent serviceIntent = new Intent(serviceAction);
                        String packageName = "com.android.chrome";
                        serviceIntent.setPackage(packageName);
                        // Chrome is asked for the Custom Tabs service. A null or empty result
                        // skips to the fallback.
                        List<ResolveInfo> resolveInfos =
                                activity.getPackageManager().queryIntentServices(serviceIntent, 0);
                        if (resolveInfos != null && !resolveInfos.isEmpty()) {
                            Intent intent1 = new Intent(Intent.ACTION_VIEW);
                            String customTabsSessionToken = "android.support.customtabs.extra.SESSION";
                            // A new Intent has no extras, so this branch always runs. It stores a
                            // null session binder, which marks the intent as a Custom Tabs launch
                            // without a session.
                            if (!intent1.hasExtra(customTabsSessionToken)) {
                                Bundle bundle = new Bundle();
                                IBinder b = null;
                                bundle.putBinder(customTabsSessionToken, b);
                                intent1.putExtras(bundle);
                            }
                            // Instant apps are enabled, share state 0 is set, and an empty
                            // start-animation bundle adds no extras.
                            String mCtCallState = "android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS";
                            intent1.putExtra(mCtCallState, true);
                            Bundle startAnimationBundle = new Bundle();
                            intent1.putExtras(startAnimationBundle);
                            String sharedMenuItems = "androidx.browser.customtabs.extra.SHARE_STATE";
                            intent1.putExtra(sharedMenuItems, 0);
                            // NO_HISTORY keeps the launched activity out of the history stack, and
                            // NEW_TASK starts it in a new task.
                            int mManagers = Intent.FLAG_ACTIVITY_NO_HISTORY;
                            intent1.addFlags(mManagers);
                            int mLeftLifecycleCallbacks = Intent.FLAG_ACTIVITY_NEW_TASK;
                            intent1.addFlags(mLeftLifecycleCallbacks);
                            intent1.setData(redirectUri);
                            activity.startActivity(intent1, null);
                            // Clearing B and C after the launch means a later call in this case
                            // skips the callback block. The return stops the fallback from opening
                            // the link a second time.
                            adSessionState.c(activity);

                            adSessionState.B = null;
                            adSessionState.C = null;
                            return;
                        }
                    }
                }
                /**
                 * resolveActivity checks for a handler before launch. If none is found, the
                 * failure is logged and nothing starts.
                 */
                Intent intent2 = new Intent(Intent.ACTION_VIEW, redirectUri);
                ResolveInfo resolveInfo = activity.getPackageManager().resolveActivity(intent2, 0);
                int mManagers = Intent.FLAG_ACTIVITY_NO_HISTORY;
                intent2.addFlags(mManagers);
                int mLeftLifecycleCallbacks = Intent.FLAG_ACTIVITY_NEW_TASK;
                intent2.addFlags(mLeftLifecycleCallbacks);
                if (resolveInfo == null) {
                    ga.d_2.d("Device cannot resolve intent for: android.intent.action.VIEW");
                } else {
                    activity.startActivity(intent2);
                }
                /**
                 * The same cleanup as the Custom Tabs path runs whether or not an activity was
                 * started.
                 */
                adSessionState.c(activity);

                adSessionState.B = null;
                adSessionState.C = null;
                break;
