// Third-party internals cut from src/main/java/app/callbacks/DispatchTimerTask.java (first commit); not built.

// Original lines 11-11
import com.google.android.gms.common.api.internal.BasePendingResult;

// Original lines 14-14
import checks.Preconditions;

// Original lines 16-17
import java.util.ArrayDeque;
import java.util.HashSet;

// Original lines 22-28
import cast.CastRequest;
import cast.CastResultCallback;
import cast.CastRetryTask;
import cast.CastSession;
import cast.CastTaskState;
import castutils.CastLogger;
import castutils.CastQueueUtils;

// Original lines 93-132
            case 1:
                /**
                 * Flushes the pending requests on the session, then posts this runnable again
                 * after interval, so each run schedules the next one.
                 */
                CastTaskState castTaskState = (CastTaskState) obj;
                CastSession castSession = castTaskState.session;
                HashSet hashSet = castTaskState.requests;
                CastLogger castLogger = CastSession.logger;
                castSession.flushRequests(hashSet);
                castTaskState.session.handler.postDelayed(this, castTaskState.interval);
                return;
            default:
                CastRetryTask castRetryTask = (CastRetryTask) obj;
                /**
                 * Nothing is sent when the queue is empty, a result is still pending, or delay is
                 * zero.
                 */
                if (castRetryTask.queue.isEmpty() || castRetryTask.pendingResult != null || castRetryTask.delay == 0) {
                    return;
                }
                ArrayDeque arrayDeque = castRetryTask.queue;
                int[] idArray = CastQueueUtils.toIdArray(arrayDeque);
                CastSession castSession2 = castRetryTask.session;
                castSession2.getClass();
                Preconditions.checkMainThread("Must be called from the main thread.");
                BasePendingResult pendingResult;
                /**
                 * When the session is not connected, a failed result takes the request's place.
                 * Either result is stored as pendingResult, which the guard above checks.
                 */
                if (!castSession2.isConnected()) {
                    pendingResult = CastSession.createFailedResult();
                } else {
                    CastRequest castRequest = new CastRequest(castSession2, idArray);
                    CastSession.enqueue(castRequest);
                    pendingResult = castRequest;
                }
                castRetryTask.pendingResult = pendingResult;
                pendingResult.setResultCallback(new CastResultCallback(castRetryTask, 1));
                /**
                 * The queued ids were already copied into idArray, so the queue can be emptied
                 * once the request is issued.
                 */
                arrayDeque.clear();
                return;
