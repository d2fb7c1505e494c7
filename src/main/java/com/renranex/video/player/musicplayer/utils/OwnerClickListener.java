/*
 * A view click listener that forwards each click to the static MusicLibrary.handleClick, passing
 * the library and the playlist adapter captured at construction.
 */
package com.renranex.video.player.musicplayer.utils;

import android.view.View;

import app.music.ui.PlaylistSimpleAdapter;

public final class OwnerClickListener implements View.OnClickListener {

    public final int mode;
    public final MusicLibrary owner;
    public final PlaylistSimpleAdapter target;

    public OwnerClickListener(MusicLibrary MusicLibrary, PlaylistSimpleAdapter PlaylistSimpleAdapter, int mode) {
        this.mode = mode;
        this.owner = MusicLibrary;
        this.target = PlaylistSimpleAdapter;
    }

    @Override
    public final void onClick(View view) {
        // Both branches make the same call, so the mode value does not change what a click does.
        switch (mode) {
            case 0:
                MusicLibrary.handleClick(owner, target);
                return;
            default:
                MusicLibrary.handleClick(owner, target);
                return;
        }
    }
}
