/*
 * Wraps the app's default SharedPreferences for boolean writes. The constructor accepts a mode,
 * but every value falls to the default preferences, and setBooleanPreference saves with apply.
 */
package com.renranex.video.player.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class MessagingPrefs {
    public final SharedPreferences preferences;

    public MessagingPrefs(Context context, int mode) {
        switch (mode) {
            default:
                this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    public void setBooleanPreference(String key, final Boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

}
