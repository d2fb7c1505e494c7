/*
 * Supplies the Cast framework's options: a media notification with four buttons, an expanded
 * controller, and the receiver application ID. The notification's tap target and the expanded
 * controller both open ExpandedControlsActivity, so both routes lead to the same screen.
 */
package com.renranex.video.player.vlcplayer.Utils;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.renranex.video.player.vlcplayer.activities.ExpandedControlsActivity;

import java.util.Arrays;
import java.util.List;

public class CastOptionsProvider implements OptionsProvider {

    @Override
    public CastOptions getCastOptions(Context context) {
        // The order of this list fixes the indices used just below, so reordering it changes which
        // buttons appear in the compact notification.
        List<String> buttonActions = Arrays.asList(

                "com.google.android.gms.cast.framework.action.REWIND",
                "com.google.android.gms.cast.framework.action.TOGGLE_PLAYBACK",
                "com.google.android.gms.cast.framework.action.FORWARD",
                "com.google.android.gms.cast.framework.action.STOP_CASTING");

        // These indices into buttonActions choose the compact-view buttons: 1 and 3 select
        // TOGGLE_PLAYBACK and STOP_CASTING, leaving rewind and forward for the expanded
        // notification only.
        int[] compatButtonActionsIndices = new int[]{1, 3};
        NotificationOptions notificationOptions = new NotificationOptions.Builder()
                .setActions(buttonActions, compatButtonActionsIndices)
                .setTargetActivityClassName(ExpandedControlsActivity.class.getName())
                .build();
        String expandedControllerActivityClassName = ExpandedControlsActivity.class.getName();
        // MediaIntentReceiver (the builder's default) handles the notification button intents. The
        // expanded controller activity is the screen those controls open.
        CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
                .setNotificationOptions(notificationOptions)
                .setExpandedControllerActivityClassName(expandedControllerActivityClassName)
                .build();
        // The receiver application ID is the Default Media Receiver.
        return new CastOptions.Builder()
                .setReceiverApplicationId("CC1AD845")
                .setCastMediaOptions(mediaOptions)
                .build();
    }
    /**
     * Returning null adds no session providers beyond the Cast one.
     */
    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
    return null;
    }

}
