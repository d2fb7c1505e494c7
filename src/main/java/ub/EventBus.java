package ub;

import com.renranex.video.player.vlcplayer.downloader.core.SimpleDownloadTaskExecutor;

/**
 * The download executor of the app (MainApplication.eventBus): DownloadService hands it to each
 * Pump request, so video downloads run on this one pool, at most three at a time.
 */
public final class EventBus extends SimpleDownloadTaskExecutor {

    @Override
    public int getMaxDownloadNumber() {
        return 3;
    }

    @Override
    public String getName() {
        return "VideoDownloadExecutor";
    }

    @Override
    public String getTag() {
        return "video";
    }
}
