/*
 * Controls playback through one libVLC MediaPlayer. It builds the LibVLC instance once with
 * options tuned to the device, turns a URL or Uri into Media, and starts it with an event listener
 * attached. Listeners are public fields that callers set, and playState records progress: 1 when
 * media is handed over, 2 after play, 5 while seeking. mediaPlayer is not created here and must be
 * assigned before playUrl or playUri, because playMedia uses it without a null check.
 */
package app.player;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.VLCUtil;
import org.videolan.libvlc.util.VLCVideoLayout;

import callbacks.MenuCallback;

public final class VlcPlayerController {
    public AudioChangeListener audioChangeListener;
    public ArrayList audioTracks;
    public final Context context;
    public CompletionListener completionListener;
    public ErrorListener errorListener;
    public LibVLC libVlc;
    public LoadingStateListener loadingStateListener;
    public MediaPlayer mediaPlayer;
    public PlaybackStateListener playbackStateListener;
    public PreparedListener preparedListener;
    public ArrayList subtitleTracks;
    public SpeedListener speedListener;
    public VLCVideoLayout videoLayout;
    public boolean prepared = false;
    public int playState = 0;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final androidx.activity.l_2 timeoutTask = new androidx.activity.l_2(this, 17);

    public VlcPlayerController(Context context) {
        this.context = context;
    }

    public final long getCurrentTime() {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        // Time and length fall back to 0 when no player exists.
        if (mediaPlayer == null) {
            return 0L;
        }
        return mediaPlayer.getTime();
    }

    public final long getDuration() {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer == null) {
            return 0L;
        }
        return mediaPlayer.getLength();
    }

    public final String getPlaybackRate() {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        // Without a player, the reported rate is the text 1.0, which is normal speed.
        return mediaPlayer != null ? String.valueOf(mediaPlayer.getRate()) : "1.0";
    }

    public final LibVLC getOrCreateLibVlc() {
        // The instance is built once and reused, so later calls return the cached one.
        LibVLC libVLC = this.libVlc;
        if (libVLC != null) {
            return libVLC;
        }
        Context applicationContext = this.context.getApplicationContext();
        ArrayList<String> arrayList = new ArrayList<>(16);
        arrayList.add("--audio-time-stretch");
        arrayList.add("--avcodec-skiploopfilter");
        // Loop filter skip level chosen from the device's CPU capabilities
        VLCUtil.MachineSpecs specs = VLCUtil.getMachineSpecs();
        int skipLoopFilter;
        // Example: missing specs give -1; ARMv6 without ARMv7, or MIPS, gives 4; a four-core chip
        // at frequency 1800 gives 1; a two-core chip at 1800 fails the core test and gives 3.
        if (specs == null) {
            skipLoopFilter = -1;
        } else if ((specs.hasArmV6 && !specs.hasArmV7) || specs.hasMips) {
            skipLoopFilter = 4;
        } else if ((specs.frequency >= 1200.0f || specs.bogoMIPS >= 1200.0f) && specs.processors > 2) {
            skipLoopFilter = 1;
        } else {
            skipLoopFilter = 3;
        }
        arrayList.add(String.valueOf(skipLoopFilter));
        arrayList.add("--avcodec-skip-frame");
        arrayList.add("0");
        arrayList.add("--avcodec-skip-idct");
        arrayList.add("0");
        arrayList.add("--audio-resampler");
        // Cheaper resampler on devices with few cores
        VLCUtil.MachineSpecs resamplerSpecs = VLCUtil.getMachineSpecs();
        // Two cores or fewer get the ugly resampler, while missing specs or more cores get soxr.
        arrayList.add(resamplerSpecs != null && resamplerSpecs.processors <= 2 ? "ugly" : "soxr");
        arrayList.add("-v");
        LibVLC libVLC2 = new LibVLC(applicationContext, arrayList);
        this.libVlc = libVLC2;
        return libVLC2;
    }

    public final boolean isPlaying() {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public final void pause() {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
        }
    }

    public final void play() {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.play();
            // Only the step from 1 to 2 is made here, and other states are left alone.
            if (this.playState == 1) {
                this.playState = 2;
            }
        }
    }

    public final void playMedia(final Media media, List<String> options) {
        this.playState = 1;
        final MediaPlayer mediaPlayer = this.mediaPlayer;
        mediaPlayer.setMedia(media);
        for (String option : options) {
            media.addOption(option);
        }
        // The listener is set for each new media and replaces any earlier one on this player.
        mediaPlayer.setEventListener(new MenuCallback(this, mediaPlayer, media, 14));
        // The player keeps its own reference from setMedia, so this drops only the local reference
        // before play starts.
        media.release();
        mediaPlayer.play();
    }

    public final void playUrl(String url) {
        List<String> arrayList = Collections.emptyList();
        try {
            // A network address goes in as a location; a plain file path keeps the path form.
            Uri uri = Uri.parse(url);
            // Example: a plain file path has no scheme and uses the path constructor, while an
            // http address has one and uses the Uri constructor.
            Media media = uri.getScheme() == null ? new Media(getOrCreateLibVlc(), url) : new Media(getOrCreateLibVlc(), uri);
            playMedia(media, arrayList);
        } catch (Exception e) {
            // Any failure while building or starting the media is swallowed, so playback does not
            // start and only an InvalidURL analytics event carrying the text is logged.
            Bundle bundle = new Bundle();
            bundle.putString("URl", url);
            FirebaseAnalytics.getInstance(this.context).logEvent("InvalidURL", bundle);
        }
    }

    public final void setPlaybackRate(float rate, boolean notify) {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.setRate(rate);
            // speedListener is told only when notify is true and a player exists.
            if (notify) {
                this.speedListener.onSpeed();
            }
        }
    }

    public final void playUri(Uri uri) {
        List<String> list;
        Media media;
        list = Collections.emptyList();
        // Unlike playUrl, this method does not catch a failure, so it reaches the caller.
        media = new Media(getOrCreateLibVlc(), uri);
        playMedia(media, list);
    }

    public final void seekTo(long time) {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            // State 5 is entered once per run of seeks, which cancels the timeout task and reports
            // loading; further seeks while still in 5 only move the time.
            if (this.playState != 5) {
                this.playState = 5;
                this.mainHandler.removeCallbacks(this.timeoutTask);
                LoadingStateListener loadingStateListener = this.loadingStateListener;
                if (loadingStateListener != null) {
                    loadingStateListener.onLoadingStateChanged(true);
                }
            }
            mediaPlayer.setTime(time);
        }
    }
}
