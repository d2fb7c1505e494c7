/*
 * Copies each new picker value into the player's sleepTimerMinutes, which the timer dialog's set
 * button reads when it schedules the sleep timer.
 */
package com.renranex.video.player.vlcplayer.activities;

import android.widget.NumberPicker;

public final class SleepTimerPickerListener implements NumberPicker.OnValueChangeListener {
    public final VPlayerActivity_2 activity;

    public SleepTimerPickerListener(VPlayerActivity_2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldValue, int newValue) {
        activity.sleepTimerMinutes = newValue;
    }
}
