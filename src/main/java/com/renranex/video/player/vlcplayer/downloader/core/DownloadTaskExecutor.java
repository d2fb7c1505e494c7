package com.renranex.video.player.vlcplayer.downloader.core;

/**
 * Runs download tasks, at most getMaxDownloadNumber() at once.
 */
public interface DownloadTaskExecutor {

    void execute(Runnable downloadTask);

    int getMaxDownloadNumber();

    String getName();

    String getTag();
}
