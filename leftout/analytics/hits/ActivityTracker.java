/*
 * Holds per-tracker session state and keeps the owner's activity tracker in the shared analytics
 * manager's tracker set only while an expiry is set or a session is active. When registering, it
 * also attaches activity lifecycle callbacks to the Application at most once per manager, guarded
 * by a flag on the manager. A context that is not an Application gets no callbacks.
 */
package analytics.hits;

import android.app.Application;
import android.content.Context;

import analytics.internal.AnalyticsComponent;
import analytics.internal.AnalyticsContext;

import lifecycle.LifecycleCallbacksAdapter;

public final class ActivityTracker extends AnalyticsComponent {
    public final AnalyticsTracker owner;
    public long lastTime;
    /**
     * -1 marks no expiry, so a new tracker with no active session stays on the removal branch of
     * updateRegistration.
     */
    public long expiryTime = -1;
    public boolean sendStart;
    public boolean sessionActive;
    public int sessionCount;

    public ActivityTracker(AnalyticsTracker analyticsTracker, AnalyticsContext analyticsContext) {
        super(analyticsContext);
        this.owner = analyticsTracker;
    }

    @Override
    public final void onActivate() {
    }

    /**
     * Call after changing expiryTime or sessionActive: an expiry of 0 or more, or an active
     * session, adds the tracker, and anything else removes it.
     */
    public final void updateRegistration() {
        AnalyticsContext context = (AnalyticsContext) this.analyticsContext;
        if (this.expiryTime >= 0 || this.sessionActive) {
            AnalyticsManager analytics = context.getAnalytics();
            analytics.activityTrackers.add(this.owner.activityTracker);
            Context applicationContext = (Context) ((AnalyticsContext) analytics.analyticsContext).applicationContext;
            if (applicationContext instanceof Application) {
                Application application = (Application) applicationContext;
                // The lifecycle callbacks are registered only once
                if (!analytics.lifecycleCallbacksRegistered) {
                    application.registerActivityLifecycleCallbacks(new LifecycleCallbacksAdapter(analytics, 1));
                    analytics.lifecycleCallbacksRegistered = true;
                }
            }
            return;
        }
        context.getAnalytics().activityTrackers.remove(this.owner.activityTracker);
    }
}
