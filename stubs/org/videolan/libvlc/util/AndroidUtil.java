// Stand-in for libVLC's AndroidUtil (org.videolan.android:libvlc-all; its engine is native code
// that cannot load on the JVM): the platform-version flag the app reads.
package org.videolan.libvlc.util;

import android.os.Build;

public class AndroidUtil {
    public static final boolean isJellyBeanMR2OrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
}
