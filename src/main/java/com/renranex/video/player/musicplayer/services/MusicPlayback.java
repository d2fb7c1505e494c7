/*
 * Runs music playback as a foreground media browser service. Start commands from the notification
 * buttons and calls from the session's Controls both lead to playCurrent, play, pause, skip,
 * seekTo or close, which drive one MediaPlayer over the queue and current position held by
 * MusicLibrary. State changes go through updateState, which publishes the session state and
 * reposts a notification built from the session's metadata, so playCurrent calls updateMetadata
 * before play. The prepared flag is checked before the player is queried, and the audio effects
 * are applied again each time their preference keys change.
 */
package com.renranex.video.player.musicplayer.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.app.NotificationCompat;
import androidx.media.MediaBrowserServiceCompat;

import com.renranex.video.player.R;
import com.renranex.video.player.musicplayer.models.SongModel;
import com.renranex.video.player.musicplayer.ui.activities.PlayActivity;
import com.renranex.video.player.musicplayer.utils.MusicLibrary;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The music playback service: plays the queue of {@link MusicLibrary} with a MediaPlayer, behind
 * a media session that the music screens control through MediaBrowserCompat, and shows the
 * playback notification (id 1297601). It stores the player's "audio_session_id" and keeps the
 * equalizer, bass boost and virtualizer levels saved by the equalizer screen applied to it.
 */
public class MusicPlayback extends MediaBrowserServiceCompat implements MediaPlayer.OnCompletionListener,
        AudioManager.OnAudioFocusChangeListener, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Notification button intents come back to onStartCommand carrying one of these actions.
     */
    public static final String ACTION_PLAY = "com.renranex.video.player.musicplayer.action.PLAY";
    public static final String ACTION_TOGGLE = "com.renranex.video.player.musicplayer.action.TOGGLE";
    public static final String ACTION_NEXT = "com.renranex.video.player.musicplayer.action.NEXT";
    public static final String ACTION_PREVIOUS = "com.renranex.video.player.musicplayer.action.PREVIOUS";
    public static final String ACTION_CLOSE = "com.renranex.video.player.musicplayer.action.CLOSE";
    public static final int NOTIFICATION_ID = 1297601;

    public MediaSessionCompat session;
    public MediaPlayer player;
    public MusicLibrary library;
    public SharedPreferences prefs;
    public AudioManager audioManager;
    /**
     * True only after the current song's prepare succeeded; it is cleared before each reset, so a
     * failed prepare leaves it false and the next play() tries playCurrent again.
     */
    public boolean prepared;
    /**
     * The three effects are created together on the player's audio session the first time effects
     * are turned on, and stay null until then, so checking equalizer alone covers all three.
     */
    public Equalizer equalizer;
    public BassBoost bassBoost;
    public Virtualizer virtualizer;

    @Override
    public void onCreate() {
        super.onCreate();
        library = new MusicLibrary(this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        player = new MediaPlayer();
        player.setOnCompletionListener(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Stores the session id so other screens can attach to this player's audio; the same
        // MediaPlayer object is kept for the service's whole life.
        prefs.edit().putInt("audio_session_id", player.getAudioSessionId()).apply();
        prefs.registerOnSharedPreferenceChangeListener(this);
        session = new MediaSessionCompat(this, "MusicPlayback");
        session.setCallback(new Controls(this));
        session.setSessionActivity(PendingIntent.getActivity(this, 0, new Intent(this, PlayActivity.class), PendingIntent.FLAG_IMMUTABLE));
        setSessionToken(session.getSessionToken());
        // STATE_NONE does not post a notification, so nothing shows until a command arrives.
        updateState(PlaybackStateCompat.STATE_NONE);
    }

    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        // Every client gets the same root, and onLoadChildren ignores parentId and returns the
        // whole queue.
        return new BrowserRoot("root", null);
    }

    @Override
    public void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result) {
        List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
        ArrayList<SongModel> queue = library.getSongs();
        for (int i = 0; i < queue.size(); i++) {
            // The media id is the song's queue position as a string, e.g. "0" for the first song.
            MediaDescriptionCompat description = new MediaDescriptionCompat.Builder().setMediaId(String.valueOf(i))
                    .setTitle(queue.get(i).getTitle()).setSubtitle(queue.get(i).getArtist()).build();
            items.add(new MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
        }
        result.sendResult(items);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // a foreground start must show the notification, whatever the action
        startForeground(NOTIFICATION_ID, buildNotification());
        // With START_NOT_STICKY the system does not re-create the service after killing it, but a
        // null intent still falls through to no action here.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_PLAY.equals(action)) {
            playCurrent();
        } else if (ACTION_TOGGLE.equals(action)) {
            if (player.isPlaying()) {
                pause();
            } else {
                play();
            }
        } else if (ACTION_NEXT.equals(action)) {
            skip(1);
        } else if (ACTION_PREVIOUS.equals(action)) {
            skip(-1);
        } else if (ACTION_CLOSE.equals(action)) {
            close();
        }
        return START_NOT_STICKY;
    }

    /** Plays the queue's current song from its start. */
    public void playCurrent() {
        ArrayList<SongModel> queue = library.getSongs();
        if (queue.isEmpty()) {
            return;
        }
        // Clamps the stored position into the queue, e.g. 7 with five songs plays index 4, and -2
        // plays index 0.
        int position = Math.max(0, Math.min(library.getCurrentPosition(), queue.size() - 1));
        SongModel song = queue.get(position);
        prepared = false;
        player.reset();
        try {
            player.setDataSource(song.getPath());
            // prepare() is synchronous, so the song is ready or has thrown by the next line.
            player.prepare();
        } catch (Exception e) {
            updateState(PlaybackStateCompat.STATE_ERROR);
            return;
        }
        prepared = true;
        // Only a song that prepared successfully counts as played.
        library.countPlay(song);
        session.setActive(true);
        updateMetadata(song);
        // Effects are applied before start so the first samples already go through them.
        applyEffects();
        play();
    }

    public void play() {
        if (!prepared) {
            // playCurrent ends by calling play() with prepared true, so this recurses at most
            // once; if prepare fails it stops in STATE_ERROR instead.
            playCurrent();
            return;
        }
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        player.start();
        updateState(PlaybackStateCompat.STATE_PLAYING);
    }

    public void pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
        }
        // The state becomes PAUSED even when nothing was playing.
        updateState(PlaybackStateCompat.STATE_PAUSED);
    }

    /**
     * Moves delta songs along the queue; nothing happens past either end.
     */
    public void skip(int delta) {
        int size = library.getSongs().size();
        int position = library.getCurrentPosition() + delta;
        // E.g. at position 0 with delta -1 the target is -1 and nothing happens; an empty queue
        // rejects every target.
        if (position < 0 || position >= size) {
            return;
        }
        library.setCurrentPosition(position);
        playCurrent();
    }

    public void seekTo(long position) {
        if (prepared) {
            // The position is in milliseconds and is narrowed to int for MediaPlayer.
            player.seekTo((int) position);
            updateState(player.isPlaying() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED);
        }
    }

    /** Stops playback and the service; the notification goes. */
    public void close() {
        if (prepared && player.isPlaying()) {
            player.pause();
        }
        updateState(PlaybackStateCompat.STATE_STOPPED);
        audioManager.abandonAudioFocus(this);
        // The notification is removed here, and STATE_STOPPED above never reposts it.
        stopForeground(true);
        stopSelf();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Advances while a later song exists; after the last one, e.g. position 4 of 5, playback
        // stops.
        if (library.getCurrentPosition() < library.getSongs().size() - 1) {
            skip(1);
        } else {
            // updateState does not post for STOPPED, so the notification is refreshed explicitly
            // to show the play icon and become dismissible.
            updateState(PlaybackStateCompat.STATE_STOPPED);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, buildNotification());
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Ducking and regaining focus are ignored, and playback does not resume on its own after a
        // loss.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            pause();
        }
    }

    public void updateState(int state) {
        // An unprepared player's position is not read; 0 is reported instead.
        long position = prepared ? player.getCurrentPosition() : 0;
        session.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY_PAUSE
                        | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                        | PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM | PlaybackStateCompat.ACTION_SEEK_TO | PlaybackStateCompat.ACTION_STOP)
                .setState(state, position, 1.0f).build());
        // STOPPED and NONE do not post, so close() and the startup state leave no notification
        // behind.
        if (state != PlaybackStateCompat.STATE_STOPPED && state != PlaybackStateCompat.STATE_NONE) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, buildNotification());
        }
    }

    public void updateMetadata(SongModel song) {
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, song.getTitle() != null ? song.getTitle() : song.getFileName())
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, song.getArtist())
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, song.getAlbum())
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, player.getDuration());
        try {
            // Album art is looked up by the album id; a non-numeric id, a missing image or a null
            // stream throws and is caught below, leaving the metadata without a bitmap.
            Uri art = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), Long.parseLong(song.getAlbumID()));
            InputStream in = getContentResolver().openInputStream(art);
            builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, BitmapFactory.decodeStream(in));
            in.close();
        } catch (Exception e) {
            // the song has no album art
        }
        session.setMetadata(builder.build());
    }

    public android.app.Notification buildNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel exists only on API 26 and later and is created once, with low importance.
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel("music") == null) {
            manager.createNotificationChannel(new NotificationChannel("music", getString(R.string.music_playback), NotificationManager.IMPORTANCE_LOW));
        }
        // Title, text and large icon come from the session's metadata, so before any song is set
        // the title is the music_playback string.
        MediaMetadataCompat metadata = session.getController().getMetadata();
        boolean playing = prepared && player.isPlaying();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "music")
                .setSmallIcon(R.drawable.app_play)
                .setContentTitle(metadata != null ? metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE) : getString(R.string.music_playback))
                .setContentText(metadata != null ? metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST) : "")
                .setLargeIcon(metadata != null ? metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART) : null)
                .setContentIntent(session.getController().getSessionActivity())
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(playing)
                .addAction(R.drawable.app_previous, getString(R.string.previous), action(ACTION_PREVIOUS))
                .addAction(playing ? R.drawable.app_pause : R.drawable.app_play, getString(playing ? R.string.pause : R.string.play), action(ACTION_TOGGLE))
                .addAction(R.drawable.app_next, getString(R.string.next), action(ACTION_NEXT))
                .addAction(R.drawable.ic_close, getString(R.string.close), action(ACTION_CLOSE))
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle().setMediaSession(session.getSessionToken()).setShowActionsInCompactView(0, 1, 2));
        return builder.build();
    }

    private PendingIntent action(String action) {
        // Each action gets its own request code and intent action, so the four buttons stay
        // separate pending intents.
        return PendingIntent.getService(this, action.hashCode(), new Intent(this, MusicPlayback.class).setAction(action),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /** Applies the saved levels of the chosen equalizer profile while "turnEqualizer" is on. */
    public void applyEffects() {
        try {
            // With the switch off, existing effects are only disabled, not released.
            if (!prefs.getBoolean("turnEqualizer", false)) {
                if (equalizer != null) {
                    equalizer.setEnabled(false);
                    bassBoost.setEnabled(false);
                    virtualizer.setEnabled(false);
                }
                return;
            }
            if (equalizer == null) {
                equalizer = new Equalizer(0, player.getAudioSessionId());
                bassBoost = new BassBoost(0, player.getAudioSessionId());
                virtualizer = new Virtualizer(0, player.getAudioSessionId());
            }
            int preset = prefs.getInt("presetIndex", 0);
            // Sets at most five bands, fewer if the device's equalizer has fewer; stored levels
            // are millibels, e.g. -300 for a band lowered by 3 dB.
            for (short band = 0; band < Math.min(5, equalizer.getNumberOfBands()); band++) {
                equalizer.setBandLevel(band, (short) prefs.getInt("profile" + preset + "Band" + band, 0));
            }
            bassBoost.setStrength((short) prefs.getInt("bassLevel" + preset, 0));
            virtualizer.setStrength((short) prefs.getInt("vzLevel" + preset, 0));
            equalizer.setEnabled(true);
            bassBoost.setEnabled(true);
            virtualizer.setEnabled(true);
        } catch (RuntimeException e) {
            // audio effects are not available on this device
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The keys checked here are the ones applyEffects reads, so moving a slider or switching
        // profile on the equalizer screen takes effect while a song plays.
        if (key != null && (key.startsWith("profile") || key.startsWith("bassLevel") || key.startsWith("vzLevel")
                || key.equals("turnEqualizer") || key.equals("presetIndex"))) {
            applyEffects();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters first so a late preference change cannot reach released effects.
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        if (equalizer != null) {
            equalizer.release();
            bassBoost.release();
            virtualizer.release();
        }
        player.release();
        session.setActive(false);
        session.release();
    }

    /** The session's transport controls, answered by the service. */
    public static final class Controls extends MediaSessionCompat.Callback {
        public final MusicPlayback service;

        public Controls(MusicPlayback service) {
            this.service = service;
        }

        @Override
        public void onPlay() {
            service.play();
        }

        @Override
        public void onPause() {
            service.pause();
        }

        @Override
        public void onSkipToNext() {
            service.skip(1);
        }

        @Override
        public void onSkipToPrevious() {
            service.skip(-1);
        }

        @Override
        public void onSkipToQueueItem(long id) {
            // The id is used as the queue position; playCurrent clamps it if it lies outside the
            // queue.
            service.library.setCurrentPosition((int) id);
            service.playCurrent();
        }

        @Override
        public void onSeekTo(long position) {
            service.seekTo(position);
        }

        @Override
        public void onStop() {
            service.close();
        }
    }
}
