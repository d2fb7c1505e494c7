/*
 * Each instance pairs the activity with an action code, and run() performs the matching job, so
 * one class can be posted to runOnUiThread or a Handler for many purposes. Codes 0 and 12 and any
 * unlisted value only schedule another code: 11, 10 and 9 respectively. Code 7 is the playback
 * tick: it updates the time labels and seek bar, records an online source once, and reposts
 * activity.pendingTask. Code 10 pauses, saves the resume position, and may show an interstitial
 * whose VPlayerAdCallback finishes the exit.
 */
package com.renranex.video.player.vlcplayer.activities;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.ads.AdUtils;
import callbacks.PlaybackState;
import logging.AppLogger;
import model.VideoItem;
import state.PlaylistState;
import views.PlayerBinding;

import com.renranex.video.player.R;
import com.renranex.video.player.adsutils.AdsManager;
import com.renranex.video.player.adsutils.SetAdData;
import com.renranex.video.player.utils.Helper;
import com.renranex.video.player.utils.VideoHistoryDbHelper;

import java.util.ArrayList;

public final class VPlayerTask implements Runnable {
    public final int action;
    public final VPlayerActivity_2 activity;

    public VPlayerTask(VPlayerActivity_2 activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        VPlayerActivity_2 activity = this.activity;
        switch (action) {
            case 0:
                // Hops to the UI thread to run task 11, which restores the stored music-stream
                // volume.
                PlaybackState callback = VPlayerActivity_2.historyUpdateListener;
                activity.getClass();
                activity.runOnUiThread(new VPlayerTask(activity, 11));
                return;
            case 1:
                // Clears and hides the video-scale label; setVisibility(8) is View.GONE.
                PlayerBinding binding = activity.viewBinding;
                binding.txtVideoScale.setText("");
                binding.txtVideoScale.setVisibility(8);
                break;
            case 2:
                // Cases 2 and 3 are identical: both hide the volume bar and the brightness/volume
                // container.
                binding = activity.viewBinding;
                binding.linearVerticalVolume.setVisibility(8);
                binding.brightnessVolumeContainer.setVisibility(8);
                break;
            case 3:
                binding = activity.viewBinding;
                binding.linearVerticalVolume.setVisibility(8);
                binding.brightnessVolumeContainer.setVisibility(8);
                break;
            case 4:
                // Stores videoPath's file size in pendingSource; tick 7 writes an online record
                // only once this value is non-null.
                activity.pendingSource = VPlayerActivity_2.getFileSize(activity.videoPath);
                AppLogger.log("file_size", "file_size = " + activity.pendingSource);
                return;
            case 5:
                activity.showInterAdsInVideo();
                return;
            case 6:
                PlaybackState callback2 = VPlayerActivity_2.historyUpdateListener;
                VPlayerActivity_2 host = activity;
                host.getClass();
                Log.e("VPlayerActivity", "showInterAdsInVideo: show ads native");
                // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, so landscape gets the
                // landscape native-ad layout and any other orientation gets the other layout.
                int adLayout = host.getResources().getConfiguration().orientation == 2 ? R.layout.top_on_300dp_landscap : R.layout.top_on_300dp_new;
                AdsManager.INSTANCE.loadAndShowNativeAd(host, host.viewBinding.layoutAdRecommended, null, SetAdData.SHOW_NATIVE_PLAYER_ACTIVITY_IN_STREAMING, adLayout, new VPlayerCastCallbacks(host));
                return;
            case 7:
                // A formatted time containing "-" means a negative position, which is shown as
                // 00:00:00. A position past the duration is clamped: duration 60000 with position
                // 61000 shows the duration's text.
                if (Helper.formatElapsedTime(activity.playerController.getCurrentTime()).contains("-")) {
                    activity.viewBinding.currentDurationText.setText("00:00:00");
                } else if (activity.playerController.getCurrentTime() <= activity.playerController.getDuration()) {
                    activity.viewBinding.currentDurationText.setText(Helper.formatElapsedTime(activity.playerController.getCurrentTime()));
                } else {
                    activity.viewBinding.currentDurationText.setText(Helper.formatElapsedTime(activity.playerController.getDuration()));
                }
                activity.viewBinding.videoSeekBar.setProgress((int) activity.playerController.getCurrentTime());
                // In toggled mode the total label shows the remaining time with a leading "-"; for
                // example, duration 120 and position 30 show "-" plus the format of 90. The
                // one-time record work below waits for a tick with toggling off.
                if (activity.timeDisplayToggled) {
                    activity.viewBinding.totalDurationText.setText("-".concat(Helper.formatElapsedTime(activity.playerController.getDuration() - activity.playerController.getCurrentTime())));
                } else {
                    // isInitialized gates one-time work and is cleared at the end of this block,
                    // so it runs on a single tick only. An online source keeps it until its file
                    // size (task 4, on its own thread) is known, so its record is still written.
                    if (activity.isInitialized) {
                        activity.lastPath = Helper.formatElapsedTime(activity.playerController.getDuration());
                        if (activity.sourceType.equals("online")) {
                            String linkForDownload = activity.videoPath;
                            // Nothing is saved while videoPath, lastPath or pendingSource is null.
                            // If pendingSource is still null, the flag stays set and the next tick
                            // tries again.
                            if (!(linkForDownload == null || activity.lastPath == null || activity.pendingSource == null)) {
                                // A known download link replaces videoPath both as the source of
                                // the key and as the stored link.
                                if (activity.dLink != null) {
                                    linkForDownload = activity.dLink;
                                }
                                // For online sources, downloadKey also keys the resume position
                                // saved by task 10.
                                activity.downloadKey = VPlayerActivity_2.extractLastSegment(linkForDownload);
                                // A record is saved only when none exists under this key, so
                                // replaying a stream leaves its first record unchanged.
                                if (activity.getDataPM(activity.downloadKey) == null) {
                                    String str = activity.linkName;
                                    String videoPath = activity.videoPath;
                                    String str2 = activity.linkNameExt;
                                    String str3 = activity.linkPoster;
                                    String fileSize = activity.pendingSource;
                                    String videoDuration = activity.lastPath;
                                    String downloadedFilePath = activity.downloadedFilePath;
                                    VideoItem videoBean = new VideoItem();
                                    videoBean.name = str;
                                    videoBean.path = videoPath;
                                    videoBean.nameExtension = str2;
                                    videoBean.poster = str3;
                                    videoBean.link = linkForDownload;
                                    videoBean.fileSize = fileSize;
                                    videoBean.duration = videoDuration;
                                    videoBean.downloadLink = linkForDownload;
                                    videoBean.filePath = downloadedFilePath;
                                    activity.saveDataPM(activity.downloadKey, videoBean);
                                    // The link is appended to the stored link list only when no
                                    // dLink is set.
                                    if (activity.dLink == null) {
                                        ArrayList<String> linkArrayList = activity.getDataFromPM();
                                        int arraySize = linkArrayList.size();
                                        // An empty list just receives the link; it grows from size
                                        // 0 to 1, so it is saved.
                                        if (linkArrayList.isEmpty()) {
                                            linkArrayList.add(linkForDownload);
                                        } else {
                                            // The first pass adds the link if it is absent, and
                                            // later passes find it present, so it is added at most
                                            // once; for example, [a, b] with link c becomes [a, b,
                                            // c].
                                            for (int arrayListIndex = 0; arrayListIndex < linkArrayList.size(); arrayListIndex++) {
                                                if (!linkArrayList.contains(linkForDownload)) {
                                                    linkArrayList.add(linkForDownload);
                                                }
                                            }
                                        }
                                        // The list is saved and PlaylistState.isUpdated is set only if the
                                        // list grew past its size before the add.
                                        if (arraySize < linkArrayList.size()) {
                                            activity.saveDataListPM(linkArrayList);
                                            PlaylistState.isUpdated = Boolean.TRUE;
                                        }
                                    }
                                }
                            }
                        }
                        if (!activity.sourceType.equals("online") || activity.pendingSource != null) activity.isInitialized = false;
                    }
                    activity.viewBinding.totalDurationText.setText(Helper.formatElapsedTime(activity.playerController.getDuration()));
                }
                // Schedules pendingTask on uiHandler again after 100 ms.
                activity.uiHandler.postDelayed(activity.pendingTask, 100);
                return;
            case 8:
                PlaybackState callback3 = VPlayerActivity_2.historyUpdateListener;
                activity.hideAllViews();
                return;
            case 9:
                activity.subscribeAdapter();
                return;
            case 10:
                // Pausing comes first, so every exit route below leaves with playback stopped.
                activity.playerController.pause();
                // With pipEnabled set, the screen exits through onAdCloseAfter at once, saving no
                // position and showing no ad.
                if (activity.pipEnabled) {
                    activity.onAdCloseAfter();
                    return;
                } else if (activity.sourceType.equals("online")) {
                    String downloadLink = activity.videoPath;
                    // HLS (.m3u8) streams leave here, with no position saved and no ad shown.
                    if (downloadLink != null && downloadLink.contains(".m3u8")) {
                        activity.onAdCloseAfter();
                        return;
                    }
                    // The position is saved only when the player is not exactly at the end and
                    // downloadKey, set by tick 7, is non-null. downloadLink is reused to hold that
                    // key.
                    if (activity.playerController.getCurrentTime() != activity.playerController.getDuration() && (downloadLink = activity.downloadKey) != null) {
                        activity.onlineCompleted = false;
                        activity.historyDb.saveStartOverDuration(activity.playerController.getCurrentTime(), downloadLink);
                    }
                    // When interAdShown is true, this leaves without an ad.
                    if (!activity.interAdShown) {
                        AdUtils.adEnabled = true;
                        // Callback action 2 falls into VPlayerAdCallback's default branch, which
                        // calls onAdCloseAfter and resets adEnabled when it receives false.
                        AdsManager.INSTANCE.showStreamingInterstitialAd(activity, SetAdData.SHOW_INTER_ONLINEPLAYER_ACTIVITY_ON_BACKPRESS, new VPlayerAdCallback(activity, 2));
                        return;
                    }
                    activity.onAdCloseAfter();
                    return;
                } else {
                    // Local files key their resume position by videoPath rather than by
                    // downloadKey.
                    if (activity.playerController.getCurrentTime() != activity.playerController.getDuration()) {
                        VideoHistoryDbHelper history = activity.historyDb;
                        history.saveStartOverDuration(activity.playerController.getCurrentTime(), activity.videoPath);
                    }
                    // adEnabled is raised before the ad and lowered again by VPlayerAdCallback
                    // action 1.
                    AdUtils.adEnabled = true;
                    AdsManager.INSTANCE.showInterstitialAd(activity, SetAdData.SHOW_INTER_VIDEOPLAYERACTIVITY_ONBACKPRESS, new VPlayerAdCallback(activity, 1));
                    return;
                }
            case 11:
                // Stream 3 is AudioManager.STREAM_MUSIC; flags of 0 set the volume without showing
                // the system volume UI.
                activity.audioManager.setStreamVolume(3, activity.currentVolume, 0);
                return;
            case 12:
                PlaybackState callback4 = VPlayerActivity_2.historyUpdateListener;
                activity.getClass();
                // Hops to the UI thread to run task 10, the exit path.
                activity.runOnUiThread(new VPlayerTask(activity, 10));
                return;
            case 13:
                // Hides both progress layouts and shows the lock layout; 0 is View.VISIBLE.
                activity.viewBinding.layoutProgress1.setVisibility(8);
                activity.viewBinding.layoutVideoLock.setVisibility(0);
                activity.viewBinding.layoutProgress.setVisibility(8);
                return;
            default:
                PlaybackState callback5 = VPlayerActivity_2.historyUpdateListener;
                activity.getClass();
                // Waits 300 ms on the main looper before task 9 runs subscribeAdapter.
                new Handler(Looper.getMainLooper()).postDelayed(new VPlayerTask(activity, 9), 300);
        }
    }
}
