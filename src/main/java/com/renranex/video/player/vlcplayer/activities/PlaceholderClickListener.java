/*
 * Click listener that accepts a click and does nothing with it; the stored action code is ignored
 * by onClick.
 */
package com.renranex.video.player.vlcplayer.activities;

import android.view.View;

public final class PlaceholderClickListener implements View.OnClickListener {
    public final int action;

    public PlaceholderClickListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        // Consumes the click without further action
    }
}
