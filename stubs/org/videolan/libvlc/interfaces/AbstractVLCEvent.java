// Stand-in for libVLC's AbstractVLCEvent (org.videolan.android:libvlc-all; its engine is native
// code that cannot load on the JVM): an event type with its numeric or text arguments.
package org.videolan.libvlc.interfaces;

public abstract class AbstractVLCEvent {
    public final int type;
    protected final long arg1;
    protected final long arg2;
    protected final float argf1;
    protected final String args1;

    protected AbstractVLCEvent(int type) {
        this(type, 0L, 0L, 0f, null);
    }

    protected AbstractVLCEvent(int type, long arg1, long arg2, float argf1, String args1) {
        this.type = type;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.argf1 = argf1;
        this.args1 = args1;
    }

    public interface Listener<T extends AbstractVLCEvent> {
        void onEvent(T event);
    }
}
