package com.renranex.video.player.utils;

/**
 * The Home-key watcher's callbacks: a short and a long press of the Home key.
 */
public interface OnLoadListener {
    void onHomePressed();

    void onHomeLongPressed();
}
