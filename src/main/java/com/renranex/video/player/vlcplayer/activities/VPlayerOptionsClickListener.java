/*
 * Handles the buttons of the player's options dialogs, one action code per button, and each case
 * ends with the passed dialog closed. The actions cover the favourite toggle, a delayed scroll,
 * the speed dialog, the sleep timer picker, a screenshot of the current frame, starting the sleep
 * timer, and a return to the main screen. The sleep timer picker and its set button work as a
 * pair: action 3 builds the dialog and wires the set button to a new listener with action 5, which
 * reads the minutes that SleepTimerPickerListener stored in the activity.
 */
package com.renranex.video.player.vlcplayer.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.renranex.video.player.R;
import com.renranex.video.player.activities.BaseActivity;
import com.renranex.video.player.activities.MainActivity;
import com.renranex.video.player.fragments.DialogClickListener2;
import com.renranex.video.player.utils.Helper;
import com.renranex.video.player.utils.SleepTimerTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Objects;

import storage.StoragePaths;

public final class VPlayerOptionsClickListener implements View.OnClickListener {
    public final int action;
    public final VPlayerActivity_2 activity;
    /**
     * The dialog the clicked view belongs to; for action 5 it is the timer dialog built by action
     * 3.
     */
    public final Dialog dialog;

    public VPlayerOptionsClickListener(VPlayerActivity_2 activity, Dialog dialog, int action) {
        this.action = action;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        VPlayerActivity_2 activity = this.activity;
        switch (action) {
            case 0:
                {
                    // Toggles the current video in the favourites
                    if (activity.videoMarkPrefs.contains(activity.videoPath)) {
                        // Favourites are keyed by the full video path with value 1. Removing one
                        // also writes removeFav as true in a separate preference file, while
                        // adding one leaves that file alone.
                        activity.videoMarkPrefs.edit().remove(activity.videoPath).apply();
                        activity.removeFavPrefs.edit().putBoolean("removeFav", true).apply();
                    } else {
                        activity.videoMarkPrefs.edit().putInt(activity.videoPath, 1).apply();
                    }
                    dialog.dismiss();
                    return;
                }
            case 1:
                {
                    dialog.dismiss();
                    // Dismisses first, then runs VPlayerScrollRunnable action 2, which waits 110
                    // ms before its next step.
                    activity.runOnUiThread(new VPlayerScrollRunnable(activity, 2));
                    return;
                }
            case 2:
                {
                    dialog.dismiss();
                    activity.showSpeedDialog();
                    return;
                }
            case 3:
                {
                    // Opens the sleep timer picker
                    dialog.dismiss();
                    Dialog timerDialog = new Dialog(activity.activity);
                    timerDialog.setContentView(R.layout.timer_dialog);
                    NumberPicker picker = timerDialog.findViewById(R.id.sleepTimerPicker);
                    View cancelButton = timerDialog.findViewById(R.id.cancelSleepTimer);
                    View setButton = timerDialog.findViewById(R.id.setSleepTimer);
                    // The range is 1 to 60 minutes. The picker starts at its minimum, so
                    // sleepTimerMinutes is reset to 1 to match when set is pressed without
                    // scrolling.
                    picker.setMaxValue(60);
                    picker.setMinValue(1);
                    picker.setOnValueChangedListener(new SleepTimerPickerListener(activity));
                    activity.sleepTimerMinutes = 1;
                    // Cancel only closes the dialog via DialogClickListener2; set uses action 5 of
                    // this class with the timer dialog as its dialog.
                    cancelButton.setOnClickListener(new DialogClickListener2(timerDialog, 3));
                    setButton.setOnClickListener(new VPlayerOptionsClickListener(activity, timerDialog, 5));
                    timerDialog.show();
                    Window window = timerDialog.getWindow();
                    Objects.requireNonNull(window);
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    return;
                }
            case 4:
                {
                    // Saves the frame at the current position as a JPEG
                    dialog.dismiss();
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    Bitmap frameAtTime;
                    try {
                        retriever.setDataSource(activity.videoPath);
                        // getFrameAtTime takes microseconds, so the position, taken as
                        // milliseconds, is multiplied by 1000: 12,345 ms becomes 12,345,000 µs.
                        // This overload returns the nearest sync frame, which can differ from the
                        // frame on screen.
                        frameAtTime = retriever.getFrameAtTime(activity.playerController.getCurrentTime() * 1000L);
                    } finally {
                        try {
                            // release runs even if reading the frame fails, and its own errors are
                            // ignored.
                            retriever.release();
                        } catch (Exception ignored) {
                        }
                    }
                    String[] paths = new String[1];
                    File file = new File(activity.videoPath);
                    String folder = StoragePaths.screenshotsDir + "/";
                    // The name joins the video file name and the current time in ms, e.g.
                    // clip.mp4_<millis>.jpeg in the screenshots folder, so repeated shots do not
                    // collide.
                    String screenshotPath = folder + file.getName() + "_" + System.currentTimeMillis() + ".jpeg";
                    File screenshot = new File(screenshotPath);
                    FileOutputStream stream = null;
                    try {
                        stream = new FileOutputStream(screenshot);
                        // A null frame makes compress throw, which lands in the catch and shows
                        // the retry toast.
                        frameAtTime.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        stream.flush();
                        stream.close();
                        BaseActivity baseActivity = activity.activity;
                        paths[0] = screenshot.getAbsolutePath();
                        // The media scan makes the new JPEG visible to gallery apps.
                        MediaScannerConnection.scanFile(baseActivity, paths, new String[]{"image/jpeg"}, null);
                        Toast.makeText(activity.activity, activity.getString(R.string.screenshot_saved) + screenshot.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(activity.activity, R.string.please_try_again, Toast.LENGTH_SHORT).show();
                    } finally {
                        // Covers failures before the close above; closing an already closed
                        // FileOutputStream has no effect.
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    return;
                }
            case 5:
                {
                    // Restarts the sleep timer with the picked minutes
                    Handler handler = Helper.sleepHandler;
                    if (handler != null) {
                        // Helper.sleepHandler is static, so any earlier timer is cancelled first;
                        // removeCallbacksAndMessages(null) drops everything queued on that
                        // handler. A new main-looper handler then posts SleepTimerTask after
                        // minutes × 60000 ms, so 15 gives 900,000 ms and the 60 maximum gives
                        // 3,600,000, well within int.
                        handler.removeCallbacksAndMessages(null);
                    }
                    (Helper.sleepHandler = new Handler(Looper.getMainLooper()))
                            .postDelayed(new SleepTimerTask(activity, 0), activity.sleepTimerMinutes * 60000);
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(activity.activity, R.string.sleep_timw, Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                {
                    // Any other action code returns to MainActivity, reusing it if it is already
                    // on top (SINGLE_TOP), and finishes the player.
                    dialog.dismiss();
                    BaseActivity baseActivity = activity.activity;
                    activity.startActivity(new Intent(baseActivity, MainActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    activity.finish();
                    return;
                }
        }
    }
}
