// Stand-in for libVLC's MediaPlayer (org.videolan.android:libvlc-all; its engine is native code
// that cannot load on the JVM). Nothing is decoded: it keeps the media, the state, the time, the
// rate, the volume, the scale and the tracks, moves the time while playing (driven by the main
// Looper) and sends the events the app listens to (Opening, Buffering, Playing, Paused, Stopped,
// EndReached, EncounteredError, TimeChanged) on the main thread, as libVLC does.
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.videolan.libvlc.interfaces.AbstractVLCEvent;
import org.videolan.libvlc.util.VLCVideoLayout;

public class MediaPlayer {

    public static class Event extends AbstractVLCEvent {
        public static final int Opening = 0x102;
        public static final int Buffering = 0x103;
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int Stopped = 0x106;
        public static final int EndReached = 0x109;
        public static final int EncounteredError = 0x10a;
        public static final int TimeChanged = 0x10b;

        protected Event(int type) {
            super(type);
        }

        protected Event(int type, float argf1) {
            super(type, argf1);
        }

        public float getBuffering() {
            return argf1;
        }
    }

    public interface EventListener extends AbstractVLCEvent.Listener<MediaPlayer.Event> {
    }

    public static class TrackDescription {
        public final int id;
        public final String name;

        public TrackDescription(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public enum ScaleType {
        SURFACE_BEST_FIT,
        SURFACE_FIT_SCREEN,
        SURFACE_FILL,
        SURFACE_16_9,
        SURFACE_4_3,
        SURFACE_ORIGINAL
    }

    public static final int SURFACE_SCALES_COUNT = ScaleType.values().length;

    private static final int STATE_IDLE = 0;
    private static final int STATE_OPENING = 1;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_STOPPED = 5;
    private static final int STATE_ENDED = 6;
    private static final int STATE_ERROR = 7;

    /** How often the time moves and TimeChanged is sent while playing, in ms. */
    private static final long TICK_MS = 250L;

    private final LibVLC mLibVLC;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private EventListener mListener;
    private Media mMedia;
    private VLCVideoLayout mVideoLayout;
    private boolean mReleased = false;
    private int mState = STATE_IDLE;
    private long mTime = 0L;
    private long mLength = 0L;
    private long mLastTick;
    private float mRate = 1.0f;
    private int mVolume = 100;
    private int mAudioTrack = -1;
    private int mSpuTrack = -1;
    private ScaleType mScaleType = ScaleType.SURFACE_BEST_FIT;
    private TrackDescription[] mAudioTracks;
    private TrackDescription[] mSpuTracks;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mState != STATE_PLAYING) return;
            advanceTime();
            if (mLength > 0 && mTime >= mLength) {
                mTime = mLength;
                sendTime();
                mState = STATE_ENDED;
                send(new Event(Event.EndReached));
                return;
            }
            sendTime();
            mHandler.postDelayed(this, TICK_MS);
        }
    };

    public MediaPlayer(LibVLC libVLC) {
        mLibVLC = libVLC;
        libVLC.retain();
    }

    public void setEventListener(EventListener listener) {
        mListener = listener;
    }

    /** displayManager is libVLC's DisplayManager; the app passes null. */
    public void attachViews(VLCVideoLayout surfaceFrame, Object displayManager, boolean subtitles, boolean textureView) {
        // This stub keeps only the layout and ignores displayManager, subtitles and textureView,
        // so nothing is ever drawn into it, whereas libVLC attaches its video surface (and
        // subtitle surface, when asked) to the layout.
        mVideoLayout = surfaceFrame;
    }

    public void detachViews() {
        mVideoLayout = null;
    }

    public void setMedia(Media media) {
        if (mReleased) return;
        if (mState == STATE_PLAYING || mState == STATE_PAUSED || mState == STATE_OPENING) {
            stop();
        }
        if (mMedia != null) {
            mMedia.release();
        }
        mMedia = media;
        if (media != null) {
            media.retain();
        }
        mState = STATE_IDLE;
        mTime = 0L;
        mLength = 0L;
        mAudioTracks = null;
        mSpuTracks = null;
        mAudioTrack = -1;
        mSpuTrack = -1;
    }

    public void play() {
        if (mReleased || mMedia == null) return;
        switch (mState) {
            case STATE_PLAYING:
            case STATE_OPENING:
                return;
            case STATE_PAUSED:
                startClock();
                send(new Event(Event.Playing));
                return;
            default:
                break;
        }
        // From idle, stopped, ended or error: open the media again from the start (or from a
        // time set while idle).
        if (mState != STATE_IDLE) mTime = 0L;
        mState = STATE_OPENING;
        send(new Event(Event.Opening));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                open();
            }
        });
    }

    private void open() {
        if (mReleased || mState != STATE_OPENING || mMedia == null) return;
        if (!mMedia.isPlayable()) {
            mState = STATE_ERROR;
            send(new Event(Event.EncounteredError));
            return;
        }
        mLength = mMedia.getDuration();
        if (mMedia.hasAudio()) {
            // This stub makes one "Track 1" plus "Disable" whenever the retriever reports audio,
            // instead of the real audio streams that libVLC lists after opening the media.
            mAudioTracks = new TrackDescription[]{new TrackDescription(-1, "Disable"), new TrackDescription(1, "Track 1")};
            mAudioTrack = 1;
        }
        send(new Event(Event.Buffering, 0f));
        send(new Event(Event.Buffering, 100f));
        startClock();
        send(new Event(Event.Playing));
    }

    private void startClock() {
        mState = STATE_PLAYING;
        mLastTick = SystemClock.uptimeMillis();
        mHandler.removeCallbacks(mTick);
        mHandler.postDelayed(mTick, TICK_MS);
    }

    private void advanceTime() {
        long now = SystemClock.uptimeMillis();
        mTime += (long) ((now - mLastTick) * mRate);
        mLastTick = now;
    }

    private void sendTime() {
        send(new Event(Event.TimeChanged));
    }

    public void pause() {
        if (mState != STATE_PLAYING) return;
        advanceTime();
        mHandler.removeCallbacks(mTick);
        mState = STATE_PAUSED;
        send(new Event(Event.Paused));
    }

    public void stop() {
        if (mReleased) return;
        mHandler.removeCallbacks(mTick);
        if (mState == STATE_IDLE || mState == STATE_STOPPED) return;
        mState = STATE_STOPPED;
        mTime = 0L;
        send(new Event(Event.Stopped));
    }

    public boolean isPlaying() {
        return mState == STATE_PLAYING;
    }

    /** Current time in ms; -1 when nothing is open, as libVLC. */
    public long getTime() {
        if (mState == STATE_PLAYING) advanceTime();
        if (mMedia == null || mState == STATE_STOPPED || mState == STATE_ERROR) return -1L;
        return mTime;
    }

    public long setTime(long time) {
        if (mMedia == null || mReleased) return -1L;
        if (time < 0) time = 0;
        if (mLength > 0 && time > mLength) time = mLength;
        mTime = time;
        mLastTick = SystemClock.uptimeMillis();
        if (mState == STATE_PLAYING || mState == STATE_PAUSED) sendTime();
        return mTime;
    }

    public long getLength() {
        return mLength;
    }

    public float getRate() {
        return mRate;
    }

    public void setRate(float rate) {
        if (mState == STATE_PLAYING) advanceTime();
        mRate = rate;
    }

    /** 0..200 (above 100 amplifies); returns 0 on success, -1 on error. */
    public int setVolume(int volume) {
        if (volume < 0 || volume > 200 || mReleased) return -1;
        // In this stub the level is only stored and no sound is played, unlike libVLC, which
        // applies it to its audio output.
        mVolume = volume;
        return 0;
    }

    public int getVolume() {
        return mVolume;
    }

    public TrackDescription[] getAudioTracks() {
        return mAudioTracks;
    }

    public int getAudioTrack() {
        return mAudioTrack;
    }

    public boolean setAudioTrack(int index) {
        if (!hasTrack(mAudioTracks, index)) return false;
        mAudioTrack = index;
        return true;
    }

    public TrackDescription[] getSpuTracks() {
        // No subtitle tracks are ever made in this stub, so this stays null and setSpuTrack
        // accepts only -1, whereas libVLC lists the subtitles it finds.
        return mSpuTracks;
    }

    public int getSpuTrack() {
        return mSpuTrack;
    }

    public boolean setSpuTrack(int index) {
        if (index != -1 && !hasTrack(mSpuTracks, index)) return false;
        mSpuTrack = index;
        return true;
    }

    private static boolean hasTrack(TrackDescription[] tracks, int id) {
        if (tracks == null) return false;
        for (TrackDescription track : tracks) {
            if (track.id == id) return true;
        }
        return false;
    }

    public ScaleType getVideoScale() {
        return mScaleType;
    }

    public void setVideoScale(ScaleType type) {
        // This stub only stores the type, while libVLC rescales the video on the attached surface.
        mScaleType = type;
    }

    public boolean isReleased() {
        return mReleased;
    }

    public void release() {
        if (mReleased) return;
        stop();
        mHandler.removeCallbacksAndMessages(null);
        mReleased = true;
        mListener = null;
        mVideoLayout = null;
        if (mMedia != null) {
            mMedia.release();
            mMedia = null;
        }
        mLibVLC.release();
    }

    private void send(final Event event) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                EventListener listener = mListener;
                if (listener != null && !mReleased) {
                    listener.onEvent(event);
                }
            }
        });
    }
}
