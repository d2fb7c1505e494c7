/*
 * Moves an ad video view from loading to playing once its MediaPlayer is prepared: hides the
 * progress bar, shows the controls, sets the pause icon, and stores the player in
 * AdHelper.mediaPlayer. Volume and mute icon follow AdHelper.splashShown, muted when it is true
 * and at full volume otherwise.
 */
package com.jaltanix.customadstimer;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.renranex.video.player.R;

import androidx.core.content.ContextCompat;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    public final ProgressBar progressBar;
    public final LinearLayout controlsLayout;
    public final ImageView pauseButton;
    public final Activity activity;
    public final ImageView muteButton;

    public VideoPreparedListener(ProgressBar progressBar, LinearLayout controlsLayout, ImageView pauseButton, Activity activity, ImageView muteButton) {
        this.progressBar = progressBar;
        this.controlsLayout = controlsLayout;
        this.pauseButton = pauseButton;
        this.activity = activity;
        this.muteButton = muteButton;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        progressBar.setVisibility(View.GONE);
        // Stored statically, so a later prepared video replaces the reference to an earlier one.
        AdHelper.mediaPlayer = mp;
        controlsLayout.setVisibility(View.VISIBLE);

        Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.ic_custom_ad_pause);
        pauseButton.setImageDrawable(drawable);

        if (AdHelper.splashShown) {
            // setVolume takes left and right gains from 0 to 1; 0 and 0 silence both channels.
            AdHelper.mediaPlayer.setVolume(0f, 0f);
            Drawable dr = ContextCompat.getDrawable(activity, R.drawable.ic_custom_ad_mute);
            muteButton.setImageDrawable(dr);
        } else {
            AdHelper.mediaPlayer.setVolume(1f, 1f);
            Drawable dr = ContextCompat.getDrawable(activity, R.drawable.ic_custom_ad_un_mute);
            muteButton.setImageDrawable(dr);
        }
    }
}
