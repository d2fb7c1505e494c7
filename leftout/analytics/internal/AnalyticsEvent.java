/*
 * Holds one analytics event: category and action (each passed to v_2.e first), an interactive
 * flag, a timestamp that stays writable, and a parameter map.
 */
package analytics.internal;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import e7.v_2;

public final class AnalyticsEvent {
    public final String category;
    public final String action;
    public final boolean interactive;
    public long timestamp;

    public final Map params;

    public AnalyticsEvent(String category, String action, boolean interactive, long timestamp, Map params) {
        v_2.e(category);
        v_2.e(action);
        this.category = category;
        this.action = action;
        this.interactive = interactive;
        this.timestamp = timestamp;
        // A non-null map is copied into a new HashMap, so later edits to the caller's map don't
        // reach this event; null gives the shared immutable empty map.
        if (params != null) this.params = new HashMap(params);
        else {
            this.params = Collections.emptyMap();
        }
    }
}
