package com.renranex.video.player.vlcplayer.customviews;

import android.content.Context;
import android.util.AttributeSet;

import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IVLCVout;
import org.videolan.libvlc.util.VLCVideoLayout;

import app.tasks.DispatchRunnable;

/**
 * A libVLC video surface that tracks its own play state from the player's events
 * (app.player.VlcEventListener) and fits itself to the video layout libVLC reports
 * (app.player.VideoLayoutListener). playState: below 3 = opening, 3 = playing, 4 = buffering,
 * 5 = seeking; pendingTask (DispatchRunnable kind 23) sets it back to 3 once buffering settles.
 */
public class VlcVideoView extends VLCVideoLayout {
    public int playState = 0;
    public final DispatchRunnable pendingTask = new DispatchRunnable(this, 23);
    public MediaPlayer mediaPlayer;
    public boolean subtitlesEnabled = true;
    private int videoWidth;
    private int videoHeight;
    private int sarNum = 1;
    private int sarDen = 1;

    public VlcVideoView(Context context) {
        super(context);
    }

    public VlcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the first subtitle track, or hides subtitles (track -1). */
    public void setSubtitlesEnabled(boolean enabled) {
        this.subtitlesEnabled = enabled;
        MediaPlayer player = this.mediaPlayer;
        if (player == null) {
            return;
        }
        if (!enabled) {
            player.setSpuTrack(-1);
            return;
        }
        MediaPlayer.TrackDescription[] tracks = player.getSpuTracks();
        if (tracks != null) {
            for (MediaPlayer.TrackDescription track : tracks) {
                if (track.id != -1) {
                    player.setSpuTrack(track.id);
                    return;
                }
            }
        }
    }

    public void onVideoLayoutChanged(IVLCVout vout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
        this.videoWidth = visibleWidth;
        this.videoHeight = visibleHeight;
        this.sarNum = sarNum > 0 ? sarNum : 1;
        this.sarDen = sarDen > 0 ? sarDen : 1;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        // Fits the video's display aspect inside the space given.
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        double aspect = (double) videoWidth * sarNum / sarDen / videoHeight;
        if (width > height * aspect) {
            width = (int) (height * aspect);
        } else {
            height = (int) (width / aspect);
        }
        setMeasuredDimension(width, height);
    }
}
