/*
 * One seek bar listener serves four screens, picked by the action code: 0 for the video player, 1
 * for drive mode, 2 for the intent player and any other value for the play screen. The video
 * player and intent player seek on every user move. Drive mode and the play screen instead cancel
 * their periodic position updates on touch, then seek once on release through the media session's
 * transport controls and restart the updates. The activity field is cast to the class each action
 * expects, so the action must match the activity passed in.
 */
package com.renranex.video.player.vlcplayer.activities;

import android.support.v4.media.session.MediaControllerCompat;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.renranex.video.player.musicplayer.ui.activities.DriveModeActivity;
import com.renranex.video.player.musicplayer.ui.activities.IntentPlayActivity;
import com.renranex.video.player.musicplayer.ui.activities.PlayActivity;

import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.concurrent.Future;

public final class PlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int action;
    public final AppCompatActivity activity;

    public PlayerSeekBarListener(AppCompatActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        switch (action) {
            case 0:
                // fromUser is false for programmatic setProgress calls, so position updates from
                // playback do not trigger seeks back into the player.
                if (fromUser) {
                    VPlayerActivity_2 activity = (VPlayerActivity_2) this.activity;
                    activity.playerController.seekTo(progress);
                    activity.uiMessageHandler.sendEmptyMessage(1);
                }
                return;
            case 1:
                break;
            case 2:
                if (fromUser) {
                    IntentPlayActivity activity = (IntentPlayActivity) this.activity;
                    activity.mediaPlayer.seekTo(progress);
                    // The progress is formatted as milliseconds in UTC so that no time zone offset
                    // shifts the minutes. Example: 75000 shows 01:15. Only minutes and seconds are
                    // shown, so 3,700,000 shows 01:40.
                    int round = Math.round(progress);
                    TimeZone timeZone = TimeZone.getTimeZone("UTC");
                    SimpleDateFormat format = new SimpleDateFormat("mm:ss");
                    format.setTimeZone(timeZone);
                    String time = format.format(Integer.valueOf(round));
                    activity.timeText.setText(String.valueOf(time));
                }
                break;
            default:
                return;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {
        AppCompatActivity activity = this.activity;
        switch (action) {
            case 0:
                ((VPlayerActivity_2) activity).isSeeking = true;
                return;
            case 1:
                {
                    Future future = ((DriveModeActivity) activity).progressUpdateTask;
                    if (future != null) {
                        // Stops the periodic update so it does not move the thumb under the
                        // finger. cancel(false) lets a running update finish. startProgressUpdates
                        // restarts it on release.
                        future.cancel(false);
                    }
                    return;
                }
            case 2:
                break;
            default:
                {
                    // As in drive mode, the scheduled position update stops while dragging, and
                    // scheduleSeekUpdate restarts it on release.
                    Future future = ((PlayActivity) activity).seekUpdateFuture;
                    if (future != null) {
                        future.cancel(false);
                    }
                    break;
                }
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {
        switch (action) {
            case 0:
                ((VPlayerActivity_2) this.activity).isSeeking = false;
                return;
            case 1:
                {
                    DriveModeActivity activity = (DriveModeActivity) this.activity;
                    MediaControllerCompat.TransportControls controls =
                            MediaControllerCompat.getMediaController(activity).getTransportControls();
                    // The bar value goes to seekTo unchanged, so the bar must count in
                    // milliseconds, the unit of TransportControls.seekTo.
                    long position = bar.getProgress();
                    controls.seekTo(position);
                    // Restarts the updates cancelled in onStartTrackingTouch; without this the bar
                    // would stop following playback after a drag.
                    activity.startProgressUpdates();
                    return;
                }
            case 2:
                break;
            default:
                {
                    PlayActivity activity = (PlayActivity) this.activity;
                    MediaControllerCompat.TransportControls controls =
                            MediaControllerCompat.getMediaController(activity).getTransportControls();
                    long position = bar.getProgress();
                    controls.seekTo(position);
                    activity.scheduleSeekUpdate();
                    break;
                }
        }
    }
}
