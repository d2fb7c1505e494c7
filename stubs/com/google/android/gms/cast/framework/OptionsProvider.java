// Stand-in for play-services-cast-framework (needs Google Play services on a device); the app's
// options provider, named by the manifest meta-data
// com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME (read by Play services only).
package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.List;

public interface OptionsProvider {
    CastOptions getCastOptions(Context context);

    List<SessionProvider> getAdditionalSessionProviders(Context context);
}
