/*
 * Wraps a DownloadService so download callbacks can reach its notification and position fields.
 */
package app.download;

import com.renranex.video.player.vlcplayer.service.DownloadService;

public final class DownloadServiceHolder implements ServiceProvider {

    public final DownloadService service;

    public DownloadServiceHolder(DownloadService service) {
        this.service = service;
    }

}
