/*
 * Builds one analytics hit on a worker and hands it on for delivery. run fills the shared
 * parameter map in a fixed order: session start flag, client id, sampling, app and device fields,
 * then a token-bucket rate check. It returns early when the hit is sampled out, rate limited or in
 * dry-run mode. Otherwise it records the client's property row in the local database inside a
 * transaction, applies a stored install campaign to a property's first hit, stamps the previous
 * hit count as "_s" and submits a delivery task to the worker executor.
 */
package analytics.hits;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.support.v4.media.session.a0_2;
import android.text.TextUtils;
import android.util.Log;

import analytics.internal.AnalyticsBackend;
import analytics.internal.AnalyticsBase;
import analytics.internal.AnalyticsContext;
import analytics.internal.AnalyticsEvent;
import analytics.internal.AppInfo;
import analytics.internal.BannerSize;
import analytics.internal.ClientIdStore;
import analytics.internal.DeviceInfo;
import analytics.internal.DeviceInfoProvider;
import analytics.internal.HitParameters;
import analytics.internal.InstallCampaign;
import analytics.internal.PreferenceStore;
import analytics.internal.PrimaryInterstitialManager;
import analytics.internal.RateLimiter;
import analytics.internal.SdkInfo;
import analytics.internal.ServiceComponent;

import com.google.android.gms.internal.ads.ju0;

import e7.v_2;

import java.util.HashMap;
import java.util.Map;

import time.TimeSource;
import util.NativeAdCallback;

public final class SendHitTask implements Runnable {
    public final AnalyticsTracker clientTracker;
    public final Map params;
    public final boolean isDryRun;
    public final String hitSource;
    public final boolean useSecure;
    public final String hitType;
    public final long timeStamp;

    /**
     * The params map is kept by reference and changed in place by run, so anyone holding the same
     * map sees the added and removed fields.
     */
    public SendHitTask(AnalyticsTracker clientTracker, HashMap params, String hitType, long timeStamp, boolean isDryRun, boolean useSecure, String hitSource) {
        this.clientTracker = clientTracker;
        this.params = params;
        this.isDryRun = isDryRun;
        this.hitType = hitType;
        this.useSecure = useSecure;
        this.timeStamp = timeStamp;
        this.hitSource = hitSource;
    }

    @Override
    public final void run() {
        boolean sendStart;
        ActivityTracker activityTracker = this.clientTracker.activityTracker;
        // Reading and clearing the flag under the tracker's lock means only one task picks up a
        // requested session start and tags its hit with sc=start.
        synchronized (activityTracker) {
            sendStart = activityTracker.sendStart;
            activityTracker.sendStart = false;
        }
        if (sendStart) {
            this.params.put("sc", "start");
        }
        Map params = this.params;
        a0_2 analytics = ((AnalyticsContext) this.clientTracker.analyticsContext).getAnalytics();
        v_2.h("getClientId can not be called from the main thread");
        ClientIdStore clientIdStore = (ClientIdStore) ((AnalyticsContext) analytics.u).clientIdStore;
        AnalyticsContext.requireInitialized(clientIdStore);
        String clientId = clientIdStore.getClientId();
        // A cid already in the hit wins; the stored client id only fills a missing or empty one.
        if (clientId != null && TextUtils.isEmpty((CharSequence) params.get("cid"))) {
            params.put("cid", clientId);
        }
        String sampleRateValue = (String) this.params.get("sf");
        if (sampleRateValue != null) {
            // A value that fails to parse leaves the rate at 100, which skips sampling just like
            // any rate of 0 or less, or 100 or more.
            double sampleRate = 100.0D;
            try {
                sampleRate = Double.parseDouble(sampleRateValue);
            } catch (NumberFormatException ignored) {
            }
            int hash = 0;
            String cid = (String) this.params.get("cid");
            if (!(sampleRate <= 0.0d) && !(sampleRate >= 100.0d)) {
                if (!TextUtils.isEmpty(cid)) {
                    // Hash the client id so that the same client is always sampled the same way
                    for (int index = cid.length() - 1; index >= 0; index--) {
                        char charAt = cid.charAt(index);
                        hash = charAt + ((hash << 6) & 268435455) + (charAt << 14);
                        int highBits = 266338304 & hash;
                        if (highBits != 0) {
                            hash ^= highBits >> 21;
                        }
                    }
                } else {
                    // With no cid every hit hashes to 1, so it is kept for any rate above 0.01,
                    // since 1 must reach rate*100 to be dropped.
                    hash = 1;
                }
                // The hit is kept when hash%10000 is below rate*100: for sf=25 the cut-off is
                // 2500, so a client hashing to 7312 is always dropped and one hashing to 1840 is
                // always kept.
                if (((double) (hash % 10000)) >= sampleRate * 100.0d) {
                    this.clientTracker.logVerbose(sampleRate, "Sampling enabled. Hit sampled out. sample rate");
                    return;
                }
            }
        }
        AnalyticsContext.requireInitialized((ServiceComponent) ((AnalyticsContext) this.clientTracker.analyticsContext).advertisingComponent);
        Map appInfoParams = this.params;
        // Advertising fields are stripped from every hit; the advertising component is only
        // checked for initialization first.
        this.params.remove("ate");
        this.params.remove("adid");
        ServiceComponent appInfoComponent = (ServiceComponent) ((AnalyticsContext) this.clientTracker.analyticsContext).appInfoComponent;
        AnalyticsContext.requireInitialized(appInfoComponent);
        appInfoComponent.checkInitialized();
        AppInfo appInfo = (AppInfo) appInfoComponent.delegate;
        String appName = appInfo.appName;
        NativeAdCallback.putIfNotEmpty((HashMap) appInfoParams, "an", appName);
        NativeAdCallback.putIfNotEmpty((HashMap) appInfoParams, "av", appInfo.appVersion);
        NativeAdCallback.putIfNotEmpty((HashMap) appInfoParams, "aid", appInfo.appId);
        NativeAdCallback.putIfNotEmpty((HashMap) appInfoParams, "aiid", appInfo.appInstallerId);
        // v and _v are set unconditionally, replacing any value the caller put there.
        this.params.put("v", "1");
        this.params.put("_v", SdkInfo.version);
        NativeAdCallback.putIfNotEmpty((HashMap) this.params, "ul", ((DeviceInfoProvider) ((AnalyticsContext) this.clientTracker.analyticsContext).deviceInfoProvider).getDeviceInfo().language);
        Map screenParams = this.params;
        DeviceInfoProvider deviceInfoProvider = (DeviceInfoProvider) ((AnalyticsContext) this.clientTracker.analyticsContext).deviceInfoProvider;
        deviceInfoProvider.checkInitialized();
        DeviceInfo deviceInfo = deviceInfoProvider.getDeviceInfo();
        // Screen resolution is sent as width x height, for example 1080x1920.
        NativeAdCallback.putIfNotEmpty((HashMap) screenParams, "sr", deviceInfo.screenWidth + "x" + deviceInfo.screenHeight);
        // Transaction and item hits bypass the limiter, so they never spend a token and are never
        // dropped for rate.
        if (!this.hitType.equals("transaction") && !this.hitType.equals("item")) {
            RateLimiter rateLimiter = this.clientTracker.rateLimiter;
            boolean rateLimited = false;
            synchronized (rateLimiter.lock) {
                long currentTimeMillis = System.currentTimeMillis();
                double tokens = rateLimiter.tokens;
                // Refill only happens below the cap, so a full bucket stays at 60.
                if (tokens < 60.0d) {
                    // Refill one token every two seconds, up to 60 tokens
                    double refill = ((double) (currentTimeMillis - rateLimiter.lastRefillTime)) / 2000.0d;
                    if (refill > 0.0d) {
                        // After 5000 ms idle, 2.5 tokens are added: 10 becomes 12.5, and this hit
                        // then leaves 11.5.
                        tokens = Math.min(60.0d, tokens + refill);
                        rateLimiter.tokens = tokens;
                    }
                }
                // The refill clock advances on every call, even with a full bucket, so idle time
                // spent at 60 tokens is not banked for later.
                rateLimiter.lastRefillTime = currentTimeMillis;
                // A hit costs one whole token; with 0.7 left it is refused and the fraction is
                // kept for the next refill.
                if (tokens >= 1.0d) {
                    rateLimiter.tokens = tokens - 1.0d;
                } else {
                    AnalyticsBase logger = DeviceInfoProvider.logger;
                    if (logger != null) {
                        logger.logWarning("Excessive tracking detected; call ignored.");
                    } else {
                        Log.w((String) BannerSize.logTag.get(), "Excessive tracking detected; call ignored.");
                    }
                    rateLimited = true;
                }
            }
            // Rate-limited hits are reported to the monitor as discarded rather than dropped
            // silently.
            if (rateLimited) {
                this.clientTracker.getMonitor().logDiscardedHit((HashMap) this.params, "Too many hits sent too quickly, rate limiting invoked");
                return;
            }
        }
        String hitTimeValue = (String) this.params.get("ht");
        long hitTime = 0;
        if (hitTimeValue != null) {
            try {
                hitTime = Long.parseLong(hitTimeValue);
            } catch (NumberFormatException ignored) {
            }
        }
        // An ht of 0, a missing ht or one that fails to parse all fall back to the timestamp given
        // at construction.
        long hitTimestamp = hitTime == 0 ? this.timeStamp : hitTime;
        // Dry run logs the fully built hit and stops before any database write or delivery.
        if (this.isDryRun) {
            HitParameters dryRunHit = new HitParameters(this.clientTracker, (HashMap) this.params, hitTimestamp, this.useSecure);
            this.clientTracker.getMonitor().log(4, "Dry run enabled. Would have sent hit", dryRunHit, null, null);
            return;
        }
        String cidValue = (String) this.params.get("cid");
        // Only the user id and app identity fields are copied into the property record's
        // parameters.
        HashMap eventParams = new HashMap();
        NativeAdCallback.putIfNotEmpty(eventParams, "uid", (String) this.params.get("uid"));
        NativeAdCallback.putIfNotEmpty(eventParams, "an", (String) this.params.get("an"));
        NativeAdCallback.putIfNotEmpty(eventParams, "aid", (String) this.params.get("aid"));
        NativeAdCallback.putIfNotEmpty(eventParams, "av", (String) this.params.get("av"));
        NativeAdCallback.putIfNotEmpty(eventParams, "aiid", (String) this.params.get("aiid"));
        String source = this.hitSource;
        v_2.i(cidValue);
        AnalyticsEvent event = new AnalyticsEvent(cidValue, source, !TextUtils.isEmpty((CharSequence) this.params.get("adid")), 0, eventParams);
        ServiceComponent backendComponent = this.clientTracker.getBackendComponent();
        backendComponent.checkInitialized();
        WorkerService.checkOnWorkerThread();
        AnalyticsBackend backend = (AnalyticsBackend) backendComponent.delegate;
        PrimaryInterstitialManager primaryInterstitialManager = backend.store;
        backend.checkInitialized();
        WorkerService.checkOnWorkerThread();
        long hitCount;
        try {
            try {
                primaryInterstitialManager.checkInitialized();
                // The delete, count and upsert below share one transaction, which the finally
                // block always ends.
                primaryInterstitialManager.getDatabase().beginTransaction();
                v_2.e(event.clientId);
                primaryInterstitialManager.checkInitialized();
                WorkerService.checkOnWorkerThread();
                // Rows with app_uid 0 and any other client id are purged, so only the current
                // client's app_uid 0 properties remain.
                int delete = primaryInterstitialManager.getDatabase().delete("properties", "app_uid=? AND cid<>?", new String[]{"0", event.clientId});
                if (delete > 0) {
                    primaryInterstitialManager.logDebug(delete, "Deleted property records");
                }
                hitCount = primaryInterstitialManager.getHitCount(event.clientId, event.trackingId);
                // The stored count is the previous count plus one: a property seen 3 times before
                // is written with hits_count 4.
                event.hitsCount = 1 + hitCount;
                primaryInterstitialManager.checkInitialized();
                WorkerService.checkOnWorkerThread();
                SQLiteDatabase database = primaryInterstitialManager.getDatabase();
                Map<String, String> map = event.params;
                v_2.i(map);
                Uri.Builder builder = new Uri.Builder();
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
                // Parameters are stored as an encoded query such as an=My%20App&av=1.2, or as an
                // empty string when the map is empty.
                String encodedQuery = builder.build().getEncodedQuery();
                if (encodedQuery == null) {
                    encodedQuery = "";
                }
                ContentValues contentValues = new ContentValues();
                contentValues.put("app_uid", Long.valueOf(0L));
                contentValues.put("cid", event.clientId);
                contentValues.put("tid", event.trackingId);
                contentValues.put("adid", Integer.valueOf(event.hasAdid ? 1 : 0));
                contentValues.put("hits_count", Long.valueOf(event.hitsCount));
                contentValues.put("params", encodedQuery);
                try {
                    // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE, so a conflicting
                    // row is replaced; -1 means nothing was written.
                    if (database.insertWithOnConflict("properties", null, contentValues, 5) == -1) {
                        primaryInterstitialManager.logErrorMessage("Failed to insert/update a property (got -1)");
                    }
                } catch (SQLiteException e) {
                    primaryInterstitialManager.logError(e, "Error storing a property");
                }
                primaryInterstitialManager.setTransactionSuccessful();
            } catch (SQLiteException e) {
                backend.logError(e, "Failed to update Analytics property");
                // A database failure yields -1, which skips the first-hit campaign logic and is
                // sent as _s=-1.
                hitCount = -1;
            }
        } finally {
            try {
                primaryInterstitialManager.endTransaction();
            } catch (SQLiteException e) {
                backend.logError(e, "Failed to end transaction");
            }
        }
        // Zero previous hits means this is the property's first hit, the only case that looks for
        // an install campaign.
        if (hitCount == 0) {
            WorkerService.checkOnWorkerThread();
            backend.logVerbose(event.trackingId, "Sending first hit to property");
            PreferenceStore preferenceStore = backend.getPreferences();
            TimeSource clock = (TimeSource) ((AnalyticsContext) preferenceStore.analyticsContext).clock;
            long firstRunTime = preferenceStore.getFirstRunTime();
            v_2.i(clock);
            Object config = ((AnalyticsContext) backend.analyticsContext).config;
            long longValue = ((Long) BannerSize.installCampaignWindow.get()).longValue();
            hitCount = 0L;
            // The campaign applies only if the first run time is known and within the configured
            // window; a window of 86400000 ms rejects a first run 25 hours ago.
            if (firstRunTime != 0 && System.currentTimeMillis() - firstRunTime <= longValue) {
                PreferenceStore campaignStore = backend.getPreferences();
                WorkerService.checkOnWorkerThread();
                campaignStore.checkInitialized();
                String string = campaignStore.preferences.getString("installation_campaign", null);
                // An empty stored campaign counts as none.
                if (TextUtils.isEmpty(string)) {
                    string = null;
                }
                if (!TextUtils.isEmpty(string)) {
                    InstallCampaign campaign = NativeAdCallback.parseCampaign(backend.getMonitor(), string);
                    backend.logVerbose(campaign, "Found relevant installation campaign");
                    backend.applyInstallCampaign(event, campaign);
                }
            }
        }
        // _s carries the count before this hit: 0 for a property's first hit, -1 after a storage
        // error.
        this.params.put("_s", String.valueOf(hitCount));
        HitParameters hit = new HitParameters(this.clientTracker, (HashMap) this.params, hitTimestamp, this.useSecure);
        ServiceComponent deliveryComponent = this.clientTracker.getBackendComponent();
        deliveryComponent.checkInitialized();
        deliveryComponent.logVerbose(hit, "Hit delivery requested");
        WorkerService workerService = deliveryComponent.getWorkerService();
        // Delivery runs as a separate task on the worker executor, so run returns before the hit
        // is sent.
        ju0 deliveryTask = new ju0(6, deliveryComponent, hit, false);
        ((WorkerExecutor) workerService.executor).submit(deliveryTask);
    }
}
