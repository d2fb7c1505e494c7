// Stand-in for the AnyThink/TopOn SDK (not served here): shared helper of the stand-in itself.
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;

/**
 * Every stand-in load ends in "no fill": the failure callback is posted on the main looper, so it
 * arrives after the caller has finished setting up, as a real network answer would.
 */
public final class NoFill {

    private static Handler handler;

    private NoFill() {
    }

    public static void post(Runnable failure) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(failure);
    }
}
