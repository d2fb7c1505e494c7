package com.google.android.gms.internal.ads;

/**
 * The player's screen-orientation lock (R8 placed it under this name): locked = whether the
 * orientation is locked, orientation = the ActivityInfo orientation pinned while locked.
 */
public final class OrientationLock {
    public boolean locked;
    public int orientation;

    public OrientationLock() {
    }

    public OrientationLock(int orientation) {
        this.orientation = orientation;
    }
}
