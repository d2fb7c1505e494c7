/*
 * Routes callbacks for a playlist, cast sessions, native ads and video-list clicks to one target
 * object, casting target to the type each callback needs. One instance therefore only works for
 * the callbacks whose cast matches its target; any other callback throws ClassCastException. Cast
 * callbacks keep the fragment's castSession field in step with session state. Playlist changes
 * switch the player activity's video and update its resume history. Video clicks start the player
 * activity with the clicked list in the intent.
 */
package app.lottie.cache;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.renranex.video.player.fragments.FragmentSearchVideo;
import com.renranex.video.player.fragments.VideoFragment;
import com.renranex.video.player.utils.VideoHistoryDbHelper;
import com.renranex.video.player.vlcplayer.activities.VPlayerActivity_2;
import com.jaltanix.customadstimer.AdHelper;
import com.jaltanix.customadstimer.NativeAdLoadListener;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;

import callbacks.VideoClickListener;
import logging.AppLogger;

import java.util.ArrayList;

public class CacheHolder
        implements VideoClickListener,
        SessionManagerListener<CastSession>,
        adapters.PlaylistHost,
        ATNativeEventListener {

    public final int kind;
    /**
     * Receiver of every callback; its runtime type must match the cast in whichever method is
     * invoked.
     */
    public final Object target;

    public CacheHolder(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Switches the player activity to the playlist entry at index. It clicks the play/pause
     * button, updates resume history for the outgoing video, then plays path and closes the bottom
     * sheet.
     */
    public void changeVideo(int index, String path) {
        final VPlayerActivity_2 activity = (VPlayerActivity_2) target;
        activity.viewBinding.playPause.performClick();

        // If playback had not completed, the current position is saved as a resume point unless it
        // equals the duration. A completed video instead has any stored resume point removed,
        // which happens only when isNotInStartOver returns false.
        if (!activity.completionPending) {
            if (activity.playerController.getCurrentTime() != activity.playerController.getDuration()) {
                VideoHistoryDbHelper dbHelper = activity.historyDb;
                String string = activity.videoPath;
                dbHelper.saveStartOverDuration(activity.playerController.getCurrentTime(), string);
            }
        } else if (!activity.historyDb.isNotInStartOver(activity.videoPath)) {
            activity.historyDb.removeStartOver(activity.videoPath);
        }

        // These assignments must come after the history update, which keys on the old videoPath.
        activity.videoPath = path;
        activity.playlistIndex = index;
        activity.playerController.playUrl(path);
        activity.dismissBottomSheet();
    }

    @Override
    public void onSessionResumeFailed(CastSession session, int reason) {
    }

    @Override
    public void onSessionResuming(CastSession session, String sessionId) {
    }

    /**
     * An ended session and a failed start both set the fragment's reference to null.
     */
    @Override
    public void onSessionEnded(CastSession session, int errorCode) {
        ((VideoFragment) target).castSession = null;
    }

    @Override
    public void onSessionStartFailed(CastSession session, int errorCode) {
        ((VideoFragment) target).castSession = null;
    }

    /**
     * Resumed, started and suspended sessions all store the given session on the fragment.
     */
    @Override
    public void onSessionResumed(CastSession session, boolean wasSuspended) {
        ((VideoFragment) target).castSession = session;
    }

    @Override
    public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
    }

    @Override
    public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
        // Logs the ad id from the target listener and the shared AdHelper.nativeAdIndex, then
        // reports the impression against the target's activity.
        StringBuilder messageBuilder = new StringBuilder("NativeAd is show.  Ad id - ");
        NativeAdLoadListener contextHolder = (NativeAdLoadListener) target;

        messageBuilder.append(contextHolder.adId);
        messageBuilder.append(" Ad number - ");
        messageBuilder.append(AdHelper.nativeAdIndex);
        AppLogger.log("CustomNativeAd", messageBuilder.toString());
        AdHelper.trackAdImpression(contextHolder.activity, atAdInfo);
    }

    @Override
    public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
    }

    @Override
    public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {
    }

    @Override
    public void onAdVideoStart(ATNativeAdView atNativeAdView) {
    }

    /**
     * Opens the player activity for position within videoList. When key_pip_enable is true, it
     * also sets key_reopen, applies launch flags and adds lastPip.
     */
    @Override
    public void onVideoClick(int position, String videoPath, ArrayList videoList, View icon) {
        FragmentSearchVideo videoFragment = (FragmentSearchVideo) target;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(videoFragment.requireContext());
        if (sharedPref.getBoolean("key_pip_enable", false)) {
            sharedPref.edit().putBoolean("key_reopen", true).apply();
            Intent pipIntent = new Intent(videoFragment.getContext(), VPlayerActivity_2.class);
            pipIntent.setFlags(335577088);
            pipIntent.putExtra("position", position);
            pipIntent.putExtra("videoPath", videoPath);
            pipIntent.putExtra("videoList", videoList);
            pipIntent.putExtra("fromWhere", "videoList");
            pipIntent.putExtra("lastPip", true);
            videoFragment.startActivity(pipIntent);
        } else {
            // Without the preference, the intent carries the same four extras but no flags and no
            // lastPip.
            Intent defaultIntent = new Intent(videoFragment.getContext(), VPlayerActivity_2.class);
            defaultIntent.putExtra("position", position);
            defaultIntent.putExtra("videoPath", videoPath);
            defaultIntent.putExtra("videoList", videoList);
            defaultIntent.putExtra("fromWhere", "videoList");
            videoFragment.startActivity(defaultIntent);
        }
    }

    @Override
    public void onSessionStarting(CastSession session) {
    }

    @Override
    public void onSessionEnding(CastSession session) {
    }

    @Override
    public void onSessionStarted(CastSession session, String sessionId) {
        ((VideoFragment) target).castSession = session;
    }

    /**
     * Suspension keeps the session referenced rather than clearing it.
     */
    @Override
    public void onSessionSuspended(CastSession session, int reason) {
        ((VideoFragment) target).castSession = session;
    }

}
