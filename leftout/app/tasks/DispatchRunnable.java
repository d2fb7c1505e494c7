// Third-party internals cut from src/main/java/app/tasks/DispatchRunnable.java (first commit); not built.

// Original lines 3-3
import android.content.BroadcastReceiver;

// Original lines 8-9
import android.os.Messenger;
import android.util.Log;

// Original lines 12-13
import androidx.viewpager.widget.ViewPager;
import androidx.work.Worker;

// Original lines 18-19
import com.google.android.gms.cast.CastRemoteDisplayLocalService;
import com.google.android.gms.internal.ads.ey;

// Original lines 26-39
import hd.l1_2;

import id.b2_2;
import id.b4_2;
import id.e2_2;
import id.e3_2;
import id.i2_2;
import id.j4_2;
import id.k2_2;
import id.l0_2;
import id.l2;
import id.o0_2;
import id.q1_2;
import id.t2_2;

// Original lines 41-42
import java.io.IOException;
import java.net.Socket;

// Original lines 44-45
import java.util.Set;
import java.util.logging.Level;

// Original lines 66-66
        Object stateHolder;

// Original lines 68-70
            case 0:
                ((ThreadLocal) ((xa.m_2) this.target).v).set(Boolean.TRUE);
                /**
                 * Each case ends in its own return, so one task never falls through into the next
                 * case's body.
                 */
                return;

// Original lines 93-294
            case 2:
                /**
                 * The same target is later cast to jd.j_2, so a Throwable from the request below
                 * is passed to its i method instead of escaping run.
                 */
                id.b_2 stream = (id.b_2) this.target;
                try {
                    qd.b_2.c();
                    qd.a_2 tag;
                    // The marker is closed whether or not the request succeeds.
                    try {
                        tag = qd.b_2.a;
                        tag.getClass();
                        // If request throws, the inner catch reads qd.b_2.a again, attaches any
                        // failure from that read as suppressed, and rethrows the original error to
                        // the outer catch.
                        stream.n.request();
                    } catch (Throwable th) {
                        try {
                            qd.b_2.a.getClass();
                        } catch (Throwable suppressed) {
                            th.addSuppressed(suppressed);
                        }
                        throw th;
                    }
                    tag.getClass();
                } catch (Throwable th2) {
                    ((jd.j_2) stream).i(th2);
                }
                return;
            case 3:
                ((l0_2) this.target).a.k();
                return;
            case 4:
                ((id.z_2) ((ey) this.target).t).o();
                return;
            case 5:
                /**
                 * The owner's q and r fields are cleared before the saved transport is told to
                 * close, so anything reached from a(...) already sees them as null.
                 */
                q1_2 owner = (q1_2) ((id.g_2) this.target).u;
                t2_2 transport = owner.r;
                owner.q = null;
                owner.r = null;
                transport.a(l1_2.m.h("InternalSubchannel closed transport due to address change"));
                return;
            case 6:
                ((l2) ((a7.h_2) this.target).t).j();
                return;
            case 7:
                l2 channel = (l2) this.target;
                /**
                 * The channel is moved to idle only while w is non-null; otherwise this task does
                 * nothing.
                 */
                if (channel.w != null) {
                    channel.m(true);
                    o0_2 delayedTransport = channel.D;
                    delayedTransport.i(null);
                    channel.M.d(2, "Entering IDLE state");
                    channel.r.f(hd.k_2.IDLE);
                    b8.g_2 tracker = channel.W;
                    // The two candidates are checked in order against the tracker's set; the first
                    // one found makes j run and ends the task, so j runs at most once.
                    Object[] candidates = {channel.B, delayedTransport};
                    tracker.getClass();
                    for (int i = 0; i < 2; i++) {
                        if (((Set) tracker.t).contains(candidates[i])) {
                            channel.j();
                            return;
                        }
                    }
                    return;
                }
                return;
            case 8:
                l2 ownerChannel = ((e2_2) this.target).b;
                /**
                 * m.d() runs every time, while u.l() runs only when the v flag is set.
                 */
                ownerChannel.m.d();
                if (ownerChannel.v) {
                    ownerChannel.u.l();
                    return;
                }
                return;
            case 9:
                ((i2_2) this.target).d.j();
                return;
            case 10:
                q1_2 transportOwner = ((k2_2) this.target).f;
                l1_2 shutdownStatus = l2.d0;
                /**
                 * The shutdown, carrying the static status l2.d0, is not run here but queued as a
                 * new task on the owner's executor k.
                 */
                transportOwner.k.execute(new id.g_2(18, transportOwner, shutdownStatus));
                return;
            case 11:
                ((e3_2) this.target).d.f();
                return;
            case 12:
                b2_2 controller = (b2_2) this.target;
                /**
                 * o() is called only when the static flag R is false.
                 */
                if (!com.renranex.video.player.R) {
                    controller.M.o();
                    return;
                }
                return;
            case 13:
                ((b2_2) ((b4_2) this.target).u.u).n(((b4_2) this.target).t);
                return;
            case 14:
                ((j4_2) this.target).l();
                return;
            case 15:
                /**
                 * Flushing the buffer, closing the sink and closing the socket each have their own
                 * try, so an IOException in one step is reported through p and the later steps
                 * still run.
                 */
                jd.c_2 asyncSink = (jd.c_2) this.target;
                try {
                    ig.v_2 sink = asyncSink.A;
                    if (sink != null) {
                        ig.f_2 buffer = asyncSink.t;
                        long size = buffer.t;
                        // Only a non-empty buffer is written, and c0 gets its whole current size;
                        // for example, 512 buffered bytes go out in one call.
                        if (size > 0) {
                            sink.c0(buffer, size);
                        }
                    }
                } catch (IOException writeError) {
                    ((jd.m_2) asyncSink.v).p(writeError);
                }
                asyncSink.t.getClass();
                try {
                    ig.v_2 closingSink = asyncSink.A;
                    if (closingSink != null) {
                        closingSink.close();
                    }
                } catch (IOException closeError) {
                    ((jd.m_2) asyncSink.v).p(closeError);
                }
                try {
                    Socket socket = asyncSink.B;
                    if (socket != null) {
                        socket.close();
                        return;
                    }
                    return;
                } catch (IOException socketError) {
                    ((jd.m_2) asyncSink.v).p(socketError);
                    return;
                }
            case 16:
                ag.a_2 backoffState = (ag.a_2) this.target;
                long current = backoffState.t;
                /**
                 * Doubling keeps the larger of 2 × current and current, so 1000 becomes 2000, but
                 * if 2 × current overflows to a negative number the value stays at current.
                 */
                long max = Math.max(2 * current, current);
                id.j_2 backoff = (id.j_2) backoffState.u;
                /**
                 * compareAndSet stores the doubled value only if no other thread changed it since
                 * it was read; if the race is lost, both the update and the warning are skipped.
                 */
                if (backoff.b.compareAndSet(current, max)) {
                    id.j_2.c.log(Level.WARNING, "Increased {0} to {1}", new Object[]{backoff.a, Long.valueOf(max)});
                    return;
                }
                return;
            case 17:
                ((jd.m_2) this.target).getClass();
                jd.m_2 clientTransport = (jd.m_2) this.target;
                clientTransport.o.execute(clientTransport.t);
                /**
                 * The task t is queued on executor o first; then C is set to Integer.MAX_VALUE and
                 * t() is called while holding lock k.
                 */
                synchronized (((jd.m_2) this.target).k) {
                    jd.m_2 lockedTransport = (jd.m_2) this.target;
                    lockedTransport.C = Integer.MAX_VALUE;
                    lockedTransport.t();
                }
                ((jd.m_2) this.target).getClass();
                return;
            case 18:
                k8.a_2 wakeLock = (k8.a_2) this.target;
                stateHolder = wakeLock.a;
                /**
                 * While holding lock a, a lock that is still held is logged and released with d();
                 * if b() still reports it held, c is set to 1 and e() is called as a second step.
                 */
                synchronized (stateHolder) {
                    if (wakeLock.b()) {
                        Log.e("WakeLock", String.valueOf(wakeLock.j).concat(" ** IS FORCE-RELEASED ON TIMEOUT **"));
                        wakeLock.d();
                        if (wakeLock.b()) {
                            wakeLock.c = 1;
                            wakeLock.e();
                        }
                    }
                }
                return;
            case 19:
                /**
                 * The null check on v and the call to b() happen under the same lock u.
                 */
                synchronized (((l8.l_2) this.target).u) {
                    l8.b_2 listener = (l8.b_2) ((l8.l_2) this.target).v;
                    if (listener != null) {
                        listener.b();
                    }
                }
                return;
            case 20:
                BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) this.target;
                /**
                 * A null pending result is skipped; otherwise finish() ends the broadcast's
                 * asynchronous processing.
                 */
                if (pendingResult != null) {
                    pendingResult.finish();
                }
                return;
            case 21:
                n1.b_2 connection = (n1.b_2) this.target;
                /**
                 * The entry in w is looked up by the binder of the stored Messenger, so
                 * getBinder() supplies the key to remove.
                 */
                connection.g.w.remove(((Messenger) connection.d.t).getBinder());
                return;
            /**
             * The pager's scroll state is set to 0, the idle state, before q() runs.
             */
            case 22:
                ((ViewPager) this.target).setScrollState(0);
                ((ViewPager) this.target).q();
                return;

// Original lines 302-357
            case 24:
                /**
                 * doWork runs on the calling thread, and its result or any Throwable it throws is
                 * handed to w through j or k, so a failure never escapes run.
                 */
                Worker worker = (Worker) this.target;
                try {
                    q2.o result = worker.doWork();
                    worker.w.j(result);
                    return;
                } catch (Throwable failure) {
                    worker.w.k(failure);
                    return;
                }
            case 25:
                ((bb.g_2) this.target).g();
                return;
            case 26:
                ((a2.b_2) this.target).c();
                return;
            case 27:
                CastRemoteDisplayLocalService castRemoteDisplayLocalService = (CastRemoteDisplayLocalService) this.target;
                castRemoteDisplayLocalService.a("onCreate after delay. The local service been started: " + castRemoteDisplayLocalService.n);
                /**
                 * This check runs after a delay; if the n flag is still false by then, the service
                 * logs an error and stops itself.
                 */
                if (!castRemoteDisplayLocalService.n) {
                    x6.b_2 logger = CastRemoteDisplayLocalService.v;
                    Log.e(logger.a, logger.c("[Instance: %s] %s", new Object[]{castRemoteDisplayLocalService, "The local service has not been been started, stopping it"}));
                    castRemoteDisplayLocalService.stopSelf();
                    return;
                }
                return;
            case 28:
                ((u6.g_2) this.target).g(false);
                return;
            default:
                /**
                 * The stored app set ID is cleared once more than 390 days have passed since its
                 * last recorded use; if no time is stored, the lookup returns -1 and nothing is
                 * cleared.
                 */
                v7.e_2 appSetStore = (v7.e_2) this.target;
                long lastUsedTime = v7.e_2.H((Context) appSetStore.t).getLong("app_set_id_last_used_time", -1);
                long retention = -1;
                if (lastUsedTime != -1) {
                    // 390 days in milliseconds is 86,400,000 × 390 = 33,696,000,000; the long cast
                    // makes the product long, since the result does not fit in an int.
                    retention = 86400000 * ((long) 390);
                    lastUsedTime += retention;
                }
                /**
                 * retention stays -1 only when no time was stored, so a missing timestamp never
                 * counts as expired; a last use at time T expires once the current time passes T +
                 * 33,696,000,000.
                 */
                if (retention != -1 && System.currentTimeMillis() > lastUsedTime) {
                    Context appContext = (Context) appSetStore.t;
                    // The ID and its timestamp are removed by two separate commits; if the first
                    // commit fails it is only logged, and the second removal still runs.
                    if (!v7.e_2.H(appContext).edit().remove("app_set_id").commit()) {
                        String packageName = String.valueOf(appContext.getPackageName());
                        Log.e("AppSet", packageName.length() != 0 ? "Failed to clear app set ID generated for App ".concat(packageName) : new String("Failed to clear app set ID generated for App "));
                    }
                    if (!appContext.getSharedPreferences("app_set_id_storage", 0).edit().remove("app_set_id_last_used_time").commit()) {
                        String packageName = String.valueOf(appContext.getPackageName());
                        Log.e("AppSet", packageName.length() != 0 ? "Failed to clear app set ID last used time for App ".concat(packageName) : new String("Failed to clear app set ID last used time for App "));
                        return;
                    }
                    return;
                }
                return;
