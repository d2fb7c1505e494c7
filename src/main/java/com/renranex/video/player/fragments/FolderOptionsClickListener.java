/*
 * Toggles a folder-list display preference on click and makes the FolderFragment redraw. Mode 0
 * flips the stored layout between Vertical and Grid, and any other mode flips the ascending sort
 * flag. Each branch writes the new value, reads it back into the fragment's field, then calls
 * refreshFolderList.
 */
package com.renranex.video.player.fragments;

import android.content.Context;
import android.view.View;

public final class FolderOptionsClickListener implements View.OnClickListener {
    public final FolderFragment folderFragment;
    public final int mode;
    public FolderOptionsClickListener(FolderFragment folderFragment,int mode) {
        this.mode =mode;
        this.folderFragment = folderFragment;
    }

    @Override
    public void onClick(View v) {
        switch (mode){
            case 0:
                // Any value other than "Vertical", including "Grid", switches to "Vertical".
                if (folderFragment.layoutView.equals("Vertical")) {
                    folderFragment.viewPrefs.edit().putString("LayoutView", "Grid").apply();
                } else {
                    folderFragment.viewPrefs.edit().putString("LayoutView", "Vertical").apply();
                }

                folderFragment.viewPrefs = folderFragment.requireContext().getSharedPreferences("View", Context.MODE_PRIVATE);
                // apply() updates the in-memory preferences at once, so this read sees the value
                // just written when viewPrefs points at the same "View" file.
                folderFragment.layoutView = folderFragment.viewPrefs.getString("LayoutView", "Grid");
                folderFragment.refreshFolderList(true, false);
                break;
            default:
                if (folderFragment.ascending) {
                    folderFragment.viewPrefs.edit().putBoolean("isFolderAscending", false).apply();
                } else {
                    folderFragment.viewPrefs.edit().putBoolean("isFolderAscending", true).apply();
                }

                folderFragment.ascending = folderFragment.viewPrefs.getBoolean("isFolderAscending", true);
                folderFragment.refreshFolderList(false, true);
                break;
        }

    }
}
