package com.renranex.video.player.vlcplayer.downloader.core;

/**
 * Told, on the main thread, about one download (the one whose request it was given to):
 * onProgress on every progress or status change (getDownloadInfo().getStatus() tells which), then
 * onSuccess once finished or onFailed when it stopped on an error.
 */
public abstract class DownloadListener {
    private DownloadInfo downloadInfo;

    public DownloadListener() {
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public void onProgress(int progress) {
    }

    public void onSuccess() {
    }

    public void onFailed() {
    }
}
