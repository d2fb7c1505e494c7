/*
 * Counts finished calls for the address that owns this tracer: when a stream closes, its status is
 * tallied as a success or a failure on that address's tracker counters.
 */
package app.balancer;

import java.util.concurrent.atomic.AtomicLong;

import loadbalancing.CallStatus;
import loadbalancing.StreamTracer;

public final class CompletionCountingTracer extends StreamTracer {
    public final PlaylistHost owner;

    public CompletionCountingTracer(PlaylistHost owner) {
        this.owner = owner;
    }

    @Override // loadbalancing.StreamTracer
    public final void onClosed(CallStatus status) {
        AddressTracker tracker = this.owner.tracker;
        boolean ok = status.isOk();
        TrackingSettings settings = tracker.settings;
        // Results are only counted when some tracking is configured
        if (settings.successRateSettings != null || settings.failureRateSettings != null) {
            // Each closed call bumps exactly one counter, and the AtomicLong increments keep the
            // counts right when streams on several threads close at once.
            if (ok) {
                ((AtomicLong) tracker.counters.successCount).getAndIncrement();
            } else {
                ((AtomicLong) tracker.counters.failureCount).getAndIncrement();
            }
        }
    }
}
