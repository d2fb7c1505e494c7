/*
 * Gives PendingIntent.FLAG_MUTABLE on API level S and above and 0 below it, so OR-ing it in
 * changes nothing on older releases.
 */
package analytics.internal;

import android.app.PendingIntent;
import android.os.Build;

/**
 * Pending intent flags helper.
 */
public abstract class PendingIntentFlags {
  public static final int FLAG_MUTABLE =
          (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_MUTABLE : 0;
}
