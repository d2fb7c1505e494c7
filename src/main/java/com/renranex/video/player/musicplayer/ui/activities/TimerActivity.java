/*
 * Keeps one sleep timer in static fields shared by every instance of this screen in the process.
 * Each duration button cancels any running timer, starts a new java.util.Timer with a
 * DispatchTimerTask delayed by that many minutes, and records when it will fire. The cancel button
 * drops the timer without starting another. showStatus shows either the off text or the fire time
 * in the device's short time format.
 */
package com.renranex.video.player.musicplayer.ui.activities;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renranex.video.player.R;
import com.renranex.video.player.utils.Helper;

import java.text.DateFormat;
import java.util.Date;
import java.util.Timer;

import app.callbacks.DispatchTimerTask;

/**
 * The music sleep timer: after the chosen minutes DispatchTimerTask stops the music and closes
 * the app. One timer at a time; setting a new one replaces it.
 */
public class TimerActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Null means no timer is running; as a static field it outlives the activity, so a reopened
     * screen still sees it.
     */
    public static Timer sleepTimer;
    // when the running timer fires, in ms since the epoch
    public static long sleepAt;
    public NotificationManager notificationManager;
    public TextView statusView;

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(Helper.setAppLocale(context));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        statusView = findViewById(R.id.timerStatus);
        findViewById(R.id.timer15).setOnClickListener(this);
        findViewById(R.id.timer30).setOnClickListener(this);
        findViewById(R.id.timer45).setOnClickListener(this);
        findViewById(R.id.timer60).setOnClickListener(this);
        findViewById(R.id.timerCancel).setOnClickListener(this);
        findViewById(R.id.timerBack).setOnClickListener(this);
        showStatus();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.timerBack) {
            finish();
            return;
        }
        // Every button except back cancels the old timer first, including the cancel button
        // itself.
        if (sleepTimer != null) {
            sleepTimer.cancel();
            sleepTimer = null;
        }
        // The cancel button maps to 0, so nothing new is scheduled; timer30 gives 30.
        int minutes = id == R.id.timer15 ? 15 : id == R.id.timer30 ? 30 : id == R.id.timer45 ? 45 : id == R.id.timer60 ? 60 : 0;
        if (minutes > 0) {
            // The delay is computed in long milliseconds: 30 minutes gives now + 1800000.
            sleepAt = System.currentTimeMillis() + minutes * 60000L;
            sleepTimer = new Timer();
            // The task runs on the Timer's own background thread after the same delay that was
            // added to sleepAt.
            sleepTimer.schedule(new DispatchTimerTask(this, 0), minutes * 60000L);
        }
        showStatus();
    }

    public void showStatus() {
        if (sleepTimer == null) {
            statusView.setText(R.string.timer_off);
        } else {
            // For example, a 15 minute timer set at 22:10 shows 22:25 in the device's short time
            // format.
            statusView.setText(getString(R.string.timer_on, DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(sleepAt))));
        }
    }
}
