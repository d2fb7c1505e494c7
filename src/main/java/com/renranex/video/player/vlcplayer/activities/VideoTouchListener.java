/*
 * Turns raw touches on the video layout into player gestures. A single tap toggles the controls
 * after a delay, and a double tap seeks 10000 back or forward depending on which half was tapped.
 * A horizontal drag scrubs the position, and a vertical drag sets brightness on the left half or
 * volume on the right. onTouch classifies movement, calls onGestureStart once when a drag is
 * recognised and onGestureScroll on every following move. The fields carry the down point, gesture
 * kind, start levels and pending seek target between these calls, and release applies the seek and
 * hides the overlays.
 */
package com.renranex.video.player.vlcplayer.activities;

import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.renranex.video.player.R;
import com.renranex.video.player.utils.Helper;

import logging.AppLogger;

import org.videolan.libvlc.MediaPlayer;

public final class VideoTouchListener implements View.OnTouchListener {
    public final VPlayerActivity_2 activity;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds this
     * listener.
     */
    public final Handler handler = new Handler();
    /**
     * downX/downY are set on ACTION_DOWN. lastX/lastY are set only when a drag is classified, so
     * scroll distances are measured in total from that point, not from the previous event.
     */
    public float downX, downY, lastX, lastY;
    public int gestureState; // 0=none, 1=horizontal, 2=vertical
    /**
     * Time of the previous single tap, used to detect a second tap within 300 ms.
     */
    public long lastTapTime;
    /**
     * Mode 2 toggles the controls and is posted after a single tap and cancelled by a double tap.
     */
    public final DelayedTouchAction seekRunnable = new DelayedTouchAction(this, 2);
    /**
     * seekTarget stays negative while no horizontal scrub is pending, and release seeks only when
     * it is zero or more.
     */
    public float seekTarget = -1f, seekDelta = -1f;
    public int startVolume = 0, startBrightness = 0;
    public int maxBrightness = 0;
    /**
     * volumeScale converts a volume level into a 0..200 percentage, e.g. maxVolume 30 gives 200/30
     * ≈ 6.67.
     */
    public float maxVolume = 0f, halfMaxVolume = 0f, volumeScale = 0f;

    public VideoTouchListener(VPlayerActivity_2 activity) {
        this.activity = activity;
    }

    /**
     * Captures the starting brightness and volume once per drag, so each scroll sets an absolute
     * level from that start plus the total drag distance. Horizontal drags need no start levels
     * and return early.
     */
    public final void onGestureStart(gesture.GestureDirection direction) {
        VPlayerActivity_2 vPlayerActivity = activity;
        vPlayerActivity.onPlayerTouched();
        if (direction == gesture.GestureDirection.LEFT || direction == gesture.GestureDirection.RIGHT) {
            return;
        }
        maxBrightness = 100;
        vPlayerActivity.viewBinding.boxVerticalBrightness.setMax(100);
        if (vPlayerActivity.getWindow() != null) {
            // While the window follows the system brightness (screenBrightness -1), the system
            // setting (0..255) is scaled into 0..100 instead.
            float windowBrightness = vPlayerActivity.getWindow().getAttributes().screenBrightness;
            if (windowBrightness < 0) {
                // Example: a system brightness of 128 gives 128 * 100 / 255 = 50 in integer
                // arithmetic.
                startBrightness = Settings.System.getInt(vPlayerActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) * 100 / 255;
            } else {
                startBrightness = (int) (windowBrightness * 100);
            }
        }

        // With maxVolume 30, halfMaxVolume is 15, the level at which the stream reaches its
        // maximum and boost begins.
        maxVolume = vPlayerActivity.maxVolumeScaled;
        halfMaxVolume = maxVolume / 2.0f;
        volumeScale = 200f / maxVolume;
        startVolume = vPlayerActivity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // At the stream's maximum, the level may be in the boost range above it.
        if (startVolume >= halfMaxVolume && vPlayerActivity.currentVolume > startVolume) {
            startVolume = vPlayerActivity.currentVolume;
        }
    }

    /**
     * num is the non-negative total drag distance since classification; direction supplies the
     * sign.
     */
    public final void onGestureScroll(gesture.GestureDirection direction, float num) {
        VPlayerActivity_2 vPlayerActivity = activity;
        // When the controls are locked, the touch listener is detached and nothing is changed.
        if (vPlayerActivity.controlsLocked) {
            vPlayerActivity.viewBinding.layoutVideo.setOnTouchListener(null);
            return;
        }
        vPlayerActivity.viewBinding.layoutVideo.setOnTouchListener(vPlayerActivity.touchListener);

        if (direction == gesture.GestureDirection.LEFT || direction == gesture.GestureDirection.RIGHT) {
            // Online HLS (m3u8) sources are not scrubbed by dragging.
            if(vPlayerActivity.videoPath!= null && vPlayerActivity.sourceType.equals("online") && vPlayerActivity.videoPath.contains("m3u8")){
                return;
            }

            vPlayerActivity.viewBinding.txtVideoSeek.setVisibility(View.VISIBLE);

            // For durations of 60 or less, one full screen width covers the whole duration.
            // Otherwise one width equals 60000, e.g. a 540 px drag on a 1080 px screen gives
            // 30000.
            if (vPlayerActivity.playerController.getDuration() <= 60L) {
                seekDelta = (float) vPlayerActivity.playerController.getDuration() * num / (float) Helper.loadScreenWidth(vPlayerActivity.activity);
            } else {
                seekDelta = (60000.0f * num) / (float) Helper.loadScreenWidth(vPlayerActivity.activity);
            }

            if (direction == gesture.GestureDirection.LEFT) seekDelta *= -1.0f;

            float progress = vPlayerActivity.playerController.getCurrentTime() + seekDelta;
            seekTarget = progress;
            // The target is clamped to 0..duration.
            if (progress < 0.0f) {
                seekTarget = 0.0f;
            } else if (progress > ((float) vPlayerActivity.playerController.getDuration())) {
                seekTarget = (float) vPlayerActivity.playerController.getDuration();
            }

            // Recomputed after clamping so the label shows the real jump, not the requested one.
            seekDelta = seekTarget - ((float) vPlayerActivity.playerController.getCurrentTime());
            Helper.formatElapsedTime((long) seekTarget);
            if (direction == gesture.GestureDirection.LEFT) {
                Helper.formatElapsedTime((long) seekDelta);
                vPlayerActivity.viewBinding.txtVideoSeek.setText(Helper.formatElapsedTime((long) seekTarget) + " [-" + Helper.formatElapsedTime((long) seekDelta) + "]");
            } else {
                Helper.formatElapsedTime((long) seekDelta);
                vPlayerActivity.viewBinding.txtVideoSeek.setText(Helper.formatElapsedTime((long) seekTarget) + " [+" + Helper.formatElapsedTime((long) seekDelta) + "]");
            }
        } else {
            // A vertical drag clears any pending seek, so release will not seek.
            seekTarget = -1.0f;
            float amount;
            float height;
            int position;
            // Left half of the screen controls brightness, the rest controls volume.
            if (!(downX >= Helper.loadScreenWidth(vPlayerActivity.activity) / 2f) && vPlayerActivity.getWindow() != null) {
                if (downX < Helper.loadScreenWidth(vPlayerActivity.activity) / 2f && vPlayerActivity.getWindow() != null) {
                    vPlayerActivity.viewBinding.linearVerticalBrightness.setVisibility(View.VISIBLE);
                    vPlayerActivity.viewBinding.brightnessVolumeContainer.setVisibility(View.VISIBLE);
                    vPlayerActivity.viewBinding.imgBrightnessVolume.setImageResource(R.drawable.ic_baseline_brightness_medium_24);
                    // Half the screen height spans the full 0..100 range. Example: height 2000 and
                    // a 500 px drag up give 100 * 500 / 1000 = 50, added to startBrightness and
                    // then clamped.
                    float f = (float) maxBrightness * num;
                    amount = (float) Helper.loadScreenHeight(vPlayerActivity.activity) / 2.0f;
                    height = direction == gesture.GestureDirection.DOWN ? -1.0f : 1.0f;
                    int i = (int) (f / amount * height);
                    position = startBrightness + i;
                    if (position < 0) {
                        position = 0;
                    } else if (position > maxBrightness) position = maxBrightness;
                    vPlayerActivity.viewBinding.boxVerticalBrightness.setValue(position);
                    vPlayerActivity.viewBinding.txtBrightnessVolume.setText(String.valueOf(position));
                    WindowManager.LayoutParams attributes = vPlayerActivity.getWindow().getAttributes();
                    // Window brightness takes 0..1, so the 0..100 position is divided by 100.
                    attributes.screenBrightness = ((float) position) / 100.0f;
                    vPlayerActivity.getWindow().setAttributes(attributes);
                    return;
                }
                return;
            }
            vPlayerActivity.viewBinding.linearVerticalVolume.setVisibility(View.VISIBLE);
            vPlayerActivity.viewBinding.brightnessVolumeContainer.setVisibility(View.VISIBLE);
            vPlayerActivity.viewBinding.imgBrightnessVolume.setImageResource(R.drawable.ic_baseline_volume_up_24);
            // Half the screen height spans the full 0..maxVolume range. Example: maxVolume 30,
            // height 2000 and a 400 px drag up add 30 * 400 / 1000 = 12 to startVolume.
            int volume = startVolume + ((int) ((maxVolume * num) / (((float) Helper.loadScreenHeight(vPlayerActivity.activity)) / 2.0f) * (direction == gesture.GestureDirection.DOWN ? -1.0f : 1.0f)));
            if (volume < 0) {
                volume = 0;
            } else if (((float) volume) >= halfMaxVolume) {
                position = (int) maxVolume;
                if (volume > position) volume = position;
                // The toast is shown only when the level first reaches the maximum, because
                // currentVolume is set to it just below and the check then fails on later moves.
                if (volume == position && vPlayerActivity.currentVolume != position) {
                    Toast.makeText(vPlayerActivity, vPlayerActivity.getResources().getString(R.string.slide_up), Toast.LENGTH_SHORT).show();
                }
            }
            // Stored so the next gesture can start from a boosted level that the stream volume
            // alone cannot show.
            vPlayerActivity.currentVolume = volume;
            amount = (float) volume;
            // Up to halfMaxVolume the level goes to the system stream with the player at 100.
            // Above it the stream is at its maximum and the player volume is boosted. For
            // example, level 20 of 30 gives 133, and the maximum gives 200.
            int playerVolume = amount <= halfMaxVolume ? 100 : (int) (volumeScale * amount);
            if (amount <= halfMaxVolume) {
                vPlayerActivity.playerController.mediaPlayer.setVolume(100);
                vPlayerActivity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            } else {
                vPlayerActivity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) halfMaxVolume, 0);
                vPlayerActivity.playerController.mediaPlayer.setVolume(playerVolume);
            }
            MediaPlayer mediaPlayer = vPlayerActivity.playerController.mediaPlayer;
            AppLogger.log("finalVolume", "Before  lastVolume: " + vPlayerActivity.currentVolume + " getVolume: " + (mediaPlayer != null ? mediaPlayer.getVolume() : 0) + " finalVolume: " + volume);
            if (volume == 0) {
                vPlayerActivity.viewBinding.imgMute.setImageResource(R.drawable.ic_baseline_volume_off_24);
            } else {
                vPlayerActivity.viewBinding.imgMute.setImageResource(R.drawable.ic_baseline_volume_up_24);
            }
            vPlayerActivity.viewBinding.boxVerticalVolume.setValue(volume);
            // The label shows a 0..200 percentage, e.g. level 15 of 30 shows 15 * 6.67 = 100.
            vPlayerActivity.viewBinding.txtBrightnessVolume.setText(String.valueOf((int) (amount * volumeScale)));
        }
    }

    /**
     * Always returns true, so this view consumes every event of the gesture.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = motionEvent.getX();
            downY = motionEvent.getY();
            gestureState = 0;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Before classification, movement is measured from the down point, and afterwards from
            // the point where the drag was classified.
            float dx = gestureState == 0 ? motionEvent.getX() - downX : motionEvent.getX() - lastX;
            float dy = gestureState == 0 ? motionEvent.getY() - downY : motionEvent.getY() - lastY;

            // A drag is recognised after 100 px of movement. Horizontal is checked first, so it
            // wins when both axes pass the threshold on the same event.
            if (gestureState == 0 && Math.abs(dx) > 100.0f) {
                gestureState = 1;
                lastX = motionEvent.getX();
                lastY = motionEvent.getY();

                if (dx > 0.0f) {
                    onGestureStart(gesture.GestureDirection.RIGHT);
                } else {
                    onGestureStart(gesture.GestureDirection.LEFT);
                }
            } else if (gestureState == 0 && Math.abs(dy) > 100.0f) {
                gestureState = 2;
                lastX = motionEvent.getX();
                lastY = motionEvent.getY();
                if (dy > 0.0f) {
                    onGestureStart(gesture.GestureDirection.DOWN);
                } else {
                    onGestureStart(gesture.GestureDirection.UP);
                }
            }

            if (gestureState == 1) {
                if (dx > 0.0f) {
                    onGestureScroll(gesture.GestureDirection.RIGHT, dx);
                } else {
                    onGestureScroll(gesture.GestureDirection.LEFT, -dx);
                }
            } else if (gestureState == 2) {
                if (dy > 0.0f) {
                    onGestureScroll(gesture.GestureDirection.DOWN, dy);
                } else {
                    onGestureScroll(gesture.GestureDirection.UP, -dy);
                }
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // A release with no recognised drag counts as a tap, while a cancelled touch is never
            // a tap.
            if (gestureState == 0 && action == MotionEvent.ACTION_UP) {
                // A second tap within 300 ms is a double tap and cancels the pending single-tap
                // toggle. lastTapTime is not updated here, so further quick taps are still timed
                // against the first tap.
                if (SystemClock.elapsedRealtime() - lastTapTime < 300L) {
                    handler.removeCallbacks(seekRunnable);

                    if (activity.controlsLocked) {
                        activity.viewBinding.layoutVideo.setOnTouchListener(null);
                        return true;
                    } else {
                        activity.viewBinding.layoutVideo.setOnTouchListener(activity.touchListener);

                        //Seek Controller(double tap)
                        if(activity.videoPath!= null && activity.sourceType.equals("online") && activity.videoPath.contains("m3u8")){
                            //hls online
                        } else {
                            float width ;
                            // The tap's x is compared with the middle of the horizontal axis,
                            // which in landscape is taken from Helper.screenHeight.
                            if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                                width = (float) Helper.screenHeight / 2.0f;
                            } else{
                                width = (float) Helper.screenWidth / 2.0f;
                            }

                            if (motionEvent.getX() < width) {
                                activity.playerController.getCurrentTime();
                                activity.circleClipTapView.resetAnimation();
                                activity.circleClipTapView.updatePosition(motionEvent.getX(), motionEvent.getY());
                                activity.viewBinding.linearBackward.setVisibility(View.VISIBLE);
                                VPlayerActivity_2.fadeLayout(activity, activity.viewBinding.linearBackward, 1);

                                Handler mainHandler = new Handler(Looper.getMainLooper());
                                // After 500 ms, mode 0 fades the backward overlay out again.
                                mainHandler.postDelayed(new DelayedTouchAction(this, 0), 500L);
                                activity.seek(activity.playerController.getCurrentTime() - 10000);
                            } else{
                                activity.playerController.getCurrentTime();
                                activity.circleClipTapView.resetAnimation();
                                activity.circleClipTapView.updatePosition(motionEvent.getX(), motionEvent.getY());
                                VPlayerActivity_2.fadeLayout(activity, activity.viewBinding.linearForward, 1);

                                Handler mainHandler = new Handler(Looper.getMainLooper());
                                mainHandler.postDelayed(new DelayedTouchAction(this, 1), 500L);
                                activity.seek(activity.playerController.getCurrentTime() + 10000);
                            }
                        }

                    }
                    return true;
                }

                // A first tap schedules the controls toggle for 350 ms later, leaving time for a
                // second tap to cancel it.
                lastTapTime = SystemClock.elapsedRealtime();
                handler.postDelayed(seekRunnable, 350L);
                return true;
            }

            // The scrub seek is applied only on a real release, so a cancelled gesture leaves the
            // position unchanged.
            if (seekTarget >= 0 && action == MotionEvent.ACTION_UP) {
                activity.seek((long) seekTarget);
            }
            if (activity.viewBinding.linearVerticalBrightness.getVisibility() == View.VISIBLE) {
                activity.viewBinding.linearVerticalBrightness.setVisibility(View.GONE);
            }
            if (activity.viewBinding.linearVerticalVolume.getVisibility() == View.VISIBLE) {
                activity.viewBinding.linearVerticalVolume.setVisibility(View.GONE);
            }
            if (activity.viewBinding.brightnessVolumeContainer.getVisibility() == View.VISIBLE) {
                activity.viewBinding.brightnessVolumeContainer.setVisibility(View.GONE);
            }
            if (activity.viewBinding.txtVideoSeek.getVisibility() == View.VISIBLE) {
                activity.viewBinding.txtVideoSeek.setVisibility(View.GONE);
            }
            // Reset so the next touch starts unclassified.
            gestureState = 0;
        }
        return true;
    }
}
