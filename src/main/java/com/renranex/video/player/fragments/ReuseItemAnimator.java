package com.renranex.video.player.fragments;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item animator whose canReuseUpdatedViewHolder override returns true for every item.
 */
public final class ReuseItemAnimator extends DefaultItemAnimator {

    @Override
    public final boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder item) {
        return true;
    }
}
