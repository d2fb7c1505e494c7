// Stand-in for play-services-cast-framework (needs Google Play services on a device); no Cast
// route exists here, so the button gets the empty selector, which matches no route.
package com.google.android.gms.cast.framework;

import android.content.Context;

import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaRouteSelector;

public final class CastButtonFactory {
    private CastButtonFactory() {
    }

    public static void setUpMediaRouteButton(Context context, MediaRouteButton button) {
        button.setRouteSelector(MediaRouteSelector.EMPTY);
    }
}
