/*
 * Binds the now-playing screen to the MusicPlayback service. onStart connects the
 * MediaBrowserCompat and onStop disconnects it. connectToSession attaches a controller for a
 * session token, registers controllerCallback on it and pushes the current state and metadata into
 * updatePlaybackState and updateMetadataDisplay. Playback state drives the play icon and a
 * once-a-second progress task on a single-thread scheduler; metadata drives the title, artist,
 * duration, pager page and favourite icon. The pager and the queue list are built once in onCreate
 * from MusicLibrary's queue. Transport buttons do nothing until a controller is attached, and
 * onDestroy shuts the scheduler down for good.
 */
package com.renranex.video.player.musicplayer.ui.activities;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.l_2;
import androidx.appcompat.app.AppCompatActivity;
import androidx.mediarouter.app.MusicControllerCallback;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renranex.video.player.R;
import com.renranex.video.player.fragments.DialogClickListener;
import com.renranex.video.player.fragments.ViewPagerListener;
import com.renranex.video.player.musicplayer.models.SongModel;
import com.renranex.video.player.musicplayer.services.MusicPlayback;
import com.renranex.video.player.musicplayer.ui.fragments.ImageDetailFragment;
import com.renranex.video.player.musicplayer.utils.MusicLibrary;
import com.renranex.video.player.utils.Helper;
import com.renranex.video.player.vlcplayer.activities.PlayerSeekBarListener;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.callbacks.ConnectedCallback;
import app.music.ui.FragmentListPagerAdapter;
import app.music.ui.MultiTypeVideoAdapter;
import prefs.AppPrefs;

/**
 * The now-playing screen: album art pages of the queue, title, seek bar, transport buttons,
 * favourite toggle, the queue list and "save queue as playlist". It controls
 * the MusicPlayback session through a MediaBrowserCompat.
 */
public class PlayActivity extends AppCompatActivity implements View.OnClickListener {
    public final String logTag = "PlayActivityConsole";
    public final Handler handler = new Handler();
    /**
     * A single thread runs the periodic progress task; it is shut down in onDestroy, which is why
     * scheduleSeekUpdate checks isShutdown.
     */
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    public final l_2 progressTask = new l_2(this, 15);
    public final ConnectedCallback connectionCallback = new ConnectedCallback(this, 1);
    public final MusicControllerCallback controllerCallback = new MusicControllerCallback(this, 1);
    /**
     * Handle of the running periodic task. It is cancelled before a new one is scheduled, so at
     * most one task is active; cancel(false) lets a tick that has already started finish.
     */
    public ScheduledFuture seekUpdateFuture;
    public MediaBrowserCompat mediaBrowser;
    /**
     * The newest state seen, used both to pick play or pause and to estimate the position between
     * updates.
     */
    public PlaybackStateCompat lastPlaybackState;
    public MusicLibrary musicLibrary;
    public MusicLibrary playlistHelper;
    public ViewPager viewPager;
    public TextView titleView;
    public TextView artistView;
    public TextView currentTimeText;
    public TextView totalTimeText;
    public SeekBar seekBar;
    public ImageView playButton;
    public ImageView favouriteButton;
    public RecyclerView queueList;
    public MultiTypeVideoAdapter queueAdapter;

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(Helper.setAppLocale(context));
    }

    /**
     * Attaches a media controller for the session and shows its current state.
     */
    public static void connectToSession(PlayActivity activity, MediaSessionCompat.Token token) throws RemoteException {
        // Building the controller from the token can throw RemoteException, which passes to the
        // caller.
        MediaControllerCompat controller = new MediaControllerCompat(activity, token);
        // Setting the controller on the activity lets onClick and onStop find it later through
        // getMediaController.
        MediaControllerCompat.setMediaController(activity, controller);
        controller.registerCallback(activity.controllerCallback);
        // The session may not have a state yet; updatePlaybackState ignores null.
        activity.updatePlaybackState(controller.getPlaybackState());
        if (controller.getMetadata() != null) {
            activity.updateMetadataDisplay(controller.getMetadata());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        musicLibrary = new MusicLibrary(this);
        // playlistHelper is the same object as musicLibrary, not a second library.
        playlistHelper = musicLibrary;
        // Created here but connected only in onStart; no root hints are passed.
        mediaBrowser = new MediaBrowserCompat(this, new ComponentName(this, MusicPlayback.class), connectionCallback, null);

        viewPager = findViewById(R.id.playPager);
        titleView = findViewById(R.id.playTitle);
        artistView = findViewById(R.id.playArtist);
        currentTimeText = findViewById(R.id.playCurrentTime);
        totalTimeText = findViewById(R.id.playTotalTime);
        seekBar = findViewById(R.id.playSeekBar);
        playButton = findViewById(R.id.playPlayPause);
        favouriteButton = findViewById(R.id.playFavourite);
        queueList = findViewById(R.id.playQueueList);
        // The selected state lets the title scroll if the layout uses marquee ellipsizing.
        titleView.setSelected(true);

        // one album art page per queued song
        ArrayList<SongModel> queue = musicLibrary.getSongs();
        FragmentListPagerAdapter pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager());
        // Page i is for queue index i; for example, a queue of 3 songs gives pages 0, 1 and 2. The
        // page count is fixed here and is not rebuilt when the queue changes later.
        for (int i = 0; i < queue.size(); i++) {
            pagerAdapter.addFragment(ImageDetailFragment.newInstance(i));
        }
        viewPager.setAdapter(pagerAdapter);
        // Passing false jumps straight to the current song without the scroll animation.
        viewPager.setCurrentItem(musicLibrary.getCurrentPosition(), false);
        viewPager.addOnPageChangeListener(new ViewPagerListener(this, 1));

        queueAdapter = new MultiTypeVideoAdapter(0);
        queueAdapter.context = this;
        queueAdapter.items = queue;
        queueAdapter.prefsHolder = new AppPrefs(this);
        queueList.setLayoutManager(new LinearLayoutManager(this));
        queueList.setAdapter(queueAdapter);

        seekBar.setOnSeekBarChangeListener(new PlayerSeekBarListener(this, 3));
        playButton.setOnClickListener(this);
        favouriteButton.setOnClickListener(this);
        findViewById(R.id.playPrev).setOnClickListener(this);
        findViewById(R.id.playNext).setOnClickListener(this);
        findViewById(R.id.playBack).setOnClickListener(this);
        findViewById(R.id.playQueueButton).setOnClickListener(this);
        findViewById(R.id.playSaveQueue).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // This is null until connectToSession has run for the current connection.
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(this);
        if (id == R.id.playBack) {
            finish();
        } else if (id == R.id.playQueueButton) {
            // Anything other than VISIBLE, including INVISIBLE, counts as hidden and becomes
            // VISIBLE.
            queueList.setVisibility(queueList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.playSaveQueue) {
            EditText nameInput = new EditText(this);
            nameInput.setHint(R.string.playlist_name);
            nameInput.setSingleLine(true);
            AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.create_playlist).setView(nameInput)
                    .setPositiveButton(android.R.string.ok, null).setNegativeButton(android.R.string.cancel, null).create();
            dialog.show();
            // set after show() so that an empty name keeps the dialog open
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new DialogClickListener(this, nameInput, dialog));
        } else if (id == R.id.playFavourite) {
            // Favourites go through musicLibrary, so this works before any controller is attached.
            SongModel song = currentSong();
            if (song != null) {
                // Flips the stored flag, then redraws the icon from the new value.
                musicLibrary.setFavourite(song, !musicLibrary.isFavourite(song));
                showFavourite(song);
            }
        } else if (controller == null) {
            return;
        } else if (id == R.id.playPlayPause) {
            // With no state received yet, a tap sends play.
            if (lastPlaybackState != null && lastPlaybackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
                controller.getTransportControls().pause();
            } else {
                controller.getTransportControls().play();
            }
        } else if (id == R.id.playPrev) {
            controller.getTransportControls().skipToPrevious();
        } else if (id == R.id.playNext) {
            controller.getTransportControls().skipToNext();
        }
    }

    /**
     * Returns null when the saved position falls outside the queue: with 3 songs, position 3 or -1
     * gives null, and so does any position with an empty queue.
     */
    public SongModel currentSong() {
        ArrayList<SongModel> queue = musicLibrary.getSongs();
        int position = musicLibrary.getCurrentPosition();
        return position >= 0 && position < queue.size() ? queue.get(position) : null;
    }

    public void showFavourite(SongModel song) {
        favouriteButton.setImageResource(musicLibrary.isFavourite(song) ? R.drawable.ic_favourite_on : R.drawable.ic_favourite_off);
    }

    public void updateMetadataDisplay(MediaMetadataCompat metadata) {
        titleView.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        artistView.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
        // The duration is in milliseconds and is used as the seek bar maximum, so progress is also
        // in milliseconds; for example, 215000 means a range of 0 to 215000. Metadata without a
        // duration gives 0.
        int duration = (int) metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
        seekBar.setMax(duration);
        totalTimeText.setText(Helper.formatDuration(duration));
        // The pager only has the pages built in onCreate; with 5 pages, position 5 is skipped
        // instead of being passed on.
        if (musicLibrary.getCurrentPosition() < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(musicLibrary.getCurrentPosition());
        }
        SongModel song = currentSong();
        if (song != null) {
            showFavourite(song);
        }
        // Redraws the queue rows, since the current song has changed.
        queueAdapter.notifyDataSetChanged();
    }

    public void updatePlaybackState(PlaybackStateCompat state) {
        if (state == null) {
            return;
        }
        lastPlaybackState = state;
        // While playing, the periodic refresh keeps the position moving; in any other state that
        // task is cancelled and the position is drawn once.
        if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
            playButton.setImageResource(R.drawable.app_pause);
            scheduleSeekUpdate();
        } else {
            playButton.setImageResource(R.drawable.app_play);
            if (seekUpdateFuture != null) {
                seekUpdateFuture.cancel(false);
            }
            updateSeekProgress();
        }
    }

    /** Restarts the once-a-second progress refresh. */
    public void scheduleSeekUpdate() {
        if (seekUpdateFuture != null) {
            seekUpdateFuture.cancel(false);
        }
        // After onDestroy's shutdown, scheduling would throw RejectedExecutionException, so no
        // task is added then.
        if (!executor.isShutdown()) {
            // The first tick comes after 100 ms and later ticks every 1000 ms at a fixed rate, on
            // the executor thread rather than the UI thread.
            seekUpdateFuture = executor.scheduleAtFixedRate(new l_2(this, 13), 100, 1000, TimeUnit.MILLISECONDS);
        }
    }

    /** Shows the playback position, estimated from the last state while playing. */
    public void updateSeekProgress() {
        PlaybackStateCompat state = lastPlaybackState;
        if (state == null) {
            return;
        }
        long position = state.getPosition();
        if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
            // Adds the time since the state's last update, scaled by the playback speed: position
            // 60000, updated 2000 ms ago at speed 1.0, shows 62000.
            position += (long) ((SystemClock.elapsedRealtime() - state.getLastPositionUpdateTime()) * state.getPlaybackSpeed());
        }
        seekBar.setProgress((int) position);
        currentTimeText.setText(Helper.formatDuration(position));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connecting here pairs with the disconnect in onStop, so the session link exists only
        // while the screen is visible.
        mediaBrowser.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        mediaBrowser.disconnect();
        if (MediaControllerCompat.getMediaController(this) != null) {
            // The callback is removed so that a stopped screen gets no updates; connectToSession
            // registers it again when a new controller is attached.
            MediaControllerCompat.getMediaController(this).unregisterCallback(controllerCallback);
        }
        if (seekUpdateFuture != null) {
            // The executor stays alive so the refresh can restart after the next onStart.
            seekUpdateFuture.cancel(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, scheduleSeekUpdate sees isShutdown and schedules nothing.
        executor.shutdown();
    }
}
