/*
 * Shows a drive-mode screen with the current track's title, album, art and a seek bar, and sends
 * play, pause, previous and next commands to the media session of the MusicPlayback service.
 * onCreate builds the views and a MediaBrowserCompat, which onStart connects and onStop
 * disconnects. Given a session token, initMediaController attaches a MediaControllerCompat and
 * registers the callback that onStop removes. The latest PlaybackStateCompat is kept in
 * lastPlaybackState, which updateSeekProgress uses for the seek position and onClick uses to
 * choose play or pause. A single-thread scheduler runs one periodic task; playback state changes
 * start or cancel it, and onDestroy shuts the scheduler down.
 */
package com.renranex.video.player.musicplayer.ui.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaMetadata;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.l_2;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.m0;
import androidx.core.content.ContextCompat;
import androidx.mediarouter.app.MusicControllerCallback;

import com.renranex.video.player.R;
import com.renranex.video.player.musicplayer.services.MusicPlayback;
import com.renranex.video.player.musicplayer.ui.fragments.QueueFragment;
import com.renranex.video.player.musicplayer.ui.views.SquareImageView;
import com.renranex.video.player.musicplayer.utils.MusicLibrary;
import com.renranex.video.player.vlcplayer.activities.PlayerSeekBarListener;

import app.callbacks.ConnectedCallback;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A single onClick serves all four buttons and tells them apart by view id.
 */
public class DriveModeActivity extends AppCompatActivity implements View.OnClickListener{

    public static final int NO_FLAGS = 0;

    public final String TAG = "DriveModeActivityConsole";

    public final l_2 pendingTask = new l_2(this, 11);
    /**
     * After onDestroy shuts this down, startProgressUpdates no longer schedules anything.
     */
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    /**
     * Holds the single periodic task. startProgressUpdates replaces it, and pause, stop, none,
     * buffering and onDestroy cancel it. cancel(false) lets a run already in progress finish.
     */
    public ScheduledFuture progressUpdateTask;

    public final Handler handler = new Handler();
    public TextView titleView;
    public TextView albumView;
    public ImageView albumArtView;
    public MediaBrowserCompat mediaBrowser;
    public SeekBar seekBar;
    public ImageView playButtonImage;
    public SquareImageView nextButtonImage;
    /**
     * Stays null until the first non-null state arrives. A null value makes updateSeekProgress do
     * nothing and makes the play button send play.
     */
    public PlaybackStateCompat lastPlaybackState;


    /**
     * Created in onCreate. Its song count and current position decide whether the next button is
     * enabled.
     */
    public MusicLibrary playerQueue;


    @Override
    public final void attachBaseContext(Context context) {
        // Replaces the base context with the one returned by Helper.setAppLocale, so the activity
        // resolves its resources through that context.
        super.attachBaseContext(com.renranex.video.player.utils.Helper.setAppLocale(context));
    }

    public final ConnectedCallback connectionCallback = new ConnectedCallback(this, 0);

    /**
     * Attaches a media controller for the given session token and syncs the UI with it.
     * Closes the activity when the session has no metadata.
     */
    public static void initMediaController(DriveModeActivity driveModeActivity, MediaSessionCompat.Token token) throws RemoteException {
        // Building the controller from a token can throw RemoteException, which this method passes
        // on to its caller.
        MediaControllerCompat mediaController = new MediaControllerCompat(driveModeActivity, token);
        // Absent metadata finishes the activity before anything is attached or any callback is
        // registered.
        if (mediaController.getMetadata() == null) {
            driveModeActivity.finish();
            return;
        }
        MediaControllerCompat.setMediaController(driveModeActivity, mediaController);
        // This is the same callback object that onStop unregisters.
        mediaController.registerCallback(driveModeActivity.mediaControllerCallback);
        // The state is applied before the seek update at the end, so lastPlaybackState is set when
        // updateSeekProgress reads it.
        PlaybackStateCompat state = mediaController.getPlaybackState();
        driveModeActivity.updatePlaybackState(state);
        MediaMetadataCompat metadata = mediaController.getMetadata();
        if (metadata != null) {
            driveModeActivity.updateMetadataDisplay(metadata);
            int duration = (int) metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
            driveModeActivity.seekBar.setMax(duration);

        }
        // One immediate update places the seek bar correctly even when playback is paused, because
        // the periodic task starts only for playing or buffering.
        driveModeActivity.updateSeekProgress();

        // At connection time both buffering and playing start the periodic task. Later,
        // updatePlaybackState starts it only for playing.
        if (state != null) {
        switch (state.getState()) {
            case PlaybackStateCompat.STATE_BUFFERING:
            case PlaybackStateCompat.STATE_PLAYING:
                driveModeActivity.startProgressUpdates();
            }
        }
    }


    /*
    *  Schedules the periodic progress update task, replacing any earlier one.
    */
    public final void startProgressUpdates() {
        // Cancelling first keeps at most one periodic task alive.
        if (progressUpdateTask != null) progressUpdateTask.cancel(false);
        // Scheduling on a shut-down executor throws RejectedExecutionException, and this check
        // avoids that.
        if (!executor.isShutdown()) {
            final m0 updateTask = new m0(this, 21);
            // The first run comes after 100 ms, then one run every 1000 ms at a fixed rate.
            progressUpdateTask = executor.scheduleAtFixedRate(updateTask, 100, 1000, TimeUnit.MILLISECONDS);
        }
    }

    public final MusicControllerCallback mediaControllerCallback = new MusicControllerCallback(this, 2);

    public final void updateMetadataDisplay(MediaMetadataCompat metadata) {
        titleView.setText(metadata.getBundle().getCharSequence(MediaMetadata.METADATA_KEY_TITLE));
        albumView.setText(metadata.getBundle().getCharSequence(MediaMetadata.METADATA_KEY_ALBUM));
        // Refresh the queue list if it is shown
        QueueFragment queueFragment = (QueueFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        if (queueFragment != null) {
            queueFragment.notifyFragmentQueueUpdate();
        }
        albumArtView.setImageBitmap(metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART));
        // getLong returns 0 when the duration key is absent, which gives a seek bar maximum of 0.
        seekBar.setMax((int) metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
    }

    public final void updatePlaybackState(PlaybackStateCompat state) {
        // A null state is ignored, so the previous state and UI stay as they were.
        if (state == null) return;
        lastPlaybackState = state;

        int stateInt = state.getState();
        switch (stateInt) {
            case PlaybackStateCompat.STATE_NONE:
            case PlaybackStateCompat.STATE_STOPPED:
            case PlaybackStateCompat.STATE_PAUSED:
                // None, stopped and paused all stop the periodic task and show the play icon. The
                // seek bar keeps its last position.
                if (progressUpdateTask != null) progressUpdateTask.cancel(false);
                playButtonImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.app_play));
                break;
            case PlaybackStateCompat.STATE_PLAYING:
                startProgressUpdates();

                // Disable next button on last track
                if ((playerQueue.getSongs().size() - 1) == playerQueue.getCurrentPosition()) {
                    nextButtonImage.setEnabled(false);
                    nextButtonImage.setAlpha(0.5f);
                } else {
                    nextButtonImage.setEnabled(true);
                    nextButtonImage.setAlpha(1.0f);
                }
                playButtonImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.app_pause));
                break;
            // Buffering stops the periodic task but leaves the button icon unchanged.
            case PlaybackStateCompat.STATE_BUFFERING:
                if (progressUpdateTask != null) progressUpdateTask.cancel(false);
                break;
            case PlaybackStateCompat.STATE_FAST_FORWARDING:
            case PlaybackStateCompat.STATE_REWINDING:
            // These transitional and error states change neither the UI nor the periodic task.
            case PlaybackStateCompat.STATE_ERROR:
            case PlaybackStateCompat.STATE_CONNECTING:
            case PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS:
            case PlaybackStateCompat.STATE_SKIPPING_TO_NEXT:
            case PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM:
                break;
            default:
                // Any other state value is only logged.
                String message = "Unhandled state " + stateInt;
                Log.d(TAG, message);
                break;
        }
    }

    public final void updateSeekProgress() {
        PlaybackStateCompat state = this.lastPlaybackState;
        if (state == null) return;
        long currentPosition = state.getPosition();
        // Only the playing state is extrapolated. Every other state shows the stored position as
        // it is.
        if (this.lastPlaybackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
            // Estimate the current position from the time elapsed since the last
            // position update and the playback speed.
            long timeDelta = SystemClock.elapsedRealtime() -
                    lastPlaybackState.getLastPositionUpdateTime();

            // The int cast applies to timeDelta alone. The product with the playback speed is
            // narrowed back to long by the compound assignment. With a delta of 1500 and v of 1.0,
            // the position grows by 1500.
            currentPosition += (int) timeDelta * lastPlaybackState.getPlaybackSpeed();
        }
        // The estimated position is narrowed to int because SeekBar progress is an int.
        seekBar.setProgress((int) currentPosition);
    }
    @Override
    public void onClick(View v) {
        int buttonPressed = v.getId();
        if (buttonPressed == R.id.playButton) {
            // A null state counts as not playing, so the press sends play. The icon is not changed
            // here, only in updatePlaybackState.
            if (lastPlaybackState != null && lastPlaybackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
                MediaControllerCompat.getMediaController(this).getTransportControls().pause();
            } else {
                MediaControllerCompat.getMediaController(this).getTransportControls().play();
            }
        } else if (buttonPressed == R.id.prevButton) {
            // Previous and next are sent as transport commands, and the disabled state of the next
            // button is set only in updatePlaybackState.
            MediaControllerCompat.getMediaController(this).getTransportControls().skipToPrevious();
        } else if (buttonPressed == R.id.nextButton) {
            MediaControllerCompat.getMediaController(this).getTransportControls().skipToNext();
        } else if (buttonPressed == R.id.closeButton) {
            // The close button and the Back key both simply finish the activity.
            finish();
        }
    }



    /*
    *   Creates the media browser for the playback service and sets up the views,
    *   the accent color of the seek bar and the click listeners.
    */
    @Override
    public final void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_drive_mode);
        // connectionCallback is passed as the browser's connection callback. The browser is only
        // built here, and onStart connects it.
        mediaBrowser = new MediaBrowserCompat(this, new ComponentName(this, MusicPlayback.class), connectionCallback, null);

        seekBar = findViewById(R.id.seekBar);
        titleView = findViewById(R.id.titleTextView);
        albumView = findViewById(R.id.albumTextView);
        albumArtView = findViewById(R.id.albumArtImageView);
        playButtonImage = findViewById(R.id.playButton);
        nextButtonImage = findViewById(R.id.nextButton);

        // Need to do this for the textViews so the marquee works
        titleView.setSelected(true);


        playerQueue = new MusicLibrary(this);

        // Use to get selected accent color
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // An unset preference falls back to "orange".
        String accentColor = sharedPref.getString("accentColor", "orange");

        int themeColor;

        // Any unknown value maps to pink, and "cyan" uses the playerAccent color.
        switch (accentColor) {
            case "red":
                themeColor = R.color.red;
                break;
            case "purple":
                themeColor = R.color.purple;
                break;
            case "cyan":
                themeColor = R.color.playerAccent;
                break;
            case "green":
                themeColor = R.color.green;
                break;
            case "orange":
                themeColor = R.color.orange;
                break;
            case "yellow":
                themeColor = R.color.yellow;
                break;
            case "grey":
                themeColor = R.color.grey;
                break;
            default:
                themeColor = R.color.pink;
                break;
        }


        // The cast requires the seek bar's progress drawable to be a LayerDrawable. The layer at
        // index 1 gets a SRC_IN filter, which keeps its shape and replaces its color with the
        // accent.
        LayerDrawable seekbarLayer = (LayerDrawable) seekBar.getProgressDrawable();
        Drawable seekBarProgress = seekbarLayer.getDrawable(1);
        seekBarProgress.setColorFilter(ContextCompat.getColor(this, themeColor), PorterDuff.Mode.SRC_IN);

        // Add seek touch listener to seekbar
        seekBar.setOnSeekBarChangeListener(new PlayerSeekBarListener(this, 1));

        playButtonImage.setOnClickListener(this);
        nextButtonImage.setOnClickListener(this);
        findViewById(R.id.prevButton).setOnClickListener(this);
        findViewById(R.id.closeButton).setOnClickListener(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending periodic task is cancelled before the executor is shut down. After shutdown
        // the executor accepts no new tasks.
        if (progressUpdateTask != null) {
            progressUpdateTask.cancel(false);
        }
        executor.shutdown();
    }

    // Closes the activity when the Back key is pressed
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity here and returns true, so the super implementation does not
        // handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mediaBrowser != null) {
            // This connect pairs with the disconnect in onStop, so the session is connected only
            // while the activity is started.
            mediaBrowser.connect();
            Log.d(TAG, "connecting to MediaSession");
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (mediaBrowser != null) {
            mediaBrowser.disconnect();
            Log.d(TAG, "disconnecting from MediaSession");
        }

        // Unregistering pairs with the registration in initMediaController. The lookup can return
        // null when no connection completed.
        if (MediaControllerCompat.getMediaController(this) != null) {
            MediaControllerCompat.getMediaController(this).unregisterCallback(mediaControllerCallback);
        }
    }

}
