/*
 * Handles the outcome of an HTTP request for one of three callers, chosen by type. Type 0 expects
 * target to be a MovieHistoryFragment, type 1 a ResponseHolder whose callback is a
 * ResponseCallback, and any other type a MainActivity. The cast happens only inside each branch,
 * so type and target must agree at construction or a ClassCastException follows on the first
 * result. Type 1 always ends in exactly one onResult call, with either a parsed DataModel or null.
 * The other types react only to a non-null body, by showing the "feedback submitted" toast.
 */
package com.renranex.video.player.fragments;

import android.util.Log;
import android.widget.Toast;

import callbacks.ResponseCallback;
import com.renranex.video.player.R;
import com.renranex.video.player.activities.MainActivity;
import com.renranex.video.player.models.DataModel;

import http.ResponseHandler;
import com.google.gson.Gson;
import g8.ResponseHolder;

public final class FeedbackCallback extends ResponseHandler {

    public final int type;
    public final Object target;

    public FeedbackCallback(Object obj, int i10) {
        super(7);
        this.type = i10;
        this.target = obj;
    }

    private void reset() {
    }

    @Override
    public final void onFailure() {
        // On failure, type 0 only logs and other types do nothing. Type 1 passes null so that its
        // callback still receives a result.
        switch (this.type) {
            case 0:
                Log.e("MovieHistoryFragment", "onResponse: onFailure ");
                return;
            case 1:
                ((ResponseCallback) ((ResponseHolder) this.target).callback).onResult(null);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onResponse(String str) {
        // A null body is ignored in types 0 and other; type 1 callers then get onResult(null).
        switch (this.type) {
            case 0:
                if (str != null) {
                    MovieHistoryFragment movieHistoryFragment = (MovieHistoryFragment) this.target;
                    // The toast is built from the fragment's appContext field, while the message
                    // comes from the fragment's own resources.
                    Toast.makeText(movieHistoryFragment.appContext, movieHistoryFragment.getResources().getString(R.string.feedback_submitted), Toast.LENGTH_SHORT).show();
                    Log.e("MovieHistoryFragment", "onResponse: feedback " + str);
                    return;
                }
                return;
            case 1:
                ResponseHolder responseHolder = (ResponseHolder) this.target;
                if (str != null) {
                    // Malformed JSON makes Gson throw; the catch turns that into onResult(null)
                    // instead of letting the exception escape the handler.
                    try {
                        ((ResponseCallback) responseHolder.callback).onResult(new Gson().fromJson(str, DataModel.class));
                        return;
                    } catch (Exception unused) {
                        ((ResponseCallback) responseHolder.callback).onResult(null);
                        return;
                    }
                }
                ((ResponseCallback) responseHolder.callback).onResult(null);
                return;
            default:
                if (str != null) {
                    MainActivity mainActivity = (MainActivity) this.target;
                    // This branch shows its toast through the activity's activity field.
                    Toast.makeText(mainActivity.activity, mainActivity.getResources().getString(R.string.feedback_submitted), Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
        }
    }
}
