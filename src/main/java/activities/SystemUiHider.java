/*
 * Listens for system UI visibility changes. Whenever the reported flags lack
 * SYSTEM_UI_FLAG_FULLSCREEN, it sets the decor view's visibility back to the fixed value 5894;
 * otherwise it does nothing.
 */
package activities;

import android.view.View;

import com.renranex.video.player.activities.SplashActivity;

public final class SystemUiHider implements View.OnSystemUiVisibilityChangeListener {
    public final View view;
    public SystemUiHider(View decorView) {
        this.view = decorView;
    }
    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        int i = SplashActivity.NO_FLAG;
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            view.setSystemUiVisibility(5894);
        }
    }
}
