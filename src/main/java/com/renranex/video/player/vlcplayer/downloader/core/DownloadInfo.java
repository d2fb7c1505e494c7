package com.renranex.video.player.vlcplayer.downloader.core;

/**
 * The state of one download, read by listeners, interceptors and Pump.getDownloadInfoById.
 */
public class DownloadInfo {

    public enum Status {
        /** Submitted, waiting for a free download slot. */
        WAIT,
        RUNNING,
        /** A pause was asked for; the transfer is stopping. */
        PAUSING,
        PAUSED,
        /** Stopped by an error (after its retries); resume starts it again. */
        STOPPED,
        FINISHED
    }

    private final String id;
    private final String url;
    private final String filePath;
    private final String tag;
    volatile Status status = Status.WAIT;
    volatile long completedSize;
    volatile long contentLength = -1L;

    public DownloadInfo(String id, String url, String filePath, String tag) {
        this.id = id;
        this.url = url;
        this.filePath = filePath;
        this.tag = tag;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    /** Where the finished file is (or will be) saved. */
    public String getFilePath() {
        return filePath;
    }

    public String getTag() {
        return tag;
    }

    public Status getStatus() {
        return status;
    }

    /** Total size in bytes, -1 while unknown. */
    public long getContentLength() {
        return contentLength;
    }

    /** 0..100; 100 only once finished. */
    public int getProgress() {
        if (status == Status.FINISHED) {
            return 100;
        }
        if (contentLength <= 0) {
            return 0;
        }
        return (int) Math.min(99, completedSize * 100 / contentLength);
    }

    public boolean isFinished() {
        return status == Status.FINISHED;
    }
}
