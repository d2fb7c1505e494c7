// Stand-in for the AnyThink/TopOn SDK (not served here); only the members the app calls.
package com.anythink.splashad.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;

/**
 * Splash ad events plus the deep-link and download-confirm events.
 */
public interface ATSplashExListener extends ATSplashAdListener {

    void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess);

    void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo networkConfirmInfo);
}
