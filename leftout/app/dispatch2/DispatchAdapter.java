// Third-party internals cut from src/main/java/app/dispatch2/DispatchAdapter.java (first commit); not built.

// Original lines 3-13
import android.app.Application;
import android.content.ClipDescription;
import android.content.ComponentName;
import android.content.Context;
import android.media.browse.MediaBrowser;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.service.media.MediaBrowserService;
import android.util.Log;
import android.util.Pair;

// Original lines 16-26
import androidx.appcompat.widget.a0_2;
import androidx.datastore.preferences.protobuf.i1_2;

import com.google.android.gms.cast.framework.media.widget.CastSeekBar;
import com.google.android.gms.internal.ads.eo0;
import com.google.android.gms.internal.ads.iu0;
import com.google.android.gms.internal.ads.j70;
import com.google.android.gms.internal.ads.o70;
import com.google.android.gms.internal.ads.ve_2;
import com.google.android.gms.internal.ads.yq;
import com.google.android.gms.internal.cast.j0_2;

// Original lines 29-73
import adconfig.AdsManager;

import ads.AdTimer;
import ads.ApplicationProvider;
import ads.Outcome;

import callbacks.OutcomeListener;

import checks.BindingHelper;

import common.CurrentTimeProvider;
import common.PlaybackController;

import functions.Mapper;

import futures.Query;
import futures.QueryHandler;

import id.ShimmerBinding;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import logging.Logger;

import nativeads.NativeAdCallback;

import network.ApiCall;
import network.ApiCallback;
import network.MethodTag;
import network.Response;

import org.json.JSONObject;

// Original lines 78-85
import settings.SettingsTransform;

import streams.SubscribeHandler;

import tasks.CompleteListener;
import tasks.Task;

import app.thread.NamedThreadFactory;

// Original lines 94-104
    public DispatchAdapter(int kind) {
        this.kind = kind;
    }

    /**
     * Kind 16 wraps a TimeoutPolicy built from the shared Defaults instance with minutes as its
     * unit; the unit is checked for null before the policy is made.
     */
    public DispatchAdapter() {
        super();
        this.kind = 16;
        TimeUnit unit5 = TimeUnit.MINUTES;
        BindingHelper.requireValue(unit5, "timeUnit");
        this.target = new timing.TimeoutPolicy(defaults.Defaults.instance, unit5);
    }

// Original lines 112-313
    // Collects the given package names and the app's own into a sorted set, skipping names that start with an entry already in it
    public DispatchAdapter(Context context, ArrayList list) {
        super();
        this.kind = 7;
        TreeSet treeSet = new TreeSet();
        this.target = treeSet;
        treeSet.clear();
        // The HashSet drops repeated names, so each distinct name, the app's own package included,
        // is tested once. The kept set does not depend on visiting order: it ends up holding
        // exactly those names that have no other given name as a prefix. For example, {"com.a.b",
        // "com.a", "org"} keeps {"com.a", "org"}.
        HashSet hashSet = new HashSet();
        hashSet.addAll(list);
        // With a null context only the names from the list are used.
        if (context != null) {
            hashSet.add(context.getApplicationContext().getPackageName());
        }
        Iterator iterator = hashSet.iterator();
        while (iterator.hasNext()) {
            boolean noElementsMatches = true;
            String next = (String)iterator.next();
            Iterator iterator2 = treeSet.iterator();
            while (iterator2.hasNext()) {
                String next2 = (String)iterator2.next();
                // A name that extends a kept entry, or equals it (a string starts with itself), is
                // not added. The scan still carries on so that it can remove other entries.
                if (next.startsWith(next2)) {
                    noElementsMatches = false;
                    continue;
                }
                // A kept entry that extends the new name is removed. With {"com.a"} kept, "com"
                // removes "com.a" and is then added. The removal goes through the iterator, so the
                // scan carries on over the remaining entries.
                if (next2.startsWith(next)) {
                    iterator2.remove();
                }
            }
            if (noElementsMatches) {
                treeSet.add(next);
            }
        }
    }

    public DispatchAdapter(Uri uri, ClipDescription clipDescription, Uri uri2) {
        super();
        this.kind = 18;
        Object obj;
        // Both branches get the same three arguments; the older-platform class also takes an extra
        // constant.
        if (Build.VERSION.SDK_INT >= 25) {
            obj = new clip.UriGrant(uri, clipDescription, uri2);
        } else {
            obj = new legacy.LegacyUriGrant(uri, clipDescription, uri2, 24);
        }
        this.target = obj;
    }

    public DispatchAdapter(NamedThreadFactory namedThreadFactory) {
        super();
        this.kind = 24;
        TimeUnit unit5 = TimeUnit.SECONDS;
        // Kind 24 is a cached-style pool: no core threads, no thread cap, and idle threads end
        // after 60 seconds. The SynchronousQueue holds no tasks, so each task goes straight to an
        // idle thread, or to a new thread if none is idle.
        this.target = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, unit5, new SynchronousQueue(), namedThreadFactory);
    }

    /**
     * The newest outcome overwrites any earlier one in the shared reference.
     */
    @Override
    public final void accept(Outcome outcome) {
          ((AtomicReference)this.target).set(outcome);
    }

    /**
     * The input must be a two-element array of a String and a Token, in that order. Any other
     * length throws IllegalArgumentException, and wrong element types fail their casts. The
     * getClass call discards its result, but it throws NullPointerException if target is null.
     */
    @Override
    public final Object apply(Object object) {
        Object[] args = (Object[])object;
        if (args.length != 2) {
            throw new IllegalArgumentException("Array of size 2 expected but got " + args.length);
        }
        Object arg = args[0];
        Object arg2 = args[1];
        ((androidx.core.view.j_2)this.target).getClass();
        String string = (String) arg;
        tokens.Token token = (tokens.Token) arg2;

        return new analytics.Result(string, token);
    }

    public final boolean isEnabled() {
          NativeAdCallback callback = (NativeAdCallback)this.target;
        // A null target gives false. The cast runs before that check, so a target of another type
        // throws.
        return (boolean) (callback != null && callback.enabled);
    }

    @Override
    public final void b(int i, long j) {
          ((adsdk.Controller)this.target).latencyTracker.recordSuccess(i, System.currentTimeMillis() - j);
    }

    @Override
    public final Object get() {
        // Each call builds a fresh AdTimer around the provider's application.
        Application application = (Application)((ApplicationProvider)this.target).get();
        return (Object) new AdTimer(application);
    }

    @Override
    public final void d(int i, long j, String str) {
          ((adsdk.Controller)this.target).latencyTracker.recordFailure(i, System.currentTimeMillis() - j, null, null, str);
    }

    @Override
    public final Object handle(Query query) {
          return ((queries.QueryExecutor)this.target).execute(query);
    }

    @Override
    public final void subscribe(events.Emitter emitter) {
        Logger.info("Subscribing to analytics events.");
        analytics.AnalyticsHolder analyticsHolder = (analytics.AnalyticsHolder)this.target;

        connector.AnalyticsConnector analyticsConnector = analyticsHolder.connector;

        ShimmerBinding shimmerBinding = new ShimmerBinding(4, false);
        shimmerBinding.payload = emitter;
        // The binding wraps the emitter and is registered under "fiam". The returned handle
        // replaces any handle the holder already had.
        analyticsHolder.handle = analyticsConnector.register("fiam", shimmerBinding);
    }

    @Override
    public final void onResponse(ApiCall call, Response response) {
        // The call is required non-null. If the HTTP status is not successful, the raw response is
        // wrapped and delivered as an error. A successful response delivers its body, or an error
        // if the body is null.
        BindingHelper.requireParameter(call, "call");
        boolean success = response.raw.isSuccessful();
        coroutines.ResultSink task = (results.ResultHandler) target;
         if (success) {
            Object bodyObj = response.body;
            if (bodyObj == null) {
                a0_2 request = call.request();
                // Class.cast returns null when no MethodTag entry is in the request's tag map. It
                // throws ClassCastException if the entry has another type.
                Object tag = MethodTag.class.cast(((Map) request.x).get(MethodTag.class));
                // With no tag the exception is thrown to the caller, not delivered to the result
                // handler.
                if (tag == null) {
                    errors.ApiException applicationException = new errors.ApiException();
                    BindingHelper.trimStackTrace(applicationException, BindingHelper.class.getName());
                    throw applicationException;
                } else {
                    Method method3 = ((MethodTag)tag).method;
                    BindingHelper.requireExpression(method3, "method");
                    Class clazz = ((Method)method3).getDeclaringClass();
                    BindingHelper.requireExpression(clazz, "method.declaringClass");
                    // The message names the declaring class and method, for example "Response from
                    // Api.getUser was null but response body type was declared as non-null".
                    String text = "Response from " + clazz.getName() + "." + ((Method)method3).getName()
                            + " was null but response body type was declared as non-null";
                    task.deliver((errors.ApiError) errormapping.ErrorMapper.wrap(new errors.ApiException( text)));
                }
            } else {
                task.deliver(bodyObj);
            }
        } else {
            task.deliver((errors.ApiError) errormapping.ErrorMapper.wrap(new i1_2(response)));
        }
    }

    @Override
    public final void w(Throwable th) {
        adsdk.Logging.instance.errorReporter.report("SignalGeneratorImpl.initializeWebViewForSignalCollection", th);
        Pair[] pairs = new Pair[2];
        CopyFileTask fileTask = (CopyFileTask)this.target;
        o70 reporter = fileTask.reporter;
        j70 requestInfo = fileTask.requestInfo;
        // getMessage may be null, in which case the pair carries a null reason.
        pairs[0] = new Pair("sgf_reason", th.getMessage());
        AtomicInteger retryNum = fileTask.retryCount;
        // The count logged here is read before this failure increments it.
        pairs[1] = new Pair("sgi_rn", Integer.toString(((AtomicInteger)retryNum).get()));
        reporting.CommonDispatcher.logEvent(reporter, requestInfo, "sgf", pairs);
        yq.e("Failed to initialize webview for loading SDKCore. ", th);
        // The conditions short-circuit, so the counter only increments when the flag is on and the
        // webview is not yet initialized. Because getAndIncrement compares the old value, a
        // counter starting at 0 with a limit of 3 allows retries at 0, 1 and 2, then stops.
        if ((Boolean)AdsManager.instance.flags.read(ve_2.C8) && !fileTask.initialized.get() && retryNum.getAndIncrement() < (Integer)AdsManager.instance.flags.read(ve_2.D8)) {
            fileTask.initializeWebView();
        }
    }

    @Override
    public final void onFailure(ApiCall call, Throwable th) {
        BindingHelper.requireParameter(call, "call");
        errors.ApiError apiError = errormapping.ErrorMapper.wrap(th);
        ((results.ResultHandler) target).deliver(apiError);
    }

    @Override
    public void k(Object object) {
        WebViewHolder holder = (WebViewHolder) object;
        yq.b("Initialized webview successfully for SDKCore.");
        // The success event and the initialized mark both depend on the same flag that gates
        // retries in w. Setting initialized stops any later retries.
        if ((Boolean)AdsManager.instance.flags.read(ve_2.C8)) {
            reporting.CommonDispatcher.logEvent(((CopyFileTask) this.target).reporter, ((CopyFileTask) this.target).requestInfo, "sgs", new Pair[]{new Pair("sgi_rn", (Object)Integer.toString(((CopyFileTask) this.target).retryCount.get()))});
            ((CopyFileTask) this.target).initialized.set(true);
        }

    }

// Original lines 367-507
    public void sendMediaItems(Object items) {

          // A List is treated as parcels, each decoded into one media item. A single Parcel sends
          // one item. Anything else, null included, sends a null result.
          if (items instanceof List) {
                List lst = (List) items;
                ArrayList mediaItems = null;

                if (lst != null) {
                      mediaItems = new ArrayList(lst.size());

                      for(Object element : lst) {
                            Parcel parcel = (Parcel)element;
                            // Reading starts at the parcel's current position, so it is rewound
                            // first; without this, a parcel just written would decode from its
                            // end.
                            parcel.setDataPosition(0);
                            mediaItems.add(MediaBrowser.MediaItem.CREATOR.createFromParcel(parcel));
                            // Each parcel is recycled once decoded, so callers must not use the
                            // parcels after this method returns.
                            parcel.recycle();
                      }
                }

                ((MediaBrowserService.Result)this.target).sendResult(mediaItems);
          } else if (items instanceof Parcel) {
                Parcel parcel = (Parcel)items;
                parcel.setDataPosition(0);
                ((MediaBrowserService.Result) this.target).sendResult(MediaBrowser.MediaItem.CREATOR.createFromParcel(parcel));
                parcel.recycle();
          } else {
                ((MediaBrowserService.Result) this.target).sendResult(null);
          }
    }

    @Override
    public final void onComplete(Task task) {
        // Kind 13 reports the task under "launchApplication". Every other kind treats target as a
        // latch and counts it down once per completed task.
        switch (kind){
            case 13:
                sessions.MediaItemImpl.reportResult((sessions.MediaItemImpl) ((com.google.android.gms.internal.cast.m0) this.target).u, "launchApplication", task);
                return;
            default:
                 ((CountDownLatch)this.target).countDown();
                return;
        }

    }

    @Override
    public final String toString() {
        String name;
        switch (kind){
            case 11:
                // Gives package/short-class form, so the result reads like "ProviderMetadata{
                // componentName=com.example/.Svc }". Other kinds use Object's default.
                name = ((ComponentName)target).flattenToShortString();
                return (new StringBuilder(39 + name.length())).append("ProviderMetadata{ componentName=").append(name).append(" }").toString();
        }

        return super.toString();
    }

    public void fireListeners() {
        castmedia.CastSession session = (castmedia.CastSession) target;
          // CopyOnWriteArrayList iterators walk a snapshot, so listeners added or removed during a
          // callback do not change this pass. All start listeners run before any end listener.
          Iterator iterator = ((CopyOnWriteArrayList) session.startListeners).iterator();

        while(iterator.hasNext()) {
            castmedia.SessionStartListener startListener = (castmedia.SessionStartListener)iterator.next();
            startListener.onStart();
        }

        iterator = ((CopyOnWriteArrayList) session.endListeners).iterator();

        while(iterator.hasNext()) {
            castmedia.SessionEndListener endListener = (castmedia.SessionEndListener)iterator.next();
            endListener.onEnd();
        }
    }

    public void updateSeekListeners(boolean tracking) {
        castui.CastController controller = (castui.CastController) this.target;
        // Listeners are only notified while tracking is true; a false argument does nothing.
        if (tracking) {
            for (j0_2 listener : (HashSet<j0_2>) controller.listeners) {
                controller.playback.currentPosition();
                listener.f();
            }
        }
    }

    public void seekToProgress(CastSeekBar castSeekBar) {
        castui.CastController controller = (castui.CastController) this.target;

        int progress = castSeekBar.getProgress();
        // Every listener gets its b flag set and is notified before the seek, even when no session
        // or media exists.
        for (j0_2 streamPosition : (HashSet<j0_2>) controller.listeners){
            streamPosition.b=true;
            streamPosition.f();
        }
        castmedia.CastSession session = controller.currentSession();
        if (session != null) {
            if (session.hasMedia()) {
                PlaybackController playback = controller.playback;
                // The seek target is the current position plus the bar's progress, in the same
                // units. At 10000 with progress 5000, it seeks to 15000.
                long endTime = playback.currentPosition() + progress;
                // The flag is only true for a live stream whose target lies at the live edge.
                boolean seek = session.isLiveStream() && playback.isLiveEdge(endTime);

                session.seek(new requests.SeekRequest(endTime, seek));
                return;
            }
        }
    }

    public settings.AppSettings parseSettings(JSONObject json) {
        try {
            int version = json.getInt("settings_version");
            SettingsTransform transform;
            // Only version 3 has its own transform. Any other version is logged, and the default
            // transform is used instead of failing.
            if (version != 3) {
                Log.e("FirebaseCrashlytics", "Could not determine SettingsJsonTransform for settings version " + version
                        + ". Using default settings values.", null);
                transform = new transforms.DefaultSettingsTransform(5);
            } else {
                transform = new transforms.SettingsTransformV3(5);
            }

            // The time source from target is passed in with the JSON to build the settings.
            return transform.build((CurrentTimeProvider) this.target, json);
        }
        catch (Throwable thrown) {
            // A missing or non-integer "settings_version" throws JSONException, which reaches the
            // caller unchecked. sneakyThrow throws itself, so this throw statement is never
            // reached; it only ends the branch for the compiler.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring checked exceptions
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and does no runtime check. The caller infers T as
        // RuntimeException, so checked exceptions pass without being declared.
        throw (T) thrown;
    }
