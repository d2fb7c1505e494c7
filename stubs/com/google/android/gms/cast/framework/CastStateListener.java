// Stand-in for play-services-cast-framework (needs Google Play services on a device); told by
// CastContext when the Cast state changes.
package com.google.android.gms.cast.framework;

public interface CastStateListener {
    void onCastStateChanged(int newState);
}
