// Third-party internals cut from src/main/java/activities/TaskDispatcher.java (first commit); not built.

// Original lines 5-6
import android.os.Bundle;
import android.util.Log;

// Original lines 15-27
import checks.Preconditions;

import messaging.IntentCompletion;
import messaging.ServiceRequest;

import tasks.Task;
import tasks.TaskCompleteListener;
import tasks.TaskContinuation;
import tasks.TaskException;

import java.io.IOException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ScheduledFuture;

// Original lines 89-168
    @Override
    public Object resolveResult(Task task) throws IOException {
        // Reads the finished task's outcome under its lock, then turns the Bundle result into a
        // string or an IOException. The catch sends every throwable through sneakyRethrow, so the
        // IOException and TaskException thrown here leave unchanged and unwrapped.
        try {
            ((androidx.appcompat.widget.a0_2) target).getClass();
            Object object;
            // Completion state, exception and result are read together under task.lock. A task
            // that is not complete fails the state check before anything else is read.
            synchronized (task.lock) {
                Preconditions.checkState("Task is not yet complete", task.complete);
                if (task.canceled) {
                    throw new CancellationException("Task is already canceled.");
                }
                // An IOException failure is rethrown as the same object, while any other exception
                // is wrapped in TaskException.
                if (IOException.class.isInstance(task.exception)) {
                    throw (Throwable) IOException.class.cast(task.exception);
                }
                Exception exc = task.exception;
                if (exc != null) {
                    throw new TaskException(exc);
                }
                object = task.result;
            }
            // A null result bundle is reported the same way as a reply with no recognised key.
            Bundle bundle = (Bundle) object;
            if (bundle == null) {
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
            String string = bundle.getString("registration_id");
            // registration_id is checked first, so it wins over unregistered when both are
            // present.
            if (string != null) {
                return string;
            }
            String string2 = bundle.getString("unregistered");
            if (string2 != null) {
                return string2;
            }
            String string3 = bundle.getString("error");
            // The error value RST maps to INSTANCE_ID_RESET, and any other non-null error becomes
            // the exception message verbatim.
            if ("RST".equals(string3)) {
                throw new IOException("INSTANCE_ID_RESET");
            }
            if (string3 != null) {
                throw new IOException(string3);
            }
            // The new Throwable only adds a stack trace to the log entry.
            Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
            throw new IOException("SERVICE_NOT_AVAILABLE");
        } catch (Throwable th) {
            throw sneakyRethrow(th);
        }
    }

    @Override
    public void onTaskComplete(Task task) {
        // mode decides how target is cast: 5 completes it as an Intent, 6 sets a null result on
        // the request's completion, and any other value cancels it as a ScheduledFuture without
        // interrupting.
        switch (mode) {
            case 5: {
                IntentCompletion.complete((Intent) target);
                break;
            }
            case 6: {
                ((ServiceRequest) target).completion.setResult(null);
                break;
            }
            default: {
                ((ScheduledFuture) target).cancel(false);
            }
        }
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        // The RuntimeException return type lets callers write throw sneakyRethrow(th), but the
        // method itself always throws.
        throw (T) thrown;
    }
