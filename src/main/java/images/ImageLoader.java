package images;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.renranex.video.player.vlcplayer.activities.VPlayerActivity_2;
import com.renranex.video.player.vlcplayer.customviews.BoxedVertical;

import logging.AppLogger;

/**
 * Stateless listeners, chosen by kind (the same class is named imaging.ImageLoader).
 * 11: the video list's Cast state listener, which logs the new state.
 * 12: the player's brightness box (activity_v_player, boxVerticalBrightness, 0..100), which sets
 * the window brightness, as the brightness swipe does.
 */
public final class ImageLoader implements CastStateListener, BoxedVertical.OnValuesChangeListener {
    public final int kind;

    public ImageLoader(int kind) {
        this.kind = kind;
    }

    @Override
    public void onCastStateChanged(int newState) {
        if (kind == 11) {
            AppLogger.log("VideoFragment", "Cast state: " + CastState.toString(newState));
        }
    }

    @Override
    public void onPointsChanged(BoxedVertical boxedPoints, int points) {
        if (kind != 12) {
            return;
        }
        Context context = boxedPoints.getContext();
        if (!(context instanceof VPlayerActivity_2)) {
            return;
        }
        Window window = ((VPlayerActivity_2) context).getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.screenBrightness = points / 100.0f;
        window.setAttributes(attributes);
    }

    @Override
    public void onStartTrackingTouch(BoxedVertical boxedPoints) {
    }

    @Override
    public void onStopTrackingTouch(BoxedVertical boxedPoints) {
    }
}
