// Stand-in for libVLC's AbstractVLCEvent (org.videolan.android:libvlc-all; its engine is native
// code that cannot load on the JVM): an event type with its one numeric argument the app reads.
package org.videolan.libvlc.interfaces;

public abstract class AbstractVLCEvent {
    public final int type;
    protected final float argf1;

    protected AbstractVLCEvent(int type) {
        this(type, 0f);
    }

    protected AbstractVLCEvent(int type, float argf1) {
        this.type = type;
        this.argf1 = argf1;
    }

    public interface Listener<T extends AbstractVLCEvent> {
        void onEvent(T event);
    }
}
