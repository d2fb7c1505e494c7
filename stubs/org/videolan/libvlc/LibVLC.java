// Stand-in for libVLC's LibVLC (org.videolan.android:libvlc-all; its engine is native code that
// cannot load on the JVM): keeps the application context and the option list, counts references.
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LibVLC {
    private final Context mAppContext;
    private final List<String> mOptions;
    private int mRefCount = 1;

    public LibVLC(Context context, List<String> options) {
        mAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mOptions = options != null ? new ArrayList<>(options) : new ArrayList<String>();
    }

    public Context getAppContext() {
        return mAppContext;
    }

    /** A released instance (no reference left) cannot make new media or players, as in libVLC. */
    public synchronized void retain() {
        if (mRefCount <= 0) throw new IllegalStateException("LibVLC is released");
        mRefCount++;
    }

    public synchronized void release() {
        if (mRefCount > 0) mRefCount--;
    }
}
