package com.renranex.video.player.views;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The vertical layout manager of the Videos tab list, made once in VideoFragment.onCreate before a
 * context is at hand. LinearLayoutManager uses its context argument for nothing but the XML
 * attribute constructor, so none is passed.
 */
public final class CustomLayoutManager extends LinearLayoutManager {
    public CustomLayoutManager() {
        super(null);
    }
}
