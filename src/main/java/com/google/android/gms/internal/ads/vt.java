package com.google.android.gms.internal.ads;

/**
 * The player's screen-orientation lock (R8 placed it under this name): n = locked, t = the
 * ActivityInfo orientation pinned while locked.
 */
public final class vt {
    public boolean n;
    public int t;

    public vt() {
    }

    public vt(int orientation) {
        this.t = orientation;
    }
}
