/*
 * Sits between a balancer and the channel-side helper and works in one of two modes, fixed by the
 * constructor used. In mode 1, built with an IntervalCountDownTimer and a helper, it wraps each
 * new subchannel in a TrackedSubchannel, links it to that address's tracker, and wraps each picker
 * in a WrappedPicker before passing it on. In mode 0, built with a GracefulSwitchBalancer, it
 * filters the state updates from the current and pending balancers to decide when to publish and
 * when to swap. All other calls go to getDelegate.
 */
package app.balancer;

import app.ads.AdUtils;

import channel.WrappedPicker;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import loadbalancing.AddressGroup;
import loadbalancing.Balancer;
import loadbalancing.BalancerHelper;
import loadbalancing.ConnectionState;
import loadbalancing.ExecutionContext;
import loadbalancing.Picker;
import loadbalancing.Subchannel;

import subchannel.CreateArguments;

import text.DescriptionBuilder;

public final class SwitchableDelegateHelper extends BalancerHelper {
    /**
     * In mode 1 this is the channel-side BalancerHelper. In mode 0 it is read as the Balancer
     * reporting through this helper, and an update from a balancer that is neither pending nor
     * current is dropped.
     */
    public Object delegate;
    public final int mode;
    public final Balancer outer;

    public SwitchableDelegateHelper(IntervalCountDownTimer intervalCountDownTimer, BalancerHelper helper) {
        this.mode = 1;
        this.outer = intervalCountDownTimer;
        this.delegate = helper;
    }

    @Override // loadbalancing.BalancerHelper
    public Subchannel createSubchannel(CreateArguments arguments) {
        switch (this.mode) {
            case 1:
                Subchannel subchannel = ((BalancerHelper) this.delegate).createSubchannel(arguments);
                IntervalCountDownTimer intervalCountDownTimer = (IntervalCountDownTimer) this.outer;
                TrackedSubchannel trackedSubchannel = new TrackedSubchannel(intervalCountDownTimer, subchannel);
                List list = (List) arguments.addressGroups;
                // Example: a group list whose single address is already in trackers has the new
                // subchannel added to that address's tracker, and a flag already set on the
                // tracker is applied to it at once. Every subchannel is returned wrapped, whether
                // it is tracked or not.
                if (IntervalCountDownTimer.hasSingleAddress(list) && intervalCountDownTimer.trackers.map.containsKey(((AddressGroup) list.get(0)).addresses.get(0))) {
                    AddressTracker tracker = (AddressTracker) intervalCountDownTimer.trackers.map.get(((AddressGroup) list.get(0)).addresses.get(0));
                    tracker.add(trackedSubchannel);
                    if (tracker.flag != null) {
                        trackedSubchannel.applyFlag();
                    }
                }
                return trackedSubchannel;
            default:
                return createDelegateSubchannel(arguments);
        }
    }

    @Override // loadbalancing.BalancerHelper
    public final Picker getPicker() {
        return getDelegate().getPicker();
    }

    @Override // loadbalancing.BalancerHelper
    public final ScheduledExecutorService getScheduler() {
        return getDelegate().getScheduler();
    }

    @Override // loadbalancing.BalancerHelper
    public final ExecutionContext getExecutionContext() {
        return getDelegate().getExecutionContext();
    }

    @Override // loadbalancing.BalancerHelper
    public final void refresh() {
        getDelegate().refresh();
    }

    @Override // loadbalancing.BalancerHelper
    public final void updateState(ConnectionState state, Picker picker) {
        WrappedPicker wrappedPicker;
        switch (this.mode) {
            case 0:
                Balancer source = (Balancer) this.delegate;
                GracefulSwitchBalancer gracefulSwitchBalancer = (GracefulSwitchBalancer) this.outer;
                Balancer pendingHelper = gracefulSwitchBalancer.pendingHelper;
                ConnectionState ready = ConnectionState.READY;
                // From the pending balancer, state and picker are only stored, not published,
                // unless the state is READY, which triggers the swap.
                if (source == pendingHelper) {
                    AdUtils.checkState("there's pending lb while current lb has been out of READY", gracefulSwitchBalancer.currentIsReady);
                    gracefulSwitchBalancer.pendingState = state;
                    gracefulSwitchBalancer.pendingPicker = picker;
                    if (state == ready) {
                        gracefulSwitchBalancer.swapBalancer();
                    }
                } else if (source == gracefulSwitchBalancer.currentHelper) {
                    // From the current balancer, an update goes straight to the channel while the
                    // state is READY or nothing is pending. Example: current drops from READY to
                    // CONNECTING while pending holds IDLE, so swapBalancer publishes IDLE with the
                    // pending picker and makes pending current.
                    boolean equals = ready.equals(state);
                    gracefulSwitchBalancer.currentIsReady = equals;
                    if (equals || pendingHelper == gracefulSwitchBalancer.switchHelper) {
                        gracefulSwitchBalancer.delegate.updateState(state, picker);
                        return;
                    } else {
                        gracefulSwitchBalancer.swapBalancer();
                        return;
                    }
                } else {
                    return;
                }
                return;
            default:
                // Mode 1 wraps every picker before handing it to the channel-side helper.
                wrappedPicker = new WrappedPicker(picker);
                ((BalancerHelper) this.delegate).updateState(state, wrappedPicker);
                return;
        }
    }

    public final Subchannel createDelegateSubchannel(CreateArguments arguments) {
        return getDelegate().createSubchannel(arguments);
    }

    public final BalancerHelper getDelegate() {
        switch (this.mode) {
            case 0:
                // Mode 0 forwards to the helper given to the GracefulSwitchBalancer, not to the
                // delegate field.
                return ((GracefulSwitchBalancer) this.outer).delegate;
            default:
                return (BalancerHelper) this.delegate;
        }
    }

    public SwitchableDelegateHelper(GracefulSwitchBalancer gracefulSwitchBalancer) {
        this.mode = 0;
        this.outer = gracefulSwitchBalancer;
    }

    @Override
    public final String toString() {
        DescriptionBuilder builder = com.bumptech.glide.c_2.t(this);
        builder.add(getDelegate(), "delegate");
        return builder.toString();
    }
}
