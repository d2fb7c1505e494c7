/*
 * Appends a timestamped name to the controller's current message log when called, unless the
 * controller's handler reports it is busy handling; the call returns null in both cases.
 */
package app.tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import logs.MessageLog;

public final class NotifyCallable implements Callable {
    public final LogController owner;
    public final long timestamp;
    public final String name;

    public NotifyCallable(LogController owner, long timestamp, String name) {
        this.owner = owner;
        this.timestamp = timestamp;
        this.name = name;
    }

    @Override
    public final Object call() {
        LogController controller = owner;
        // A null handler counts as idle, so the entry is still appended.
        HandlerState handlerState = controller.handler;
        // Skip writing while the handler is busy.
        if (handlerState == null || !((AtomicBoolean) handlerState.handling).get()) {
            ((MessageLog) controller.logManager.currentLog).append(timestamp, name);
            return null;
        }
        return null;
    }
}
