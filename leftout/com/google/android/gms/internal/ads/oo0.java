package com.google.android.gms.internal.ads;

import android.os.Parcel;

/**
 * Binder-style stub built with the IGassClearcut descriptor whose interface methods all do
 * nothing. o5 accepts transaction codes 2 to 8, consumes each code's arguments from data, passes
 * data to bb_2.b and writes a no-exception reply, returning false for any other code.
 */
public final class oo0 extends ab_2 implements no0 {
    public oo0() {
        super("com.google.android.gms.gass.internal.clearcut.IGassClearcut");
    }

    @Override
    public final void L4() {
    }

    @Override
    public final void e() {
    }

    // Reads and discards the arguments of each known transaction code.
    @Override
    public final boolean o5(int code, Parcel data, Parcel reply) {
        // Parcel values must be read in the order the caller wrote them; code 2 expects a binder
        // and then a string.
        if (code == 2) {
            q7.BinderHandle.fromBinder(data.readStrongBinder());
            data.readString();
            bb_2.b(data);
            reply.writeNoException();
            return true;
        } else if (code != 3) {
            if (code == 4) {
                data.createIntArray();
                bb_2.b(data);
                reply.writeNoException();
                return true;
            } else if (code == 5) {
                data.createByteArray();
                bb_2.b(data);
                reply.writeNoException();
                return true;
            } else if (code == 6) {
                data.readInt();
                bb_2.b(data);
                reply.writeNoException();
                return true;
            } else if (code == 7) {
                data.readInt();
                bb_2.b(data);
                reply.writeNoException();
                return true;
            } else if (code != 8) {
                // Unknown codes return false and leave reply unwritten.
                return false;
            } else {
                // Code 8 reads a binder followed by two strings.
                q7.BinderHandle.fromBinder(data.readStrongBinder());
                data.readString();
                data.readString();
                bb_2.b(data);
                reply.writeNoException();
                return true;
            }
        } else {
            reply.writeNoException();
            return true;
        }
    }

    @Override
    public final void Z(int value) {
    }

    @Override
    public final void w(int value) {
    }

    @Override
    public final void a2(byte[] payload) {
    }

    @Override
    public final void E2(q7.BinderHandle wrapper, String str) {
    }
}
