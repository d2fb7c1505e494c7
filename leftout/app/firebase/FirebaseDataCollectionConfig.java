/*
 * Decides once, when built, whether data collection is on: a stored preference in a
 * per-application preferences file wins, then a manifest metadata entry, and otherwise true. The
 * result lives in a final field, so later changes to either source are not seen by an existing
 * instance.
 */
package app.firebase;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import g0.ContextUtils;

public final class FirebaseDataCollectionConfig {
    public final boolean dataCollectionEnabled;

    public FirebaseDataCollectionConfig(Context context, String applicationId) {
        context = ContextUtils.storageContext(context);
        SharedPreferences preferences = context.getSharedPreferences("com.google.firebase.common.prefs:" + applicationId, 0);
        boolean enabled = true;
        // Checking contains first matters because getBoolean with a default cannot tell a stored
        // true from a missing key, and any stored value must skip the manifest lookup.
        if (preferences.contains("firebase_data_collection_default_enabled"))
            enabled = preferences.getBoolean("firebase_data_collection_default_enabled", true);
        else {
            try {
                PackageManager pm = context.getPackageManager();
                if (pm != null) {
                    ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), 128);
                    if (ai != null) {
                        BaseBundle baseBundle = ai.metaData;
                        // A missing package, absent metadata or absent key all leave enabled at
                        // true.
                        if (baseBundle != null && baseBundle.containsKey("firebase_data_collection_default_enabled"))
                            enabled = ai.metaData.getBoolean("firebase_data_collection_default_enabled");
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // keep the default
            }
        }
        dataCollectionEnabled = enabled;
    }
}
