package com.google.android.gms.internal.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.renranex.video.player.utils.OnLoadListener;

/**
 * The app's Home-key watcher (R8 placed it under this name). n = the context the receiver is
 * registered on, t = the filter for ACTION_CLOSE_SYSTEM_DIALOGS (sent with reason "homekey" or
 * "recentapps"), u = the listener told of Home presses, v = the receiver (androidx.appcompat.app
 * .c0_2 kind 7) that reads the reason and calls u. The owner registers v with t on n and
 * unregisters it when done.
 */
public final class tp {
    public final Context n;
    public final IntentFilter t;
    public OnLoadListener u;
    public BroadcastReceiver v;

    public tp(Context context) {
        this.n = context;
        this.t = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }
}
