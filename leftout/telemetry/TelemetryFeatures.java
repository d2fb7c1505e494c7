/*
 * Declares the CLIENT_TELEMETRY Play services Feature and a one-element array holding it.
 */
package telemetry;

import com.google.android.gms.common.Feature;

public abstract class TelemetryFeatures {
    public static final Feature CLIENT_TELEMETRY = new Feature("CLIENT_TELEMETRY");
    public static final Feature[] ALL_FEATURES = { CLIENT_TELEMETRY };
}
