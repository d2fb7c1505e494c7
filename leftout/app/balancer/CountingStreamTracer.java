/*
 * Wraps another stream tracer and passes every callback straight through to it, with one added
 * step: when the stream closes, the outcome is counted as a success or failure on the owning
 * address's tracker before the wrapped tracer hears of the close. The owner and the delegate are
 * fixed at construction, and no other state is kept.
 */
package app.balancer;

import java.util.concurrent.atomic.AtomicLong;

import loadbalancing.AttributeSet;
import loadbalancing.CallStatus;
import loadbalancing.HeaderSet;
import loadbalancing.StreamTracer;

import text.DescriptionBuilder;

public final class CountingStreamTracer extends StreamTracer {
    public final StreamTracer delegate;
    public final PlaylistHost owner;

    /**
     * owner supplies the tracker whose counters are bumped, and delegate receives every event,
     * including onClosed.
     */
    public CountingStreamTracer(PlaylistHost owner, StreamTracer delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override // loadbalancing.StreamTracer
    public final void onOutboundHeaders() {
        // Each pass-through method below calls the delegate with its arguments unchanged and adds
        // nothing of its own.
        this.delegate.onOutboundHeaders();
    }

    @Override // loadbalancing.StreamTracer
    public final void onInboundHeaders() {
        this.delegate.onInboundHeaders();
    }

    @Override // loadbalancing.StreamTracer
    public final void onMessageSent(int index) {
        this.delegate.onMessageSent(index);
    }

    @Override // loadbalancing.StreamTracer
    public final void onMessageSentSize(int index, long size) {
        this.delegate.onMessageSentSize(index, size);
    }

    @Override // loadbalancing.StreamTracer
    public final void onTrailers(HeaderSet headers) {
        this.delegate.onTrailers(headers);
    }

    @Override // loadbalancing.StreamTracer
    public final void onOutboundWireSize(long size) {
        this.delegate.onOutboundWireSize(size);
    }

    @Override // loadbalancing.StreamTracer
    public final void onOutboundRawSize(long size) {
        this.delegate.onOutboundRawSize(size);
    }

    @Override // loadbalancing.StreamTracer
    public final void onReady() {
        this.delegate.onReady();
    }

    @Override // loadbalancing.StreamTracer
    public final void onMessageReceived(int index) {
        this.delegate.onMessageReceived(index);
    }

    @Override // loadbalancing.StreamTracer
    public final void onMessageReceivedSize(int index, long wireSize, long rawSize) {
        this.delegate.onMessageReceivedSize(index, wireSize, rawSize);
    }

    @Override // loadbalancing.StreamTracer
    public final void onInboundWireSize(long size) {
        this.delegate.onInboundWireSize(size);
    }

    @Override // loadbalancing.StreamTracer
    public final void onInboundRawSize(long size) {
        this.delegate.onInboundRawSize(size);
    }

    @Override // loadbalancing.StreamTracer
    public final void onClosed(CallStatus status) {
        AddressTracker tracker = this.owner.tracker;
        boolean ok = status.isOk();
        // When both the success-rate and failure-rate settings are null, nothing is counted, but
        // the close still reaches the delegate.
        TrackingSettings settings = tracker.settings;
        // Results are only counted when some tracking is configured
        if (settings.successRateSettings != null || settings.failureRateSettings != null) {
            // Example: an OK status adds one to successCount, and any other status adds one to
            // failureCount, never both.
            if (ok) {
                ((AtomicLong) tracker.counters.successCount).getAndIncrement();
            } else {
                ((AtomicLong) tracker.counters.failureCount).getAndIncrement();
            }
        }
        // This is forwarded after counting, so by the time the delegate sees the close, the
        // counters already include this call.
        this.delegate.onClosed(status);
    }

    @Override // loadbalancing.StreamTracer
    public final void onCreated(AttributeSet attributes, HeaderSet headers) {
        this.delegate.onCreated(attributes, headers);
    }

    @Override
    public final String toString() {
        // The description names only the wrapped tracer, under the label delegate.
        DescriptionBuilder builder = com.bumptech.glide.c_2.t(this);
        builder.add(this.delegate, "delegate");
        return builder.toString();
    }
}
