/*
 * Describes one download and builds it. DownloadGenerator gathers the URL, target folder and file
 * name, plus an optional id, tag, retries, request builder, executor and listener. submit() copies
 * them into a DownloadRequest with final fields and passes it to Pump.submit. The request fills in
 * the defaults: the id falls back to the URL and the tag to an empty string.
 */
package com.renranex.video.player.vlcplayer.downloader;

import com.renranex.video.player.vlcplayer.downloader.core.DownloadListener;
import com.renranex.video.player.vlcplayer.downloader.core.DownloadTaskExecutor;

import java.io.File;

import okhttp3.Request;

/**
 * One download to make: the URL, where to save it, its id (Pump's key for pause, resume and
 * lookup; the URL unless set) and tag, how it is fetched and who is told. Made with
 * Pump.newRequest(url, dir, name)...submit().
 */
public final class DownloadRequest {
    private final String url;
    private final String filePath;
    private final String id;
    private final String tag;
    private final int retryCount;
    private final int retryDelay;
    private final Request.Builder requestBuilder;
    private final DownloadTaskExecutor taskExecutor;
    private final DownloadListener listener;

    DownloadRequest(DownloadGenerator generator) {
        this.url = generator.url;
        this.filePath = generator.filePath;
        // Because the id defaults to the URL, two requests for the same URL without setId share
        // one record in Pump, and the second is ignored while the first is waiting, running or
        // pausing.
        this.id = generator.id != null ? generator.id : generator.url;
        this.tag = generator.tag != null ? generator.tag : "";
        this.retryCount = generator.retryCount;
        this.retryDelay = generator.retryDelay;
        // May be null; DownloadTask then uses a fresh Request.Builder. A null executor means
        // Pump's default one, and a null listener means nobody is told.
        this.requestBuilder = generator.requestBuilder;
        this.taskExecutor = generator.taskExecutor;
        this.listener = generator.listener;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /** Delay between retries, in ms. */
    public int getRetryDelay() {
        return retryDelay;
    }

    public Request.Builder getRequestBuilder() {
        return requestBuilder;
    }

    public DownloadTaskExecutor getTaskExecutor() {
        return taskExecutor;
    }

    public DownloadListener getListener() {
        return listener;
    }

    public static final class DownloadGenerator {
        private final String url;
        private final String filePath;
        private String id;
        private String tag;
        private int retryCount = 0;
        private int retryDelay = 0;
        private Request.Builder requestBuilder;
        private DownloadTaskExecutor taskExecutor;
        private DownloadListener listener;

        /** name null or empty: the last segment of the URL. */
        DownloadGenerator(String url, String dir, String name) {
            this.url = url;
            if (name == null || name.isEmpty()) {
                String path = url;
                // The query string is cut off first so it never ends up in the file name.
                int query = path.indexOf('?');
                if (query >= 0) path = path.substring(0, query);
                while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
                // Trailing slashes are stripped, then the text after the last slash is taken: a
                // URL ending in /a/clip.mp4?t=1 gives clip.mp4, and one ending in /files/ gives
                // files. With no slash at all, the whole stripped URL becomes the name.
                name = path.substring(path.lastIndexOf('/') + 1);
            }
            // Built with File(dir, name), so dir works with or without a trailing separator.
            this.filePath = new File(dir, name).getPath();
        }

        public DownloadGenerator tag(String tag) {
            this.tag = tag;
            return this;
        }

        public DownloadGenerator setId(String id) {
            this.id = id;
            return this;
        }

        public DownloadGenerator setRequestBuilder(Request.Builder requestBuilder) {
            this.requestBuilder = requestBuilder;
            return this;
        }

        public DownloadGenerator setDownloadTaskExecutor(DownloadTaskExecutor taskExecutor) {
            this.taskExecutor = taskExecutor;
            return this;
        }

        public DownloadGenerator listener(DownloadListener listener) {
            this.listener = listener;
            return this;
        }

        /** Connections asked for; the transfer uses one connection with HTTP range resume. */
        public DownloadGenerator threadNum(int threadNum) {
            return this;
        }

        /** Retries after a failed attempt, retryCount times, retryDelay ms apart. */
        public DownloadGenerator setRetry(int retryCount, int retryDelay) {
            // Negative values are raised to zero; setRetry(2, 500) allows three attempts in all,
            // half a second apart.
            this.retryCount = Math.max(0, retryCount);
            this.retryDelay = Math.max(0, retryDelay);
            return this;
        }

        public void submit() {
            // Each call builds a new DownloadRequest from the generator's current values, so one
            // generator can be changed and submitted again.
            Pump.submit(new DownloadRequest(this));
        }
    }
}
