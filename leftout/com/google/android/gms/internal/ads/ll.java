/*
 * Video controller whose query and control calls all throw RemoteException, so only the callback
 * can actually be used. C2 stores a z5.VideoCallback and h returns it, both under the same private
 * lock object.
 */
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public final class ll extends com.google.android.gms.internal.ads.VideoControllerStub {

    /**
     * Private monitor used only by C2 and h, so callback access never contends with locks on this
     * object.
     */
    public final Object n = new Object();
    /**
     * Volatile as well as lock-guarded, so a read outside the lock also sees the latest callback.
     */
    public volatile z5.VideoCallback t;

    @Override
    public final float d() throws RemoteException {
        // Each getter and control method fails the same way instead of returning a default value.
        throw new RemoteException();
    }

    @Override
    public final float e() throws RemoteException {
        throw new RemoteException();
    }

    @Override
    public final int f() throws RemoteException {
        throw new RemoteException();
    }

    @Override
    public final float g() throws RemoteException {
        throw new RemoteException();
    }

    @Override
    public final boolean p() throws RemoteException {
        throw new RemoteException();
    }

    @Override
    public final boolean q() throws RemoteException {
        throw new RemoteException();
    }

    @Override
    public final boolean r() throws RemoteException {
        throw new RemoteException();
    }

    @Override
    public final void m() throws RemoteException {
        throw new RemoteException();
    }

    @Override
    public final void n() throws RemoteException {
        throw new RemoteException();
    }

    @Override
    public final void U(boolean muted) throws RemoteException {
        throw new RemoteException();
    }

    @Override
    public final void o() throws RemoteException {
        throw new RemoteException();
    }

    @Override
    public final void C2(z5.VideoCallback callback) {
        synchronized (this.n) {
            this.t = callback;
        }
    }

    @Override
    public final z5.VideoCallback h() {
        // Copied under the lock and returned after it is released, so the caller never runs while
        // holding n.
        z5.VideoCallback callback;
        synchronized (this.n) {
            callback = this.t;
        }
        return callback;
    }
}
