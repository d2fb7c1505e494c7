/*
 * Tells a grid layout how many columns each folder-list item spans, reading each position's view
 * type from the fragment's adapter.
 */
package com.renranex.video.player.fragments;

import androidx.recyclerview.widget.GridLayoutManager;

public final class FolderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final FolderFragment folderFragment;

    public FolderSpanSizeLookup(FolderFragment fragment) {
        super();
        this.folderFragment = fragment;
    }

    // View types 1 to 3 take all three columns, every other item takes one.
    @Override
    public final int getSpanSize(int position) {
        // The fragment's folderAdapter must be set before the grid lays out any item.
        int itemViewType = this.folderFragment.folderAdapter.getItemViewType(position);
        return (itemViewType == 1 || itemViewType == 2 || itemViewType == 3) ? 3 : 1;
    }
}
