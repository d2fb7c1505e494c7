// Stand-in for play-services-cast-framework (needs Google Play services on a device); no device
// is found here, so a session exists only when a run or test makes one and hands it to
// SessionManager.startSession. It holds the RemoteMediaClient that records what is loaded.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class CastSession extends Session {
    private final RemoteMediaClient remoteMediaClient = new RemoteMediaClient();

    public CastSession(String sessionId) {
        super(sessionId);
    }

    public RemoteMediaClient getRemoteMediaClient() {
        return remoteMediaClient;
    }
}
