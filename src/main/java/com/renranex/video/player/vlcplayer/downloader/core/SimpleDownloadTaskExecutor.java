/*
 * Creates its pool on the first execute() and reuses it for every later task; the synchronized
 * method keeps two first calls from making two pools.
 */
package com.renranex.video.player.vlcplayer.downloader.core;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A DownloadTaskExecutor on its own thread pool of getMaxDownloadNumber() threads (named after
 * getName()); tasks beyond that wait in line.
 */
public abstract class SimpleDownloadTaskExecutor implements DownloadTaskExecutor {
    private ThreadPoolExecutor pool;

    @Override
    public synchronized void execute(Runnable downloadTask) {
        if (pool == null) {
            // The size is read once, so a later change in getMaxDownloadNumber() does not resize
            // the pool; values below one become one.
            final int max = Math.max(1, getMaxDownloadNumber());
            final AtomicInteger count = new AtomicInteger();
            pool = new ThreadPoolExecutor(max, max, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, getName() + "-" + count.incrementAndGet());
                    thread.setDaemon(true);
                    return thread;
                }
            });
            // With the unbounded queue, extra tasks wait in line; idle threads end after 60
            // seconds, and being daemon threads they do not hold the process open.
            pool.allowCoreThreadTimeOut(true);
        }
        pool.execute(downloadTask);
    }
}
