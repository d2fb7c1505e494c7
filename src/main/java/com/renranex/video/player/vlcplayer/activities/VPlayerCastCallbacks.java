/*
 * Handles ad-load results and Cast session events for the video player. A loaded ad pauses
 * playback and shows the ad views; a failed one hides them and resumes. When a session starts,
 * resumes or is suspended while still connected, startCastingSession pauses local playback and
 * loads the current video on the receiver. A local file is published as a URL on port 8080 of the
 * host in MainActivity.deviceKey, with a generated thumbnail, while an http path is sent as is
 * with a poster image. Session state is kept in fields of the activity, not in this class.
 */
package com.renranex.video.player.vlcplayer.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.renranex.video.player.R;
import com.renranex.video.player.activities.MainActivity;
import com.renranex.video.player.vlcplayer.Utils.WebService;
import com.jaltanix.customadstimer.AdLoadListener;

import java.io.File;
import java.io.FileOutputStream;

import logging.AppLogger;

public final class VPlayerCastCallbacks implements AdLoadListener, SessionManagerListener<CastSession> {
    public final VPlayerActivity_2 activity;

    public VPlayerCastCallbacks(VPlayerActivity_2 activity) {
        this.activity = activity;
    }

    @Override
    public void adFailedToLoad() {
        VPlayerActivity_2 activity = this.activity;
        // On failure the ad is tried again after the ad timer (none without a timer, which would
        // retry at once, over and over), the ad views are hidden and playback resumes, so the
        // button shows the pause icon.
        if (activity.adTimerSeconds > 0) activity.scheduleInterAd();
        activity.viewBinding.layoutAdMain.setVisibility(View.GONE);
        activity.viewBinding.imgCloseAd.setVisibility(View.GONE);
        activity.playerController.play();
        activity.viewBinding.playPause.setImageResource(R.drawable.ic_baseline_pause_24);
    }

    // Loads the current video into the cast session, served from the local web service
    public void startCastingSession(CastSession session) {
        VPlayerActivity_2 activity = this.activity;
        activity.adConfigManager = session;
        // Local playback pauses on every call, whether or not anything is cast afterwards.
        activity.playerController.pause();
        String videoPath = activity.videoPath;
        // Casting happens only while the player is in the foreground (from onCreate until onStop)
        // and the path is non-empty. Otherwise only the session is stored.
        if (activity.isForeground && videoPath != null && !videoPath.isEmpty()) {
            File file = new File(videoPath);
            if (file.exists()) {
                // Makes the path relative to shared storage and takes its last segment as the
                // title. Example: /storage/emulated/0/Movies/a b.mp4 gives streamPath Movies/a
                // b.mp4 and castFileName a b.mp4. A path without that prefix stays unchanged.
                String relativePath = videoPath.replaceFirst("/storage/emulated/0/", "");
                activity.streamPath = relativePath;
                activity.castFileName = relativePath.substring(relativePath.lastIndexOf("/") + 1);
                AppLogger.log("asdfg", "streamPath : " + activity.streamPath);
                AppLogger.log("asdfg", "FileName : " + activity.castFileName);
                CastSession currentSession = activity.adConfigManager;
                // Without a connected session neither the service nor the load starts, yet
                // handleBackPressed below still runs.
                if (currentSession != null && currentSession.isConnected()) {
                    activity.startService(new Intent(activity, WebService.class));
                    RemoteMediaClient client = activity.adConfigManager.getRemoteMediaClient();
                    client.registerCallback(new ExpandedControlsLauncher(0, activity, client));
                    // MINI_KIND asks for a small thumbnail; the result can be null, and then an
                    // empty demo.jpg is written.
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(activity.videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
                    File[] externalFilesDirs = activity.activity.getExternalFilesDirs(null);
                    // Every cast reuses and overwrites the same demo.jpg in the first external
                    // files directory.
                    File thumbnail = new File(externalFilesDirs[0].getAbsoluteFile(), "demo.jpg");
                    try {
                        if (!thumbnail.exists()) {
                            thumbnail.createNewFile();
                        }
                        try (FileOutputStream stream = new FileOutputStream(thumbnail)) {
                            if (bitmap != null) {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
                            }
                            stream.flush();
                        }
                    } catch (Exception e) {
                        // Any file error is rethrown unchecked, so the load below does not happen.
                        throw new RuntimeException(e);
                    }
                    // The thumbnail path is cut the same way as the video path, so both URLs are
                    // relative to the same root on the port 8080 host.
                    String thumbnailPath = thumbnail.getAbsolutePath().replaceFirst("/storage/emulated/0/", "");
                    String serverUrl = "http://" + MainActivity.deviceKey + ":8080/";
                    // Uri.encode keeps slashes but escapes other characters, so Movies/a b.mp4
                    // becomes Movies/a%20b.mp4; the image path is appended without encoding.
                    String streamUrl = serverUrl + Uri.encode(activity.streamPath, "/");
                    String imageUrl = serverUrl + thumbnailPath;
                    AppLogger.log("asdfg", "sampleVideoStream+++ " + streamUrl);
                    MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
                    // These keys are the string values of MediaMetadata.KEY_TITLE and
                    // KEY_SUBTITLE.
                    metadata.putString("com.google.android.gms.cast.metadata.TITLE", activity.castFileName);
                    metadata.putString("com.google.android.gms.cast.metadata.SUBTITLE", "");
                    WebImage image = new WebImage(Uri.parse(imageUrl), 0, 0);
                    metadata.addImage(image);
                    MediaInfo info = new MediaInfo.Builder(streamUrl).setStreamType(MediaInfo.STREAM_TYPE_BUFFERED).setContentType("video/mp4").setMetadata(metadata).build();
                    // The receiver starts at position 0 at normal speed with autoplay, so the
                    // local playback position is not carried over.
                    client.load(new MediaLoadRequestData.Builder().setMediaInfo(info).setAutoplay(Boolean.TRUE).setCurrentTime(0L).setPlaybackRate(1.0).build());
                }
                activity.handleBackPressed();
            } else if (file.getPath().contains("http")) {
                // A path that is not an existing file counts as a link if it contains http
                // anywhere. The link itself becomes the stream URL and the fallback title, and no
                // local service path is built. Other missing paths get only the pause.
                activity.streamPath = videoPath;
                activity.castFileName = videoPath;
                CastSession currentSession = activity.adConfigManager;
                if (currentSession != null && currentSession.isConnected()) {
                    activity.startService(new Intent(activity, WebService.class));
                    RemoteMediaClient client = activity.adConfigManager.getRemoteMediaClient();
                    client.registerCallback(new ExpandedControlsLauncher(1, activity, client));
                    String streamUrl = activity.streamPath;
                    AppLogger.log("asdfg", "sampleVideoStream+++ " + streamUrl);
                    String imageUrl = activity.linkPoster;
                    // A null poster falls back to a fixed store image, which is also added as a
                    // second image in every case, so the receiver always gets two images.
                    if (imageUrl == null) {
                        imageUrl = "https://play-lh.googleusercontent.com/zorv6vlPtvldijyazsdifPjao33oEKiSpmK43Z-CL4QbDDN5X5uKAf49j1gUnQ22Bi4=w240-h480-rw";
                    }
                    MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
                    String title = activity.linkName;
                    // linkName is preferred. An empty or null title falls back to the full URL.
                    if (title != null && !title.isEmpty()) {
                        metadata.putString("com.google.android.gms.cast.metadata.TITLE", activity.linkName);
                    } else {
                        metadata.putString("com.google.android.gms.cast.metadata.TITLE", activity.castFileName);
                    }
                    metadata.putString("com.google.android.gms.cast.metadata.SUBTITLE", "");
                    WebImage image = new WebImage(Uri.parse(imageUrl), 0, 0);
                    metadata.addImage(image);
                    metadata.addImage(new WebImage(
                            Uri.parse("https://play-lh.googleusercontent.com/zorv6vlPtvldijyazsdifPjao33oEKiSpmK43Z-CL4QbDDN5X5uKAf49j1gUnQ22Bi4=w240-h480-rw"), 0, 0));
                    MediaInfo info = new MediaInfo.Builder(streamUrl).setStreamType(MediaInfo.STREAM_TYPE_BUFFERED).setContentType("video/mp4").setMetadata(metadata).build();
                    client.load(new MediaLoadRequestData.Builder().setMediaInfo(info).setAutoplay(Boolean.TRUE).setCurrentTime(0L).setPlaybackRate(1.0).build());
                }
                activity.handleBackPressed();
            }
        }
    }

    /**
     * The remaining session callbacks do nothing; in particular, ending a session does not resume
     * local playback here.
     */
    @Override
    public void onSessionEnded(CastSession session, int code) {
    }

    @Override
    public void onSessionResuming(CastSession session, String value) {
    }

    @Override
    public void onSessionStartFailed(CastSession session, int code) {
    }

    @Override
    public void onSessionResumeFailed(CastSession session, int code) {
    }

    @Override
    public void onSessionResumed(CastSession session, boolean flag) {
        // Forwards the session to the casting logic.
        startCastingSession(session);
    }

    @Override
    public void onAdLoaded() {
        VPlayerActivity_2 activity = this.activity;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        activity.viewBinding.layoutAdMain.setVisibility(View.VISIBLE);
        activity.viewBinding.imgCloseAd.setVisibility(View.VISIBLE);
        // Pauses the player and sets the play icon, the reverse of adFailedToLoad, which resumes
        // and shows the pause icon.
        activity.playerController.pause();
        activity.viewBinding.playPause.setImageResource(R.drawable.ic_baseline_play_arrow_24);
        activity.uiMessageHandler.sendEmptyMessage(13);
    }

    @Override
    public void onSessionStarting(CastSession session) {
    }

    @Override
    public void onSessionEnding(CastSession session) {
    }

    @Override
    public void onSessionStarted(CastSession session, String value) {
        startCastingSession(session);
    }

    @Override
    public void onSessionSuspended(CastSession session, int code) {
        // A suspended session re-casts only while it still reports connected; a null session is
        // ignored.
        if (session != null && session.isConnected()) {
            startCastingSession(session);
        }
    }
}
