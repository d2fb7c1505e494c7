package com.renranex.video.player.vlcplayer.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;
import com.renranex.video.player.R;
import com.renranex.video.player.activities.MainActivity;
import com.renranex.video.player.vlcplayer.Utils.WebService;
import com.jaltanix.customadstimer.AdLoadListener;

import java.io.File;
import java.io.FileOutputStream;

import logging.AppLogger;

/**
 * Handles ad results by pausing for an ad or resuming on failure, and cast session events, three
 * of which forward to startCastingSession.
 */
public final class VPlayerCastCallbacks implements AdLoadListener, s6.k_2 {
    public final VPlayerActivity activity;

    public VPlayerCastCallbacks(VPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void adFailedToLoad() {
        VPlayerActivity activity = this.activity;
        // On failure the interstitial is rescheduled, the ad views are hidden and playback
        // resumes, so the button shows the pause icon.
        activity.scheduleInterAd();
        activity.binding.adOverlay.setVisibility(8);
        activity.binding.adLoadingView.setVisibility(8);
        activity.playerController.play();
        activity.binding.playPauseButton.setImageResource(R.drawable.ic_baseline_pause_24);
    }

    // Loads the current video into the cast session, served from the local web service
    public void startCastingSession(s6.c_2 session) {
        VPlayerActivity activity = this.activity;
        activity.castSession = session;
        // Local playback pauses as soon as a session arrives, even if nothing ends up being cast.
        activity.playerController.pause();
        String videoPath = activity.videoPath;
        // Casting happens only when requested and the path is non-empty. Otherwise only the
        // session is stored.
        if (activity.castRequested && videoPath != null && !videoPath.isEmpty()) {
            File file = new File(videoPath);
            if (file.exists()) {
                // Strips the storage root so the URL path is relative to it.
                // "/storage/emulated/0/Movies/a.mp4" gives "Movies/a.mp4" and the file name
                // "a.mp4".
                String relativePath = videoPath.replaceFirst("/storage/emulated/0/", "");
                activity.streamPath = relativePath;
                activity.castFileName = relativePath.substring(relativePath.lastIndexOf("/") + 1);
                AppLogger.log("asdfg", "streamPath : " + activity.streamPath);
                AppLogger.log("asdfg", "FileName : " + activity.castFileName);
                s6.i currentSession = activity.castSession;
                if (currentSession != null && currentSession.a()) {
                    // Started before the load request, which points the receiver at port 8080 on
                    // this device.
                    activity.startService(new Intent(activity, WebService.class));
                    t6.g_2 client = activity.castSession.e();
                    client.t(new RemoteMediaCallback(0, activity, client));
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(activity.videoPath, 1);
                    File[] externalFilesDirs = activity.baseActivity.getExternalFilesDirs(null);
                    // A fixed name in the first external files dir, overwritten on each cast.
                    File thumbnail = new File(externalFilesDirs[0].getAbsoluteFile(), "demo.jpg");
                    try {
                        if (!thumbnail.exists()) {
                            thumbnail.createNewFile();
                        }
                        FileOutputStream stream = new FileOutputStream(thumbnail);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
                        stream.flush();
                        stream.close();
                    } catch (Exception e) {
                        // A write failure is rethrown unchecked and ends the callback.
                        throw new RuntimeException(e);
                    }
                    // The same root stripping builds the thumbnail URL.
                    String thumbnailPath = thumbnail.getAbsolutePath().replaceFirst("/storage/emulated/0/", "");
                    String serverUrl = "http://" + MainActivity.localIpAddress + ":8080/";
                    String streamUrl = serverUrl + activity.streamPath;
                    String imageUrl = serverUrl + thumbnailPath;
                    AppLogger.log("asdfg", "sampleVideoStream+++ " + streamUrl);
                    MediaMetadata metadata = new MediaMetadata(1);
                    metadata.putString("com.google.android.gms.cast.metadata.TITLE", activity.castFileName);
                    metadata.putString("com.google.android.gms.cast.metadata.SUBTITLE", "");
                    WebImage image = new WebImage(0, 0, Uri.parse(imageUrl));
                    metadata.addImage(image);
                    MediaInfo info = new MediaInfo(streamUrl, 1, "videos/mp4", metadata, 0L, null, null, null, null, null,
                            null, null, -1L, null, null, null, null);
                    Boolean autoplay = Boolean.TRUE;
                    client.p(new MediaLoadRequestData(info, null, autoplay, 0L, 1.0, null, null, null, null, null, null, 0L));
                }
                // Runs whether or not the session was connected.
                activity.handleBackPressed();
            } else if (file.getPath().contains("http")) {
                activity.streamPath = videoPath;
                activity.castFileName = videoPath;
                s6.i currentSession = activity.castSession;
                if (currentSession != null && currentSession.a()) {
                    activity.startService(new Intent(activity, WebService.class));
                    t6.g_2 client = activity.castSession.e();
                    client.t(new RemoteMediaCallback(1, activity, client));
                    String streamUrl = activity.streamPath;
                    AppLogger.log("asdfg", "sampleVideoStream+++ " + streamUrl);
                    String imageUrl = activity.thumbnailUrl;
                    // A fixed image is used when no thumbnail URL is set.
                    if (imageUrl == null) {
                        imageUrl = "https://play-lh.googleusercontent.com/zorv6vlPtvldijyazsdifPjao33oEKiSpmK43Z-CL4QbDDN5X5uKAf49j1gUnQ22Bi4=w240-h480-rw";
                    }
                    MediaMetadata metadata = new MediaMetadata(1);
                    String title = activity.videoTitle;
                    // videoTitle is preferred. An empty or null title falls back to the full URL.
                    if (title != null && !title.isEmpty()) {
                        metadata.putString("com.google.android.gms.cast.metadata.TITLE", activity.videoTitle);
                    } else {
                        metadata.putString("com.google.android.gms.cast.metadata.TITLE", activity.castFileName);
                    }
                    metadata.putString("com.google.android.gms.cast.metadata.SUBTITLE", "");
                    WebImage image = new WebImage(0, 0, Uri.parse(imageUrl));
                    metadata.addImage(image);
                    metadata.addImage(new WebImage(0, 0,
                            Uri.parse("https://play-lh.googleusercontent.com/zorv6vlPtvldijyazsdifPjao33oEKiSpmK43Z-CL4QbDDN5X5uKAf49j1gUnQ22Bi4=w240-h480-rw")));
                    MediaInfo info = new MediaInfo(streamUrl, 1, "videos/mp4", metadata, 0L, null, null, null, null, null, null,
                            null, -1L, null, null, null, null);
                    Boolean autoplay = Boolean.TRUE;
                    client.p(new MediaLoadRequestData(info, null, autoplay, 0L, 1.0, null, null, null, null, null, null, 0L));
                }
                activity.handleBackPressed();
            }
        }
    }

    @Override
    public void j(s6.i session, int code) {
    }

    @Override
    public void l(s6.i session, String value) {
    }

    @Override
    public void m(s6.i session, int code) {
    }

    @Override
    public void n(s6.i session, int code) {
    }

    @Override
    public void o(s6.i session, boolean flag) {
        // Forwards the session, which must be an s6.c_2, to the casting logic.
        startCastingSession((s6.c_2) session);
    }

    @Override
    public void onAdLoaded() {
        VPlayerActivity activity = this.activity;
        // Playback pauses while the ad shows, so the button switches to the play icon.
        activity.setRequestedOrientation(14);
        activity.binding.adOverlay.setVisibility(0);
        activity.binding.adLoadingView.setVisibility(0);
        activity.playerController.pause();
        activity.binding.playPauseButton.setImageResource(R.drawable.ic_baseline_play_arrow_24);
        activity.uiMessageHandler.sendEmptyMessage(13);
    }

    @Override
    public void q(s6.i session) {
    }

    @Override
    public void r(s6.i session) {
    }

    @Override
    public void s(s6.i session, String value) {
        startCastingSession((s6.c_2) session);
    }

    @Override
    public void t(s6.i session, int code) {
        startCastingSession((s6.c_2) session);
    }
}
