// Third-party internals cut from src/main/java/com/jaltanix/customadstimer/CustomAdTapListener.java (first commit); not built.

// Original lines 4-5
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

// Original lines 9-9
import android.view.View;

// Original lines 51-70
            default:
                /**
                 * The callback is clicked only while it is attached to a parent; a detached view
                 * gets no click, but the flag handling below still runs.
                 */
                View view = (View) callback;
                if (view.getParent() != null) {
                    view.performClick();
                }
                /**
                 * The preference write and follow-up call happen only when the boolean x on the u
                 * field is true; otherwise the method just returns.
                 */
                com.google.android.gms.internal.cast.k_2 native_ad_host = (com.google.android.gms.internal.cast.k_2) data;
                if (((com.google.android.gms.internal.cast.l_2) native_ad_host.u).x) {
                    // Remember that the cast intro overlay has been shown
                    Activity hostactivity = (Activity) native_ad_host.n;
                    SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(hostactivity);
                    // apply() saves the flag asynchronously. After that, a j_2 built from the host
                    // and its activity is passed to the t field's a() method.
                    sharedPrefs.edit().putBoolean("googlecast-introOverlayShown", true).apply();
                    com.google.android.gms.internal.cast.j_2 highlightCallback = new com.google.android.gms.internal.cast.j_2(native_ad_host, hostactivity,0);
                    com.google.android.gms.cast.framework.internal.featurehighlight.e_2 featureHighlightCallback = (com.google.android.gms.cast.framework.internal.featurehighlight.e_2) native_ad_host.t;
                    featureHighlightCallback.a(highlightCallback);
                }
                /**
                 * True is returned whether or not the flag branch ran.
                 */
                return true;
