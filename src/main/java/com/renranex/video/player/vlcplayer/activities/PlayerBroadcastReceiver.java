/*
 * Receives three kinds of broadcast for the video player, chosen by the type given at
 * construction. Type 0 marks the player as paused when the screen turns off. Type 1 plays or
 * pauses on media_control intents. Any other type updates the download indicator and, at 100
 * percent, adds the current link to the stored list. Each instance acts on the activity it was
 * built with, writing that activity's fields and calling its controller directly.
 */
package com.renranex.video.player.vlcplayer.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.util.Log;

import com.renranex.video.player.R;

import java.util.ArrayList;

import state.PlaylistState;

public final class PlayerBroadcastReceiver extends BroadcastReceiver {
    /**
     * Fixed per instance, it alone decides which branch onReceive runs; the intent's action is
     * only checked inside a branch.
     */
    public final int type;
    public final VPlayerActivity_2 activity;

    public PlayerBroadcastReceiver(VPlayerActivity_2 activity, int type) {
        super();
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (type) {
            case 0:
                if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                    Log.i("MainActivity", "Power button pressed");
                    // Only a flag is set here; VPlayerHomeKeyListener clears it again on a home
                    // press.
                    this.activity.wasPaused = true;
                }
                return;
            case 1:
                if (intent != null && "media_control".equals(intent.getAction())) {
                    // control_type 1 plays and 2 pauses; a missing extra reads as 0 and, like any
                    // other value, does nothing.
                    int intExtra = intent.getIntExtra("control_type", 0);
                    VPlayerActivity_2 activity = this.activity;
                    if (intExtra != 1) {
                        if (intExtra == 2) {
                            activity.playerController.pause();
                        }
                    } else {
                        activity.playerController.play();
                    }
                }
                return;
            default:
                {
                    // Tracks the download progress of an online video
                    VPlayerActivity_2 activity = this.activity;
                    if (activity.sourceType.equals("online")) {
                        BaseBundle extras = intent.getExtras();
                        int index = 0;
                        int progress = extras.getInt("progress", 0);
                        activity.viewBinding.downloadProgress.setProgress(progress);
                        // Only exactly 100 finishes the download: the indicator is hidden (8 is
                        // GONE) and the download icon is shown (0 is VISIBLE) with a check mark.
                        if (progress == 100) {
                            activity.viewBinding.progressIndicatorContainer.setVisibility(8);
                            activity.viewBinding.imgDownload.setVisibility(0);
                            activity.viewBinding.imgDownload.setImageResource(R.drawable.check_circle_fill);
                            // The stream history lists the link whose last segment keys the record.
                            ArrayList<String> dataFromPM = activity.getDataFromPM();
                            int size = dataFromPM.size();
                            if (dataFromPM.isEmpty()) {
                                dataFromPM.add(activity.dLink);
                            } else {
                                // The link is added at most once, because after the first add
                                // contains is true for the rest of the loop. Example: a list of 3
                                // other links grows to 4.
                                for (; index < dataFromPM.size(); index++) {
                                    if (!dataFromPM.contains(activity.dLink)) {
                                        dataFromPM.add(activity.dLink);
                                    }
                                }
                            }
                            // size is the count before adding, so saving and flagging
                            // PlaylistState happen only for a new link: 3 < 4 saves, while a list
                            // already holding dLink keeps its size and nothing is saved.
                            if (size < dataFromPM.size()) {
                                activity.saveDataListPM(dataFromPM);
                                PlaylistState.isUpdated = Boolean.TRUE;
                            }
                        }
                    }
                    return;
                }
        }
    }
}
