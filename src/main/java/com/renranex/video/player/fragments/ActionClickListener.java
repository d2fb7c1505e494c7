/*
 * Handles clicks for two unrelated jobs chosen by the action code. Action 0 submits the video
 * report from the feedback dialog, and any other action swaps two image views for a video view and
 * starts playback. The four fields are untyped slots whose meaning depends on the action, so each
 * branch casts them. For action 0 they must be the MovieHistoryFragment, the one-element reason
 * array filled by ReasonClickListener, the feedback EditText and the name EditText. The report is
 * sent asynchronously through the VideoApi client, and its result is handled by a
 * FeedbackCallback.
 */
package com.renranex.video.player.fragments;

import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.renranex.video.player.R;
import com.renranex.video.player.activities.BaseActivity;

import app.deeplink.DeepLinkUtils;
import app.deeplink.VideoApi;
import callbacks.CallbackWrapper;
import logging.AppLogger;
import retrofit2.Call;
import tasks.TaskExecutor;

public final class ActionClickListener implements View.OnClickListener {

    public final int action;

    public final Object first;

    public final Object second;

    public final View firstView;

    public final View secondView;

    public ActionClickListener(Object first, Object second, View firstView, View secondView, int action) {
        this.action = action;
        this.first = first;
        this.second = second;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // Sends the video report once a reason and details are given.
                MovieHistoryFragment movieHistoryFragment = (MovieHistoryFragment) this.first;
                String[] reasons = (String[]) this.second;
                String reason = reasons[0];
                View feedbackView = this.firstView;
                // Both a selected reason and non-empty feedback are required. If either is
                // missing, the dialog stays open and a short toast asks the user to choose.
                if (reason != null && !((EditText) feedbackView).getText().toString().equals("")) {
                    // The dialog closes before the request is built, so it is gone even when no
                    // API client is obtained and nothing is sent.
                    movieHistoryFragment.dialog.dismiss();
                    String name = "";
                    // Feedback is lower-cased and prefixed with a space, e.g. "Bad Audio" becomes
                    // " bad audio". The name also gets a space prefix but keeps its case.
                    String review = !((EditText) feedbackView).getText().toString().equals("") ? " ".concat(((EditText) feedbackView).getText().toString().toLowerCase()) : "";
                    EditText nameText = (EditText) this.secondView;
                    if (!nameText.getText().toString().equals("")) {
                        name = " ".concat(nameText.getText().toString());
                    }
                    String deviceId = Settings.Secure.getString(movieHistoryFragment.appContext.getContentResolver(), "android_id");
                    Bundle bundle = new Bundle();
                    bundle.putString("videoCode", movieHistoryFragment.currentUrl);
                    bundle.putString("REVIEW", review);
                    AppLogger.log("response", "video_unique_code : " + movieHistoryFragment.currentUrl);
                    AppLogger.log("response", "device_id  : " + deviceId);
                    AppLogger.log("response", "name  : " + name);
                    AppLogger.log("response", "reason   : " + reasons[0]);
                    AppLogger.log("response", "report_details   : " + review);
                    String videoCode = movieHistoryFragment.currentUrl;
                    String selectedReason = reasons[0];
                    VideoApi videoApi = (VideoApi) DeepLinkUtils.getApiClient(movieHistoryFragment.appContext).create(VideoApi.class);
                    if (videoApi != null) {
                        // The API key comes from the hosting activity's preferences and defaults
                        // to an empty string. The fragment must be attached to a BaseActivity at
                        // this point, or the cast fails.
                        Call<String> reportVideo = videoApi.reportVideo(((BaseActivity) movieHistoryFragment.getActivity()).appDataPrefs.getString("api_key", ""), videoCode, deviceId, name, selectedReason, review);
                        Log.e("MovieHistoryFragment", "onResponse: call " + reportVideo);
                        // The shared TaskExecutor is created on first use if no instance exists
                        // yet.
                        if (TaskExecutor.instance == null) {
                            TaskExecutor.instance = new TaskExecutor(27);
                        }
                        // enqueue runs the call asynchronously. Its outcome is handled by the
                        // FeedbackCallback wrapped in CallbackWrapper, not here.
                        reportVideo.enqueue(new CallbackWrapper(22, new FeedbackCallback(movieHistoryFragment, 0), movieHistoryFragment.getActivity(), false));
                        return;
                    }
                    return;
                }
                Toast.makeText(movieHistoryFragment.appContext, movieHistoryFragment.getResources().getString(R.string.please_select_one), 0).show();
                return;
            // Any other action: the image views passed as first and second are hidden (GONE), then
            // the video view and progress bar are made visible before start() begins playback.
            default:
                ((ImageView) this.first).setVisibility(8);
                ((ImageView) this.second).setVisibility(8);
                VideoView videoView = (VideoView) this.firstView;
                videoView.setVisibility(0);
                ((ProgressBar) this.secondView).setVisibility(0);
                videoView.start();
                return;
        }
    }
}
