/*
 * Handles an uncaught exception in one of two ways chosen by kind. With kind 0, owner is a
 * PlaylistHost and the throwable goes to its logger. With any other kind, owner is an l2: the
 * throwable is logged at SEVERE with the id from field a. On the first such exception the handler
 * also stops the task in Y, wraps the throwable in an a2_2 stored in x, passes it on, and moves r
 * to TRANSIENT_FAILURE.
 */
package analytics.internal;

import hd.k_2;
import id.a2_2;
import id.l2;
import id.o3_2;

import java.util.concurrent.Future;
import java.util.logging.Level;

public final class UncaughtHandler implements Thread.UncaughtExceptionHandler {
    public final Object owner;
    public final int kind;

    public UncaughtHandler(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {

        if (this.kind == 0) {
            PlaylistHost host = (PlaylistHost) owner;
            ComponentLogger adTimer = (ComponentLogger) host.logger;
            // With no logger set, the failure is not recorded in this mode.
            if (adTimer != null) adTimer.logError(throwable, "Job execution failed");

        } else {
            l2 synchronizationContext = (l2) this.owner;
            Object logId = synchronizationContext.a;
            l2.a0_3.log(Level.SEVERE, "[" + logId + "] Uncaught exception in the SynchronizationContext. Panic!", throwable);

            // Setting y first makes the panic steps run only once; later exceptions are still
            // logged above but change no state.
            if (!synchronizationContext.y) {
                synchronizationContext.y = true;
                o3_2 reconnectTask = synchronizationContext.Y;
                reconnectTask.f = false;
                Future g = reconnectTask.g;
                if (g != null) {
                    // cancel(false) does not interrupt a task that is already running; g is then
                    // set to null.
                    g.cancel(false);
                    reconnectTask.g = null;
                }


                synchronizationContext.m(false);
                a2_2 status = new a2_2(throwable);
                synchronizationContext.x = status;

                synchronizationContext.D.i(status);
                synchronizationContext.O.j(null);

                synchronizationContext.M.d(4, "PANIC! Entering TRANSIENT_FAILURE");
                k_2 transient_failure = k_2.TRANSIENT_FAILURE;
                synchronizationContext.r.f(transient_failure);
            }
        }
    }
}
