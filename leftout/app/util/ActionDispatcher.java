// Third-party internals cut from src/main/java/app/util/ActionDispatcher.java (first commit); not built.

// lines 4-15
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;

// lines 17-17
import androidx.emoji2.text.i;

// lines 20-111
import adconfig.AdTimer;

import adsapi.AdLoadError;

import apierrors.StatusException;

import appset.AppSetClient;

import balance.BalancerState;

import body.BodyReader;
import body.ContentType;
import body.ResponseContent;

import buffer.ByteSource;

import callbacks.FontCallback;

import castutil.CastLogger;
import castutil.CastQueueUtils;

import checks.Preconditions;

import collection.CompactMap;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.internal.ads.b40;
import com.google.android.gms.internal.ads.cb1;
import com.google.android.gms.internal.ads.cr;
import com.google.android.gms.internal.ads.cs0;
import com.google.android.gms.internal.ads.cy;
import com.google.android.gms.internal.ads.db1;
import com.google.android.gms.internal.ads.dg1;
import com.google.android.gms.internal.ads.dr;
import com.google.android.gms.internal.ads.dt;
import com.google.android.gms.internal.ads.dy;
import com.google.android.gms.internal.ads.e1_2;
import com.google.android.gms.internal.ads.ej;
import com.google.android.gms.internal.ads.el;
import com.google.android.gms.internal.ads.en0;
import com.google.android.gms.internal.ads.ey;
import com.google.android.gms.internal.ads.f0_2;
import com.google.android.gms.internal.ads.fl0;
import com.google.android.gms.internal.ads.gb0;
import com.google.android.gms.internal.ads.i0_2;
import com.google.android.gms.internal.ads.ie1;
import com.google.android.gms.internal.ads.iu0;
import com.google.android.gms.internal.ads.j60;
import com.google.android.gms.internal.ads.j6_2;
import com.google.android.gms.internal.ads.ju0;
import com.google.android.gms.internal.ads.k0_2;
import com.google.android.gms.internal.ads.k6_2;
import com.google.android.gms.internal.ads.k70;
import com.google.android.gms.internal.ads.k81;
import com.google.android.gms.internal.ads.l6_2;
import com.google.android.gms.internal.ads.l70;
import com.google.android.gms.internal.ads.l81;
import com.google.android.gms.internal.ads.l9;
import com.google.android.gms.internal.ads.lq;
import com.google.android.gms.internal.ads.lu0;
import com.google.android.gms.internal.ads.m40;
import com.google.android.gms.internal.ads.ml;
import com.google.android.gms.internal.ads.n21;
import com.google.android.gms.internal.ads.n6_2;
import com.google.android.gms.internal.ads.ol;
import com.google.android.gms.internal.ads.on;
import com.google.android.gms.internal.ads.op0;
import com.google.android.gms.internal.ads.ou0;
import com.google.android.gms.internal.ads.rb1;
import com.google.android.gms.internal.ads.se_2;
import com.google.android.gms.internal.ads.t9_2;
import com.google.android.gms.internal.ads.tg_2;
import com.google.android.gms.internal.ads.u11;
import com.google.android.gms.internal.ads.ul0;
import com.google.android.gms.internal.ads.ve_2;
import com.google.android.gms.internal.ads.vh0;
import com.google.android.gms.internal.ads.wj0;
import com.google.android.gms.internal.ads.xp0;
import com.google.android.gms.internal.ads.yq;
import com.google.android.gms.internal.ads.zs;
import com.google.android.gms.internal.cast.s_2;
import com.google.android.gms.internal.cast.w1_2;
import com.google.android.gms.internal.cast.w2_2;
import com.google.android.gms.internal.cast.w_2;
import com.google.android.gms.internal.measurement.c0_2;
import com.google.android.gms.internal.measurement.o;

import common.TextFormatter;

import flags.FlagCall;

// lines 117-119
import fonts.FontResult;

import futures.PlaylistHost;

// lines 123-124
import holders.TaskBinding;
import holders.ValueStore;

// lines 129-174
import http.ResponseConverter;

import imaging.ImageCallback;
import imaging.ImageTarget;

import java.lang.reflect.Constructor;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import json.JsonFormatException;
import json.JsonParser;
import json.NativeAdCallback;

import jsonstream.JsonTokenReader;

import keys.DataKey;

import loading.CacheKey;
import loading.CachePolicy;
import loading.SourceStep;
import loading.StepCallback;

import mediation.MediationCallback;

import org.json.JSONObject;

import pairs.ValuePair;

import posting.HandlerTask;

// lines 178-202
import request.LoadEntry;

import router.GlobalRouter;
import router.ProviderRecord;
import router.RouteProvider;
import router.Router;
import router.RouterEvents;
import router.RouterParams;
import router.TransferProvider;

import routing.RouterCallback;

import signal.Signal;
import signal.SignalSink;

import tasks.IntervalCountDownTimer;
import tasks.Task;
import tasks.TaskContinuation;
import tasks.TaskListener;
import tasks.TaskSource;

import textcharset.CharsetDefaults;

import app.tasks.DispatchRunnable;
import work.SyncCoordinator;

// line 204 (class declaration as it was; in src it now reads "implements ApiCallback, FolderSelectListener {")
public final class ActionDispatcher implements AppSetClient, ApiCallback, j6_2, MediationCallback, u11, iu0, tg_2, vh0, TaskListener, c0_2, FolderSelectListener, TaskContinuation, SignalSink, ImageCallback, ResponseConverter, com.bumptech.glide.load.data.d_2 {

// lines 212-216

    @Override
    public JSONObject c_5() {
        return ((m40) this.first).p();
    }

// lines 217-217
    public static ActionDispatcher instance;

// lines 218-633

    @Override
    public ValueStore o(o o11) {
        // Stores the value under the key held in second and returns the same store, so calls can
        // chain.
        String str = (String) this.second;
        ValueStore temp = (ValueStore) this.first;
        temp.put(str, o11);
        return temp;
    }

    /**
     * The task is returned at once, and the runnable on the executor in second completes it later.
     */
    @Override
    public Task getAsyncResult() {
        TaskSource taskSource = new TaskSource();
        IntervalCountDownTimer runnable = new IntervalCountDownTimer(18, this, taskSource, false);
        ((ExecutorService) this.second).execute(runnable);
        return taskSource.task;
    }

    /**
     * Each entry is one 32-bit word: a 16-bit number, 3 skipped bits, then a 13-bit key (16+3+13 =
     * 32). The entry count is the remaining length / 4, so 12 bytes give 3 entries.
     */
    @Override
    public void e(en0 data) {
        if (data.v() == 0 && (data.v() & 128) != 0) {
            data.j(6);
            int count = data.n() / 4;
            for (int index = 0; index < count; index++) {
                e1_2 bits = (e1_2) this.first;
                data.e(bits.b, 0, 4);
                bits.q(0);
                int number = bits.f(16);
                bits.s(3);
                // A zero number has no key to register, so its 13 key bits are skipped rather than
                // read.
                if (number == 0) {
                    bits.s(13);
                } else {
                    int key = bits.f(13);
                    l6_2 target = (l6_2) this.second;
                    // An already registered key keeps its existing entry, so repeated keys are
                    // ignored.
                    if (target.e.get(key) == null) {
                        target.e.put(key, new k6_2(new dg1(target, key)));
                    }
                }
            }
            l6_2 target = (l6_2) this.second;
            // Key 0 is removed after every pass, whether or not this pass added it.
            target.e.remove(0);
        }
    }

    @Override
    public void b(op0 op0Value, k0_2 output, n6_2 idGenerator) {
    }

    /**
     * getClass() fails fast with NullPointerException when the request is missing, before the next
     * producer is built.
     */
    @Override
    public n21 c_4() {
        dt request = (dt) this.first;
        request.getClass();
        n21 next = ((u11) this.second).c_4();
        t9_2 callback = new t9_2(request, 18);
        String str = request.F;
        int value = request.G;
        Context context = request.n;
        return new zs(context, next, str, value, request, callback);
    }

    /**
     * With a null or empty list, the callback is simply run on runner's executor. Otherwise each
     * step is chained after the previous one, in list order.
     */
    @Override
    public void k(Object obj) {
        List list = ((cy) obj).a;
        iu0 callback = (iu0) this.first;
        ey runner = (ey) this.second;
        if (list != null && !list.isEmpty()) {
            PlaylistHost chain = lu0.t;
            for (PlaylistHost step : (List<PlaylistHost>) list) {
                on listener;
                chain = xp0.p0(xp0.d0(chain, Throwable.class, new ej(listener = (on) callback, 4), (Executor) runner.t),
                        new dy(runner, listener, step, 0), (Executor) runner.t);
            }
            TaskBinding binding = new TaskBinding(9, runner, (on) callback);
            // The final listener fires once, after the whole chain settles.
            chain.addListener(new ju0(0, chain, binding), (Executor) runner.t);
        } else {
            ((Executor) runner.t).execute(new l9((on) callback, 22));
        }
    }

    /**
     * A failed task, or a bundle without the flag key, counts as the module allowing the switcher.
     * The effective flag needs both the module value and options.E.
     */
    @Override
    public void configureOutputSwitcher(Task task) {
        com.google.android.gms.internal.cast.t_2 castManager = (com.google.android.gms.internal.cast.t_2) this.first;
        castManager.getClass();
        boolean successful = task.isSuccessful();
        CastLogger logger = com.google.android.gms.internal.cast.t_2.y;
        boolean moduleFlag;
        if (successful) {
            BaseBundle bundle = (Bundle) task.getResult();
            boolean hasFlag = bundle != null && bundle.containsKey("com.google.android.gms.cast.FLAG_OUTPUT_SWITCHER_ENABLED");
            logger.debug("The module-to-client output switcher flag %s", hasFlag ? "existed" : "not existed");
            if (hasFlag) {
                moduleFlag = bundle.getBoolean("com.google.android.gms.cast.FLAG_OUTPUT_SWITCHER_ENABLED");
            } else {
                moduleFlag = true;
            }
        } else {
            moduleFlag = true;
        }
        Object[] of = new Object[2];
        of[0] = Boolean.valueOf(moduleFlag);
        CastOptions options = (CastOptions) this.second;
        of[1] = Boolean.valueOf(options.E);
        Log.i(logger.tag, logger.format("Set up output switcher flags: %b (from module), %b (from CastOptions)", of));
        boolean CastSdkFlagCast = moduleFlag && options.E;
        // Nothing is applied unless both castManager.t and castManager.u are set. The flags are
        // only logged above.
        if (castManager.t != null) {
            CastOptions managerOptions = castManager.u;
            if (managerOptions != null) {
                rb1 rb1Var = new rb1();
                // Below API 30, field a stays false and b and c keep their defaults, so every
                // transfer option is off on older platforms.
                int sdk = Build.VERSION.SDK_INT;
                rb1Var.a = sdk >= 30;
                if (sdk >= 30) {
                    rb1Var.a = CastSdkFlagCast;
                }
                boolean MetadataCast = managerOptions.C;
                if (sdk >= 30) {
                    rb1Var.c = MetadataCast;
                }
                boolean inAppSwitcher = managerOptions.B;
                if (sdk >= 30) {
                    rb1Var.b = inAppSwitcher;
                }
                RouterParams params = new RouterParams(rb1Var);
                Router.checkCallingThread();
                GlobalRouter globalRouter = Router.global();
                RouterParams oldParams = globalRouter.params;
                // The new params are installed before isTransferEnabled() runs, so that check sees
                // the new values.
                globalRouter.params = params;
                boolean transferEnabled = globalRouter.isTransferEnabled();
                RouterEvents events = globalRouter.events;
                if (transferEnabled) {
                    // The transfer provider is created once and then reused. Later calls only
                    // refresh its settings.
                    if (globalRouter.transferProvider == null) {
                        RouterCallback routerCallback = new RouterCallback(globalRouter, 18);
                        Context context = globalRouter.appContext;
                        globalRouter.addProvider(globalRouter.transferProvider = new TransferProvider(context, routerCallback), true);
                        globalRouter.refreshRoutes();
                        HandlerTask handlerTask = globalRouter.callbackHandler;
                        ((Handler) handlerTask.handler).post((DispatchRunnable) handlerTask.runnable);
                    }
                    // Only notify the provider when the transfer-to-local setting changed.
                    if ((oldParams != null && oldParams.transferToLocal) != params.transferToLocal) {
                        RouteProvider provider = globalRouter.transferProvider;
                        provider.callback = globalRouter.providerCallback;
                        // updatePending coalesces updates, so at most one message 2 is queued
                        // until the provider handles it.
                        if (!provider.updatePending) {
                            provider.updatePending = true;
                            provider.handler.sendEmptyMessage(2);
                        }
                    }
                } else {
                    // Disabling removes the provider's record and clears the field, so enabling
                    // again builds a new provider.
                    RouteProvider provider = globalRouter.transferProvider;
                    if (provider != null) {
                        ProviderRecord record = globalRouter.findRecord(provider);
                        if (record != null) {
                            Router.checkCallingThread();
                            provider.pendingRequest = null;
                            provider.setDescriptor(null);
                            globalRouter.updateProviderDescriptor(record, null);
                            events.post(514, record);
                            globalRouter.providerRecords.remove(record);
                        }
                        globalRouter.transferProvider = null;
                        HandlerTask handlerTask = globalRouter.callbackHandler;
                        ((Handler) handlerTask.handler).post((DispatchRunnable) handlerTask.runnable);
                    }
                }
                // Event 769 is posted whether transfer was enabled or disabled.
                events.post(769, params);
                String strCast = logger.format("media transfer = %b, session transfer = %b, transfer to local = %b, in-app output switcher = %b", castManager.x, CastSdkFlagCast, MetadataCast, inAppSwitcher);
                Log.i(logger.tag, strCast);
                // The transfer listener is installed only when transfer to local is enabled. It
                // requires castManager.w to be non-null.
                if (MetadataCast) {
                    Object defaultListener = s_2.c;
                    w_2 w_2Var = castManager.w;
                    Preconditions.checkNotNull(w_2Var);
                    s_2 transferListener = new s_2(w_2Var);
                    Router.checkCallingThread();
                    Router.global().transferListener = transferListener;
                    w2_2.a(w1_2.CAST_TRANSFER_TO_LOCAL_ENABLED);
                }
            }
        }
    }

    /**
     * Both maps are copied under their own lock and iterated outside it, so callbacks may touch
     * the maps without deadlock or concurrent modification. With inProg true every entry is
     * failed; otherwise only entries whose value is true.
     */
    public void notifyResults(boolean inProg, Status status) {
        HashMap pendingResults;
        synchronized ((Map) this.first) {
            pendingResults = new HashMap((Map) this.first);
        }
        HashMap hashMap2;
        synchronized ((Map) this.second) {
            hashMap2 = new HashMap((Map) this.second);
        }
        for (Map.Entry entry : (Set<Map.Entry>) pendingResults.entrySet()) {
            if (inProg || (Boolean) entry.getValue()) {
                ((BasePendingResult) entry.getKey()).I(status);
            }
        }
        for (Map.Entry entry2 : (Set<Map.Entry>) hashMap2.entrySet()) {
            if (inProg || (Boolean) entry2.getValue()) {
                ((TaskSource) entry2.getKey()).setException(new StatusException(status));
            }
        }
    }

    /**
     * A ClassNotFoundException sets the flag permanently, so later calls return null without
     * retrying. Any other lookup failure is rethrown and leaves the flag clear, so the next call
     * tries again.
     */
    public i0_2 newExtractor(Object... objArr) {
        Constructor declaredConstructor;
        synchronized ((AtomicBoolean) this.second) {
            if (((AtomicBoolean) this.second).get()) {
                declaredConstructor = null;
            } else {
                try {
                    declaredConstructor = ((f0_2) this.first).c();
                } catch (ClassNotFoundException unused) {
                    ((AtomicBoolean) this.second).set(true);
                    declaredConstructor = null;
                } catch (Exception e) {
                    throw new RuntimeException("Error instantiating extension", e);
                }
            }
        }
        if (declaredConstructor == null) {
            return null;
        }
        // The instance is created outside the lock, so concurrent callers only serialize on the
        // constructor lookup.
        try {
            return (i0_2) declaredConstructor.newInstance(objArr);
        } catch (Exception e) {
            throw new IllegalStateException("Unexpected error creating extractor", e);
        }
    }


    /**
     * Builds "CATEGORY_CAST/<app id>/<namespaces>//ALLOW_IPV6", adding a "/" for each absent part
     * so the fields stay in fixed positions. App id "abc123" with no list gives
     * ".../CATEGORY_CAST/ABC123///ALLOW_IPV6". Both null gives ".../CATEGORY_CAST////ALLOW_IPV6".
     * No id with ["urn:x-cast:a"] gives ".../CATEGORY_CAST//urn:x-cast:a//ALLOW_IPV6".
     */
    public static String buildCastCategory(ActionDispatcher dispatcher) {
        StringBuilder sb = new StringBuilder("com.google.android.gms.cast.CATEGORY_CAST");
        String applicationId = (String) dispatcher.first;
        if (applicationId != null) {
            String upperCase = applicationId.toUpperCase(Locale.ROOT);
            // The id is upper-cased first, so lower-case hex is accepted. Any other character,
            // including an empty id, throws.
            if (!upperCase.matches("[A-F0-9]+")) {
                throw new IllegalArgumentException("Invalid application ID: ".concat(applicationId));
            }
            sb.append("/");
            sb.append(upperCase);
        }

        Collection<String> list = (Collection) dispatcher.second;
        if (list != null) {
            // A non-null list must hold at least one namespace. Only a null list means "no
            // namespaces".
            if (list.isEmpty()) {
                throw new IllegalArgumentException("Must specify at least one namespace");
            }
            if (applicationId == null) {
                sb.append("/");
            }
            sb.append("/");
            boolean isFirst = true;
            for (String s2 : list) {
                CastQueueUtils.checkNamespace(s2);
                if (!isFirst) {
                    sb.append(",");
                }
                // Percent-encode every character outside the allowed set.
                if (!CastQueueUtils.NAMESPACE_PATTERN.matcher(s2).matches()) {
                    StringBuilder sb2 = new StringBuilder(s2.length());
                    for (int index = 0; index < s2.length(); index++) {
                        char charAt = s2.charAt(index);
                        if ((charAt >= 'A' && charAt <= 'Z') || ((charAt >= 'a' && charAt <= 'z') || ((charAt >= '0' && charAt <= '9') || charAt == '_' || charAt == '-' || charAt == '.' || charAt == ':'))) {
                            sb2.append(charAt);
                        } else {
                            // Each escaped char becomes "%" plus four lower-case hex digits of its
                            // UTF-16 value. A space becomes "%0020", so "a b" becomes "a%0020b".
                            sb2.append(String.format("%%%04x", Integer.valueOf(charAt)));
                        }
                    }
                    s2 = sb2.toString();
                }
                sb.append(s2);
                isFirst = false;
            }
        }
        if (applicationId == null && list == null) {
            sb.append("/");
        }
        if (list == null) {
            sb.append("/");
        }
        sb.append("//ALLOW_IPV6");
        return sb.toString();
    }

    /**
     * Mode 0 is MODE_PRIVATE.
     */
    public static final SharedPreferences getAppSetPreferences(Context context) {
        return context.getSharedPreferences("app_set_id_storage", 0);
    }

    public static final void recordLastUsedTime(Context context) throws AppSetIdException {
        SharedPreferences preferences = getAppSetPreferences(context);
        long currentTimeMillis = System.currentTimeMillis();
        // commit() writes synchronously and returns false on failure. The failure is logged and
        // thrown so callers know the time was not stored.
        if (!preferences.edit().putLong("app_set_id_last_used_time", currentTimeMillis).commit()) {
            String packageName = String.valueOf(context.getPackageName());
            Log.e("AppSet",
                    packageName.length() != 0 ? "Failed to store app set ID last used time for App ".concat(packageName)
                    : new String("Failed to store app set ID last used time for App "));
            throw new AppSetIdException("Failed to store the app set ID last used time.");
        }
    }

    @Override
    public void notifyImageLoaded(Bitmap bitmap) {
        // The bitmap is attached before refresh(), so the refresh sees it.
        TaskBinding binding = (TaskBinding) this.first;
        binding.payload = bitmap;
        ImageTarget target = (ImageTarget) this.second;
        target.pending = binding;
        target.refresh();
    }

    public void putEntry(String str, String str2) {
        ((ConcurrentHashMap) this.first).put(str, str2);
    }

    @Override
    public void n(MotionEvent motionevent) {
        ((m40) this.first).onTouch(null, motionevent);

    }

    /**
     * onClick fires at most once, and only when at least one listed component has an asset. Null
     * assets do nothing.
     */
    @Override
    public void i() {
        cs0 COMPONENT_NAMES = b40.H;
        m40 adView = (m40) this.first;
        Map assets = adView.u();
        if (assets != null) {
            int length = COMPONENT_NAMES.v;
            int index = 0;
            while (true) {
                if (index >= length) {
                    break;
                } else if (assets.get((String) COMPONENT_NAMES.get(index)) != null) {
                    adView.onClick((ViewGroup) this.second);
                    break;
                } else {
                    index++;
                }
            }
        }
    }

    @Override
    public JSONObject j() {
        return ((m40) this.first).q();
    }

// lines 635-682
    public ActionDispatcher(int kindValue) {
        this.kind = kindValue;
        switch (kindValue) {
            case 21:
                return;
            case 22:
                this.first = new AtomicReference();
                this.second = new CompactMap();
                return;
        }
        // Every kind except 21 and 22 gets synchronized weak-key maps, as read by notifyResults. A
        // key drops out once nothing else holds it.
        this.first = Collections.synchronizedMap(new WeakHashMap());
        this.second = Collections.synchronizedMap(new WeakHashMap());


    }

    public void attachListener(fl0 listener) {

        gb0 source = (gb0) this.first;
        Objects.requireNonNull(source);
        lq e = new lq(source, 4);
        ou0 executor = (ou0) this.second;
        PlaylistHost b2 = ((cr) executor).b(e);
        j60 callback = new j60(listener, 8);
        b2.addListener(new ju0(0, b2, callback), executor);
    }

    public void addToList(k81 item) {
        ((List) this.second).add(item);
    }

    /**
     * The snapshot takes first as data and second as header.
     */
    public l81 createSnapshot() {
        List header = (List)this.second;
        List data = (List) this.first;
        return new l81(data, header);

    }

    public void appendEntry(k81 item) {

        ((List) this.first).add(item);

    }

// lines 684-760
    public ActionDispatcher(Context context, int kindValue) {
        this.kind = kindValue;
        switch (kindValue) {
            case 2:
                Preconditions.checkNotNull(context);
                // Only the application context is kept, in both fields, so this object does not
                // hold a shorter-lived context.
                Context applicationContext = context.getApplicationContext();
                Preconditions.checkNotNull(applicationContext, "Application context can't be null");
                this.first = applicationContext;
                this.second = applicationContext;
                return;
            case 18:
                this.first = context;
                this.second = null;
                return;
        }
        // Runs the scheduled task once a day.
        ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        this.second = Executors.newSingleThreadExecutor();
        this.first = context;
        // The initial delay is 0, so the first run starts as soon as the constructor returns.
        // 86400 s is 24 h.
        scheduledExecutorService.scheduleAtFixedRate(new DispatchRunnable(this, 29), 0L, 86400L, TimeUnit.SECONDS);
    }

    @Override
    public void w(Throwable th) {
        ((iu0) this.first).w(th);
        dr.e.execute(new l9((ey) this.second, 21));
    }

    /**
     * When the result is non-null and the cache policy accepts this fetcher's source, the data is
     * parked and the step rescheduled. Otherwise it is delivered at once, including a null result.
     */
    @Override
    public void t(Object result) {
        SourceStep any = (SourceStep) this.second;
        LoadEntry response = (LoadEntry) this.first;
        LoadEntry any1 = any.activeEntry;
        // Ignore results for an entry that is no longer the active one.
        if (any1 != null && any1 == response) {

            SourceStep any2 = (SourceStep) this.second;
            LoadEntry response2 = (LoadEntry) this.first;

            CachePolicy policy = any2.helper.cachePolicy;
            if (result != null && policy.canCache(response2.fetcher.c())) {
                any2.pendingData = result;
                any2.callback.reschedule();
            } else {
                StepCallback callback = any2.callback;
                DataKey key = response2.sourceKey;
                com.bumptech.glide.load.data.e_2 fetcher = response2.fetcher;
                callback.onReady(key, result, fetcher, fetcher.c(), any2.originalKey);
            }
        }
    }

    @Override
    public void g(Exception e) {
        SourceStep any = (SourceStep) this.second;
        LoadEntry response = (LoadEntry) this.first;

        LoadEntry any1 = any.activeEntry;

        // As in t(), failures for an entry that is no longer active are dropped.
        if (any1 != null && any1 == response) {
            SourceStep any2 = (SourceStep) this.second;
            LoadEntry response2 = (LoadEntry) this.first;
            StepCallback callback = any2.callback;
            CacheKey key = any2.originalKey;
            com.bumptech.glide.load.data.e_2 fetcher = response2.fetcher;
            callback.onFailed(key, e, fetcher, fetcher.c());
        }
    }

// lines 793-978
    /**
     * The reader is created once and cached on the content. A missing content type or charset
     * falls back to the default charset.
     */
    @Override
    public Object parseJson(Object obj) {
        ResponseContent content = (ResponseContent) obj;
        BodyReader bodyReader = content.reader;
        if (bodyReader == null) {
            ByteSource source = content.source();
            ContentType contentType = content.contentType();
            Charset charset;
            if (contentType == null || (charset = contentType.charset(CharsetDefaults.DEFAULT)) == null) {
                charset = CharsetDefaults.DEFAULT;
            }
            bodyReader = new BodyReader(source, charset);
            content.reader = bodyReader;
        }
        ((JsonParser) this.first).getClass();
        JsonTokenReader jsonReader = new JsonTokenReader(bodyReader);
        jsonReader.mode = 2;
        Object result;
        try {
            result = ((NativeAdCallback) this.second).read(jsonReader);
            // Trailing content after the document is an error.
            if (jsonReader.peekToken() != 10) {
                throw new JsonFormatException("JSON document was not fully consumed.", 14);
            }
        } finally {
            // The content is closed whether parsing succeeds or throws.
            content.close();
        }
        return result;
    }

    /**
     * Steps run in order. A RemoteException from one of them is logged and skips the remaining
     * calls instead of propagating.
     */
    @Override
    public void onAdFailedToLoad(AdLoadError error) {
        el reader = (el) this.first;
        try {
            String canonicalName = ((ol) this.second).n.getClass().getCanonicalName();
            int code = error.code;
            String str = error.message;
            yq.b(canonicalName + "failed to load mediation ad: ErrorCode = " + code + ". ErrorMessage = " + str + ". ErrorDomain = " + error.domain);
            reader.f1(error.toInternal());
            reader.R0(code, str);
            reader.w(code);
        } catch (RemoteException remoteException) {
            yq.e("", remoteException);
        }
    }

    /**
     * A wrapper is returned even when reader.p() throws a RemoteException.
     */
    @Override
    public Object createWrapper(Object ad) {
        el reader = (el) this.first;
        TextFormatter.accept(ad);
        try {
            ((ol) this.second).getClass();
            reader.p();
        } catch (RemoteException remoteException) {
            yq.e("", remoteException);
        }
        return new ml(reader);
    }

    /**
     * The handler is always recorded in pending, so the latest one is kept while paused. It is
     * only forwarded when not paused.
     */
    @Override
    public void setHandler(Signal handler) {
        BalancerState state = (BalancerState) this.second;
        state.pending = handler;
        if (!state.paused) {
            ((SignalSink) first).setHandler(handler);
        }


    }

    /**
     * Kind 21 compares field by field against a ValuePair, and two nulls count as equal. Other
     * kinds use identity.
     */
    @Override
    public boolean equals(Object obj) {
        switch (this.kind) {
            case 21:
                if (!(obj instanceof ValuePair)) {
                    return false;
                }
                ValuePair pair = (ValuePair) obj;
                Object obj2 = pair.first;
                Object ownFirst = this.first;
                if (obj2 != ownFirst && (obj2 == null || !obj2.equals(ownFirst))) {
                    return false;
                }
                Object obj3 = pair.second;
                Object ownSecond = this.second;
                if (obj3 != ownSecond) {
                    return obj3 != null && obj3.equals(ownSecond);
                }
                return true;
        }
        return super.equals(obj);
    }

    /**
     * signals.w must be non-null, since ConcurrentHashMap rejects null values.
     */
    public void putIdentifiers(wj0 signals) {
        Map concurrentMap = (ConcurrentHashMap) this.first;
        concurrentMap.put("aai", signals.w);
        se_2 flag = ve_2.j6;
        if (((Boolean) AdTimer.current.settings.read(flag)).booleanValue()) {
            String str = signals.n0;
            // isEmpty covers both null and "", so "rid" is only stored when the flag is on and a
            // value exists.
            if (!TextUtils.isEmpty(str)) {
                concurrentMap.put("rid", str);
            }
        }
    }

    /**
     * The 4-byte buffer holds exactly one 32-bit entry as read in e().
     */
    public ActionDispatcher(l6_2 target) {
        this.kind = 5;
        this.second = target;
        this.first = new e1_2(new byte[4], 4);
    }

    public void runTask() {
        ((l70)second).b.execute(new k70(this, 0));
    }

    public void deliverFontResult(FontResult result) {
        int status = result.status;
        Handler handler = (Handler) this.second;
        FontCallback callback = (FontCallback) this.first;
        // Status 0 delivers the value and any other status delivers the code. Both go through the
        // handler, so the callback runs on its thread.
        if (status == 0) {
            handler.post(new IntervalCountDownTimer(3, callback, result.value, false));
        } else {
            handler.post(new i(status, 8, callback));
        }
    }

    @Override
    public Task submitFlag(Object obj) {
        Boolean bool = (Boolean) obj;

        return ((SyncCoordinator) this.second).worker.submit(new FlagCall(15, this, bool, false));
    }


    @Override
    public void a_6(Object obj) {
        db1 target = (db1) obj;
        target.f((cb1) this.first, (ie1) this.second);
    }

    public ActionDispatcher(ul0 source) {
        this.kind = 13;
        this.second = source;
    }

    public ActionDispatcher(f0_2 factory) {
        this.kind = 4;
        this.first = factory;
        this.second = new AtomicBoolean(false);
    }

    public ActionDispatcher(l70 runner) {
        this.kind = 10;
        this.second = runner;
        this.first = new ConcurrentHashMap();
    }

// lines 990-1033
    /**
     * Stores obj in first and obj2 in second. The ordered flag only picks this overload and is
     * never read.
     */
    public ActionDispatcher(int kindValue, Object obj, Object obj2, boolean ordered) {
        this.kind = kindValue;
        this.first = obj;
        this.second = obj2;
    }

    public ActionDispatcher(int firstCapacity, int secondCapacity) {
        this.kind = 14;
        // A capacity of 0 gives Collections.emptyList(), which is immutable, so appendEntry or
        // addToList on that side throws UnsupportedOperationException. Pass a positive capacity
        // for any list that will be appended to.
        this.first = firstCapacity == 0 ? Collections.emptyList() : new ArrayList(firstCapacity);
        this.second = secondCapacity == 0 ? Collections.emptyList() : new ArrayList(secondCapacity);

    }

    @Override
    public int hashCode() {
        switch (this.kind) {
            case 21:
                Object obj = this.first;
                int objHashCode = obj == null ? 0 : obj.hashCode();
                Object obj2 = this.second;
                // XOR of both hashes, with null counted as 0. Swapping first and second gives the
                // same hash.
                return (obj2 != null ? obj2.hashCode() : 0) ^ objHashCode;
        }
        return super.hashCode();
    }


    @Override
    public String toString() {
        switch (kind) {
            case 21:
                return "Pair{" + first + " " + second + "}";
            default:
                return super.toString();
        }
    }

// The vendored image picker's folder-select callback (the picker is left out: leftout/app/gallery); not built.
import folderdata.FolderItem;

import folders.FolderSelectListener;

import app.gallery.GalleryController;

    public void saveState(FolderItem folderItem) {
        // The list position is saved before forwarding, so it reflects the list before the
        // selection is handled.
        GalleryController controller = (GalleryController) this.second;
        controller.savedLayoutState = ((RecyclerView) controller.recyclerView).getLayoutManager().onSaveInstanceState();
        ((FolderSelectListener) first).saveState(folderItem);
    }
