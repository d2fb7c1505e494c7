/*
 * Opens the Cast expanded-controls screen once a remote media client reports a status, from either
 * the player activity or the video fragment. The callback keeps its client so that it can detach
 * itself after the first update, and later status updates then start no further activities.
 */
package com.renranex.video.player.vlcplayer.activities;

import android.content.Intent;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import com.renranex.video.player.fragments.VideoFragment;

/**
 * Kinds 0 and 1 take a VPlayerActivity_2 target and any other kind a VideoFragment. Every kind
 * opens ExpandedControlsActivity on the first status update, then unregisters this callback.
 */
public final class ExpandedControlsLauncher extends RemoteMediaClient.Callback {
    public final int kind;
    public final Object target;
    /**
     * The client from which this callback unregisters itself once it has fired.
     */
    public final RemoteMediaClient task;

    public ExpandedControlsLauncher(int kind, Object target, RemoteMediaClient task) {
        super();
        this.kind = kind;
        this.target = target;
        this.task = task;
    }

    @Override
    public final void onStatusUpdated() {
        switch (this.kind) {
            case 0:
                VPlayerActivity_2 activity = (VPlayerActivity_2) this.target;
                activity.startActivity(new Intent(activity, ExpandedControlsActivity.class));
                this.task.unregisterCallback(this);
                break;
            case 1:
                VPlayerActivity_2 activity2 = (VPlayerActivity_2) this.target;
                activity2.startActivity(new Intent(activity2, ExpandedControlsActivity.class));
                this.task.unregisterCallback(this);
                break;
            default: {
                VideoFragment fragment = (VideoFragment) this.target;
                // A fragment is not a Context, so the intent is built from its host activity while
                // the fragment starts it.
                fragment.startActivity(new Intent(fragment.getActivity(), ExpandedControlsActivity.class));
                this.task.unregisterCallback(this);
                return;
            }
        }
    }
}
