/*
 * Acts as a Runnable that sets the theme chooser's progress bar visibility. Mode 0 shows it; any
 * other mode hides it, so two instances with different modes are needed to show it and later hide
 * it.
 */
package activities;

import android.view.View;

import com.renranex.video.player.activities.ThemeChooserActivity;

public final class ThemeChooserRunnable implements Runnable {
    public final ThemeChooserActivity activity;
    public final int mode;
    public ThemeChooserRunnable(ThemeChooserActivity themeChooserActivity,int i) {
        this.mode = i;
        this.activity = themeChooserActivity;
    }
    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                activity.progressBar.setVisibility(View.VISIBLE);
                
                return;
            }
            default: {
                activity.progressBar.setVisibility(View.GONE);
            }
        }
    }
}
