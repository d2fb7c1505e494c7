// Third-party internals cut from src/main/java/com/renranex/video/player/fragments/MediaTask.java (first commit); not built.

// Original lines 3-4
import android.app.job.JobParameters;
import android.app.job.JobWorkItem;

// Original lines 10-10
import android.webkit.WebView;

// Original lines 12-13
import androidx.appcompat.widget.a0_2;
import androidx.core.app.JobIntentService;

// Original lines 16-19
import com.google.android.gms.internal.ads.lf_2;
import com.google.android.gms.internal.ads.q9_2;
import com.google.android.gms.internal.ads.r9_2;
import com.google.android.gms.internal.ads.yq;

// Original lines 22-26
import ads.AdFetchState;
import jobs.JobEngine;
import jobs.WorkItemHandle;
import jobs.WorkItemImpl;
import text.StringUtils;

// Original lines 29-33
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

// Original lines 83-158
            case 1:
                // Handles queued work items until none are left.
                while (true) {
                    // The service is read again on every pass, and the loop ends only when a pass
                    // finds no work item, so items queued while one is being handled are taken
                    // before the task returns.
                    JobIntentService jobIntentService = (JobIntentService) this.target;
                    JobEngine jobEngine = jobIntentService.n;
                    WorkItemHandle workItemHandle = null;
                    if (jobEngine != null) {
                        JobWorkItem dequeueWork = null;
                        // params is read and dequeued under the engine's lock, so a null params
                        // gives no item and ends the loop instead of a call on null.
                        synchronized (jobEngine.lock) {
                            JobParameters jobParameters = jobEngine.params;
                            if (jobParameters != null) {
                                dequeueWork = jobParameters.dequeueWork();
                            }
                        }
                        if (dequeueWork != null) {
                            // Extras are unparcelled with the class loader of the engine's
                            // context, so the app's own classes in them can be resolved.
                            dequeueWork.getIntent().setExtrasClassLoader(jobEngine.context.getClassLoader());
                            workItemHandle = new WorkItemImpl(jobEngine, dequeueWork);
                        }
                    } else {
                        // Without an engine, the service's list w is the queue. The size check and
                        // remove(0) share one lock, so two callers cannot take the same item, and
                        // index 0 is always served first.
                        synchronized (jobIntentService.w) {
                            if (jobIntentService.w.size() > 0) {
                                workItemHandle = (WorkItemHandle) jobIntentService.w.remove(0);
                            }
                        }
                    }
                    // If neither source yields an item, the background part finishes with null.
                    if (workItemHandle == null) {
                        return null;
                    }
                    JobIntentService jobIntentService2 = (JobIntentService) this.target;
                    workItemHandle.getIntent();
                    jobIntentService2.b();
                    // complete() comes after b() returns, so an item is marked done only once it
                    // has been handled.
                    workItemHandle.complete();
                }
            default:
                AdFetchState adFetchState = (AdFetchState) this.target;
                /**
                 * The wait for the future is capped at one second. On interruption, failure or
                 * timeout, response keeps its earlier value, possibly null, and the URL is built
                 * without it.
                 */
                try {
                    adFetchState.response = (q9_2) adFetchState.future.get(1000L, TimeUnit.MILLISECONDS);
                } catch (InterruptedException | ExecutionException e) {
                    yq.h("", e);
                } catch (TimeoutException e) {
                    yq.h("", e);
                }
                Uri.Builder builder = new Uri.Builder();
                builder.scheme("https://").appendEncodedPath((String) lf_2.d.q());
                a0_2 request = adFetchState.request;
                String searchQuery = (String) request.w;
                builder.appendQueryParameter("query", searchQuery);
                builder.appendQueryParameter("pubId", (String) request.u_3);
                builder.appendQueryParameter("mappver", (String) request.y);
                TreeMap extraParams = (TreeMap) request.v;
                /**
                 * Extra parameters come from a TreeMap, so they are appended in sorted key order.
                 * For example, keys "b" and "a" give a=…&b=….
                 */
                for (String key : (Set<String>) extraParams.keySet()) {
                    builder.appendQueryParameter(key, (String) extraParams.get(key));
                }
                Uri builtUri = builder.build();
                q9_2 response = adFetchState.response;
                /**
                 * Only with a response is the URI passed through q9_2.d. If that throws r9_2,
                 * builtUri stays the plain URI built above.
                 */
                if (response != null) {
                    try {
                        builtUri = q9_2.d(builtUri, response.b.c(adFetchState.context));
                    } catch (r9_2 e) {
                        yq.h("Unable to process ad data", e);
                    }
                }
                /**
                 * Only the encoded query goes after the hash, not the built scheme or path. For
                 * example, base "X" and query "query=q&pubId=p" give "X#query=q&pubId=p".
                 */
                return StringUtils.concat(adFetchState.baseUrl(), "#", builtUri.getEncodedQuery());

// Original lines 162-172
    @Override
    public final void onCancelled(Object result) {
        // For type 1, the service's c() runs both on cancellation and in the other completion
        // branch. Other types fall back to the default cancellation handling.
        switch (this.taskType) {
            case 1:
                ((JobIntentService) this.target).c();
                return;
            default:
                super.onCancelled(result);
                return;
        }
    }

// Original lines 195-206
            case 1:
                ((JobIntentService) this.target).c();
                return;
            default:
                String url = (String) result;
                WebView webView = ((AdFetchState) this.target).webView;
                /**
                 * Either a null result or a null WebView leaves nothing loaded.
                 */
                if (webView == null || url == null) {
                    return;
                }
                webView.loadUrl(url);
                return;
