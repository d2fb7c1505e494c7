/*
 * Routes load-balancing work to a current balancer and, during a switch, to a pending one, so the
 * current balancer's picker stays in use until the pending one is ready. switchHelper marks an
 * empty slot: while pendingHelper equals it there is no pending balancer, and calls go to
 * currentHelper. swapBalancer moves pending to current, and SwitchableDelegateHelper in mode 0
 * decides when it runs, from the states both balancers report.
 */
package app.balancer;

import channel.DefaultPicker;

import loadbalancing.AddressResolution;
import loadbalancing.Balancer;
import loadbalancing.BalancerConfig;
import loadbalancing.BalancerHelper;
import loadbalancing.CallStatus;
import loadbalancing.ConnectionState;
import loadbalancing.Picker;

import text.DescriptionBuilder;

public final class GracefulSwitchBalancer extends Balancer {
    public static final DefaultPicker DEFAULT_PICKER = new DefaultPicker(1);
    public boolean currentIsReady;
    public BalancerConfig currentConfig;
    public Balancer currentHelper;
    public final BalancerHelper delegate;
    public BalancerConfig pendingConfig;
    public Balancer pendingHelper;
    public Picker pendingPicker;
    public ConnectionState pendingState;
    public final GracefulSwitchHelper switchHelper;

    /**
     * Both slots start as switchHelper, so before any balancer is set, errors report
     * TRANSIENT_FAILURE and addresses throw.
     */
    public GracefulSwitchBalancer(SwitchableDelegateHelper switchableDelegateHelper) {
        GracefulSwitchHelper gracefulSwitchHelper = new GracefulSwitchHelper(this);
        this.switchHelper = gracefulSwitchHelper;
        this.currentHelper = gracefulSwitchHelper;
        this.pendingHelper = gracefulSwitchHelper;
        this.delegate = switchableDelegateHelper;
    }

    @Override // loadbalancing.Balancer
    public final boolean canHandle() {
        // The pending balancer takes calls once one exists, else the current one
        Balancer balancer = this.pendingHelper;
        GracefulSwitchHelper gracefulSwitchHelper = this.switchHelper;
        return (balancer == gracefulSwitchHelper ? this.currentHelper : balancer).canHandle();
    }

    @Override // loadbalancing.Balancer
    public final void handleError(CallStatus status) {
        Balancer balancer = this.pendingHelper;
        GracefulSwitchHelper gracefulSwitchHelper = this.switchHelper;
        (balancer == gracefulSwitchHelper ? this.currentHelper : balancer).handleError(status);
    }

    @Override // loadbalancing.Balancer
    public final void handleAddresses(AddressResolution addresses) {
        Balancer balancer = this.pendingHelper;
        GracefulSwitchHelper gracefulSwitchHelper = this.switchHelper;
        (balancer == gracefulSwitchHelper ? this.currentHelper : balancer).handleAddresses(addresses);
    }

    @Override // loadbalancing.Balancer
    public final void shutdown() {
        // Pending is shut down before current; an empty slot holds switchHelper, whose shutdown
        // does nothing.
        this.pendingHelper.shutdown();
        this.currentHelper.shutdown();
    }

    /**
     * Publishes the pending state and makes the pending balancer the current one.
     */
    public final void swapBalancer() {
        ConnectionState state = this.pendingState;
        Picker picker = this.pendingPicker;
        // The pending balancer's last state and picker reach the channel before the old current
        // balancer is shut down.
        this.delegate.updateState(state, picker);
        this.currentHelper.shutdown();
        this.currentHelper = this.pendingHelper;
        this.currentConfig = this.pendingConfig;
        // Resetting the slot to switchHelper marks that no switch is in progress, while
        // pendingState and pendingPicker keep their old values.
        this.pendingHelper = this.switchHelper;
        this.pendingConfig = null;
    }

    @Override
    public final String toString() {
        DescriptionBuilder builder = com.bumptech.glide.c_2.t(this);
        Balancer balancer = this.pendingHelper;
        GracefulSwitchHelper gracefulSwitchHelper = this.switchHelper;
        builder.add(balancer == gracefulSwitchHelper ? this.currentHelper : balancer, "delegate");
        return builder.toString();
    }
}
