// Stand-in for the AnyThink/TopOn SDK (not served here); only the members the app calls.
package com.anythink.core.api;

import android.content.Context;

/**
 * SDK entry point. init succeeds and only records the ids; no network is ever contacted.
 */
public final class ATSDK {

    private static String appId;
    private static String appKey;

    private ATSDK() {
    }

    public static void init(Context context, String appId, String appKey) {
        ATSDK.appId = appId;
        ATSDK.appKey = appKey;
    }
}
