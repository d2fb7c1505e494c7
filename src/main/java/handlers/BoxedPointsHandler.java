package handlers;

import android.content.Context;
import android.media.AudioManager;

import com.renranex.video.player.R;
import com.renranex.video.player.vlcplayer.activities.VPlayerActivity_2;
import com.renranex.video.player.vlcplayer.customviews.BoxedVertical;

/**
 * Level-box listener, chosen by kind. 12: the player's volume box (activity_v_player,
 * boxVerticalVolume, range 0..2 x stream max): the lower half sets the music stream with the
 * player at 100, the upper half boosts the player up to 200, as the volume swipe does.
 */
public final class BoxedPointsHandler implements BoxedVertical.OnValuesChangeListener {
    public final int kind;

    public BoxedPointsHandler(int kind) {
        this.kind = kind;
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
        VPlayerActivity_2 activity = (VPlayerActivity_2) context;
        activity.currentVolume = points;
        if (points <= activity.halfVolumeThreshold) {
            if (activity.playerController.mediaPlayer != null) {
                activity.playerController.mediaPlayer.setVolume(100);
            }
            activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, points, 0);
        } else if (activity.playerController.mediaPlayer != null) {
            activity.playerController.mediaPlayer.setVolume((int) (activity.volumeScaleFactor * points));
        }
        activity.viewBinding.imgMute.setImageResource(points == 0 ? R.drawable.ic_baseline_volume_off_24 : R.drawable.ic_baseline_volume_up_24);
    }

    @Override
    public void onStartTrackingTouch(BoxedVertical boxedPoints) {
    }

    @Override
    public void onStopTrackingTouch(BoxedVertical boxedPoints) {
    }
}
