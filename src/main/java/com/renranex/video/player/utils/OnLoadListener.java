package com.renranex.video.player.utils;

/**
 * A pair of callbacks marking the start and end of a load.
 */
public interface OnLoadListener {
    void onLoadStarted();

    void onLoadFinished();
}
