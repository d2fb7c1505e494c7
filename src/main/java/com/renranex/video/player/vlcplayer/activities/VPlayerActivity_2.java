package com.renranex.video.player.vlcplayer.activities;

import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Rational;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppBroadcastReceiver;
import androidx.fragment.app.BackPressHandler;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.basead.ui.thirdparty.d_2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.internal.ads.HomeWatcher;
import com.google.android.gms.internal.ads.OrientationLock;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.reflect.TypeToken;
import com.renranex.video.player.R;
import com.renranex.video.player.activities.BaseActivity;
import com.renranex.video.player.activities.MainActivity;
import com.renranex.video.player.adsutils.AdsManager;
import com.renranex.video.player.adsutils.SetAdData;
import com.renranex.video.player.utils.Helper;
import com.renranex.video.player.utils.MessagingPrefs;
import com.renranex.video.player.utils.VideoHistoryDbHelper;
import com.renranex.video.player.vlcplayer.Utils.BottomSheetDialog;
import com.renranex.video.player.vlcplayer.customviews.CircleClipTapView;
import com.renranex.video.player.vlcplayer.downloader.Pump;
import com.renranex.video.player.vlcplayer.downloader.core.DownloadInfo;
import com.renranex.video.player.vlcplayer.models.SubtitleInfo;
import com.renranex.video.player.vlcplayer.models.TrackInfo;
import com.renranex.video.player.vlcplayer.service.DownloadService;

import app.list.TrackAdapter;
import app.ads.AdUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.dispatch.MessageDispatcher;
import download.DownloadManager;
import handlers.BoxedPointsHandler;
import callbacks.PlaybackState;
import images.ImageLoader;
import com.google.gson.Gson;
import model.VideoItem;
import logging.AppLogger;
import app.player.AudioChangeListener;
import app.player.CompletionListener;
import app.player.ErrorListener;
import app.player.LoadingStateListener;
import app.player.PlaybackStateListener;
import app.player.PreparedListener;
import app.player.SpeedListener;
import app.player.VlcPlayerController;
import playlist.PlaylistAdapter;
import prefs.AppPrefs;
import support.ActivityHelper;
import tracks.AudioItemListener;
import tracks.SubtitleItemListener;
import views.PlayerBinding;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.AndroidUtil;
import org.videolan.libvlc.util.VLCVideoLayout;

public class VPlayerActivity_2 extends BaseActivity implements PreparedListener, ErrorListener, CompletionListener, View.OnClickListener, SpeedListener, AudioItemListener, SubtitleItemListener, AudioChangeListener, LoadingStateListener, PlaybackStateListener, AudioManager.OnAudioFocusChangeListener {

    private static final String TAG = "VPlayerActivity";
    /**
     * Milliseconds the task in hideControlsTask waits. Click handlers remove the pending task and
     * then post it again, so every interaction restarts the 3000 ms countdown rather than queuing
     * a second copy.
     */
    private final int VIEW_TIMEOUT = 3000;

    /**
     * Static, so one listener is shared by every instance and the last setOnHistoryUpdateListener
     * call wins; onAdCloseAfter calls its onHistoryUpdate after recording the watched item.
     */
    public static PlaybackState historyUpdateListener;
    public PlayerBroadcastReceiver screenOffReceiver;
    public DisplayMetrics displayMetrics;
    public TextView speed20Text, speed15Text, speed125Text, speed10Text, speed075Text, speed05Text, speed025Text;
    /**
     * Set true in onStop and never cleared in this class. onPrepared applies the onStop snapshot
     * only when this is set and wasInBackground is not; every other combination either keeps
     * playing in PiP or goes through openStartOverResumeDialog.
     */
    public boolean wasStopped;
    public CastContext adStateClient;
    public Dialog audioTrackDialog;
    public CastSession adConfigManager;
    public Dialog subtitleTrackDialog;
    public VPlayerCastCallbacks stateListener;
    public RecyclerView audioRecyclerView;
    public RecyclerView subtitleRecyclerView;
    public ArrayList<TrackInfo> audioTracks;
    public ArrayList<SubtitleInfo> subtitleTracks;
    public CircleClipTapView circleClipTapView;
    public Dialog resumeDialog;
    /**
     * savedScaleType, savedRate, savedPosition, savedAudioTrack and savedSubtitleTrack are written
     * together in onStop, falling back to SURFACE_ORIGINAL, rate 1.0 and track -1 when no player
     * exists, and applied together in onPrepared.
     */
    public MediaPlayer.ScaleType savedScaleType;
    public boolean keepControlsVisible;
    public float savedRate;
    public long savedPosition;
    public int savedAudioTrack;
    public int savedSubtitleTrack;
    public boolean wasPaused;
    /**
     * Set by onCompletion and cleared at the end of playNextVideo. While it is set, playNextVideo
     * deletes the finished item's start-over entry instead of saving its position, so a fully
     * watched video does not offer a resume.
     */
    public boolean completionPending;
    public VideoHistoryDbHelper historyDb;
    public Handler mainHandler;
    public boolean controlsVisible;
    /**
     * Created once in onCreate and reused as the same Runnable instance, which is what lets
     * removeCallbacks cancel the copy posted earlier; showAllViews posts it without removing
     * first.
     */
    public VPlayerTask hideControlsTask;
    /**
     * A one-shot flag: onCompletion replays the current item once and clears it, and the next and
     * previous buttons clear it too.
     */
    public boolean repeatEnabled;
    /**
     * Switched together with repeatEnabled but consumed separately, by openStartOverResumeDialog,
     * which then plays straight away without offering the resume dialog.
     */
    public boolean resumeOnRepeat;
    public boolean pipEnabled;
    public boolean isFromSplash;
    public PlayerBroadcastReceiver pipReceiver;
    public BottomSheetDialog bottomSheetDialog;
    public HomeWatcher homeWatcher;
    public VlcPlayerController playerController;
    public Handler uiHandler;
    public VPlayerTask pendingTask;
    /**
     * Cleared in onStop and set by next and previous before a new playlist item starts, so
     * onPrepared for that item goes to the start-over check instead of applying the position saved
     * for the old item.
     */
    public boolean wasInBackground;
    public MessagingPrefs prefsStore;
    public VideoTouchListener touchListener;
    public AudioManager audioManager;
    public boolean interAdShown = false;
    /**
     * Time of the last accepted back action; handleBackPressed ignores any call within 1000 ms of
     * it, so a double tap or a back press racing onCompletion runs the exit only once.
     */
    public long lastBackPressTime = 0L;
    /**
     * maxVolumeScaled, halfVolumeThreshold and volumeScaleFactor are set together in onCreate from
     * the music stream's maximum index. Scale values up to the threshold map to stream indexes;
     * values above it keep the stream where it is and raise the player's volume instead.
     */
    public float maxVolumeScaled = 0.0F;
    /**
     * Position on the doubled volume scale, shared by the volume keys, the mute button and the
     * volume box. The 20 is only a starting value; onCreate replaces it with the stream's current
     * index.
     */
    public int currentVolume = 20;
    public float halfVolumeThreshold = 0.0F;
    public float volumeScaleFactor = 0.0F;
    public String pendingUrl = null;
    public String pendingTitle = null;
    public Boolean isForeground = Boolean.FALSE;
    public String lastPath = null;
    public boolean isInitialized = false;
    public DownloadManager downloadManager = null;
    public String linkName = null;
    public String linkNameExt = null;
    /**
     * Matched by containsWords as substrings anywhere in a path, not only as suffixes, so repeated
     * entries do not change any result and a folder name holding ".ts" matches as well.
     */
    public final String[] videoExtensions = {".mp4", ".mkv", ".avi", ".m3u8", ".mov", ".flv", ".webm", ".mpg", ".mp2", ".mpeg",
            ".mpe", ".mpv", ".ogg", ".m4p", ".mxf", ".avi", ".wmv", ".flv", ".mov", ".qt", ".swf", ".avchd", ".3gp",
            ".vob", ".hdv", ".mkv", ".m2ts", ".m4v", ".mts", ".opus", ".yuv", ".viv", ".amv", ".mpe", ".svi", ".f4p",
            ".ts"};
    public String downloadedFilePath = null;
    public String linkPoster = null;
    public String pendingSource = null;
    public boolean isExternalView = false;
    public boolean downloadActive = false;
    /**
     * Index into playlist of the item now playing. Next and previous move it first and undo the
     * move when it leaves 0 to size-1.
     */
    public int playlistIndex = 0;
    public ArrayList<String> playlist = new ArrayList<>();
    /**
     * One of "browser", "videoList" or "online" as tested throughout. onCreate overwrites it from
     * the intent; with a share or view intent, or a launch with no extras, it stays "browser".
     */
    public String sourceType = "browser";
    public boolean lastPip = false;
    /**
     * Set when an online item finishes and is replayed, so openStartOverResumeDialog plays that
     * replay without showing the resume prompt.
     */
    public boolean onlineCompleted = false;
    public String videoPath = null;
    /**
     * Last path segment of dLink, used as the history key, the DLinkInfo key and the download id.
     * The download handlers mirror it to AppPrefs "download_key", and subscribeAdapter reads it
     * back from there.
     */
    public String downloadKey = null;
    public String dLink = null;
    public final PlayerBinding viewBinding = new PlayerBinding();
    public final PlaylistAdapter playlistAdapter = new PlaylistAdapter(10);
    /**
     * Replaced in onCreate by an unlocked instance. The orientation button flips locked and stores
     * the fixed orientation that is requested while locked.
     */
    public OrientationLock orientationState = new OrientationLock(3);
    public int adCounter = 0;
    /** Minutes picked in the sleep-timer dialog (SleepTimerPickerListener). */
    public int sleepTimerMinutes = 1;
    /** Whether the pause native ad has loaded (VPlayerHomeKeyListener). */
    public boolean isAppBackground = false;
    /** True while the user drags the seek bar (PlayerSeekBarListener). */
    public boolean isSeeking = false;
    /** Path of the video relative to the served root, and its file name, for casting. */
    public String streamPath = null;
    public String castFileName = null;
    /**
     * Read once when the activity object is built, so later changes to the preference do not reach
     * this instance. AppPrefs.preferences must already be set up at construction time.
     */
    public final int interAdIntervalSec = AppPrefs.preferences.getInt("AdsTimer_Inter", 0);
    /**
     * Minutes from "AdsTimer" turned into seconds once, when the object is built: a stored 5 gives
     * 300, and scheduleInterAd then waits 300000 ms.
     */
    public final int adTimerSeconds = AppPrefs.preferences.getInt("AdsTimer", 0) * 60;
    public boolean hideLocked = false;
    public boolean timeDisplayToggled = false;
    public boolean isMuted = false;
    public boolean controlsLocked = false;
    /**
     * -2 matches no track id until onPrepared (which sets -1 when the media reports no audio list)
     * or a track change updates it. The audio dialog marks the row whose id equals this value.
     */
    public int currentAudioTrack = -2;
    public int currentSubtitleTrack = -1;
    /**
     * Registered with LocalBroadcastManager for "connectionState" only when the launch carries a
     * dLink; onDestroy unregisters it in every case.
     */
    public final PlayerBroadcastReceiver connectionReceiver = new PlayerBroadcastReceiver(this, 2);
    /**
     * Receives the numeric messages sent from this class on the main looper: 1 after each prepare,
     * 13 from the lock button, and 14 from unlock, ad close and onResume.
     */
    public final MessageDispatcher uiMessageHandler = new MessageDispatcher(this, Looper.getMainLooper(), 6);

    /**
     * Returns true on the first word found anywhere in input and false when none is found,
     * including for an empty word array. Only substring presence is tested, not position.
     */
    public static boolean containsWords(String input, String[] words) {
        for (String word : words) {
            if (input.contains(word)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Animates the layout's alpha to opacity and gives VisibilityAnimatorListener the visibility
     * to apply: VISIBLE for any positive opacity, GONE for 0 or below.
     */
    public static void fadeLayout(VPlayerActivity_2 activity, LinearLayout linearLayout, int opacity) {
        int visibility = opacity > 0 ? View.VISIBLE : View.GONE;
        linearLayout.animate().alpha(opacity).setListener(new VisibilityAnimatorListener(linearLayout, visibility));
    }

    /**
     * Returns the text after the last '/' in the URI path: "/a/b/clip.mp4" gives "clip.mp4", a
     * path ending in '/' gives an empty string, and a null URI or a path without '/' gives null.
     */
    public static String getFileName(Uri uri) {
        if (uri == null) return null;
        String fileName = null;
        String path = uri.getPath();
        int cut = path.lastIndexOf('/');
        if (cut != -1) {
            fileName = path.substring(cut + 1);
        }
        return fileName;
    }

    /**
     * Performs blocking network I/O, so on Android it has to run off the main thread. It reads
     * Content-Length; only when the first attempt leaves the size at 0, including when it threw,
     * is the URL retried with https. A length of -1 (unknown) is not retried and ends as "0".
     */
    public static String getFileSize(String path) {
        long sizeInBytes = 0;
        try {
            URL url = new URL(path);
            URLConnection urlConnection = url.openConnection();
            urlConnection.connect();
            sizeInBytes = urlConnection.getContentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (sizeInBytes == 0) {
            try {
                path = path.toString().replace("http://", "https://");
                URL url = new URL(path);

                URLConnection urlConnection = url.openConnection();

                urlConnection.connect();
                sizeInBytes = urlConnection.getContentLength();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (sizeInBytes <= 0) return "0";
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // The unit index is floor(log base 1024 of the size). For 1572864 bytes the log is about
        // 2.06, so index 2, and 1572864 / 1024^2 = 1.5 gives "1.5 MB". getContentLength returns an
        // int, so the size stays under 2^31 and the index never passes 3 (GB).
        int unitIndex = (int) (Math.log10(sizeInBytes) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(sizeInBytes / Math.pow(1024, unitIndex)) + " " + units[unitIndex];
    }

    /**
     * Sets sticky immersive mode and hidden navigation on the dialog's decor view; requireNonNull
     * makes a dialog without a window fail at once instead of later.
     */
    public static void setImmersive(Dialog dialog2) {
        Window wind = dialog2.getWindow();
        Objects.requireNonNull(wind);
        wind.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Returns the last non-empty segment, splitting on '/' when the link has one and on a
     * backslash otherwise. "a/b/" gives "b", "dir\file" gives "file", and an empty string gives
     * null because its only segment is empty. The result keys history, start-over, DLinkInfo and
     * downloads.
     */
    public static String extractLastSegment(String link) {
        if (link == null) return null;
        List<String> myList;
        String lastSegment = null;

        if (link != null && link.contains("/")) {
            myList = Arrays.asList(link.split("/"));
        } else {
            myList = Arrays.asList(link.toString().split("\\\\"));
        }

        for (String segment : myList) {
            if (segment != null && !segment.isEmpty()) {
                lastSegment = segment; // Update lastSegment with the current non-empty segment.
            }
        }

        return lastSegment;
    }

    /**
     * Replaces the static listener for every instance; with null, onAdCloseAfter skips the history
     * notification.
     */
    public static void setOnHistoryUpdateListener(PlaybackState listener) {
        historyUpdateListener = listener;
    }

    /**
     * Wraps the incoming context with Helper.setAppLocale before it is attached, so every resource
     * this activity resolves uses the locale that helper applies.
     */
    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(Helper.setAppLocale(newBase));
    }


    /**
     * Steps the player to the next ScaleType by ordinal, wrapping with modulo
     * SURFACE_SCALES_COUNT: with six scales, ordinal 5 (ORIGINAL) goes back to 0 (BEST FIT). The
     * label is then read back from the player and shown, and a VPlayerTask is posted for 300 ms
     * later. Without a player nothing changes and the label for SURFACE_ORIGINAL's ordinal is
     * shown.
     */
    public void changeVideoRatio() {
        MediaPlayer mediaPlayer1 = this.playerController.mediaPlayer;
        if (mediaPlayer1 != null) {
            MediaPlayer.ScaleType currentScale = mediaPlayer1.getVideoScale();
            int nextScaleIndex = (currentScale.ordinal() + 1) % MediaPlayer.SURFACE_SCALES_COUNT;
            currentScale = MediaPlayer.ScaleType.values()[nextScaleIndex];
            mediaPlayer1.setVideoScale(currentScale);
        }
        MediaPlayer mediaPlayer2 = this.playerController.mediaPlayer;
        switch ((mediaPlayer2 != null ? mediaPlayer2.getVideoScale() : MediaPlayer.ScaleType.SURFACE_ORIGINAL).ordinal()) {
            case 0:
                this.viewBinding.txtVideoScale.setText("BEST FIT");
                break;
            case 1:
                this.viewBinding.txtVideoScale.setText("FIT SCREEN");
                break;
            case 2:
                this.viewBinding.txtVideoScale.setText("FILL");
                break;
            case 3:
                this.viewBinding.txtVideoScale.setText("16:9");
                break;
            case 4:
                this.viewBinding.txtVideoScale.setText("4:3");
                break;
            case 5:
                this.viewBinding.txtVideoScale.setText("ORIGINAL");
                break;
            default:
                break;
        }
        this.viewBinding.txtVideoScale.setVisibility(View.VISIBLE);
        new Handler(Looper.getMainLooper()).postDelayed(new VPlayerTask(this, 1), 300L);
    }

    /**
     * Needs playerController from onCreate. Any earlier MediaPlayer is replaced by a new one on
     * the controller's LibVLC and attached to the given layout, and the source is then chosen by
     * sourceType. Loading and playback-state listeners are set before the source starts; prepared,
     * completion, error, speed and audio listeners only after it.
     */
    public final void startPlayback(final VLCVideoLayout videoLayout) {
        VlcPlayerController playerController = this.playerController;
        playerController.videoLayout = videoLayout;
        // Replaces any earlier MediaPlayer reference. The earlier player is detached and released
        // here first; onDestroy releases the last one.
        if (playerController.mediaPlayer != null && !playerController.mediaPlayer.isReleased()) {
            playerController.mediaPlayer.detachViews();
            playerController.mediaPlayer.release();
        }
        playerController.mediaPlayer = new MediaPlayer(playerController.getOrCreateLibVlc());
        playerController.mediaPlayer.attachViews(playerController.videoLayout, null, false, false);
        VlcPlayerController playerController2 = this.playerController;
        playerController2.loadingStateListener = this;
        playerController2.playbackStateListener = this;
        // A string switch calls hashCode, so a null sourceType throws here; values other than the
        // three cases start nothing.
        switch (this.sourceType) {
            case "online":
                // With a link, a stored download (the DLinkInfo record for the link's last
                // segment) wins over the stream URL, and a stored path without a known extension
                // starts nothing. A path containing ".m3u8" goes to playUri and the break leaves
                // the switch at once, skipping the history update and the download-button
                // visibility below.
                if (this.dLink != null) {
                    this.downloadKey = extractLastSegment(this.dLink);
                    VideoItem dataPM = this.getDataPM(this.downloadKey);
                    if (dataPM != null) this.downloadedFilePath = dataPM.filePath;

                    if (downloadedFilePath != null && !downloadedFilePath.trim().isEmpty()) {
                        if (containsWords(downloadedFilePath, videoExtensions)) {
                            final String playS = this.downloadedFilePath;
                            if (playS != null && playS.contains(".m3u8")) {
                                this.playerController.playUri(Uri.parse(this.downloadedFilePath));
                                break;
                            }
                            this.playerController.playUrl(this.downloadedFilePath);
                        }
                    } else {
                        final String playS = this.videoPath;
                        if (playS != null && !playS.trim().isEmpty() && containsWords(this.videoPath, videoExtensions)) {
                            if (this.videoPath != null && this.videoPath.contains(".m3u8")) {
                                this.playerController.playUri(Uri.parse(this.videoPath));
                                break;
                            }
                            this.playerController.playUri(Uri.parse(this.videoPath));
                        }
                    }
                    // When the key already has a history entry it is removed before addToHistory
                    // runs, so each play re-adds the key instead of adding beside an old entry.
                    if (this.downloadKey != null) {
                        if (!historyDb.isNotInHistory(downloadKey)) {
                            historyDb.removeFromHistory(downloadKey);
                        }
                        historyDb.addToHistory(downloadKey);
                    }
                    // The download controls appear only for links containing the marker checked
                    // here; every other link hides them.
                    if (this.dLink.contains("links.example")) {
                        this.viewBinding.downloadContainer.setVisibility(View.VISIBLE);
                        break;
                    }
                    this.viewBinding.downloadContainer.setVisibility(View.GONE);
                    break;
                }
                // No link means a plain online URL: repeat, next and previous are hidden, and
                // videoPath starts only when it contains a known extension.
                this.viewBinding.imgRepeat.setVisibility(View.GONE);
                this.viewBinding.nextVideo.setVisibility(View.GONE);
                this.viewBinding.previousVideo.setVisibility(View.GONE);
                final String playS = this.videoPath;
                if (playS != null && !playS.trim().isEmpty() && containsWords(this.videoPath, videoExtensions)) {
                    if (this.videoPath != null && this.videoPath.contains(".m3u8")) {
                        this.playerController.playUri(Uri.parse(this.videoPath));
                        break;
                    }
                    this.playerController.playUri(Uri.parse(this.videoPath));
                }
                break;
            case "browser":
            case "videoList":
                this.playerController.playUrl(this.videoPath);
                // Local items whose path contains "/Locked Videos" are not written to history
                // here, nor in playNextVideo, the previous button or onAdCloseAfter.
                if (!this.sourceType.equals("online")) {
                    if (this.videoPath != null && !this.videoPath.contains("/Locked Videos")) {
                        if (!historyDb.isNotInHistory(this.videoPath)) {
                            historyDb.removeFromHistory(this.videoPath);
                        }
                        historyDb.addToHistory(this.videoPath);
                    }
                }
                break;
            default:
                break;
        }

        VlcPlayerController playerController3 = this.playerController;
        playerController3.preparedListener = this;
        playerController3.completionListener = this;
        playerController3.errorListener = this;
        playerController3.speedListener = this;
        playerController3.audioChangeListener = this;
    }

    /**
     * Parses the JSON string list saved under "VideoList" by saveDataListPM and returns it without
     * nulls, empty strings or repeats, in first-seen order: ["a","","a","b"] gives ["a","b"]. A
     * missing or empty preference gives an empty list.
     */
    public ArrayList<String> getDataFromPM() {
        ArrayList<String> strings1 = new ArrayList<>();
        String videosList = AppPrefs.preferences.getString("VideoList", "");
        if (!videosList.isEmpty()) {
            Gson jsonParser = new Gson();
            TypeToken<List<String>> listType = new TypeToken<List<String>>() {
            };
            List<String> strings = (List<String>) jsonParser.fromJson(videosList, TypeToken.get(listType.getType()));
            AppLogger.info("VPlayerActivity", "getDataFromPM strings " + strings);
            for (String string : strings) {
                if (string != null && !string.isEmpty()) {
                    if (!strings1.contains(string)) {
                        strings1.add(string);
                    }
                }
            }
        }
        return strings1;
    }

    /**
     * Reads the VideoItem that saveDataPM stored as JSON under key in the private "DLinkInfo"
     * preferences. A missing key reads as "", which Gson parses to null, so every caller checks
     * for null before reading filePath.
     */
    public VideoItem getDataPM(String key) {
        SharedPreferences deepLinkSharedPref = this.getSharedPreferences("DLinkInfo", MODE_PRIVATE);
        String json = deepLinkSharedPref.getString(key, "");
        return (VideoItem) new Gson().fromJson(json, VideoItem.class);
    }

    public PlaybackState getOnHistoryUpdateListener() {
        return historyUpdateListener;
    }

    /**
     * For content URIs returns the "_data" column of the first row, or null when the query gives
     * no cursor, no row, or fails while reading; the cursor is closed in finally either way. File
     * URIs give their path; any other scheme gives null.
     */
    public String getPath(Uri uri) {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {"_data"};
            Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                try {
                    int column_index = cursor.getColumnIndexOrThrow("_data");
                    if (cursor.moveToFirst()) {
                        return cursor.getString(column_index);
                    }
                } catch (Exception e) {
                    // a failed read gives null
                } finally {
                    cursor.close();
                }


            }
            return null;
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Debounced to one run per second. Writes currentVolume back to the music stream first, then
     * posts a VPlayerTask to run 100 ms later, so the stream is already restored when that task
     * runs.
     */
    public void handleBackPressed() {
        if (System.currentTimeMillis() - lastBackPressTime < 1000) return;
        lastBackPressTime = System.currentTimeMillis();
        this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        new Handler(Looper.getMainLooper()).postDelayed(new VPlayerTask(this, 12), 100L);
    }

    /**
     * Advances a playlist to its next item, recording the old item's start-over position and
     * history first. Browser sources only show a toast and drop the start-over entry, and other
     * sources do nothing but clear completionPending.
     */
    public final void playNextVideo() {
        if (this.sourceType.equals("videoList")) {
            // Pre-increment: with 3 items and index 2, the index becomes 3, fails the bound, is
            // put back to 2, and the activity backs out with a last-video toast.
            if (++playlistIndex < playlist.size()) {
                wasInBackground = true;
                // After a completion the old item's start-over entry is deleted; otherwise its
                // current position is saved unless it equals the duration.
                if (!completionPending) {
                    long currentPos = playerController.getCurrentTime();
                    long totalDur = playerController.getDuration();
                    if (currentPos != totalDur) {
                        historyDb.saveStartOverDuration(playerController.getCurrentTime(), this.videoPath);
                    }
                } else {
                    if (!historyDb.isNotInStartOver(videoPath)) historyDb.removeStartOver(videoPath);
                }
                if (this.videoPath != null && !this.videoPath.contains("/Locked Videos")) {
                    if (!historyDb.isNotInHistory(videoPath)) {
                        historyDb.removeFromHistory(videoPath);
                    }
                    historyDb.addToHistory(videoPath);
                }
                // The click runs the imgCloseAd branch of onClick, hiding the ad overlay before
                // the next item starts.
                this.viewBinding.imgCloseAd.performClick();
                this.videoPath = playlist.get(this.playlistIndex);
                playerController.playUrl(videoPath);
            } else {
                this.playlistIndex--;
                handleBackPressed();
                Toast.makeText(activity, getResources().getString(R.string.last_video), Toast.LENGTH_SHORT).show();
            }
        } else if (this.sourceType.equals("browser")) {
            Toast.makeText(activity, getResources().getString(R.string.no_next_video), Toast.LENGTH_SHORT).show();
            if (!historyDb.isNotInStartOver(videoPath)) {
                historyDb.removeStartOver(videoPath);
            }
        }
        // Cleared on every path, so the flag covers a single completion only.
        completionPending = false;
    }

    /**
     * Called at the start of every touch gesture and single tap on the video surface: an open
     * playlist sheet is closed first.
     */
    public final void onPlayerTouched() {
        dismissBottomSheet();
    }

    public final void dismissBottomSheet() {
        if (bottomSheetDialog != null && bottomSheetDialog.isVisible()) {
            bottomSheetDialog.dismiss();
        }
    }

    /**
     * Stops the player, then opens MainActivity when this is the task's root (finish for link
     * launches, finishAndRemoveTask otherwise) or simply finishes. finish only schedules the exit,
     * so the history bookkeeping and preference clearing below still run in this same call.
     */
    public void onAdCloseAfter() {
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        MediaPlayer mediaPlayer = playerController.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }

        if (isTaskRoot()) {
            Intent mainIntent = new Intent(this, MainActivity.class);
            startActivity(mainIntent);

            if (dLink != null)
                finish();
            else
                finishAndRemoveTask();

            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        } else
            finish();

        // Local sources record videoPath in history; online sources record the link key instead.
        // An online ".m3u8" path returns at once, which also skips the listener notification and
        // deep-link cleanup below.
        if (!this.sourceType.equals("online")) {

            if (this.videoPath != null && !this.videoPath.contains("/Locked Videos")) {
                if (!historyDb.isNotInHistory(videoPath)) {
                    historyDb.removeFromHistory(videoPath);
                }
                historyDb.addToHistory(videoPath);
            }
        } else {
            if (this.videoPath != null && this.videoPath.contains(".m3u8")) {
                return;
            }
            if (dLink != null) {
                downloadKey = extractLastSegment(dLink);
                if (downloadKey != null && !downloadKey.equals("")) {
                    if (!historyDb.isNotInHistory(downloadKey)) {
                        historyDb.removeFromHistory(downloadKey);
                    }
                    historyDb.addToHistory(downloadKey);
                }
            }
        }

        if (getOnHistoryUpdateListener() != null) {
            historyUpdateListener.onHistoryUpdate();
        }

        // A pending deep link or an external view clears the stored deep link, and finish then
        // runs only if PiP had been enabled. After a PiP launch (lastPip) a set "key_reopen"
        // preference is consumed once without finishing.
        SharedPreferences sharedPreferences = this.getSharedPreferences("DLink", MODE_PRIVATE);
        if (sharedPreferences.getString("deepLink", null) != null || this.isExternalView) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("deepLink", null).apply();
            editor.commit();
            if (this.pipEnabled) {
                finish();
            }
        } else if (this.lastPip) {
            if (prefsStore.preferences.getBoolean("key_reopen", false)) {
                prefsStore.setBooleanPreference("key_reopen", Boolean.FALSE);
            } else {
                finish();
            }
        } else {
            finish();
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        }
    }

    /**
     * Records the track id the controller reports. For -1 it sets the volume-up icon; other ids
     * leave the icon as it is.
     */
    @Override
    public void onAudioChange(int id) {
        this.currentAudioTrack = id;
        if (id == -1) {
            this.viewBinding.imgMute.setImageResource(R.drawable.ic_baseline_volume_up_24);
        }
    }

    /**
     * Only a plain AUDIOFOCUS_GAIN resumes playback, and the three loss codes are ignored. Any
     * other code, for example AUDIOFOCUS_GAIN_TRANSIENT (2), abandons focus.
     */
    @Override
    public void onAudioFocusChange(int i) {
        switch (i) {
            case AudioManager.AUDIOFOCUS_LOSS /* -1 */:
                break;
            case AudioManager.AUDIOFOCUS_GAIN /* 1 */:
                playerController.play();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK /* -3 */:
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT /* -2 */:
                break;
            default:
                audioManager.abandonAudioFocus(this);
                break;
        }
    }

    /**
     * Applies the chosen audio track, notifies the controller's audio listener, records the id and
     * updates the mute icon. For -1 (disable), when that listener is this activity, onAudioChange
     * first sets the volume-up icon and the branch below then replaces it with volume-off. The
     * stream is set to 0 and a VPlayerTask is posted for 500 ms later.
     */
    @Override
    public void onAudioItemClick(int position, String name) {
        if (audioTrackDialog != null && audioTrackDialog.isShowing()) {
            audioTrackDialog.dismiss();
        }
        VlcPlayerController playerController1 = this.playerController;
        MediaPlayer mediaPlayer = playerController1.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.setAudioTrack(position);
        }
        AudioChangeListener audioChangeListener = playerController1.audioChangeListener;
        if (audioChangeListener != null) {
            audioChangeListener.onAudioChange(position);
        }

        Log.d(TAG, "onAudioItemClick: " + position + name);
        currentAudioTrack = position;
        if (position == -1) {
            viewBinding.imgMute.setImageResource(R.drawable.ic_baseline_volume_off_24);
        } else if (currentVolume > 0) {
            viewBinding.imgMute.setImageResource(R.drawable.ic_baseline_volume_up_24);
        }

        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        new Handler(Looper.getMainLooper()).postDelayed(new VPlayerTask(this, 0), 500L);
    }


    /**
     * One dispatcher for the controls registered in onCreate, keyed by view id. Most branches
     * remove and repost hideControlsTask first, so the controls stay up another VIEW_TIMEOUT ms
     * after each use.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        final PlayerBinding binding = viewBinding;

        if (id == R.id.playPause) {
            mainHandler.removeCallbacks(hideControlsTask);
            mainHandler.postDelayed(hideControlsTask, VIEW_TIMEOUT);

            // Pausing a local playlist shows the ad overlay only when keepControlsVisible is set;
            // resuming hides it and asks AdsManager to load a native ad into layoutAdRecommended.
            // Online and browser sources leave the ad views alone here.
            if (playerController.isPlaying()) {
                if (!sourceType.equals("online") && !sourceType.equals("browser")) {
                    if (keepControlsVisible) {
                        binding.layoutAdMain.setVisibility(View.VISIBLE);
                        binding.imgCloseAd.setVisibility(View.VISIBLE);
                    } else {
                        binding.layoutAdMain.setVisibility(View.GONE);
                        binding.imgCloseAd.setVisibility(View.GONE);
                    }
                }

                playerController.pause();
                Log.e(TAG, "onClick: ===== pause ====");
                binding.playPause.setImageResource(R.drawable.ic_baseline_play_arrow_24);

            } else {
                if (!sourceType.equals("online") && !sourceType.equals("browser")) {
                    binding.layoutAdMain.setVisibility(View.GONE);
                    binding.imgCloseAd.setVisibility(View.GONE);
                    AdsManager.INSTANCE.loadAndShowNativeAd(this, binding.layoutAdRecommended, null, SetAdData.SHOW_NATIVE_PLAYER_ACTIVITY_PLAY_PAUSE, R.layout.top_on_300dp_new, new VPlayerHomeKeyListener(this));
                }

                playerController.play();
                Log.e(TAG, "onClick: ===== play ====");
                binding.playPause.setImageResource(R.drawable.ic_baseline_pause_24);
            }

        } else if (id == R.id.nextVideo) {
            mainHandler.removeCallbacks(hideControlsTask);
            mainHandler.postDelayed(hideControlsTask, VIEW_TIMEOUT);
            // playNextVideo handles the bounds; repeat is switched off whichever way it goes,
            // because a manual jump ends the pending single replay.
            playNextVideo();
            repeatEnabled = false;
            binding.imgRepeat.setImageResource(R.drawable.ic_repeat);
        } else if (id == R.id.previousVideo) {
            mainHandler.removeCallbacks(hideControlsTask);
            mainHandler.postDelayed(hideControlsTask, VIEW_TIMEOUT);

            // Mirrors playNextVideo in reverse: index 0 moves to -1, is restored to 0, and a
            // first-video toast appears. Unlike next, completionPending is not consulted, so the
            // old item's position is saved unless it equals the duration.
            if (sourceType.equals("videoList")) {
                playlistIndex--;
                if (playlistIndex >= 0) {
                    wasInBackground = true;
                    long currentPos = playerController.getCurrentTime();
                    long totalDur = playerController.getDuration();
                    if (currentPos != totalDur) {
                        historyDb.saveStartOverDuration(playerController.getCurrentTime(), this.videoPath);
                    }
                    if (this.videoPath != null && !this.videoPath.contains("/Locked Videos")) {
                        if (!historyDb.isNotInHistory(this.videoPath)) {
                            historyDb.removeFromHistory(videoPath);
                        }
                        historyDb.addToHistory(videoPath);
                    }
                    binding.imgCloseAd.performClick();
                    videoPath = playlist.get(playlistIndex);
                    playerController.playUrl(videoPath);
                } else {
                    playlistIndex++;
                    Toast.makeText(activity, getResources().getString(R.string.this_is_the_first_video), Toast.LENGTH_SHORT).show();
                }
            } else if (sourceType.equals("browser")) {
                Toast.makeText(activity, getResources().getString(R.string.no_previous_video), Toast.LENGTH_SHORT).show();
            }

            repeatEnabled = false;
            binding.imgRepeat.setImageResource(R.drawable.ic_repeat);
        } else if (id == R.id.imgBack) {
            dismissBottomSheet();
            handleBackPressed();
        } else if (id == R.id.imgMenu) {
            mainHandler.removeCallbacks(hideControlsTask);
            hideAllViews();
            dismissBottomSheet();

            // Builds the options dialog on each tap. The night-mode switch mirrors nightModeView,
            // the favourite text reflects whether videoMarkPrefs contains videoPath, and online
            // sources hide the favourite and video-list entries. Each entry gets
            // VPlayerOptionsClickListener with its own index and the dialog.
            final BaseActivity baseAct = activity;
            Dialog dialog = new Dialog(baseAct);
            dialog.setContentView(R.layout.layout_dialogue_videoplayer);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            LinearLayout menuFavourite = dialog.findViewById(R.id.menuMarkAsFavourite);
            TextView textMarkFav = dialog.findViewById(R.id.textMarkFav);
            LinearLayout menuVideoList = dialog.findViewById(R.id.menuVideoList);
            LinearLayout menuSpeed = dialog.findViewById(R.id.menuSpeed);
            LinearLayout menuSleepTime = dialog.findViewById(R.id.menuSleepTime);
            LinearLayout menuPopupPlayer = dialog.findViewById(R.id.menuPopupPlayer);
            LinearLayout menuScreenshot = dialog.findViewById(R.id.menuScreenshot);
            LinearLayout menuHelp = dialog.findViewById(R.id.menuHelp);
            Switch switchNightMode = dialog.findViewById(R.id.switchNightMode);

            switchNightMode.setChecked(binding.nightModeView.getVisibility() == View.VISIBLE);

            if (videoMarkPrefs.contains(videoPath)) {
                textMarkFav.setText(R.string.remove_as_favorite);
                textMarkFav.setTextColor(getResources().getColor(R.color.playerAccent));
            } else {
                textMarkFav.setText(R.string.make_as_favourite);
                textMarkFav.setTextColor(getResources().getColor(R.color.white));
            }

            if (sourceType.equals("online")) {
                menuFavourite.setVisibility(View.GONE);
                menuVideoList.setVisibility(View.GONE);
            }

            switchNightMode.setOnCheckedChangeListener(new com.google.android.material.chip.NightModeSwitchListener(this, 1));

            menuFavourite.setOnClickListener(new VPlayerOptionsClickListener(this, dialog, 0));
            menuVideoList.setOnClickListener(new VPlayerOptionsClickListener(this, dialog, 1));
            menuSpeed.setOnClickListener(new VPlayerOptionsClickListener(this, dialog, 2));
            menuSleepTime.setOnClickListener(new VPlayerOptionsClickListener(this, dialog, 3));
            menuPopupPlayer.setOnClickListener(new PlaceholderClickListener(0));
            menuScreenshot.setOnClickListener(new VPlayerOptionsClickListener(this, dialog, 4));
            menuHelp.setOnClickListener(new PlaceholderClickListener(0));

            dialog.show();
            // Window changes come after show(): transparent background, immersive flags,
            // wrap-content size, and FLAG_FULLSCREEN cleared on the dialog window only, while the
            // activity window keeps the flag set above.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setImmersive(dialog);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            Window wind = dialog.getWindow();
            WindowManager.LayoutParams wlp = wind.getAttributes();
            // Anchored top-right with dimming removed, so the video behind the menu keeps its full
            // brightness.
            wlp.gravity = Gravity.TOP | Gravity.RIGHT;
            wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            wind.setAttributes(wlp);

        } else if (id == R.id.totalDurationText) {
            mainHandler.removeCallbacks(hideControlsTask);
            mainHandler.postDelayed(hideControlsTask, VIEW_TIMEOUT);
            // Only flips the flag; nothing is redrawn here.
            timeDisplayToggled = !timeDisplayToggled;

        } else if (id == R.id.img_download) {
            // Downloads go into a "Videos" folder in the app's cache directory, created on first
            // use.
            String videoCacheDir = activity.getCacheDir().getAbsolutePath() + "/Videos/";
            File videoDirFile = new File(videoCacheDir);
            if (!videoDirFile.exists()) {
                videoDirFile.mkdirs();
            }

            // The key comes from dLink when there is one and is saved as "download_key"; without a
            // link the last saved key is reused, or "" if none was ever stored.
            downloadKey = extractLastSegment(this.dLink);
            if (downloadKey != null) {
                SharedPreferences.Editor editor = AppPrefs.preferences.edit();
                editor.putString("download_key", downloadKey);
                editor.apply();
            } else {
                downloadKey = AppPrefs.preferences.getString("download_key", "");
            }

            if (this.downloadedFilePath == null || this.downloadedFilePath.isEmpty()) {
                // Nothing happens when a downloaded file is already known. Otherwise a download
                // that subscribeAdapter marked active (running, paused or stopped) is resumed
                // through Pump, and a new one is started through DownloadService only when both
                // videoPath and linkName are set.
                if (downloadActive) {
                    Pump.resume(this.downloadKey);
                    subscribeAdapter();
                } else {
                    if (videoPath != null && linkName != null) {

                        Intent downloadIntent = new Intent(this, DownloadService.class);
                        downloadIntent.putExtra("videoPath", videoPath);
                        downloadIntent.putExtra("downloadPath", videoDirFile.getPath());
                        downloadIntent.putExtra("title", linkName + linkNameExt);
                        downloadIntent.putExtra("key", this.downloadKey);
                        downloadIntent.putExtra("position", 0);
                        startService(downloadIntent);
                        runOnUiThread(new VPlayerTask(this, 14));
                    }
                }
            }
        } else if (id == R.id.ry_progress_indicator) {
            // Reads the key back from AppPrefs rather than from dLink, pauses that download and
            // refreshes the buttons from its new status.
            this.downloadKey = AppPrefs.preferences.getString("download_key", "");
            Log.e(TAG, "subscribeAdapter: key puse ===>  " + this.downloadKey);
            Pump.pause(this.downloadKey);
            subscribeAdapter();
        } else if (id == R.id.ratioButton) {
            mainHandler.removeCallbacks(hideControlsTask);
            mainHandler.postDelayed(hideControlsTask, VIEW_TIMEOUT);
            changeVideoRatio();
        } else if (id == R.id.img_share) {
            // Playlist items are shared as files through Helper.shareFile; every other source
            // shares dLink as plain text through a chooser.
            if (this.sourceType.equals("videoList")) {
                BaseActivity actv = activity;
                Objects.requireNonNull(actv);
                Helper.shareFile(actv, this.videoPath);
            } else {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing URL");
                shareIntent.putExtra(Intent.EXTRA_TEXT, this.dLink);
                startActivity(Intent.createChooser(shareIntent, "Share URL"));
            }
        } else if (id == R.id.lockButton) {
            // Lock and unlock go through uiMessageHandler as messages 13 and 14 on the main
            // looper.
            uiMessageHandler.sendEmptyMessage(13);
        } else if (id == R.id.imgUnlock) {
            uiMessageHandler.sendEmptyMessage(14);
        } else if (id == R.id.imgNightMode) {
            mainHandler.removeCallbacks(hideControlsTask);
            mainHandler.postDelayed(hideControlsTask, VIEW_TIMEOUT);
            dismissBottomSheet();
            // Night mode toggles the overlay view and tints its button with playerAccent while the
            // overlay shows.
            if (binding.nightModeView.getVisibility() == View.GONE) {
                binding.nightModeView.setVisibility(View.VISIBLE);
                binding.imgNightMode.setColorFilter(getResources().getColor(R.color.playerAccent));
            } else if (binding.nightModeView.getVisibility() == View.VISIBLE) {
                binding.nightModeView.setVisibility(View.GONE);
                binding.imgNightMode.setColorFilter(null);
            }

        } else if (id == R.id.imgChangeOrientation) {
            dismissBottomSheet();
            mainHandler.removeCallbacks(hideControlsTask);
            mainHandler.postDelayed(hideControlsTask, VIEW_TIMEOUT);

            // Toggles the lock, then turns the display's current rotation into a fixed orientation
            // that is requested only while locked. Unlocked, the activity returns to sensor
            // rotation, FULL_SENSOR on JB MR2 and later.
            boolean isOrientLocked = !orientationState.locked;
            orientationState.locked = isOrientLocked;
            if (isOrientLocked) {
                binding.imgChangeOrientation.setImageResource(R.drawable.ic_baseline_screen_lock_rotation_24);
            } else {
                binding.imgChangeOrientation.setImageResource(R.drawable.ic_baseline_screen_rotation_24);
            }

            OrientationLock f = this.orientationState;
            Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int rotation = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            // Map the current rotation to a fixed orientation, taking the device's natural orientation into account
            boolean wideDisplay = display.getWidth() > display.getHeight();
            // A display counts as naturally landscape when it is wide at rotation 0 or 180, or
            // tall at 90 or 270. A natural-portrait phone at ROTATION_90 is wide, so
            // naturalLandscape is false and the chain picks LANDSCAPE; at ROTATION_270 it keeps
            // REVERSE_LANDSCAPE. A natural-landscape display at rotation 0 gets LANDSCAPE.
            boolean naturalLandscape = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270 ? !wideDisplay : wideDisplay;
            int orientation2 = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            if (naturalLandscape) {
                if (rotation == Surface.ROTATION_90) {
                    orientation2 = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else if (rotation != Surface.ROTATION_180) {
                    if (rotation == Surface.ROTATION_270) {
                        orientation2 = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    } else {
                        orientation2 = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    }
                }
            } else if (rotation == Surface.ROTATION_0) {
                orientation2 = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            } else if (rotation == Surface.ROTATION_180) {
                orientation2 = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            } else if (rotation != Surface.ROTATION_270) {
                orientation2 = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
            f.orientation = orientation2;
            OrientationLock state = this.orientationState;
            int requested = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
            if (!state.locked) {
                if (AndroidUtil.isJellyBeanMR2OrLater) {
                    requested = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR;
                }
            } else {
                requested = state.orientation;
            }
            setRequestedOrientation(requested);

        } else if (id == R.id.textSpeed) {
            dismissBottomSheet();
            showSpeedDialog();

        } else if (id == R.id.imgMute) {
            mainHandler.removeCallbacks(hideControlsTask);
            mainHandler.postDelayed(hideControlsTask, VIEW_TIMEOUT);
            // Unmute restores from currentVolume with the same split as the volume keys: at or
            // below halfVolumeThreshold the stream carries the level at player volume 100; above
            // it the stream stays at the threshold and the player is raised. With a stream maximum
            // of 15, currentVolume 22 gives stream 15 and player 146.
            if (isMuted) {
                if (currentVolume <= halfVolumeThreshold) {
                    playerController.mediaPlayer.setVolume(100);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
                } else {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) halfVolumeThreshold, 0);
                    int vol = (int) (volumeScaleFactor * currentVolume);
                    playerController.mediaPlayer.setVolume(vol);
                }
                Log.e(TAG, "toggleMuteUnMute: play " + currentVolume);
                binding.imgMute.setImageResource(R.drawable.ic_baseline_volume_up_24);
                isMuted = false;
            } else {
                // Muting zeroes both the stream and the player but leaves currentVolume unchanged,
                // since unmute restores from it.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                Log.e(TAG, "toggleMuteUnMute: " + currentVolume);
                playerController.mediaPlayer.setVolume(0);
                binding.imgMute.setImageResource(R.drawable.ic_baseline_volume_off_24);
                isMuted = true;
            }
        } else if (id == R.id.imgRepeat) {
            mainHandler.removeCallbacks(hideControlsTask);
            mainHandler.postDelayed(hideControlsTask, VIEW_TIMEOUT);
            // Both flags switch together; onCompletion consumes repeatEnabled and
            // openStartOverResumeDialog consumes resumeOnRepeat.
            if (!repeatEnabled) {
                repeatEnabled = true;
                resumeOnRepeat = true;
                binding.imgRepeat.setImageResource(R.drawable.ic_repeat_toggle);
            } else {
                repeatEnabled = false;
                resumeOnRepeat = false;
                binding.imgRepeat.setImageResource(R.drawable.ic_repeat);
            }

        } else if (id == R.id.imgPIP) {
            mainHandler.removeCallbacks(hideControlsTask);
            mainHandler.postDelayed(hideControlsTask, VIEW_TIMEOUT);

            // Below API 26 this branch only resets the timer. On 26 and later the
            // picture-in-picture app op is checked for this process's uid and the package name
            // given; MODE_ALLOWED enters PiP, any other mode opens the system PiP settings for
            // this package.
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= Build.VERSION_CODES.O) {
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                    boolean isPipAvailable = false;
                    AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                    if (sdkInt >= Build.VERSION_CODES.O) {
                        int mode;
                        if (sdkInt >= Build.VERSION_CODES.Q) {
                            mode = appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(), "com.renranex.video.player");
                        } else {
                            mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(), "com.renranex.video.player");
                        }
                        isPipAvailable = mode == AppOpsManager.MODE_ALLOWED;
                    }
                    if (isPipAvailable) {
                        pipEnabled = true;
                        prefsStore.setBooleanPreference("key_pip_enable", Boolean.TRUE);
                        Rational ratio;
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        try {
                            mediaMetadataRetriever.setDataSource(this.videoPath);
                            // A missing value makes parseFloat throw, which falls through to the
                            // layout-size fallback.
                            String videoHeight = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                            String videoWidth = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                            double videoWH = Float.parseFloat(videoWidth) / Float.parseFloat(videoHeight);
                            // The platform accepts PiP ratios between about 1:2.39 and 2.39:1, and
                            // 0.41841 is about 1/2.39. A 1920x1080 video (1.78) keeps 1920:1080;
                            // 3840x1080 (3.56) falls back to 192:108, which is 16:9.
                            if (videoWH > 0.41841 && videoWH < 2.39) {
                                ratio = new Rational(Integer.parseInt(videoWidth), Integer.parseInt(videoHeight));
                            } else {
                                ratio = new Rational(192, 108);
                            }
                        } catch (Exception e) {
                            int ww = 0;
                            int wh = 0;

                            if (playerController.videoLayout != null) {
                                AppLogger.debug("updatePipParams", "getWidth: " + playerController.videoLayout.getWidth());
                                ww = playerController.videoLayout.getWidth();
                            }
                            if (playerController.videoLayout != null) {
                                AppLogger.debug("updatePipParams", "getHeight: " + playerController.videoLayout.getHeight());
                                wh = playerController.videoLayout.getHeight();
                            }
                            // Fallback when the metadata cannot be read: the video layout's
                            // current size, with 0 for each side when the layout is unset.
                            ratio = new Rational(ww, wh);
                        } finally {
                            try {
                                mediaMetadataRetriever.release();
                            } catch (Exception ignored) {
                            }
                        }
                        // PiP opens with one action matching the current play state;
                        // onPlayBackStateChanged swaps it whenever playback toggles.
                        enterPictureInPictureMode(new PictureInPictureParams.Builder().setAspectRatio(ratio).setActions(pipActions(playerController.isPlaying())).build());
                    } else {
                        Uri settingsUri = Uri.parse("package:" + activity.getPackageName());
                        startActivity(new Intent("android.settings.PICTURE_IN_PICTURE_SETTINGS", settingsUri));
                    }
                } else {
                    // Devices without the PiP feature log a "PIPMode" analytics event and show a
                    // toast instead.
                    Bundle bundle = new Bundle();
                    bundle.putString("PIPMode", "PIP Mode Not Supported");
                    FirebaseAnalytics.getInstance(activity).logEvent("PIPMode", bundle);
                    Toast.makeText(activity, "PIP Mode Not Supported", Toast.LENGTH_SHORT).show();
                }
            }

        } else if (id == R.id.imgSlider) {
            // Scrolls the controls row back to its left and top edge now, and once more from the
            // posted VPlayerScrollRunnable.
            binding.layoutControls.post(new VPlayerScrollRunnable(this, 0));
            binding.layoutControls.scrollTo(binding.layoutControls.getLeft(), binding.layoutControls.getTop());
            mainHandler.removeCallbacks(hideControlsTask);
            mainHandler.postDelayed(hideControlsTask, VIEW_TIMEOUT);

        } else if (id == R.id.imgEqualizer) {
            return;
        } else if (id == R.id.imgSubtitleChangeButton) {
            dismissBottomSheet();
            final BaseActivity childContext = activity;

            subtitleTrackDialog = new Dialog(childContext);
            subtitleTrackDialog.setContentView(R.layout.dialog_sub_tracks);
            subtitleRecyclerView = subtitleTrackDialog.findViewById(R.id.rvSubs);

            final BaseActivity context = activity;
            final ArrayList tracks = subtitleTracks;
            int currentSubtitle = currentSubtitleTrack;
            // TrackAdapter type 0 lists subtitleTracks, the list rebuilt in each onPrepared, with
            // currentSubtitleTrack selected; its listener is this activity, which implements
            // onSubtitleItemClick.
            final TrackAdapter adapter = new TrackAdapter(0);
            adapter.context = context;
            adapter.items = tracks;
            adapter.listener = this;
            adapter.selectedId = currentSubtitle;

            subtitleRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            subtitleRecyclerView.setAdapter(adapter);

            subtitleTrackDialog.show();
            subtitleTrackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setImmersive(subtitleTrackDialog);
            subtitleTrackDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            subtitleTrackDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            subtitleTrackDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            Window wind = subtitleTrackDialog.getWindow();
            WindowManager.LayoutParams wlp = wind.getAttributes();
            wlp.gravity = Gravity.CENTER;
            wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            wind.setAttributes(wlp);

        } else if (id == R.id.imgAudioChangeButton) {
            dismissBottomSheet();
            final BaseActivity childContext = activity;

            audioTrackDialog = new Dialog(childContext);
            audioTrackDialog.setContentView(R.layout.dialog_audio_tracks);
            audioRecyclerView = audioTrackDialog.findViewById(R.id.rvAudios);

            final BaseActivity context = activity;
            final ArrayList tracks = audioTracks;
            int currentAudio = currentAudioTrack;
            // Same setup as the subtitle dialog with TrackAdapter type 1, the audio list and
            // currentAudioTrack; keeping the dialog in audioTrackDialog lets onAudioItemClick
            // dismiss it.
            final TrackAdapter adapter = new TrackAdapter(1);
            adapter.context = context;
            adapter.items = tracks;
            adapter.listener = this;
            adapter.selectedId = currentAudio;

            audioRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            audioRecyclerView.setAdapter(adapter);

            audioTrackDialog.show();
            audioTrackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setImmersive(audioTrackDialog);
            audioTrackDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            audioTrackDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            audioTrackDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            Window wind = audioTrackDialog.getWindow();
            WindowManager.LayoutParams wlp = wind.getAttributes();
            wlp.gravity = Gravity.CENTER;
            wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            wind.setAttributes(wlp);

        } else if (id == R.id.imgPlayList) {
            // Closes the ad overlay first; the VPlayerScrollRunnable posted 100 ms later does the
            // rest.
            binding.imgCloseAd.performClick();
            Looper looper = Looper.getMainLooper();
            new Handler(looper).postDelayed(new VPlayerScrollRunnable(this, 1), 100L);
        } else if (id == R.id.imgCloseAd) {
            binding.layoutAdMain.setVisibility(View.GONE);
            binding.imgCloseAd.setVisibility(View.GONE);
            // For online sources, closing the overlay also resumes playback, sends message 14,
            // returns to sensor rotation and schedules the next interstitial timer. Other sources
            // only hide the overlay, which is why next and previous can click it before switching
            // items.
            if (sourceType.equals("online")) {
                playerController.play();
                binding.playPause.setImageResource(R.drawable.ic_baseline_pause_24);
                uiMessageHandler.sendEmptyMessage(14);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                scheduleInterAd();
            }
        }
    }

    /**
     * Picks what follows the end of the media, in this order: a pending repeat replays once,
     * preferring the downloaded file; a deep-link or external launch backs out; an online source
     * replays videoPath with onlineCompleted set; anything else advances through playNextVideo.
     * completionPending is set first so playNextVideo discards the finished item's start-over
     * entry.
     */
    @Override
    public void onCompletion() {
        completionPending = true;

        Log.e(TAG, "onCompletion: onCompletion ");
        // The deep-link preference is read fresh on each completion, because onAdCloseAfter and
        // onDestroy clear it.
        SharedPreferences deepLinkSharedPref = this.getSharedPreferences("DLink", MODE_PRIVATE);
        String deepLinkReceived = deepLinkSharedPref.getString("deepLink", null);

        if (repeatEnabled) {
            repeatEnabled = false;

            if (this.downloadedFilePath != null && !this.downloadedFilePath.trim().isEmpty()) {
                playerController.playUrl(this.downloadedFilePath);
            } else if (this.videoPath != null && !this.videoPath.trim().isEmpty()) {
                playerController.playUrl(videoPath);
            }
            playerController.play();
            viewBinding.imgRepeat.setImageResource(R.drawable.ic_repeat);

        } else if (deepLinkReceived != null || isExternalView) {
            handleBackPressed();
        } else if (this.sourceType.equals("online")) {
            this.onlineCompleted = true;
            playerController.playUri(Uri.parse(this.videoPath));
        } else {
            playNextVideo();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int orientationValue = newConfig.orientation;
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Sets up the cast session listener, preferences, history database and playerController before
     * any view work, and computes the volume scale before the volume box uses it. Intent parsing
     * then fills videoPath, playlist, sourceType and the link fields that startPlayback reads when
     * onStart runs.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v_player);
        // The cast session listener added below is removed in onStop while playing and again in
        // onDestroy.
        adStateClient = CastContext.getSharedInstance(this);
        viewBinding.mediaRouteButton = findViewById(R.id.media_route_button);
        CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), viewBinding.mediaRouteButton);

        ActivityHelper.prepare(activity);


        stateListener = new VPlayerCastCallbacks(this);
        // The current cast session is read only when none is held yet.
        if (adConfigManager == null) {
            adConfigManager = CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession();
        }
        adStateClient.getSessionManager().addSessionManagerListener(stateListener, CastSession.class);
        isForeground = Boolean.TRUE;
        isInitialized = true;

        prefsStore = new MessagingPrefs(this, 0);
        historyDb = new VideoHistoryDbHelper(activity);

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Set brightness
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Window brightness starts at 0.5 on the 0 to 1 scale, whatever the system setting is.
        layoutParams.screenBrightness = 0.5f;
        getWindow().setAttributes(layoutParams);

        playerController = new VlcPlayerController(this);

        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested once for the music stream; onAudioFocusChange reacts to later changes
        // and onDestroy abandons it.
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        // A stream maximum of 15 gives maxVolumeScaled 30, halfVolumeThreshold 15 and
        // volumeScaleFactor 200/30, about 6.67. Scale value 15 then shows as 100 and 30 as 200 in
        // the volume text, and 20 drives the player at 133.
        maxVolumeScaled = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 2;
        halfVolumeThreshold = maxVolumeScaled / 2;
        volumeScaleFactor = 200f / maxVolumeScaled;

        currentVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        if (this.getIntent().getExtras() != null) {
            isFromSplash = getIntent().getExtras().getBoolean("IS_FROM_SPLASH", false);
        }

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        viewBinding.videoLayout = findViewById(R.id.video_layout);
        viewBinding.videoProgressBar = findViewById(R.id.videoProgressBar);
        viewBinding.layoutBottom = findViewById(R.id.layoutBottom);

        viewBinding.currentDurationText = findViewById(R.id.currentDurationText);
        viewBinding.totalDurationText = findViewById(R.id.totalDurationText);
        viewBinding.videoSeekBar = findViewById(R.id.videoSeekBar);
        viewBinding.lockButton = findViewById(R.id.lockButton);
        viewBinding.playPause = findViewById(R.id.playPause);
        viewBinding.previousVideo = findViewById(R.id.previousVideo);
        viewBinding.nextVideo = findViewById(R.id.nextVideo);
        viewBinding.ratioButton = findViewById(R.id.ratioButton);
        viewBinding.imgShare = findViewById(R.id.img_share);
        viewBinding.downloadContainer = findViewById(R.id.ry_downloadcontainer);
        viewBinding.imgDownload = findViewById(R.id.img_download);
        viewBinding.downloadProgress = findViewById(R.id.download_progress);
        viewBinding.progressIndicatorContainer = findViewById(R.id.ry_progress_indicator);
        viewBinding.headerLayout = findViewById(R.id.headerLayout);

        viewBinding.imgBack = findViewById(R.id.imgBack);
        viewBinding.headerText = findViewById(R.id.headerText);
        viewBinding.imgAudioChangeButton = findViewById(R.id.imgAudioChangeButton);
        viewBinding.imgSubtitleChangeButton = findViewById(R.id.imgSubtitleChangeButton);

        viewBinding.imgMenu = findViewById(R.id.imgMenu);
        viewBinding.nightModeView = findViewById(R.id.nightModeView);

        viewBinding.layoutControls = findViewById(R.id.layoutControls);
        viewBinding.startOptionView = findViewById(R.id.startOptionView);
        viewBinding.endOptionView = findViewById(R.id.endOptionView);
        viewBinding.imgPlayList = findViewById(R.id.imgPlayList);
        viewBinding.imgEqualizer = findViewById(R.id.imgEqualizer);
        viewBinding.imgNightMode = findViewById(R.id.imgNightMode);
        viewBinding.imgChangeOrientation = findViewById(R.id.imgChangeOrientation);
        viewBinding.imgMute = findViewById(R.id.imgMute);

        viewBinding.imgRepeat = findViewById(R.id.imgRepeat);
        viewBinding.imgPip = findViewById(R.id.imgPIP);
        viewBinding.textSpeed = findViewById(R.id.textSpeed);
        viewBinding.imgSlider = findViewById(R.id.imgSlider);
        viewBinding.imgUnlock = findViewById(R.id.imgUnlock);
        viewBinding.txtVideoScale = findViewById(R.id.txtVideoScale);

        circleClipTapView = findViewById(R.id.circleClipTapView);
        viewBinding.linearBackward = findViewById(R.id.linearBackward);
        viewBinding.linearForward = findViewById(R.id.linearForward);
        viewBinding.boxVerticalVolume = findViewById(R.id.boxVerticalVolume);
        viewBinding.linearVerticalBrightness = findViewById(R.id.linearVerticalBrightness);
        viewBinding.boxVerticalBrightness = findViewById(R.id.boxVerticalBrightness);
        viewBinding.linearVerticalVolume = findViewById(R.id.linearVerticalVolume);

        viewBinding.brightnessVolumeContainer = findViewById(R.id.linearBrightnessVolumeContainer);
        viewBinding.imgBrightnessVolume = findViewById(R.id.imgBrightnessVolume);
        viewBinding.txtBrightnessVolume = findViewById(R.id.txtBrightnessVolume);
        viewBinding.txtVideoSeek = findViewById(R.id.txtVideoSeek);

        viewBinding.layoutProgress = findViewById(R.id.layoutProgress);
        viewBinding.layoutProgress1 = findViewById(R.id.layoutProgress1);
        viewBinding.layoutVideo = findViewById(R.id.layoutVideo);
        viewBinding.layoutVideoLock = findViewById(R.id.layoutVideoLock);

        RecyclerView recyclerView = findViewById(R.id.playListRecyclerView);
        RelativeLayout rootLayout = findViewById(R.id.parentCoordinator);
        viewBinding.layoutAdMain = findViewById(R.id.layoutAdMain);
        viewBinding.layoutAdRecommended = findViewById(R.id.layoutAdRecommended);
        viewBinding.imgCloseAd = findViewById(R.id.imgCloseAd);
        ProgressBar progressBar = findViewById(R.id.bottomSheetProgress);

        // ACTION_SEND with a video type: a missing stream URI shows the error dialog and finishes.
        // A URI containing "external_files/Android" is copied out with Helper.saveUriToPictures
        // and the copy is played; any other URI is resolved to a file path below.
        if (Intent.ACTION_SEND.equals(getIntent().getAction()) && getIntent().getType() != null) {
            if (getIntent().getType().startsWith("video/")) {
                Uri uriAdd = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
                if (uriAdd == null) {
                    showErrorDialog();
                    finish();
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                } else if (uriAdd.toString().contains("external_files/Android")) {
                    try {
                        this.videoPath = Helper.saveUriToPictures(activity, uriAdd);
                        this.sourceType = "browser";
                    } catch (IOException e) {
                        finish();
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                    }
                } else {
                    boolean isDocumentUri = DocumentsContract.isDocumentUri(this, uriAdd);
                    Uri mediaUri = null;
                    String resolvedPath = null;
                    if (isDocumentUri) {
                        // Document URIs are resolved per provider: external storage
                        // ("primary:rel/path" becomes the storage root plus "/rel/path"),
                        // downloads (numeric, "raw:" or "msf:" id), or media ("type:id" queried
                        // by _id). Other document providers leave the path null.
                        if ("com.android.externalstorage.documents".equals(uriAdd.getAuthority())) {
                            String[] split = DocumentsContract.getDocumentId(uriAdd).split(":");
                            if ("primary".equalsIgnoreCase(split[0])) {
                                resolvedPath = Environment.getExternalStorageDirectory() + "/" + split[1];
                            }
                        } else if ("com.android.providers.downloads.documents".equals(uriAdd.getAuthority())) {
                            String documentId = DocumentsContract.getDocumentId(uriAdd);
                            try {
                                resolvedPath = Helper.getDataColumn(this, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId)), null, null);
                            } catch (NumberFormatException e) {
                                // Current systems give "raw:" and the file's path, or "msf:" and
                                // its MediaStore id. Any other id leaves the path null.
                                if (documentId.startsWith("raw:")) {
                                    resolvedPath = documentId.substring(4);
                                } else if (documentId.startsWith("msf:")) {
                                    resolvedPath = Helper.getDataColumn(this, MediaStore.Files.getContentUri("external"), "_id=?", new String[]{documentId.substring(4)});
                                }
                            }
                        } else if ("com.android.providers.media.documents".equals(uriAdd.getAuthority())) {
                            String[] split2 = DocumentsContract.getDocumentId(uriAdd).split(":");
                            String type = split2[0];
                            if ("image".equals(type)) {
                                mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            } else if ("video".equals(type)) {
                                mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            } else if ("audio".equals(type)) {
                                mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                            }
                            resolvedPath = Helper.getDataColumn(this, mediaUri, "_id=?", new String[]{split2[1]});
                        }
                    } else if ("content".equalsIgnoreCase(uriAdd.getScheme())) {
                        resolvedPath = "com.google.android.apps.photos.content".equals(uriAdd.getAuthority())
                                ? uriAdd.getLastPathSegment()
                                : Helper.getDataColumn(this, uriAdd, null, null);
                    } else if ("file".equalsIgnoreCase(uriAdd.getScheme())) {
                        resolvedPath = uriAdd.getPath();
                    }
                    this.videoPath = resolvedPath;
                    this.sourceType = "browser";
                }
            }
        } else if (Intent.ACTION_VIEW.equals(getIntent().getAction()) && getIntent().getType() != null) {
            // ACTION_VIEW with a video type: getPath gives the file path when the provider exposes
            // one; otherwise the raw URI path is used, cut to start at "/storage/emulated/0" when
            // it contains it, so "/root/storage/emulated/0/Movies/a.mp4" becomes
            // "/storage/emulated/0/Movies/a.mp4". isExternalView makes onCompletion back out
            // instead of advancing.
            Uri videoUri = getIntent().getData();
            Objects.toString(videoUri);
            if (getIntent().getType().startsWith("video/")) {
                if (videoUri != null) {
                    String videoUri1 = getPath(videoUri);
                    if (videoUri1 == null || videoUri1.isEmpty()) {
                        videoUri1 = videoUri.getPath();
                        if (videoUri1.contains("/storage/emulated/0")) {
                            videoUri1 = videoUri1.substring(videoUri1.lastIndexOf("/storage/emulated/0"));
                        }
                    }
                    if (videoUri1.isEmpty()) {
                        showErrorDialog();
                        finish();
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                    } else {
                        this.isExternalView = true;
                        File file = new File(videoUri1);
                        if (!file.getAbsolutePath().isEmpty()) {
                            this.videoPath = file.getAbsolutePath();
                        }
                        this.sourceType = "browser";
                    }
                } else {
                    showErrorDialog();
                }
            }
        } else {
            // Internal launches pass position, videoList, fromWhere, lastPip and videoPath as
            // extras; with no extras every field keeps its default.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                this.playlistIndex = extras.getInt("position");
                this.playlist = extras.getStringArrayList("videoList");
                this.sourceType = extras.getString("fromWhere");
                this.lastPip = extras.getBoolean("lastPip");
                this.videoPath = extras.getString("videoPath");
                DisplayMetrics realMetrics = new DisplayMetrics();
                ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(realMetrics);
                if (((int) ((double) realMetrics.heightPixels)) >= 1280) {
                }
            }

            // Glide decodes the frame one second in (TARGET_FRAME is 1000000 microseconds) into
            // layoutProgress as the placeholder, with cross-fade turned off.
            RequestOptions requestOptionsReq = new RequestOptions().set(VideoDecoder.TARGET_FRAME, 1000000L);

            RequestBuilder<Drawable> glideRequestLoginDialog = Glide.with(this)
                    .load(new File(String.valueOf(this.videoPath)).getAbsolutePath())
                    .apply(requestOptionsReq)
                    .addListener(new ThumbnailCallback(this, 0));

            DrawableTransitionOptions transactionNoTransform = DrawableTransitionOptions.with(
                    new DrawableCrossFadeFactory.Builder(9).setCrossFadeEnabled(false).build());

            glideRequestLoginDialog.transition(transactionNoTransform).into(viewBinding.layoutProgress);
            if (this.sourceType != null && !this.sourceType.isEmpty()) {
                if (this.sourceType.equals("videoList")) {
                    if (!this.playlist.isEmpty()) {
                        // The loop does not break, so when videoPath appears more than once the
                        // last matching index wins, and it overrides the position extra.
                        for (int i = 0; i < this.playlist.size(); i++) {
                            if (this.playlist.get(i).equals(this.videoPath)) {
                                this.playlistIndex = i;
                            }
                        }
                    }
                } else if (this.sourceType.equals("online")) {
                    // Link details are read only when no playlist extra was given; with a
                    // playlist, its first entry becomes videoPath and the link fields stay null. A
                    // stored DLinkInfo record for the link overrides the filePath extra.
                    if (this.playlist == null) {

                        this.linkName = extras.getString("LinkName");
                        this.linkNameExt = extras.getString("LinkNameExt");
                        this.linkPoster = extras.getString("LinkPoster");
                        this.dLink = extras.getString("dLink");
                        this.videoPath = extras.getString("url");
                        this.downloadedFilePath = extras.getString("filePath");

                        this.downloadKey = extractLastSegment(this.dLink);
                        VideoItem dataPM = this.getDataPM(this.downloadKey);
                        if (dataPM != null) this.downloadedFilePath = dataPM.filePath;
                    } else {
                        this.videoPath = this.playlist.get(0);
                    }
                }
            }
        }

        if (sourceType.equals("online")) viewBinding.imgPlayList.setVisibility(View.GONE);

        // HomeWatcher gets VPlayerHomeKeyListener and its own receiver, which is registered below
        // with the watcher's filter and unregistered in onDestroy.
        HomeWatcher newWatcher = new HomeWatcher(this);
        homeWatcher = newWatcher;
        newWatcher.listener = new VPlayerHomeKeyListener(this);
        newWatcher.receiver = new AppBroadcastReceiver(newWatcher, 7);

        HomeWatcher watcher = this.homeWatcher;
        AppBroadcastReceiver homeReceiver = (AppBroadcastReceiver) watcher.receiver;
        int fallbackOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        if (homeReceiver != null) {
            IntentFilter filter = watcher.filter;
            // On API 33+ the receiver is registered as not exported. The same receiver is unregistered in
            // onDestroy.
            if (Build.VERSION.SDK_INT >= 33) {
                watcher.context.registerReceiver(homeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                watcher.context.registerReceiver(homeReceiver, filter);
            }
        }

        // mainHandler and hideControlsTask have to exist before hideAllViews and the click
        // handlers, which use both on almost every control tap.
        mainHandler = new Handler(Looper.getMainLooper());
        hideControlsTask = new VPlayerTask(this, 8);

        // The slider button is hidden whenever the PiP button is visible; otherwise the controls
        // row gets a posted VPlayerScrollRunnable of type 3.
        if (viewBinding.imgPip.getVisibility() == View.VISIBLE) {
            viewBinding.imgSlider.setVisibility(View.GONE);
        } else {
            viewBinding.layoutControls.post(new VPlayerScrollRunnable(this, 3));
        }

        hideAllViews();

        ArrayList mutableStringList = new ArrayList();

        // Playlist entries are loaded on a background thread by VideoPlaylistLoader into a fresh
        // list, so the main thread does not wait for them.
        if (this.sourceType.equals("videoList") && !this.playlist.isEmpty()) {
            new Thread(new VideoPlaylistLoader(this, mutableStringList, 0)).start();
        } else {
            this.sourceType.equals("browser");
        }
        viewBinding.videoSeekBar.setOnSeekBarChangeListener(new PlayerSeekBarListener(this, 0));
        viewBinding.playPause.setOnClickListener(this);
        viewBinding.previousVideo.setOnClickListener(this);
        viewBinding.nextVideo.setOnClickListener(this);
        viewBinding.imgBack.setOnClickListener(this);
        viewBinding.imgMenu.setOnClickListener(this);
        viewBinding.totalDurationText.setOnClickListener(this);
        viewBinding.imgShare.setOnClickListener(this);
        viewBinding.ratioButton.setOnClickListener(this);
        viewBinding.layoutControls.setOnClickListener(this);
        viewBinding.imgPlayList.setOnClickListener(this);
        viewBinding.imgEqualizer.setOnClickListener(this);
        viewBinding.imgNightMode.setOnClickListener(this);
        viewBinding.imgChangeOrientation.setOnClickListener(this);
        viewBinding.imgMute.setOnClickListener(this);
        viewBinding.imgRepeat.setOnClickListener(this);
        viewBinding.imgPip.setOnClickListener(this);
        viewBinding.textSpeed.setOnClickListener(this);
        viewBinding.imgSlider.setOnClickListener(this);
        viewBinding.imgDownload.setOnClickListener(this);
        viewBinding.progressIndicatorContainer.setOnClickListener(this);
        viewBinding.imgAudioChangeButton.setOnClickListener(this);
        viewBinding.imgSubtitleChangeButton.setOnClickListener(this);
        viewBinding.lockButton.setOnClickListener(this);
        viewBinding.imgUnlock.setOnClickListener(this);
        viewBinding.imgCloseAd.setOnClickListener(this);
        viewBinding.layoutBottom.setOnClickListener(this);

        // Kept in touchListener because showAllViews detaches it while controls are locked and
        // reattaches this same instance afterwards.
        final VideoTouchListener touchHandler = new VideoTouchListener(this);
        touchListener = touchHandler;
        viewBinding.layoutVideo.setOnTouchListener(touchHandler);

        // The volume box spans the doubled scale, so its upper half is the range where the player
        // volume goes above 100.
        viewBinding.boxVerticalVolume.setMax((int) maxVolumeScaled);
        viewBinding.boxVerticalVolume.setValue(currentVolume);
        viewBinding.boxVerticalVolume.setOnBoxedPointsChangeListener(new BoxedPointsHandler(12));
        viewBinding.boxVerticalBrightness.setOnBoxedPointsChangeListener(new ImageLoader(12));

        // Starts unlocked with full sensor rotation, plain sensor before JB MR2, replacing the
        // state built at construction.
        OrientationLock oriState = new OrientationLock();
        oriState.locked = false;
        orientationState = oriState;
        setRequestedOrientation(AndroidUtil.isJellyBeanMR2OrLater ? ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR : fallbackOrientation);

        if (savedInstanceState == null) {
            postponeEnterTransition();
        }
        downloadManager = new DownloadManager();

        // Link launches hide playlist navigation and repeat, show the check icon when a downloaded
        // file is already known, and listen for "connectionState" local broadcasts; all other
        // launches hide the download container.
        if (this.dLink != null && !this.dLink.isEmpty()) {
            viewBinding.previousVideo.setVisibility(View.GONE);
            viewBinding.nextVideo.setVisibility(View.GONE);
            viewBinding.imgRepeat.setVisibility(View.GONE);
            viewBinding.imgPlayList.setVisibility(View.GONE);
            if (this.downloadedFilePath != null && !this.downloadedFilePath.isEmpty()) {
                viewBinding.imgDownload.setImageResource(R.drawable.check_circle_fill);
            }
            LocalBroadcastManager.getInstance(activity).registerReceiver(this.connectionReceiver, new IntentFilter("connectionState"));
        } else {
            viewBinding.downloadContainer.setVisibility(View.GONE);
        }
        // Online sources run VPlayerTask type 4 on a new thread rather than on the main thread.
        if (this.sourceType.equals("online")) {
            new Thread(new VPlayerTask(this, 4)).start();
        }
        /* on back handler */
        this.getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(this, 1));
    }

    /**
     * Tears down in this order: receivers and cast listener, audio focus, link state and the
     * stored deep link, then the player before the LibVLC it was built on, pending callbacks and
     * the screen-off receiver, and finally pauses any download under downloadKey.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        HomeWatcher watcher = this.homeWatcher;
        AppBroadcastReceiver homeReceiver = (AppBroadcastReceiver) watcher.receiver;
        if (homeReceiver != null) {
            watcher.context.unregisterReceiver(homeReceiver);
        }
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(this.connectionReceiver);
        adStateClient.getSessionManager().removeSessionManagerListener(stateListener, CastSession.class);
        audioManager.abandonAudioFocus(this);

        // Clearing videoPath, isExternalView, dLink and the "deepLink" preference keeps a later
        // launch from picking up this launch's link.
        this.videoPath = null;
        isExternalView = false;
        this.dLink = null;
        SharedPreferences deepLinkSharedPref = this.getSharedPreferences("DLink", MODE_PRIVATE);
        SharedPreferences.Editor editor = deepLinkSharedPref.edit();
        editor.putString("deepLink", null).apply();
        editor.commit();

        VlcPlayerController playerController3 = this.playerController;
        MediaPlayer mediaPlayer = playerController3.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        MediaPlayer mediaPlayer2 = playerController3.mediaPlayer;
        if (mediaPlayer2 != null) {
            if (!mediaPlayer2.isReleased()) {
                mediaPlayer2.release();
            }
        }
        playerController3.mediaPlayer = null;
        // The controller's LibVLC is released only after the player created from it, and playState
        // goes back to 0.
        LibVLC libvlc = playerController3.libVlc;
        if (libvlc != null) {
            libvlc.release();
        }
        playerController3.playState = 0;
        if (pendingTask != null) {
            uiHandler.removeCallbacks(pendingTask);
        }

        // The screen-off receiver exists only after an item has been prepared.
        if (screenOffReceiver != null) {
            unregisterReceiver(screenOffReceiver);
        }
        // A download is paused when the player closes, and subscribeAdapter refreshes the views
        // from its new status.
        if (this.downloadKey != null && !this.downloadKey.isEmpty()) {
            Pump.pause(this.downloadKey);
            subscribeAdapter();
        }

    }

    /**
     * Every player error opens the non-cancelable error dialog, whose title switches to the
     * check-internet text when no network is available.
     */
    @Override
    public void onError() {
        showErrorDialog();
    }

    /**
     * Handles hardware keys: 24 (volume up) and 25 (volume down) move currentVolume one step on
     * the doubled scale, 26 (power) marks playback as paused for the next restore, 164 (mute)
     * mutes the stream, and any other key goes to the superclass. Every handled key returns true,
     * consuming the event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PlayerBinding binding = viewBinding;

        if (keyCode != 164) {
            switch (keyCode) {
                // The stream is raised one step without UI, then currentVolume+1 is clamped into 0
                // to maxVolumeScaled. With maxVolumeScaled 30: 14 becomes 15, 29 becomes 30, and
                // 30 stays 30.
                case 24: {
                    binding.imgBrightnessVolume.setImageResource(R.drawable.ic_baseline_volume_up_24);
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
                    int currVol = currentVolume;
                    int finalVolume;

                    if (currVol + 1 < 0) {
                        finalVolume = 0;
                    } else if (((float) (currVol + 1)) < halfVolumeThreshold) {
                        finalVolume = currVol + 1;
                    } else if (halfVolumeThreshold < ((float) ((int) maxVolumeScaled)) && ((float) ((int) maxVolumeScaled)) <= maxVolumeScaled) {
                        float volume1 = (float) (currentVolume + 1);
                        finalVolume = volume1 < maxVolumeScaled ? currVol + 1 : (int) maxVolumeScaled;
                    } else {
                        finalVolume = (int) maxVolumeScaled;
                    }
                    currentVolume = finalVolume;
                    // At or below the threshold the stream index carries the level at player
                    // volume 100; above it only the player is raised, so scale value 20 of 30
                    // gives player volume 133. The text shows the same product as a percentage.
                    if (((float) finalVolume) <= halfVolumeThreshold) {
                        playerController.mediaPlayer.setVolume(100);
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, finalVolume, 0);
                    } else {
                        int finalVolume2 = (int) (volumeScaleFactor * ((float) finalVolume));
                        playerController.mediaPlayer.setVolume(finalVolume2);
                    }
                    String logTag = "finalVolume";
                    StringBuilder sb = new StringBuilder();
                    sb.append("Before  lastVolume: ").append(currentVolume);
                    sb.append(" getVolume: ");
                    MediaPlayer mp1 = playerController.mediaPlayer;
                    sb.append(mp1 != null ? mp1.getVolume() : 0);
                    sb.append(" finalVolume: ").append(finalVolume);
                    AppLogger.debug(logTag, sb.toString());

                    if (finalVolume == 0) {
                        binding.imgMute.setImageResource(R.drawable.ic_baseline_volume_off_24);
                    } else {
                        binding.imgMute.setImageResource(R.drawable.ic_baseline_volume_up_24);
                    }
                    binding.boxVerticalVolume.setValue(finalVolume);
                    binding.txtBrightnessVolume.setText(String.valueOf((int) (volumeScaleFactor * ((float) finalVolume))));
                    binding.linearVerticalVolume.setVisibility(View.VISIBLE);
                    binding.brightnessVolumeContainer.setVisibility(View.VISIBLE);
                    break;
                }
                // Mirrors volume up with the step reversed and shows the system volume UI (flag
                // 1); it also posts a VPlayerTask for 1000 ms later, which volume up does not.
                // From 0 the value stays at 0.
                case 25: {
                    binding.imgBrightnessVolume.setImageResource(R.drawable.ic_baseline_volume_up_24);
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, -1, 1);
                    int currVol = currentVolume;
                    int finalVolumeSw;
                    if (currVol - 1 < 0) {
                        finalVolumeSw = 0;
                    } else if (((float) (currVol - 1)) < halfVolumeThreshold) {
                        finalVolumeSw = currVol - 1;
                    } else if (halfVolumeThreshold < ((float) ((int) maxVolumeScaled)) && ((float) ((int) maxVolumeScaled)) <= maxVolumeScaled) {
                        float volume2 = (float) (currentVolume - 1);
                        finalVolumeSw = volume2 < maxVolumeScaled ? currVol - 1 : (int) maxVolumeScaled;
                    } else {
                        finalVolumeSw = (int) maxVolumeScaled;
                    }
                    currentVolume = finalVolumeSw;
                    if (((float) finalVolumeSw) <= halfVolumeThreshold) {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, finalVolumeSw, 0);
                        playerController.mediaPlayer.setVolume(100);
                    } else {
                        int finalVolume = (int) (volumeScaleFactor * ((float) finalVolumeSw));
                        playerController.mediaPlayer.setVolume(finalVolume);
                    }
                    String logTag = "finalVolume";
                    StringBuilder sb = new StringBuilder();
                    sb.append("Before  lastVolume: ").append(currentVolume);
                    sb.append(" getVolume: ");
                    MediaPlayer mp2 = playerController.mediaPlayer;
                    sb.append(mp2 != null ? mp2.getVolume() : 0);
                    sb.append(" finalVolume: ").append(finalVolumeSw);
                    AppLogger.debug(logTag, sb.toString());
                    if (finalVolumeSw == 0) {
                        binding.imgMute.setImageResource(R.drawable.ic_baseline_volume_off_24);
                    } else {
                        binding.imgMute.setImageResource(R.drawable.ic_baseline_volume_up_24);
                    }
                    binding.boxVerticalVolume.setValue(finalVolumeSw);
                    binding.txtBrightnessVolume.setText(String.valueOf((int) (volumeScaleFactor * ((float) finalVolumeSw))));
                    binding.linearVerticalVolume.setVisibility(View.VISIBLE);
                    binding.brightnessVolumeContainer.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new VPlayerTask(this, 2), 1000L);
                    break;
                }
                // wasPaused makes the next restoring onPrepared leave playback paused; the power
                // key event is consumed here.
                case 26:
                    this.wasPaused = true;
                    return true;
                default:
                    return super.onKeyDown(keyCode, event);
            }
            return true;
        } else {
            // -100 is ADJUST_MUTE. The stream volume read back replaces currentVolume, so any
            // raised player level above the threshold is not kept, and the text shows the raw
            // stream index rather than a percentage.
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, -100, 1);
            int currentVolumeSwitch = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            currentVolume = currentVolumeSwitch;
            if (currentVolumeSwitch == 0) {
                binding.imgMute.setImageResource(R.drawable.ic_baseline_volume_off_24);
            } else {
                binding.imgMute.setImageResource(R.drawable.ic_baseline_volume_up_24);
            }
            binding.boxVerticalVolume.setValue(currentVolumeSwitch);
            binding.txtBrightnessVolume.setText(String.valueOf(currentVolumeSwitch));
            binding.linearVerticalVolume.setVisibility(View.VISIBLE);
            binding.brightnessVolumeContainer.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new VPlayerTask(this, 3), 2000L);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolumeSwitch, 0);
            return true;
        }
    }

    /**
     * The spinner follows isLoading only while playing; whenever the player is not playing it is
     * hidden, even when isLoading is true.
     */
    @Override
    public void onLoadingStateChanged(boolean isLoading) {
        PlayerBinding binding = this.viewBinding;
        if (!this.playerController.isPlaying()) {
            if (binding.videoProgressBar.getVisibility() == View.VISIBLE) {
                binding.videoProgressBar.setVisibility(View.GONE);
            }
        } else if (isLoading) {
            binding.videoProgressBar.setVisibility(View.VISIBLE);
        } else {
            binding.videoProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean z, Configuration configuration) {
        super.onPictureInPictureModeChanged(z, configuration);

        if (!z) {
            // Leaving PiP drops the media-control receiver, and the lifecycle state tells how it
            // ended. CREATED means the activity was already stopped, as happens when the PiP
            // window is dismissed, so it backs out; STARTED means it is returning to full screen,
            // and only the PiP flags are reset.
            if (this.pipReceiver != null) {
                unregisterReceiver(this.pipReceiver);
                this.pipReceiver = null;
            }
            switch (((LifecycleRegistry) getLifecycle()).getCurrentState()) {
                case DESTROYED:
                    handleBackPressed();
                    return;
                case CREATED:
                    this.pipEnabled = true;
                    this.prefsStore.setBooleanPreference("key_pip_enable", Boolean.FALSE);
                    handleBackPressed();
                    return;
                case STARTED:
                    this.pipEnabled = false;
                    this.prefsStore.setBooleanPreference("key_pip_enable", Boolean.FALSE);
                    return;
                default:
                    return;
            }
        } else {
            circleClipTapView.setVisibility(View.GONE);
            viewBinding.txtVideoScale.setVisibility(View.GONE);
            viewBinding.linearBackward.setVisibility(View.GONE);
            viewBinding.linearForward.setVisibility(View.GONE);
            viewBinding.videoProgressBar.setVisibility(View.GONE);
            viewBinding.brightnessVolumeContainer.setVisibility(View.GONE);
            viewBinding.linearVerticalVolume.setVisibility(View.GONE);
            viewBinding.txtVideoSeek.setVisibility(View.GONE);
            viewBinding.linearVerticalBrightness.setVisibility(View.GONE);
            viewBinding.headerLayout.setVisibility(View.GONE);
            viewBinding.imgUnlock.setVisibility(View.GONE);
            viewBinding.layoutControls.setVisibility(View.GONE);
            viewBinding.layoutBottom.setVisibility(View.GONE);
            controlsVisible = false;

            // Entering PiP hides every overlay and keeps playing. PiP media actions arrive as
            // "media_control" broadcasts to a receiver that is not exported and is
            // removed when PiP ends.
            playerController.play();
            this.pipReceiver = new PlayerBroadcastReceiver(this, 1);

            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(this.pipReceiver, new IntentFilter("media_control"), Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(this.pipReceiver, new IntentFilter("media_control"));
            }
        }
    }

    /**
     * While in PiP on API 26 and later, each play-state change replaces the window's action with
     * the pause or play action from pipActions; otherwise nothing happens.
     */
    @Override
    public void onPlayBackStateChanged(boolean isPlaying) {
        Log.e(TAG, "updatePipParams: " + isPlaying);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isInPictureInPictureMode()) {
            setPictureInPictureParams(new PictureInPictureParams.Builder().setActions(pipActions(isPlaying)).build());
        }
    }

    /**
     * The PiP window's button: pause while playing, play otherwise. It sends this app the
     * "media_control" broadcast that pipReceiver handles (control_type 1 plays, 2 pauses).
     */
    public final List<RemoteAction> pipActions(boolean isPlaying) {
        int controlType = isPlaying ? 2 : 1;
        Intent intent = new Intent("media_control").putExtra("control_type", controlType).setPackage(getPackageName());
        // The request code is the control type, keeping the play (1) and pause (2) PendingIntents
        // apart; with the same request code and action the system would return the first one,
        // extras included.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, controlType, intent, PendingIntent.FLAG_IMMUTABLE);
        String title = getString(isPlaying ? R.string.pause : R.string.play);
        Icon icon = Icon.createWithResource(this, isPlaying ? R.drawable.ic_baseline_pause_24 : R.drawable.ic_baseline_play_arrow_24);
        return Arrays.asList(new RemoteAction(icon, title, title, pendingIntent));
    }

    /**
     * Runs for each prepared item: re-registers the screen-off receiver, rebuilds the track lists,
     * sets the header and sends message 1, then restores the onStop snapshot or goes through PiP
     * play or openStartOverResumeDialog, and for online sources starts the ad timers.
     */
    @Override
    public void onPrepared(MediaPlayer player, String videoPath, String subtitlePath, ArrayList<TrackInfo> audioTracks, ArrayList<SubtitleInfo> subtitleTracks) {
        new Handler().postDelayed(new VPlayerTask(this, 13), 100L);
        // Only one screen-off receiver is registered at a time; the previous one is removed before
        // a new one is created for this item.
        if (this.screenOffReceiver != null) {
            this.unregisterReceiver(this.screenOffReceiver);
        }
        this.screenOffReceiver = new PlayerBroadcastReceiver(this, 0);
        IntentFilter screenOffFilter = new IntentFilter("android.intent.action.SCREEN_OFF");
        this.registerReceiver(this.screenOffReceiver, screenOffFilter);

        this.audioTracks = new ArrayList<TrackInfo>();
        this.subtitleTracks = new ArrayList<SubtitleInfo>();

        // A null audio list becomes a single "Disable" entry with id -1, which is also made
        // current. The lists are new objects on each prepare, so a dialog opened later lists this
        // item's tracks.
        if (audioTracks != null) {
            this.audioTracks.addAll(audioTracks);
        } else {
            TrackInfo trackss = new TrackInfo();
            trackss.setName("Disable");
            trackss.setId(-1);
            this.currentAudioTrack = -1;
            this.audioTracks.add(trackss);
        }

        PlayerBinding adsBinding = this.viewBinding;
        // A null subtitle list gets the same single "Disable" entry and also hides the subtitle
        // button.
        if (subtitleTracks != null) {
            adsBinding.imgSubtitleChangeButton.setVisibility(View.VISIBLE);
            this.subtitleTracks.addAll(subtitleTracks);
        } else {
            adsBinding.imgSubtitleChangeButton.setVisibility(View.GONE);
            SubtitleInfo trackss = new SubtitleInfo();
            trackss.setName("Disable");
            trackss.setId(-1);
            this.currentSubtitleTrack = -1;
            this.subtitleTracks.add(trackss);
        }

        // The header prefers the link's display name and otherwise shows the path passed in.
        if (this.linkName != null && !this.linkName.isEmpty()) {
            adsBinding.headerText.setText(this.linkName);
        } else {
            adsBinding.headerText.setText(videoPath);
        }

        this.uiMessageHandler.sendEmptyMessage(1);

        // The restore path runs only after a stop without a track jump: scale, position, audio
        // track, subtitle track and rate come from the snapshot, then playback pauses or plays
        // according to wasPaused, which is cleared after use so the following restore plays.
        if (this.wasStopped) {
            if (this.wasInBackground) {
                if (this.isInPictureInPictureMode()) this.playerController.play();
                else this.openStartOverResumeDialog();
            } else {
                VlcPlayerController controller = this.playerController;
                MediaPlayer scaleMediaPlayer = controller.mediaPlayer;
                if (scaleMediaPlayer != null) {
                    scaleMediaPlayer.setVideoScale(this.savedScaleType);
                }
                this.playerController.seekTo(this.savedPosition);
                VlcPlayerController audioController = this.playerController;
                int audioTrack = this.savedAudioTrack;
                MediaPlayer audioMediaPlayer = audioController.mediaPlayer;
                if (audioMediaPlayer != null) {
                    audioMediaPlayer.setAudioTrack(audioTrack);
                }
                AudioChangeListener audioChangeListener = audioController.audioChangeListener;
                if (audioChangeListener != null) {
                    audioChangeListener.onAudioChange(audioTrack);
                }
                MediaPlayer subtitleMediaPlayer = this.playerController.mediaPlayer;
                if (subtitleMediaPlayer != null) {
                    subtitleMediaPlayer.setSpuTrack(this.savedSubtitleTrack);
                }
                this.playerController.setPlaybackRate(this.savedRate, false);

                if (this.wasPaused) {
                    this.playerController.pause();
                    adsBinding.playPause.setImageResource(R.drawable.ic_baseline_play_arrow_24);
                    this.wasPaused = false;
                } else {
                    this.playerController.play();
                    adsBinding.playPause.setImageResource(R.drawable.ic_baseline_pause_24);
                }

                if (!this.isInPictureInPictureMode()) {
                    showAllViews();
                }
            }
        } else {
            // First launch and track jumps: in PiP, playback just continues; otherwise
            // openStartOverResumeDialog decides between resuming and the dialog.
            if (this.isInPictureInPictureMode()) {
                this.playerController.play();
            } else {
                this.openStartOverResumeDialog();
            }
        }

        // Online items get the speed control but not playlist or equalizer. One VPlayerTask runs
        // after interAdIntervalSec seconds, so a stored 30 gives 30000 ms, and scheduleInterAd
        // posts another after adTimerSeconds.
        if (this.sourceType.equals("online")) {
            adsBinding.textSpeed.setClickable(true);
            adsBinding.imgPlayList.setClickable(false);
            adsBinding.imgEqualizer.setClickable(false);

            final int ms = this.interAdIntervalSec * 1000;
            new Handler().postDelayed(new VPlayerTask(this, 5), ms);
            this.scheduleInterAd();
        }
    }

    /**
     * Hides an ad overlay left showing with its close button, sends message 14 and returns to
     * sensor rotation. After a stop, playlist items also get the saved audio track back.
     */
    @Override
    public final void onResume() {
        super.onResume();
        MediaPlayer resumeMediaPlayer = this.playerController.mediaPlayer;
        AppLogger.debug(TAG, "onResume: " + (resumeMediaPlayer != null ? resumeMediaPlayer.getVolume() : 0));

        PlayerBinding binding = this.viewBinding;
        View adMain = binding.layoutAdMain;
        if ((adMain != null || binding.imgCloseAd != null) && adMain.getVisibility() == View.VISIBLE && binding.imgCloseAd.getVisibility() == View.VISIBLE) {
            binding.layoutAdMain.setVisibility(View.GONE);
            binding.imgCloseAd.setVisibility(View.GONE);
            uiMessageHandler.sendEmptyMessage(14);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        if (this.wasStopped && this.sourceType.equals("videoList")) {
            VlcPlayerController controller = this.playerController;
            int audioTrack = savedAudioTrack;
            MediaPlayer mediaPlayer = controller.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.setAudioTrack(audioTrack);
            }
            AudioChangeListener audioChangeListener = controller.audioChangeListener;
            if (audioChangeListener != null) {
                audioChangeListener.onAudioChange(audioTrack);
            }
        }
    }

    /**
     * Called as the controller's SpeedListener; it refreshes the speed highlights and so relies on
     * the speed text fields set by showSpeedDialog.
     */
    @Override
    public void onSpeed() {
        updateSpeedSelection();
    }

    /**
     * Every start, including each return from the background, runs startPlayback, which builds a
     * new MediaPlayer and starts the source again; onPrepared then applies what onStop saved.
     * Online and browser sources first swap the thumbnail layout for the lock and progress
     * layouts.
     */
    @Override
    public final void onStart() {
        super.onStart();

        PlayerBinding binding = this.viewBinding;
        if (!this.sourceType.equals("online") && !this.sourceType.equals("browser")) {
            startPlayback(binding.videoLayout);
        } else {
            audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            binding.layoutProgress.setVisibility(View.GONE);
            binding.layoutVideoLock.setVisibility(View.VISIBLE);
            binding.layoutProgress1.setVisibility(View.VISIBLE);
            startPlayback(binding.videoLayout);
        }
    }

    /**
     * Captures the restore snapshot for onPrepared and marks the activity as stopped. Online
     * players are always stopped; other sources are paused and stopped only while playing, and in
     * that case the cast session listener is removed as well.
     */
    @Override
    public final void onStop() {
        super.onStop();

        // An open resume dialog is dismissed; the choice is offered again when onPrepared runs
        // after the restart.
        Dialog dialog = resumeDialog;
        if (dialog != null && dialog.isShowing()) {
            resumeDialog.dismiss();
        }
        // wasInBackground is cleared so the next prepare applies the snapshot instead of
        // prompting.
        wasInBackground = false;
        isForeground = Boolean.FALSE;
        wasStopped = true;

        VlcPlayerController playerController = this.playerController;
        MediaPlayer mediaPlayer1 = playerController.mediaPlayer;
        this.savedScaleType = mediaPlayer1 != null ? mediaPlayer1.getVideoScale() : MediaPlayer.ScaleType.SURFACE_ORIGINAL;
        MediaPlayer mediaPlayer2 = playerController.mediaPlayer;
        this.savedRate = mediaPlayer2 != null ? mediaPlayer2.getRate() : 1.0f;

        // Read before any stop call below, so it holds where playback actually was.
        this.savedPosition = playerController.getCurrentTime();
        playerController.getDuration();

        MediaPlayer mp3 = playerController.mediaPlayer;
        this.savedAudioTrack = mp3 != null ? mp3.getAudioTrack() : -1;

        MediaPlayer mediaPlayer3 = playerController.mediaPlayer;
        this.savedSubtitleTrack = mediaPlayer3 != null ? mediaPlayer3.getSpuTrack() : -1;

        Log.e(TAG, "onStop:  FROM_ONLINE  " + this.savedPosition);
        if (this.sourceType.equals("online")) {
            MediaPlayer mediaPlayer4 = playerController.mediaPlayer;
            if (mediaPlayer4 != null) {
                mediaPlayer4.stop();
            }
        }
        if (!playerController.isPlaying()) {
            return;
        }
        playerController.pause();
        adStateClient.getSessionManager().removeSessionManagerListener(stateListener, CastSession.class);
        MediaPlayer mediaPlayer5 = playerController.mediaPlayer;
        if (mediaPlayer5 != null) {
            mediaPlayer5.stop();
        }
    }

    /**
     * Records a subtitle id without touching the player; onSubtitleItemClick is the path that also
     * sets the track.
     */
    public void onSubtitleChange(int position) {
        this.currentSubtitleTrack = position;
    }

    /**
     * Expects subtitleTrackDialog from the subtitle button. It dismisses the dialog, applies the
     * SPU track and records it so the dialog marks it the next time.
     */
    @Override
    public void onSubtitleItemClick(int position, String name) {
        if (subtitleTrackDialog.isShowing()) {
            subtitleTrackDialog.dismiss();
        }
        MediaPlayer mediaPlayer = playerController.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.setSpuTrack(position);
        }
        this.currentSubtitleTrack = position;
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
    }

    /**
     * Does nothing while hideLocked is set. Otherwise hides the bottom bar, header and controls,
     * re-applies the immersive full-screen flags and clears controlsVisible, without cancelling
     * hideControlsTask.
     */
    public final void hideAllViews() {
        if (hideLocked) return;
        PlayerBinding binding = viewBinding;
        binding.layoutBottom.setVisibility(View.GONE);
        binding.headerLayout.setVisibility(View.GONE);
        binding.layoutControls.setVisibility(View.GONE);
        Log.d(TAG, "hideAllView: ");
        getWindow().getDecorView();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        controlsVisible = false;
    }

    /**
     * Stores the list as a JSON array string under "VideoList", the format getDataFromPM parses
     * back; apply() writes it asynchronously.
     */
    public void saveDataListPM(ArrayList<String> strings) {

        // creating a new json array.
        JSONArray jsonArray = new JSONArray(strings);

        AppLogger.info("VPlayerActivity", jsonArray.toString());

        // below line is to save
        // data to shared prefs.
        String psStrings = jsonArray.toString();
        SharedPreferences.Editor editor = AppPrefs.preferences.edit();
        editor.putString("VideoList", psStrings);
        editor.apply();
    }

    /**
     * Serialises the VideoItem with Gson under key in "DLinkInfo"; getDataPM reads it back, and
     * startPlayback, onCreate and subscribeAdapter use its filePath.
     */
    public void saveDataPM(String key, VideoItem videoItems) {
        SharedPreferences deepLinkSharedPref = this.getSharedPreferences("DLinkInfo", MODE_PRIVATE);
        SharedPreferences.Editor editor = deepLinkSharedPref.edit();
        String json = new Gson().toJson(videoItems);
        editor.putString(key, json).apply();
    }

    /**
     * Passes the value unchanged to the controller's seekTo, which decides whether it is a
     * position or an offset.
     */
    public void seek(long delta) {
        playerController.seekTo(delta);
    }

    /**
     * Runs at most once per launch from the splash screen: isFromSplash is cleared before the ad
     * shows, and playback is paused while AdsManager shows the interstitial with
     * VPlayerAdCallback.
     */
    public void showInterAdsInVideo() {
        if (isFromSplash) {
            isFromSplash = false;
            this.interAdShown = true;
            this.playerController.pause();
            Log.e(TAG, "showInterAdsInVideo: show ads inter");
            AdUtils.adEnabled = true;
            AdsManager.INSTANCE.showStreamingInterstitialAd(this, SetAdData.SHOW_INTER_VIDEOPLAYERACTIVITY_ONBACKPRESS, new VPlayerAdCallback(this, 0));
        }
    }

    /**
     * Syncs the download controls with the download saved under "download_key": refreshes
     * downloadedFilePath from DLinkInfo, asks Pump for the status, and shows either the progress
     * indicator or the download button. RUNNING, PAUSING, PAUSED and STOPPED all set
     * downloadActive, so the next download tap resumes rather than starting a new service.
     */
    public void subscribeAdapter() {
        this.downloadKey = AppPrefs.preferences.getString("download_key", "");
        VideoItem dataPM = getDataPM(downloadKey);
        if (dataPM != null) this.downloadedFilePath = dataPM.filePath;


        DownloadInfo info = null;
        if (this.downloadKey != null && !this.downloadKey.isEmpty()) {
            info = Pump.getDownloadInfoById(this.downloadKey);
        }
        PlayerBinding binding = this.viewBinding;
        if (info != null) {
            if (info.getStatus() == DownloadInfo.Status.RUNNING) {
                downloadActive = true;
                binding.imgDownload.setVisibility(View.GONE);
                binding.progressIndicatorContainer.setVisibility(View.VISIBLE);
            } else if (info.getStatus() == DownloadInfo.Status.PAUSING || info.getStatus() == DownloadInfo.Status.PAUSED) {
                downloadActive = true;
                binding.progressIndicatorContainer.setVisibility(View.GONE);
                binding.imgDownload.setVisibility(View.VISIBLE);
            } else if (info.getStatus() == DownloadInfo.Status.STOPPED) {
                downloadActive = true;
                binding.progressIndicatorContainer.setVisibility(View.GONE);
                binding.imgDownload.setVisibility(View.VISIBLE);
            } else if (info.getStatus() == DownloadInfo.Status.FINISHED) {
                binding.progressIndicatorContainer.setVisibility(View.GONE);
                binding.imgDownload.setVisibility(View.VISIBLE);
                binding.imgDownload.setImageResource(R.drawable.check_circle_fill);
            }
        } else {
            // With no Pump record, the check icon appears only when DLinkInfo already holds a file
            // path for the key.
            if (downloadedFilePath == null || downloadedFilePath.isEmpty()) {
                binding.imgDownload.setVisibility(View.VISIBLE);
                binding.progressIndicatorContainer.setVisibility(View.GONE);
            } else {
                binding.progressIndicatorContainer.setVisibility(View.GONE);
                binding.imgDownload.setVisibility(View.VISIBLE);
                binding.imgDownload.setImageResource(R.drawable.check_circle_fill);

            }

        }
    }

    /**
     * Posts one VPlayerTask after adTimerSeconds; an "AdsTimer" of 2 minutes gives 120 s, so
     * 120000 ms. Tasks posted by earlier calls stay queued.
     */
    public final void scheduleInterAd() {
        int delay = adTimerSeconds * 1000;
        new Handler().postDelayed(new VPlayerTask(this, 6), delay);
    }

    /**
     * Builds a new non-cancelable dialog on each call; the title becomes the check-internet text
     * when Helper reports no network, and only the OK button, with VPlayerOptionsClickListener
     * index 6, acts on it.
     */
    public final void showErrorDialog() {

        Dialog errorDialog = new Dialog(activity);

        errorDialog.setContentView(R.layout.error_dialog);
        errorDialog.setCancelable(false);
        TextView titleTextView = (TextView) errorDialog.findViewById(R.id.tvTitle);
        TextView btnOk = (TextView) errorDialog.findViewById(R.id.textOK);

        if (!Helper.isNetworkAvailable(this)) {
            titleTextView.setText(getString(R.string.check_internet));
        }
        btnOk.setOnClickListener(new VPlayerOptionsClickListener(this, errorDialog, 6));
        errorDialog.show();
        Window window = errorDialog.getWindow();
        Objects.requireNonNull(window);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Binds the seven speed texts, highlights the current rate through updateSpeedSelection and
     * gives each text its own VPlayerClickListener index, 4 for 2.0 through 10 for 0.25. The
     * fields outlive the dialog, so onSpeed can update them later.
     */
    public final void showSpeedDialog() {
        Dialog speedDialog = new Dialog(activity);
        speedDialog.setContentView(R.layout.speed_control_dialog);

        speed20Text = (TextView) speedDialog.findViewById(R.id.text2_0);
        speed15Text = (TextView) speedDialog.findViewById(R.id.text1_5);
        speed125Text = (TextView) speedDialog.findViewById(R.id.text1_25);
        speed10Text = (TextView) speedDialog.findViewById(R.id.text1_0);
        speed075Text = (TextView) speedDialog.findViewById(R.id.text0_75);
        speed05Text = (TextView) speedDialog.findViewById(R.id.text0_5);
        speed025Text = (TextView) speedDialog.findViewById(R.id.text0_25);
        updateSpeedSelection();

        speed20Text.setOnClickListener(new VPlayerClickListener(this, 4));
        speed15Text.setOnClickListener(new VPlayerClickListener(this, 5));
        speed125Text.setOnClickListener(new VPlayerClickListener(this, 6));
        speed10Text.setOnClickListener(new VPlayerClickListener(this, 7));
        speed075Text.setOnClickListener(new VPlayerClickListener(this, 8));
        speed05Text.setOnClickListener(new VPlayerClickListener(this, 9));
        speed025Text.setOnClickListener(new VPlayerClickListener(this, 10));

        speedDialog.show();
        speedDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setImmersive(speedDialog);
    }

    /**
     * Decides how a newly prepared item starts. Online items show the dialog only with a link key,
     * when they have not just completed and a saved position exists; local items skip it after a
     * repeat and show it when a saved position exists. In each dialog case the player is sought to
     * the saved position first, so that position is already set when the choice is made.
     */
    public final void openStartOverResumeDialog() {

        if (this.sourceType.equals("online")) {
            if (this.downloadKey != null) {
                if (!onlineCompleted) {
                    if (!historyDb.isNotInStartOver(downloadKey)) {
                        long savedPosition = historyDb.getStartOverDuration(downloadKey);
                        this.playerController.seekTo(savedPosition);

                        resumeDialog = new Dialog(activity);
                        resumeDialog.setContentView(R.layout.resume_or_startover);

                        resumeDialog.setCancelable(false);

                        TextView btnStartOver = resumeDialog.findViewById(R.id.startOverButton);
                        TextView btnResume = resumeDialog.findViewById(R.id.resumeButton);

                        btnStartOver.setOnClickListener(new VPlayerClickListener(this, 0));
                        btnResume.setOnClickListener(new VPlayerClickListener(this, 1));
                        resumeDialog.show();
                        Window window = resumeDialog.getWindow();
                        Objects.requireNonNull(window);
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    } else {
                        this.playerController.play();
                    }
                } else {
                    this.playerController.play();
                }
            } else {
                this.playerController.play();
            }
        } else {

            // After a repeat the item plays from where the replay began, and resumeOnRepeat is
            // consumed here.
            if (resumeOnRepeat) {
                this.playerController.play();
                resumeOnRepeat = false;
            } else if (!historyDb.isNotInStartOver(videoPath)) {
                Log.e(TAG, "openStartOverResumeDialog: video Resume ----->  ");

                long savedPosition = historyDb.getStartOverDuration(videoPath);
                this.playerController.seekTo(savedPosition);

                resumeDialog = new Dialog(activity);
                resumeDialog.setContentView(R.layout.resume_or_startover);

                resumeDialog.setCancelable(false);

                TextView btnStartOver = resumeDialog.findViewById(R.id.startOverButton);
                TextView btnResume = resumeDialog.findViewById(R.id.resumeButton);

                btnStartOver.setOnClickListener(new VPlayerClickListener(this, 2));
                btnResume.setOnClickListener(new VPlayerClickListener(this, 3));
                resumeDialog.show();
                Window window = resumeDialog.getWindow();
                Objects.requireNonNull(window);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } else {
                // No saved position: the current position is stored as the start-over entry unless
                // it equals the duration, and playback starts.
                Log.e(TAG, "openStartOverResumeDialog: video not resume ----->  ");
                long currentPosition = playerController.getCurrentTime();
                long duration = playerController.getDuration();
                if (currentPosition != duration) {
                    historyDb.saveStartOverDuration(playerController.getCurrentTime(), this.videoPath);
                }
                this.playerController.play();
            }
        }
    }

    /**
     * While controlsLocked it only detaches the touch listener, so gestures are ignored and
     * nothing is shown. Otherwise it reattaches touchListener, shows header, bottom bar and
     * controls, re-applies the immersive flags and posts hideControlsTask for VIEW_TIMEOUT ms
     * without removing an earlier post.
     */
    public final void showAllViews() {
        if (controlsLocked) {
            viewBinding.layoutVideo.setOnTouchListener(null);
            return;
        }
        viewBinding.layoutVideo.setOnTouchListener(touchListener);
        viewBinding.layoutBottom.setVisibility(View.VISIBLE);
        viewBinding.headerLayout.setVisibility(View.VISIBLE);
        viewBinding.layoutControls.setVisibility(View.VISIBLE);
        controlsVisible = true;
        getWindow().getDecorView();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        Log.d(TAG, "showAllView: ");
        mainHandler.postDelayed(hideControlsTask, VIEW_TIMEOUT);
    }

    /**
     * Each speed text is first passed with white. Then the first text, checked in the order 1.0,
     * 2.0, 1.5, 1.25, 0.75, 0.5, 0.25, whose tag string equals the controller's getPlaybackRate is
     * passed with playerAccent and the rest with white again; with no match all stay on white.
     * Needs the fields set by showSpeedDialog.
     */
    public final void updateSpeedSelection() {
        d_2.u(this, R.color.white, speed20Text);
        d_2.u(this, R.color.white, speed15Text);
        d_2.u(this, R.color.white, speed125Text);
        d_2.u(this, R.color.white, speed10Text);
        d_2.u(this, R.color.white, speed075Text);
        d_2.u(this, R.color.white, speed05Text);
        d_2.u(this, R.color.white, speed025Text);

        if (speed10Text.getTag().toString().equals(this.playerController.getPlaybackRate())) {
            d_2.u(this, R.color.playerAccent, speed10Text);
            d_2.u(this, R.color.white, speed20Text);
            d_2.u(this, R.color.white, speed15Text);
            d_2.u(this, R.color.white, speed125Text);
            d_2.u(this, R.color.white, speed075Text);
            d_2.u(this, R.color.white, speed05Text);
            d_2.u(this, R.color.white, speed025Text);
        } else if (speed20Text.getTag().toString().equals(this.playerController.getPlaybackRate())) {
            d_2.u(this, R.color.playerAccent, speed20Text);
            d_2.u(this, R.color.white, speed15Text);
            d_2.u(this, R.color.white, speed125Text);
            d_2.u(this, R.color.white, speed10Text);
            d_2.u(this, R.color.white, speed075Text);
            d_2.u(this, R.color.white, speed05Text);
            d_2.u(this, R.color.white, speed025Text);
        } else if (speed15Text.getTag().toString().equals(this.playerController.getPlaybackRate())) {
            d_2.u(this, R.color.playerAccent, speed15Text);
            d_2.u(this, R.color.white, speed20Text);
            d_2.u(this, R.color.white, speed125Text);
            d_2.u(this, R.color.white, speed10Text);
            d_2.u(this, R.color.white, speed075Text);
            d_2.u(this, R.color.white, speed05Text);
            d_2.u(this, R.color.white, speed025Text);
        } else if (speed125Text.getTag().toString().equals(this.playerController.getPlaybackRate())) {
            d_2.u(this, R.color.playerAccent, speed125Text);
            d_2.u(this, R.color.white, speed20Text);
            d_2.u(this, R.color.white, speed15Text);
            d_2.u(this, R.color.white, speed10Text);
            d_2.u(this, R.color.white, speed075Text);
            d_2.u(this, R.color.white, speed05Text);
            d_2.u(this, R.color.white, speed025Text);
        } else if (speed075Text.getTag().toString().equals(this.playerController.getPlaybackRate())) {
            d_2.u(this, R.color.playerAccent, speed075Text);
            d_2.u(this, R.color.white, speed20Text);
            d_2.u(this, R.color.white, speed15Text);
            d_2.u(this, R.color.white, speed125Text);
            d_2.u(this, R.color.white, speed10Text);
            d_2.u(this, R.color.white, speed05Text);
            d_2.u(this, R.color.white, speed025Text);
        } else if (speed05Text.getTag().toString().equals(this.playerController.getPlaybackRate())) {
            d_2.u(this, R.color.playerAccent, speed05Text);
            d_2.u(this, R.color.white, speed20Text);
            d_2.u(this, R.color.white, speed15Text);

            d_2.u(this, R.color.white, speed125Text);
            d_2.u(this, R.color.white, speed10Text);
            d_2.u(this, R.color.white, speed075Text);
            d_2.u(this, R.color.white, speed025Text);
        } else if (speed025Text.getTag().toString().equals(this.playerController.getPlaybackRate())) {
            d_2.u(this, R.color.playerAccent, speed025Text);
            d_2.u(this, R.color.white, speed20Text);
            d_2.u(this, R.color.white, speed15Text);

            d_2.u(this, R.color.white, speed125Text);
            d_2.u(this, R.color.white, speed10Text);
            d_2.u(this, R.color.white, speed075Text);
            d_2.u(this, R.color.white, speed05Text);
        }
    }
}
