/*
 * Sends hits through a held AnalyticsService reference and re-arms a dispatch timer after each
 * successful send. sendHit, isConnected and disconnect all call j_2.d() and checkInitialized()
 * first. sendHit returns false whenever no service is held. disconnect calls m7.a_2.b().c with the
 * context and connection, clears the reference, and logs through the tracker's timer.
 */
package analytics.internal;

import android.content.Context;
import android.os.RemoteException;

import java.util.Collections;
import java.util.List;

import e7.v_2;
import analytics.hits.j_2;
import n7.a_2;

public final class ServiceClient extends AnalyticsComponent {
    /**
     * Null means not connected: sendHit returns false and isConnected returns false while it is
     * null.
     */
    public AnalyticsService service;
    public final HitQueue hitQueue;
    public final AnalyticsServiceConnection connection;
    public final DelayedTask dispatchTimer;
    public ServiceClient(PlaylistHost playlistHost) {
        super(playlistHost);
        hitQueue = new HitQueue((a_2) playlistHost.clock, 0);
        connection = new AnalyticsServiceConnection(this, 0);
        dispatchTimer = new DelayedTask(this, playlistHost, 2);
    }
    @Override
    public final void onDestroy() {
    }

    public final void disconnect() {
        j_2.d();
        checkInitialized();

        // IllegalStateException and IllegalArgumentException from this call are ignored, so the
        // service reference is still cleared below.
        try {
            m7.a_2.b().c((Context) ((PlaylistHost) host).context,
                    connection);
        } catch (IllegalStateException | IllegalArgumentException unused2) {
        }
        // The log entry is written only when a service was actually held, so a second disconnect
        // writes nothing.
        if (service != null) {
            service = null;
            AnalyticsTracker analyticsTrackerVar = getTracker();
            analyticsTrackerVar.checkInitialized();
            j_2.d();
            j_2.d();
            TrackerTimer analyticsServiceClientVar = (TrackerTimer) analyticsTrackerVar.timer;
            analyticsServiceClientVar.checkInitialized();
            analyticsServiceClientVar.logMessage("Service disconnected");

        }
    }
    public final boolean isConnected() {
        j_2.d();
        checkInitialized();
        return service != null;
    }
    public final boolean sendHit(HitParameters hit) {
        v_2.i(hit);
        j_2.d();
        checkInitialized();
        AnalyticsService analyticsService = service;
        if (analyticsService == null) {
            return false;
        }
        // A secure hit takes its path from ConfigValues.securePath, any other hit from
        // ConfigValues.path; an empty list is passed as the last sendHits argument.
        String str = hit.secure ? (String) ConfigValues.securePath.get()
                : (String) ConfigValues.path.get();
        List list = Collections.emptyList();
        try {
            analyticsService.sendHits(hit.params, hit.timestamp, str, list);
            scheduleDispatch();
            return true;
        } catch (RemoteException e) {
            logMessage("Failed to send hits to AnalyticsService");
            return false;
        }
    }
    /**
     * hitQueue is reset and then dispatchTimer is scheduled with the ConfigValues.dispatchDelay
     * value; sendHit calls this after every successful send.
     */
    public final void scheduleDispatch() {
        hitQueue.reset();
        long longValue = (Long) ConfigValues.dispatchDelay.get();
        dispatchTimer.schedule(longValue);
    }

}
