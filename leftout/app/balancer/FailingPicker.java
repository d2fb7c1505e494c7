/*
 * A picker that fails every pick with the one status it was built with, so each call made while it
 * is installed gets that error.
 */
package app.balancer;

import channel.PickArguments;

import loadbalancing.CallStatus;
import loadbalancing.PickOutcome;
import loadbalancing.Picker;

import text.DescriptionBuilder;

public final class FailingPicker extends Picker {
    public final CallStatus status;

    public FailingPicker(CallStatus status) {
        this.status = status;
    }

    @Override // loadbalancing.Picker
    public final PickOutcome pick(PickArguments arguments) {
        return PickOutcome.withError(this.status);
    }

    @Override
    public final String toString() {
        // Prints as FailingPicker with the status labelled error.
        DescriptionBuilder builder = new DescriptionBuilder(FailingPicker.class.getSimpleName());
        builder.add(this.status, "error");
        return builder.toString();
    }
}
