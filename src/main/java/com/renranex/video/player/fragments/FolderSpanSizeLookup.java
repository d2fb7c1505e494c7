package com.renranex.video.player.fragments;

public final class FolderSpanSizeLookup extends android.support.v4.media.c_2 {

    public final FolderFragment folderFragment;

    public FolderSpanSizeLookup(FolderFragment fragment) {
        // The grid has three columns, so a span of 3 fills a whole row and a span of 1 fills one
        // cell.
        super(3);
        this.folderFragment = fragment;
    }

    // View types 1 to 3 take all three columns, every other item takes one.
    @Override
    public final int k(int position) {
        int itemViewType = this.folderFragment.folderAdapter.getItemViewType(position);
        return (itemViewType == 1 || itemViewType == 2 || itemViewType == 3) ? 3 : 1;
    }
}
