/*
 * Handles a single tap on a custom video ad by stopping playback, restoring the poster state and
 * opening the ad's redirect link. It pauses the VideoView, sets the play icon to the play
 * drawable, shows the poster and overlay images, and hides the video and its controls. It then
 * opens the link in a custom tab, after first clearing AdHelper.bannerEnabled.
 */
package com.jaltanix.customadstimer;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.renranex.video.player.R;
import com.jaltanix.customadstimer.models.CustomAdModel;

import app.ads.AdUtils;
import androidx.core.content.ContextCompat;

public final class VideoTapListener extends GestureDetector.SimpleOnGestureListener {
    public final VideoView videoView;
    public final ImageView playIcon;
    public final Activity activity;
    public final ImageView posterView;
    public final ImageView overlayView;
    public final LinearLayout controlsLayout;
    public final CustomAdModel model;

    public VideoTapListener(VideoView videoView, ImageView playIcon, Activity activity,
                            ImageView posterView, ImageView overlayView,
                            LinearLayout controlsLayout, CustomAdModel model) {
        this.videoView = videoView;
        this.playIcon = playIcon;
        this.activity = activity;
        this.posterView = posterView;
        this.overlayView = overlayView;
        this.controlsLayout = controlsLayout;
        this.model = model;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        // The static flag is cleared on every tap, before any view changes or the link opens.
        AdHelper.bannerEnabled = false;
        // Handle the video view click here
        videoView.pause();
        Drawable playDrawable = ContextCompat.getDrawable(activity, R.drawable.ic_custom_ad_play);
        playIcon.setImageDrawable(playDrawable);
        // Showing the poster and overlay while hiding the video and controls makes the ad appear
        // stopped when the user returns from the link.
        posterView.setVisibility(View.VISIBLE);
        overlayView.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        controlsLayout.setVisibility(View.GONE);
        AdUtils.openCustomTab(activity, model.getRedirectLink());
        // After opening the link, the default result is returned, which does not mark the tap as
        // consumed.
        return super.onSingleTapUp(e);
    }
}
