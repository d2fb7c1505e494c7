/*
 * Creates threads that all share one fixed name and one daemon flag, for any executor that accepts
 * a ThreadFactory.
 */
package app.thread;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public NamedThreadFactory(String threadName, boolean daemon) {
        this.threadName = threadName;
        this.daemon = daemon;
    }

    public final String threadName;
    public final boolean daemon;

    @Override
    public final Thread newThread(Runnable runnable) {
        String name = this.threadName;
        Thread thread = new Thread(runnable, name);
        // When true, these threads do not keep the JVM alive.
        thread.setDaemon(this.daemon);
        return thread;
    }

}
