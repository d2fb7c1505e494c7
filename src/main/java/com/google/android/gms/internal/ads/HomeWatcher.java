package com.google.android.gms.internal.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.renranex.video.player.utils.OnLoadListener;

/**
 * The app's Home-key watcher (R8 placed it under this name). context = the context the receiver
 * is registered on, filter = the filter for ACTION_CLOSE_SYSTEM_DIALOGS (sent with reason
 * "homekey" or "recentapps"), listener = the listener told of Home presses, receiver = the
 * receiver (androidx.appcompat.app.AppBroadcastReceiver kind 7) that reads the reason and calls
 * listener. The owner registers receiver with filter on context and unregisters it when done.
 */
public final class HomeWatcher {
    public final Context context;
    public final IntentFilter filter;
    public OnLoadListener listener;
    public BroadcastReceiver receiver;

    public HomeWatcher(Context context) {
        this.context = context;
        this.filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }
}
