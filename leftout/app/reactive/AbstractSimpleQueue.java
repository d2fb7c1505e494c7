package app.reactive;

import java.util.concurrent.atomic.AtomicInteger;

import yd.c_2;

/** Base for queues that are only drained; offering elements is not supported. */
public abstract class AbstractSimpleQueue extends AtomicInteger implements c_2 {
    /**
     * This is final, so no subclass can enable offering; every call throws.
     */
    @Override
    public final boolean offer(Object obj) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
