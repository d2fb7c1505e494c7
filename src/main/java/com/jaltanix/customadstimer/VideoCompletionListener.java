package com.jaltanix.customadstimer;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

/**
 * When the house native ad's video ends, its poster and play button come back and the video and
 * its controls bar are hidden.
 */
public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final ImageView thumbnail;
    public final ImageView playButton;
    public final VideoView videoView;
    public final LinearLayout controlsLayout;

    public VideoCompletionListener(ImageView thumbnail, ImageView playButton, VideoView videoView, LinearLayout controlsLayout) {
        this.thumbnail = thumbnail;
        this.playButton = playButton;
        this.videoView = videoView;
        this.controlsLayout = controlsLayout;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        thumbnail.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        controlsLayout.setVisibility(View.GONE);
    }
}
