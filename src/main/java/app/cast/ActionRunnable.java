package app.cast;

import android.app.Activity;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.support.v4.media.session.a0_2;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import androidx.constraintlayout.helper.widget.Carousel;

import com.google.android.gms.cast.framework.internal.featurehighlight.HelpTextView;
import com.google.android.gms.cast.framework.media.widget.CastSeekBar;
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;
import com.google.android.gms.internal.ads.dp;
import com.google.android.gms.internal.ads.kj;
import com.google.android.gms.internal.ads.yq;
import com.google.android.gms.internal.cast.k_2;
import com.google.android.gms.internal.cast.l_2;
import com.google.android.gms.internal.cast.w1_2;
import com.google.android.gms.internal.cast.w2_2;
import com.renranex.video.player.R;
import com.renranex.video.player.activities.AskPasswordActivity;
import com.renranex.video.player.activities.MainActivity;

import com.jaltanix.customadstimer.CustomAdTapListener;

import activities.AskPatternCallback;
import activities.TaskDispatcher;

import app.dispatch2.DispatchAdapter;

import castintro.IntroBuilder;

import apputil.AppPrefs;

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

/**
 * One runnable type for many jobs, chosen by action. The payload must have the type its case casts
 * to or run throws ClassCastException. Any action not listed treats the payload as a
 * ConsentListener.
 */
public final class ActionRunnable implements Runnable {
    public final int action;
    public final Object payload;

    public ActionRunnable(Object payload, int action) {
        this.action = action;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                ((CastSeekBar) payload).sendAccessibilityEvent(4);
                break;
            case 1: {
                // ControllerRefreshTask posts this case to the main looper, so the activity is
                // updated on the UI thread.
                ControllerRefreshTask task = (ControllerRefreshTask) payload;
                ExpandedControllerActivity activity = task.activity;
                int ignored = ExpandedControllerActivity.i1;
                activity.i(task.session);
                break;
            }
            case 2: {
                AskPasswordActivity activity = (AskPasswordActivity) payload;

                // Resets only once all four digits are entered. It clears the dots and switches to
                // the confirmation pass by clearing isFirstEntry.
                if (activity.enteredDigits == 4) {
                    activity.enteredDigits = 0;
                    activity.isFirstEntry = false;
                    activity.dotImage1.setImageResource(R.drawable.ic_unfilled_dot);
                    activity.dotImage2.setImageResource(R.drawable.ic_unfilled_dot);
                    activity.dotImage3.setImageResource(R.drawable.ic_unfilled_dot);
                    activity.dotImage4.setImageResource(R.drawable.ic_unfilled_dot);
                    activity.descriptionView.setText(R.string.please_re_enter_password);
                }
                break;
            }
            case 3: {
                AskPatternCallback callback = (AskPatternCallback) payload;

                // Clears the drawn pattern and asks the user to draw it again.
                callback.activity.patternView.clearPattern();
                callback.activity.descriptionView.setText(R.string.please_re_enter_pattern);
                break;
            }
            case 4: {
                MainActivity activity = (MainActivity) payload;
                IntroBuilder builder = new IntroBuilder(activity, activity.mediaRouteButton);
                builder.title = activity.getString(R.string.introducing_cast);
                builder.color = builder.activity.getResources().getColor(R.color.primary);
                builder.autoDismiss = true;
                builder.listener = new TaskDispatcher(this, 1);
                w2_2.a(w1_2.INSTRUCTIONS_VIEW);
                l_2 introOverlay = new l_2(builder);
                activity.introOverlay = introOverlay;
                Activity activity2 = introOverlay.t;
                if (activity2 != null) {
                    View view = introOverlay.v;
                    if (view != null && !introOverlay.x) {
                        AccessibilityManager accessibilityManager = (AccessibilityManager) activity2.getSystemService("accessibility");
                        // When touch exploration is on, no highlight is built or attached.
                        if (accessibilityManager == null || !accessibilityManager.isEnabled() || !accessibilityManager.isTouchExplorationEnabled()) {
                            // If introOverlay.n is set and the preference already records the
                            // intro as shown, introOverlay.a() runs instead of building the
                            // highlight.
                            if (!introOverlay.n || !PreferenceManager.getDefaultSharedPreferences(activity2).getBoolean("googlecast-introOverlayShown", false)) {
                                com.google.android.gms.cast.framework.internal.featurehighlight.e_2 highlightView = new com.google.android.gms.cast.framework.internal.featurehighlight.e_2(activity2);
                                int i = introOverlay.y;
                                if (i != 0) {
                                    highlightView.c(i);
                                }
                                introOverlay.addView(highlightView);
                                HelpTextView helpTextView = (HelpTextView) activity2.getLayoutInflater().inflate(R.layout.cast_help_text, highlightView, false);
                                helpTextView.setText(introOverlay.w, null);
                                highlightView.E = helpTextView;
                                highlightView.addView(helpTextView.asView(), 0);
                                k_2 highlightCallback = new k_2(introOverlay, activity2, highlightView);
                                highlightView.x = view;
                                highlightView.C = highlightCallback;

                                CustomAdTapListener customAdTapListener = new CustomAdTapListener(view, highlightCallback, 2);
                                highlightView.B = new AppPrefs(highlightView.getContext(), customAdTapListener);
                                ((GestureDetector) highlightView.B.detector).setIsLongpressEnabled(false);

                                // Setting x before attaching makes the !introOverlay.x check above
                                // block a second attach. The highlight starts invisible.
                                highlightView.setVisibility(4);
                                introOverlay.x = true;
                                ((ViewGroup) activity2.getWindow().getDecorView()).addView(introOverlay);
                                highlightView.addOnLayoutChangeListener(new com.google.android.gms.cast.framework.internal.featurehighlight.b_2(highlightView));
                            } else {
                                introOverlay.a();
                            }
                        }
                    }
                }
                break;
            }
            case 5: {
                DeviceScanner deviceScanner = (DeviceScanner) payload;
                Object obj = DeviceScanner.lock;
                // Check and restart under the shared static lock, so two runs cannot both restart
                // the scanner.
                synchronized (obj) {
                    if (deviceScanner.needsRestart()) {
                        deviceScanner.restart(15);
                    }
                }
                break;
            }
            case 6: {
                TaskQueue taskQueue = (TaskQueue) payload;
                // Drains the queue until it is empty. Only the poll holds the queue lock; the task
                // itself runs outside it, so others can enqueue meanwhile.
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
                    boolean fine = TaskQueue.LOGGER.isLoggable(Level.FINE);
                    // Timing is read only when FINE logging is on; the -1 is then never used.
                    long nanoTime = fine ? System.nanoTime() : -1L;

                    if (fine) {
                        AppLogger.log(poll, info, "starting");
                    }

                    try {
                        TaskQueue.runTask(taskQueue2, poll);
                    } catch (Throwable th) {
                        try {
                            DispatchAdapter dispatchAdapter = taskQueue2.dispatcher;
                            dispatchAdapter.getClass();
                            ((ThreadPoolExecutor) dispatchAdapter.target).execute(this);
                            throw th;
                        } finally {
                            if (fine) {
                                AppLogger.log(poll, info, "failed a run in ".concat(AppLogger.formatDuration(System.nanoTime() - nanoTime)));
                            }
                        }
                    }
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
                // never returns.
                while (true) {
                    try {
                        referenceWatcher.t((TrackedReference) ((ReferenceQueue) referenceWatcher.u).remove());
                    } catch (InterruptedException unused) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            case 9: {
                AdEventListener adListener = ((NestedAdHolder) payload).holder.listener;
                if (adListener != null) {
                    try {
                        if (false) {
                            throw (RemoteException) null;
                        }
                        // Reports error code 1 to the listener; a RemoteException is logged, not
                        // propagated.
                        adListener.y(1);
                    } catch (RemoteException e) {
                        yq.h("Could not notify onAdFailedToLoad event.", e);
                    }
                }
                break;
            }
            case 10: {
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
                // A null payload does nothing.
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
                // Fails pending calls with a TIMEOUT IOException; the warning is logged only when
                // failPending returns true.
                if (((RpcClient) payload).failPending(new IOException("TIMEOUT"))) {
                    Log.w("Rpc", "No response");
                }
                break;
            }
            case 14: {
                StatusError webViewTimedOutError = new StatusError(4, "Web view timed out.");
                // getAndSet(null) hands the callback to one caller only; a later timeout, or a
                // result that already took it, sees null.
                FormResultCallback value = (FormResultCallback) ((PendingHolder) payload).pending.getAndSet(null);
                if (value != null) {
                    value.onResult(webViewTimedOutError.asResult());
                }
                break;
            }
            default:
                ((ConsentListener) payload).onConsentInfoUpdateSuccess();
                break;
        }
    }
}
