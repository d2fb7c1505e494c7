/*
 * Plays an audio item handed over by an intent on a single screen. onCreate opens the intent's
 * data in the MediaPlayer when its resolved type is audio, requests music-stream focus, prepares
 * synchronously and starts only if focus was granted. It then fills in the title and total time
 * and begins the repeating progress update. The seek bar and time label are set only on that audio
 * path, so updateProgress must not run before them. onPause finishes the activity, and onDestroy
 * frees the player, pending callbacks and focus.
 */
package com.renranex.video.player.musicplayer.ui.activities;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.m0;
import androidx.mediarouter.app.OwnerValueClickListener;

import com.renranex.video.player.R;
import com.renranex.video.player.vlcplayer.activities.PlayerSeekBarListener;

import app.callbacks.AudioFocusListener;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class IntentPlayActivity extends AppCompatActivity {
    /**
     * One player serves the whole activity; after onDestroy releases it, it cannot be used again.
     */
    public final MediaPlayer mediaPlayer = new MediaPlayer();
    public final Handler handler = new Handler();
    public final AudioFocusListener audioFocusListener = new AudioFocusListener(this)
            ;
    /**
     * Posted by updateProgress every 950 ms and removed in onDestroy.
     */
    public final m0 progressRunnable = new m0(this,22);
    /**
     * Assigned only on the audio path of onCreate and null otherwise, as is timeText.
     */
    public SeekBar seekBar;
    public TextView timeText;
    public AudioManager audioManager;



    // Reschedules itself and refreshes the seek bar and elapsed time while playing.
    public final void updateProgress() {
        // Posting comes before the isPlaying check, so the next tick is queued even while paused;
        // only onDestroy removes it.
        handler.postDelayed(progressRunnable, 950);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            int currentPos = mediaPlayer.getCurrentPosition();
            seekBar.setProgress(currentPos);
            int centSec = Math.round(mediaPlayer.getCurrentPosition());
            TimeZone obj = TimeZone.getTimeZone("UTC");
            // format treats the number as epoch milliseconds in UTC, so 83,000 ms gives "01:23";
            // minutes wrap at an hour, so 3,723,000 ms gives "02:03".
            SimpleDateFormat format = new SimpleDateFormat("mm:ss");
            format.setTimeZone(obj);
            String formatted = format.format((centSec));
            timeText.setText(String.valueOf(formatted));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Local alias of the field; both refer to the same player.
        MediaPlayer mediaPlayer = this.mediaPlayer;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intent_play);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        Intent i = getIntent();
        Uri path = i.getData();
        // Only audio types set up playback; for others the layout is shown with nothing playing
        // and audioManager stays null. An intent without a type gets the type of its content.
        String type = i.resolveType(this);
        if (type != null && type.contains("audio/")) {
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            // The focus result is kept and checked only after preparation succeeds.
            int m = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

            // A file the player cannot open or prepare closes the screen; onDestroy gives the
            // focus back.
            try {
                mediaPlayer.setDataSource(this, path);

            } catch (Exception e) {
                e.printStackTrace();
                finish();
                return;
            }
            try {
                // Synchronous prepare blocks the main thread until the source is ready.
                mediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
                finish();
                return;
            }
            // Without granted focus, the player stays prepared but silent and the play icon is
            // left unchanged.
            if(m == AudioManager.AUDIOFOCUS_REQUEST_GRANTED){
                mediaPlayer.start();
            }

            TextView totalTime = findViewById(R.id.textView4);
            ImageView playImg = findViewById(R.id.prevImageView);
            TextView title = findViewById(R.id.titleTextView);
            seekBar = findViewById(R.id.seekBar1);
            timeText = findViewById(R.id.textView3);

            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(this, path);
                String tname = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                title.setText(tname);
            } catch (Exception e) {
                // the title is optional
            }
            // Release sits in its own try, so it still runs when reading the title fails.
            try {
                mediaMetadataRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (mediaPlayer.isPlaying()) {
                playImg.setImageDrawable(getApplicationContext().getDrawable(R.drawable.app_pause));
            }
            // The seek bar range is the duration in milliseconds, so player positions map directly
            // onto progress values.
            seekBar.setMax(mediaPlayer.getDuration());
            int centSec = Math.round(mediaPlayer.getDuration());
            TimeZone obj = TimeZone.getTimeZone("UTC");
            SimpleDateFormat format = new SimpleDateFormat("mm:ss");
            format.setTimeZone(obj);
            String formatted;
            formatted = format.format((centSec));
            totalTime.setText(String.valueOf(formatted));
            updateProgress();
            playImg.setOnClickListener(new OwnerValueClickListener(4,this,playImg));
            seekBar.setOnSeekBarChangeListener(new PlayerSeekBarListener(this, 2));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        mediaPlayer.reset();
        mediaPlayer.release();
        // Stops further progress ticks once the player is gone.
        handler.removeCallbacks(progressRunnable);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Leaving the screen ends it, so playback never continues in the background.
        finish();
    }
}
