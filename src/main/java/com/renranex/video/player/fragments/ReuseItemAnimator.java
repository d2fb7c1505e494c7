package com.renranex.video.player.fragments;

import androidx.recyclerview.widget.j_2;
import androidx.recyclerview.widget.u1_2;

/**
 * Item animator whose h override returns true for every item.
 */
public final class ReuseItemAnimator extends j_2 {

    @Override
    public final boolean h(u1_2 item) {
        return true;
    }
}
