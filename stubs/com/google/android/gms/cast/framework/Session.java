// Stand-in for play-services-cast-framework (needs Google Play services on a device); a session
// with a receiver: its id and whether it is connected (set by SessionManager).
package com.google.android.gms.cast.framework;

public abstract class Session {
    private final String sessionId;
    boolean connected;

    protected Session(String sessionId) {
        this.sessionId = sessionId;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public boolean isConnected() {
        return connected;
    }
}
