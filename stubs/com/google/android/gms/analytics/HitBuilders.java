// Stand-in for play-services-analytics (Google Analytics v4, not served here); only the members
// the app calls.
package com.google.android.gms.analytics;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Builders of hit parameter maps.
 */
public class HitBuilders {

    /**
     * Common hit builder: plain parameters plus the campaign ("utm_*") parameters of a URL.
     */
    public static class HitBuilder<T extends HitBuilder> {

        private final Map<String, String> params = new HashMap<>();

        @SuppressWarnings("unchecked")
        public T set(String key, String value) {
            params.put(key, value);
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T setCampaignParamsFromUrl(String url) {
            if (url != null) {
                Uri uri = Uri.parse(url);
                if (uri.isHierarchical()) {
                    putIfPresent("&cs", uri.getQueryParameter("utm_source"));
                    putIfPresent("&cm", uri.getQueryParameter("utm_medium"));
                    putIfPresent("&cn", uri.getQueryParameter("utm_campaign"));
                    putIfPresent("&ck", uri.getQueryParameter("utm_term"));
                    putIfPresent("&cc", uri.getQueryParameter("utm_content"));
                }
            }
            return (T) this;
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }

        private void putIfPresent(String key, String value) {
            if (value != null) {
                params.put(key, value);
            }
        }
    }

    /** A screen-view hit. */
    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {

        public ScreenViewBuilder() {
            set("&t", "screenview");
        }
    }
}
