/*
 * Passes each new video layout reported by libVLC on to the VlcVideoView it was built with.
 */
package app.player;

import com.renranex.video.player.vlcplayer.customviews.VlcVideoView;

import org.videolan.libvlc.interfaces.IVLCVout;

public final class VideoLayoutListener implements IVLCVout.OnNewVideoLayoutListener {
    public final VlcVideoView view;

    public VideoLayoutListener(VlcVideoView vlcVideoView) {
        this.view = vlcVideoView;
    }

    @Override // org.videolan.libvlc.interfaces.IVLCVout.OnNewVideoLayoutListener
    public final void onNewVideoLayout(IVLCVout avout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
        // All seven values, including the sample aspect ratio numerator and denominator, go
        // through unchanged.
        this.view.onVideoLayoutChanged(avout, width, height, visibleWidth, visibleHeight, sarNum, sarDen);
        VlcVideoView vlcVideoView = this.view;
        vlcVideoView.getClass();
        vlcVideoView.getClass();
    }
}
