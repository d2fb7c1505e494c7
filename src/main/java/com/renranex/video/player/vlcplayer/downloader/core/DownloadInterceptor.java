package com.renranex.video.player.vlcplayer.downloader.core;

import com.renranex.video.player.vlcplayer.downloader.DownloadRequest;

/**
 * Wraps every download (on its worker thread): an interceptor calls chain.proceed(chain.request())
 * to run the rest of the chain, which ends in the transfer itself, and returns its DownloadInfo.
 */
public interface DownloadInterceptor {

    DownloadInfo intercept(DownloadChain chain);

    interface DownloadChain {
        DownloadRequest request();

        DownloadInfo proceed(DownloadRequest request);
    }
}
