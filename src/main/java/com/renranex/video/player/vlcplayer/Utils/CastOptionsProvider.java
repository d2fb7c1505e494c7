package com.renranex.video.player.vlcplayer.Utils;

import text.TextFormatter;

import android.content.Context;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.google.android.gms.cast.framework.zzj;
import com.google.android.gms.cast.framework.zzl;
import com.google.android.gms.internal.cast.e_2;
import com.renranex.video.player.vlcplayer.activities.ExpandedControlsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import castsetup.NotificationOptionsBuilder;

public class CastOptionsProvider {

    public CastOptions getCastOptions(Context context) {
        NotificationOptionsBuilder notificationOptionsBuilder = new NotificationOptionsBuilder();
        // These are four notification buttons. Compat indices 1 and 3 select TOGGLE_PLAYBACK and
        // STOP_CASTING for the compact notification.
        List<String> buttonActions = Arrays.asList(

                "com.google.android.gms.cast.framework.action.REWIND",
                "com.google.android.gms.cast.framework.action.TOGGLE_PLAYBACK",
                "com.google.android.gms.cast.framework.action.FORWARD",
                "com.google.android.gms.cast.framework.action.STOP_CASTING");

        int[] compatButtonActionsIndices = new int[]{1, 3};
        int maxNumberOfCompatActions = 2;
        // These checks enforce the builder's rules: the compat count may not exceed the action
        // count, and every index must lie in [0, size - 1]. Here 2 <= 4 and both 1 and 3 are in
        // range, so nothing throws.
        if (buttonActions == null) {
            if (compatButtonActionsIndices != null) {
                throw new IllegalArgumentException("When setting actions to null, you must also set compatActionIndices to null.");
            }
        } else {
            int actionsSize = buttonActions.size();
            if (maxNumberOfCompatActions > actionsSize) {
                throw new IllegalArgumentException(TextFormatter.join(actionsSize, "Invalid number of compat actions: 2 > ", "."));
            }

            // Only the first maxNumberOfCompatActions indices are checked, matching the copy made
            // below.
            for (int i = 0; i < maxNumberOfCompatActions; i++) {
                int index = compatButtonActionsIndices[i];
                if (index < 0 || index >= actionsSize) {
                    throw new IllegalArgumentException("Index " + index + " in compatActionIndices out of range: [0, " + (actionsSize - 1) + "]");
                }
            }
        }
        // The builder gets its own copy of the action list.
        notificationOptionsBuilder.actions = new ArrayList<>(buttonActions);
        // Arrays.copyOf keeps exactly maxNumberOfCompatActions entries; shorter input would be
        // padded with zeros.
        notificationOptionsBuilder.compatActionIndices = Arrays.copyOf(compatButtonActionsIndices,
                maxNumberOfCompatActions);
        notificationOptionsBuilder.targetActivityClassName = ExpandedControlsActivity.class.getName();
        NotificationOptions notificationOptions = notificationOptionsBuilder.build();
        new NotificationOptionsBuilder().build();
        String expandedControllerActivityClassName = ExpandedControlsActivity.class.getName();
        // MediaIntentReceiver handles the notification button intents. The expanded controller
        // activity is the screen those controls open.
        CastMediaOptions mediaOptions = new CastMediaOptions("com.google.android.gms.cast.framework.media.MediaIntentReceiver",
                expandedControllerActivityClassName, null, notificationOptions, false, true);
        ArrayList supportedNamespaces = new ArrayList<>();
        LaunchOptions launchOptions = new LaunchOptions();
        ArrayList sessionProviders = new ArrayList<>();
        if (CastOptions.K == null) {
            throw new NullPointerException("use Optional.orNull() instead of Optional.or(null)");
        }
        zzj defaultInternalFlags = CastOptions.I;
        zzl defaultInternalConfig = CastOptions.J;
        // The first argument is the receiver application ID. 0.05000000074505806 is the float
        // 0.05f widened to double.
        return new CastOptions("CC1AD845", supportedNamespaces, false, launchOptions, true, mediaOptions, true,
                0.05000000074505806, false, false, false, sessionProviders, true, false,
                defaultInternalFlags, defaultInternalConfig);
    }
    /**
     * Returns null rather than an empty list, so callers must handle null.
     */
    public List<e_2> getAdditionalSessionProviders(Context context) {
    return null;
    }

}
