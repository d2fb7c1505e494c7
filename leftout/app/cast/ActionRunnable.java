// Third-party internals cut from src/main/java/app/cast/ActionRunnable.java (first commit); not built.

// Original lines 4-4
import android.os.RemoteException;

// Original lines 6-7
import android.support.v4.media.session.a0_2;
import android.util.Log;

// Original lines 13-13
import androidx.constraintlayout.helper.widget.Carousel;

// Original lines 16-20
import com.google.android.gms.cast.framework.media.widget.CastSeekBar;
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;
import com.google.android.gms.internal.ads.dp;
import com.google.android.gms.internal.ads.kj;
import com.google.android.gms.internal.ads.yq;

// Original lines 34-34
import app.dispatch2.DispatchAdapter;

// Original lines 40-69
import consent.ConsentListener;

import rpc.RpcClient;

import logging.AppLogger;

import helpers.BindingHelper;

import castinternal.DeviceScanner;

import references.TrackedReference;

import taskqueue.QueuedTask;
import taskqueue.TaskInfo;
import taskqueue.TaskQueue;

import adclient.AdEventListener;
import adclient.CompleteAdHolder;
import adclient.AdHolder;
import adclient.NestedAdHolder;

import consentform.PendingHolder;
import consentform.FormResultCallback;
import consentform.StatusError;

import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.util.Collections;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Level;

// Original lines 88-99
            case 0:
                ((CastSeekBar) payload).sendAccessibilityEvent(4);
                /**
                 * In case 1 the payload carries both the activity and the session, and the session
                 * is passed to the activity's i.
                 */
                break;
            case 1: {
                ControllerRefreshTask task = (ControllerRefreshTask) payload;
                ExpandedControllerActivity activity = task.activity;
                int ignored = ExpandedControllerActivity.i1;
                activity.i(task.session);
                break;
            }

// Original lines 177-334
            case 5: {
                DeviceScanner deviceScanner = (DeviceScanner) payload;
                Object obj = DeviceScanner.lock;
                // The needsRestart check and the restart both run while holding the static
                // DeviceScanner.lock, so no other code synchronized on that object can run between
                // the check and the restart.
                synchronized (obj) {
                    if (deviceScanner.needsRestart()) {
                        deviceScanner.restart(15);
                    }
                }
                break;
            }
            case 6: {
                TaskQueue taskQueue = (TaskQueue) payload;
                // Drains the queue one task at a time. Only the poll is done under the queue's
                // monitor and each task runs outside it, so other threads can enqueue while a task
                // runs. The loop ends only when poll returns null.
                while (true) {
                    QueuedTask poll;

                    synchronized (taskQueue) {
                        poll = taskQueue.poll();
                    }
                    if (poll == null) {
                        break;
                    }

                    TaskInfo info = poll.info;
                    BindingHelper.bind(info);
                    TaskQueue taskQueue2 = (TaskQueue) payload;
                    // Start times are read only when FINE logging is on. The -1 start value is
                    // never used, because every elapsed-time log is guarded by the same flag.
                    boolean fine = TaskQueue.LOGGER.isLoggable(Level.FINE);
                    long nanoTime = fine ? System.nanoTime() : -1L;

                    if (fine) {
                        AppLogger.log(poll, info, "starting");
                    }

                    try {
                        TaskQueue.runTask(taskQueue2, poll);
                    } catch (Throwable th) {
                        try {
                            DispatchAdapter dispatchAdapter = taskQueue2.dispatcher;
                            // getClass() here only forces a NullPointerException if dispatcher is
                            // null, before the executor is used.
                            dispatchAdapter.getClass();
                            ((ThreadPoolExecutor) dispatchAdapter.target).execute(this);
                            throw th;
                        } finally {
                            if (fine) {
                                AppLogger.log(poll, info, "failed a run in ".concat(AppLogger.formatDuration(System.nanoTime() - nanoTime)));
                            }
                        }
                    }
                    // This is reached only when runTask returned normally, so each task is logged
                    // as either finished or failed, never both.
                    if (fine) {
                        AppLogger.log(poll, info, "finished run in ".concat(AppLogger.formatDuration(System.nanoTime() - nanoTime)));
                    }
                }
                break;
            }
            case 7: {
                Carousel carousel = (Carousel) payload;
                carousel.G.setProgress(0.0f);
                carousel.getClass();
                carousel.getClass();
                int i2 = carousel.F;
                throw null;
            }
            case 8: {
                a0_2 referenceWatcher = (a0_2) payload;
                referenceWatcher.getClass();
                // Blocks on the reference queue and hands each dequeued reference to t; this loop
                // returns only when the thread is interrupted.
                while (true) {
                    try {
                        referenceWatcher.t((TrackedReference) ((ReferenceQueue) referenceWatcher.u).remove());
                    } catch (InterruptedException unused) {
                        // Catching InterruptedException clears the thread's interrupt flag, so it
                        // is set again before returning and code further up the thread can still
                        // see the interruption.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
            case 9: {
                AdEventListener adListener = ((NestedAdHolder) payload).holder.listener;
                // A null listener means nothing is called. A RemoteException from the call is
                // caught and handed with a message to yq.h instead of leaving run().
                if (adListener != null) {
                    try {
                        if (false) {
                            throw (RemoteException) null;
                        }
                        adListener.y(1);
                    } catch (RemoteException e) {
                        yq.h("Could not notify onAdFailedToLoad event.", e);
                    }
                }
                break;
            }
            case 10: {
                // This case behaves like the one above, but it reads the listener directly from an
                // AdHolder rather than through a NestedAdHolder.
                AdEventListener listener = ((AdHolder) payload).listener;
                if (listener != null) {
                    try {
                        if (false) {
                            throw (RemoteException) null;
                        }
                        listener.y(1);
                    } catch (RemoteException e) {
                        yq.h("Could not notify onAdFailedToLoad event.", e);
                    }
                }
                break;
            }
            case 11: {
                kj completeCallback = ((CompleteAdHolder) payload).callback;
                // When a callback is present, it is given an empty list through K3.
                if (completeCallback != null) {
                    try {
                        if (false) {
                            throw (RemoteException) null;
                        }
                        completeCallback.K3(Collections.emptyList());
                    } catch (RemoteException e) {
                        yq.h("Could not notify onComplete event.", e);
                    }
                }
                break;
            }
            case 12: {
                dp remote = (dp) payload;
                // A null payload skips the call. A RemoteException is passed to yq.i rather than
                // thrown.
                if (remote != null) {
                    try {
                        if (false) {
                            throw (RemoteException) null;
                        }
                        remote.y(1);
                    } catch (RemoteException e) {
                        yq.i("#007 Could not call remote method.", e);
                    }
                }
                break;
            }
            case 13: {
                // The pending work is failed with an IOException whose message is "TIMEOUT". The
                // warning is logged only when failPending returns true.
                if (((RpcClient) payload).failPending(new IOException("TIMEOUT"))) {
                    Log.w("Rpc", "No response");
                }
                break;
            }
            case 14: {
                StatusError webViewTimedOutError = new StatusError(4, "Web view timed out.");
                // getAndSet(null) takes the stored callback and clears the slot in one call, so
                // each stored callback receives the timeout result at most once. If the slot was
                // already empty, value is null and nothing is delivered.
                FormResultCallback value = (FormResultCallback) ((PendingHolder) payload).pending.getAndSet(null);
                if (value != null) {
                    value.onResult(webViewTimedOutError.asResult());
                }
                break;
            }
            default:
                ((ConsentListener) payload).onConsentInfoUpdateSuccess();
                break;
