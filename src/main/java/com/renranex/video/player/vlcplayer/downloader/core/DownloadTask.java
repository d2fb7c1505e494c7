/*
 * Moves one download through its states. The constructor picks up an existing part file, and run()
 * turns a waiting task into a running one and enters the interceptor chain. The end of that chain
 * calls download(), a retry loop around transfer(). Pause and cancel arrive from other threads:
 * they only set the volatile status or the cancelled flag and abort the live connection, and the
 * worker sees the change at its next check. Every state change goes through notifyChanged, which
 * posts a snapshot to the main thread.
 */
package com.renranex.video.player.vlcplayer.downloader.core;

import android.os.Handler;
import android.os.Looper;

import com.renranex.video.player.vlcplayer.downloader.DownloadConfig;
import com.renranex.video.player.vlcplayer.downloader.DownloadRequest;
import com.renranex.video.player.vlcplayer.downloader.core.connection.DownloadConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Request;

/**
 * Runs one download on an executor thread: the config's interceptors, then an HTTP GET into
 * "<file>.part" (resumed with a Range header when a part is there), renamed to the file when
 * complete. Failed attempts are retried as the request says. The listener hears every progress
 * and status change on the main thread.
 */
public final class DownloadTask implements Runnable {
    /**
     * Bound to the main looper so every listener callback runs on the UI thread, whatever executor
     * thread the download runs on.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final DownloadRequest request;
    private final DownloadConfig config;
    private final DownloadInfo info;
    /**
     * The exchange in flight, set by transfer() and cleared after each attempt, so that pause()
     * and cancel() on other threads can abort a blocking read.
     */
    private volatile DownloadConnection connection;
    private volatile boolean cancelled;

    public DownloadTask(DownloadRequest request, DownloadConfig config) {
        this.request = request;
        this.config = config;
        this.info = new DownloadInfo(request.getId(), request.getUrl(), request.getFilePath(), request.getTag());
        File part = partFile();
        if (part.exists()) {
            // Progress starts from where a part file left off; contentLength stays -1 until a
            // response arrives, so getProgress reports 0 until then.
            info.completedSize = part.length();
        }
        if (request.getListener() != null) {
            request.getListener().setDownloadInfo(info);
        }
    }

    public DownloadInfo getInfo() {
        return info;
    }

    public DownloadRequest getRequest() {
        return request;
    }

    /** Waiting, running or pausing. */
    public boolean isActive() {
        DownloadInfo.Status status = info.status;
        return status == DownloadInfo.Status.WAIT || status == DownloadInfo.Status.RUNNING || status == DownloadInfo.Status.PAUSING;
    }

    /** Stops a waiting or running download, keeping what was fetched; resume continues it. */
    public void pause() {
        if (info.status == DownloadInfo.Status.WAIT) {
            info.status = DownloadInfo.Status.PAUSED;
            // A task still queued becomes PAUSED directly; when the executor later reaches it,
            // run() sees a status other than WAIT and does nothing.
            notifyChanged(false);
        } else if (info.status == DownloadInfo.Status.RUNNING) {
            info.status = DownloadInfo.Status.PAUSING;
            notifyChanged(false);
            DownloadConnection current = connection;
            if (current != null) {
                // Cancelling the call makes the worker's blocking connect or read throw;
                // download() then finds PAUSING and settles on PAUSED.
                current.cancel();
            }
        }
    }

    /** Puts a paused or stopped download back in line; false if it is not resumable. */
    public boolean prepareResume() {
        if (info.status == DownloadInfo.Status.PAUSED || info.status == DownloadInfo.Status.STOPPED) {
            info.status = DownloadInfo.Status.WAIT;
            notifyChanged(false);
            return true;
        }
        return false;
    }

    /** Stops for good and removes the partial and the finished file. */
    public void cancel() {
        cancelled = true;
        DownloadConnection current = connection;
        if (current != null) {
            current.cancel();
        }
        // The cancelled flag, set first, makes the worker stop at its next check without retrying
        // or notifying the listener.
        partFile().delete();
        new File(info.getFilePath()).delete();
    }

    @Override
    public void run() {
        // Only a WAIT task is started, so one paused, cancelled or already run before its executor
        // turn came is skipped.
        if (cancelled || info.status != DownloadInfo.Status.WAIT) {
            return;
        }
        info.status = DownloadInfo.Status.RUNNING;
        notifyChanged(false);
        new Chain(config.getInterceptors(), 0).proceed(request);
    }

    /** The interceptor chain; past the last interceptor it runs the transfer. */
    private final class Chain implements DownloadInterceptor.DownloadChain {
        private final List<DownloadInterceptor> interceptors;
        private final int index;
        private DownloadRequest current = request;

        Chain(List<DownloadInterceptor> interceptors, int index) {
            this.interceptors = interceptors;
            this.index = index;
        }

        @Override
        public DownloadRequest request() {
            return current;
        }

        @Override
        public DownloadInfo proceed(DownloadRequest downloadRequest) {
            current = downloadRequest;
            if (index < interceptors.size()) {
                // Each step gets a fresh Chain one index further on; with two interceptors the
                // calls nest as interceptor 0, then interceptor 1, then download().
                Chain next = new Chain(interceptors, index + 1);
                return interceptors.get(index).intercept(next);
            }
            download();
            return info;
        }
    }

    private File partFile() {
        return new File(info.getFilePath() + ".part");
    }

    private void download() {
        int attempt = 0;
        while (true) {
            try {
                transfer();
                info.status = DownloadInfo.Status.FINISHED;
                notifyChanged(true);
                return;
            } catch (IOException e) {
                if (cancelled) {
                    return;
                }
                if (info.status == DownloadInfo.Status.PAUSING) {
                    info.status = DownloadInfo.Status.PAUSED;
                    notifyChanged(false);
                    return;
                }
                // Running out of room or of folder is final, and so is the last retry: with
                // retryCount 1 the second failure lands here, since attempt is then 1.
                if (e instanceof NoSpaceException || attempt >= request.getRetryCount()) {
                    info.status = DownloadInfo.Status.STOPPED;
                    notifyChanged(true);
                    return;
                }
                attempt++;
                try {
                    Thread.sleep(request.getRetryDelay());
                } catch (InterruptedException interrupted) {
                    Thread.currentThread().interrupt();
                    info.status = DownloadInfo.Status.STOPPED;
                    notifyChanged(true);
                    return;
                }
                // A pause that came during the sleep is honoured before the next attempt connects.
                if (info.status == DownloadInfo.Status.PAUSING) {
                    info.status = DownloadInfo.Status.PAUSED;
                    notifyChanged(false);
                    return;
                }
            } finally {
                DownloadConnection current = connection;
                // Runs after success, failure and pause alike, so each attempt releases its
                // response before the next one opens.
                connection = null;
                if (current != null) {
                    current.close();
                }
            }
        }
    }

    private void transfer() throws IOException {
        File target = new File(info.getFilePath());
        File part = partFile();
        File dir = target.getParentFile();
        // A folder that cannot be made ends the download like lack of space does: STOPPED, with no
        // retry.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new NoSpaceException("Cannot create " + dir);
        }
        long downloaded = part.exists() ? part.length() : 0L;
        Request.Builder builder = request.getRequestBuilder() != null ? request.getRequestBuilder() : new Request.Builder();
        DownloadConnection conn = config.getConnectionFactory().create(request.getUrl(), builder);
        connection = conn;
        if (downloaded > 0) {
            conn.addHeader("Range", "bytes=" + downloaded + "-");
        } else {
            // With the OkHttp connection the Range header is set on this same builder, so one left
            // from an earlier attempt is cleared when there is no part file and the download
            // starts over.
            builder.removeHeader("Range");
        }
        // Checked again before the blocking connect, because a pause() or cancel() made while
        // connection was still null had no call to abort.
        if (cancelled || info.status == DownloadInfo.Status.PAUSING) {
            throw new IOException("Stopped before connecting");
        }
        int code = conn.connect();
        boolean append;
        // 206 means the server honoured the Range and the body continues the part, so the bytes
        // are appended.
        if (code == 206) {
            append = true;
        } else if (code == 416 && downloaded > 0) {
            // The part already holds the whole file.
            info.contentLength = downloaded;
            finish(part, target);
            return;
        } else if (code >= 200 && code < 300) {
            append = false;
            // Any other 2xx, such as a 200 from a server that ignored Range, carries the whole
            // file, so the part is overwritten and counting restarts at zero.
            downloaded = 0L;
        } else {
            throw new IOException("HTTP " + code + " for " + request.getUrl());
        }
        long bodyLength = conn.getContentLength();
        // For a resumed transfer the total is the part plus the body: 1000 bytes kept and a 206
        // body of 4000 give 5000, so progress starts at 20.
        info.contentLength = bodyLength >= 0 ? downloaded + bodyLength : -1L;
        info.completedSize = downloaded;
        // Asks for the body plus the configured reserve: a 10 MiB body with the default 4 KiB
        // needs at least 10 MiB plus 4 KiB usable in the folder.
        if (bodyLength > 0 && dir != null && dir.getUsableSpace() < bodyLength + config.getMinUsableStorageSpace()) {
            throw new NoSpaceException("Not enough storage for " + request.getUrl());
        }
        notifyChanged(false);
        int lastProgress = info.getProgress();
        byte[] buffer = new byte[16 * 1024];
        try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(part, append)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (cancelled || info.status == DownloadInfo.Status.PAUSING) {
                    throw new IOException("Stopped");
                }
                out.write(buffer, 0, read);
                downloaded += read;
                info.completedSize = downloaded;
                int progress = info.getProgress();
                // Notifies only when the whole-percent value changes, so a large file sends at
                // most one progress post per percent instead of one per 16 KiB read.
                if (progress != lastProgress) {
                    lastProgress = progress;
                    notifyChanged(false);
                }
            }
        }
        if (cancelled || info.status == DownloadInfo.Status.PAUSING) {
            throw new IOException("Stopped");
        }
        // A body shorter than announced counts as a failed attempt; the part stays in place, so a
        // retry resumes from it with Range.
        if (info.contentLength > 0 && downloaded < info.contentLength) {
            throw new IOException("Connection closed at " + downloaded + " of " + info.contentLength + " bytes");
        }
        // The size written becomes the final length, which also fills in the total when the server
        // sent none.
        info.contentLength = downloaded;
        finish(part, target);
    }

    private static void finish(File part, File target) throws IOException {
        if (target.exists() && !target.delete()) {
            throw new IOException("Cannot replace " + target);
        }
        if (!part.renameTo(target)) {
            throw new IOException("Cannot rename " + part + " to " + target);
        }
    }

    /** Tells the listener on the main thread; at an end state also onSuccess or onFailed. */
    private void notifyChanged(final boolean end) {
        final DownloadListener listener = request.getListener();
        // After cancel() the listener hears nothing more, not even onFailed.
        if (listener == null || cancelled) {
            return;
        }
        final DownloadInfo.Status status = info.status;
        // Status and progress are read now and captured, so the posted callback reports this
        // change even if the worker has moved on by the time it runs.
        final int progress = info.getProgress();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(progress);
                if (end) {
                    if (status == DownloadInfo.Status.FINISHED) {
                        listener.onSuccess();
                    } else {
                        listener.onFailed();
                    }
                }
            }
        });
    }

    /** Not enough room on the volume: not retried. */
    private static final class NoSpaceException extends IOException {
        NoSpaceException(String message) {
            super(message);
        }
    }
}
