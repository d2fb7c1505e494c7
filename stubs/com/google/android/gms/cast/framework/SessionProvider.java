// Stand-in for play-services-cast-framework (needs Google Play services on a device); the type of
// the additional session providers an OptionsProvider may name (the app names none).
package com.google.android.gms.cast.framework;

public abstract class SessionProvider {
}
