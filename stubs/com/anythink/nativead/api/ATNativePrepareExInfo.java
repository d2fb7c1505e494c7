// Stand-in for the AnyThink/TopOn SDK (not served here); only the members the app calls.
package com.anythink.nativead.api;

import android.view.View;

import java.util.List;

/**
 * Prepare info that also names the views whose click opens the ad's creative.
 */
public class ATNativePrepareExInfo extends ATNativePrepareInfo {

    public List<View> creativeClickViewList;

    public void setCreativeClickViewList(List<View> views) {
        creativeClickViewList = views;
    }
}
