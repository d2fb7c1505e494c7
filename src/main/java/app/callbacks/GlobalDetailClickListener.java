/*
 * Click handler on the detail screen. It adds the screen's item to the playlist manager, at index
 * 0 for kind 0 and at the end otherwise, then sets the onlyOne preference to true.
 */
package app.callbacks;

import android.view.View;

import com.renranex.video.player.musicplayer.ui.activities.GlobalDetailActivity;

public final class GlobalDetailClickListener implements View.OnClickListener {
    public final int kind;
    public final GlobalDetailActivity activity;

    public GlobalDetailClickListener(GlobalDetailActivity globalDetailActivity, int i) {
        this.kind = i;
        this.activity = globalDetailActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            // Both branches set the same flag; only the insertion position differs.
            case 0:
                this.activity.playlistManager.insert(0, this.activity.item);
                this.activity.appPrefs.put("onlyOne", Boolean.TRUE);
                return;
            default:
                this.activity.playlistManager.add(this.activity.item);
                this.activity.appPrefs.put("onlyOne", Boolean.TRUE);
                return;
        }
    }
}
