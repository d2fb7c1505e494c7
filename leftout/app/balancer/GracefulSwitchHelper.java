/*
 * Acts as the balancer in an empty slot of GracefulSwitchBalancer: resolver errors publish a
 * failing state, and addresses are refused because no real policy has been chosen.
 */
package app.balancer;

import loadbalancing.AddressResolution;
import loadbalancing.Balancer;
import loadbalancing.CallStatus;
import loadbalancing.ConnectionState;

public final class GracefulSwitchHelper extends Balancer {
    public final GracefulSwitchBalancer balancer;

    public GracefulSwitchHelper(GracefulSwitchBalancer gracefulSwitchBalancer) {
        this.balancer = gracefulSwitchBalancer;
    }

    @Override // loadbalancing.Balancer
    public final void handleError(CallStatus status) {
        // Reports TRANSIENT_FAILURE with a picker that fails each call with the given status.
        this.balancer.delegate.updateState(ConnectionState.TRANSIENT_FAILURE, new FailingPicker(status));
    }

    @Override // loadbalancing.Balancer
    public final void handleAddresses(AddressResolution addresses) {
        throw new IllegalStateException("GracefulSwitchLoadBalancer must switch to a load balancing policy before handling ResolvedAddresses");
    }

    @Override // loadbalancing.Balancer
    public final void shutdown() {
    }
}
