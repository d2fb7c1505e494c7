/*
 * Static helpers for incoming links: reading query values, building a Retrofit client for a host
 * kept in the "AppData" preferences, running link work on a one-thread executor while the caller
 * waits, reading one redirect by hand, and reporting link opens to Google Analytics and Firebase.
 * State is shared through static fields: apiClient is rebuilt by getApiClient, and prefs is filled
 * on the first resolveLinkAsync call. Callbacks get null results whenever the network is down or
 * the background task fails.
 */
package app.deeplink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import retrofit2.Retrofit;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;

import c9.DeepLinkTask;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.renranex.video.player.MainApplication;
import com.renranex.video.player.utils.Helper;

import g8.ResponseHolder;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import retrofit2.converter.scalars.ScalarsConverterFactory;

import retrofit2.converter.gson.GsonConverterFactory;

import callbacks.DeepLinkListener;
import callbacks.ResponseCallback;

import okhttp3.logging.HttpLoggingInterceptor;

import com.google.android.gms.analytics.Tracker;

public abstract class DeepLinkUtils {
    public static final String[] VIDEO_EXTENSIONS = new String[]{
            ".mp4", ".mkv", ".avi", ".m3u8", ".mov", ".flv", ".webm", ".mpg", ".mp2", ".mpeg", ".mpe", ".mpv", ".ogg", ".m4p", ".mxf", ".avi", ".wmv", ".flv", ".mov", ".qt", ".swf", ".avchd", ".3gp", ".vob", ".hdv", ".mkv", ".m2ts", ".m4v", ".mts", ".opus", ".yuv", ".viv", ".amv", ".mpe", ".svi", ".f4p"
    };
    /**
     * Shared client replaced on every getApiClient call that finds a stored host.
     */
    public static Retrofit apiClient;
    /**
     * Set only by resolveLinkAsync, from the first context it is given.
     */
    public static SharedPreferences prefs;

    public static String extractQueryParam(String url, String key) {
        // The key goes into the regex as is, and the value runs to the next '&' without decoding,
        // so for "x?utm_source=ad&utm_medium=cpc" and key "utm_source" the result is "ad".
        Pattern pattern = Pattern.compile(key + "=([^&]*)");
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }

    // Builds a client for the stored host; without a stored host the cached client is returned.
    public static Retrofit getApiClient(Context context) {
        String hostName = context.getSharedPreferences("AppData", Context.MODE_PRIVATE).getString("host_name", "");
        // With no stored host nothing is built, so the result is null until a client has been
        // made.
        if (hostName.equals("")) return apiClient;

        HttpLoggingInterceptor config = new HttpLoggingInterceptor();
        config.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.interceptors().add(config);
        OkHttpClient factory = clientBuilder.build();

        Retrofit.Builder builder = new Retrofit.Builder();
        // Retrofit.Builder.baseUrl throws IllegalArgumentException if the stored host is not a
        // well-formed HTTP URL.
        builder.baseUrl(hostName);
        // Retrofit tries converters in the order added, so String bodies go to the scalars
        // converter before Gson sees them.
        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create(new Gson()));
        builder.callFactory(factory);
        apiClient = builder.build();
        return apiClient;
    }

    public static void resolveLinkAsync(Context context, String inputUrl, ResponseCallback callback) {
        if (!Helper.isNetworkAvailable(context)) {
            callback.onResult(null);
            return;
        }

        // Cached in the static field for use by other code, such as the submitted task.
        if (prefs == null) {
            prefs = context.getSharedPreferences("AppData", Context.MODE_PRIVATE);
        }

        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<?> future = executor.submit(new ResponseHolder(callback, context, inputUrl, 7));

        try {
            // The caller waits here until the task ends; an ExecutionException or
            // InterruptedException is turned into a null result, and shutdown in finally lets the
            // worker thread end.
            future.get();
        } catch (Exception e) {
            callback.onResult(null);
        } finally {
            executor.shutdown();
        }
    }

    // Returns the Location of a 302/303 redirect with "%26" and "%3D" decoded, else null.
    public static String resolveRedirectUrl(String urlString) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            // Redirects are not followed so the Location header of the first reply can be read.
            connection.setInstanceFollowRedirects(false);
            connection.connect();
            int responseCode = connection.getResponseCode();
            // Only 302 and 303 count; a 301, 307 or any other code falls through to the final
            // null.
            if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_SEE_OTHER) {
                return connection.getHeaderField("Location").replace("%26", "&").replace("%3D", "=");
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    public static void handleDeepLink(Context context, Intent intent, DeepLinkListener callback) {
        // Links from other hosts, or intents without data, return without calling the listener.
        if (intent.getData() != null && intent.getData().toString().contains("direct-link.example")) {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            Future<?> future = executor.submit(new DeepLinkTask(intent, context, callback, 2));
            try {
                // Blocks like resolveLinkAsync, reporting a failed task as onResult(null, null).
                future.get();
            } catch (Exception e) {
                callback.onResult(null, null);
            } finally {
                executor.shutdown();
            }
        }
    }

    public static void trackDeepLinkOpen(Context context, String link) {
        if (context instanceof Activity) {
            try {
                MainApplication application = (MainApplication) ((Activity) context).getApplication();
                Tracker tracker;
                // Locking on the application object keeps two activities from each creating the
                // shared static tracker.
                synchronized (application) {
                    if (MainApplication.tracker == null) {
                        // The app's own tracking id is not in the tree, so the tracker has none.
                        MainApplication.tracker = GoogleAnalytics.getInstance(application).newTracker("");
                    }
                    tracker = MainApplication.tracker;
                }
                tracker.set("&cd", "SplashActivity");
                HitBuilders.HitBuilder hitBuilder = new HitBuilders.ScreenViewBuilder();
                hitBuilder.set("&t", "screenview");
                // Campaign parameters come from the link's own utm_ query values.
                hitBuilder.setCampaignParamsFromUrl(link);
                tracker.send(hitBuilder.build());
            } catch (Exception ex) {
            }
            // Runs even when the tracker step threw, since that exception is swallowed; absent
            // parameters are put into the bundle as null.
            String utmSource = extractQueryParam(link, "utm_source");
            String utmMedium = extractQueryParam(link, "utm_medium");
            String utmCampaign = extractQueryParam(link, "utm_campaign");

            Bundle bundle = new Bundle();
            bundle.putString("utm_source", utmSource);
            bundle.putString("utm_medium", utmMedium);
            bundle.putString("utm_campaign", utmCampaign);

            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            firebaseAnalytics.logEvent("deep_link_open", bundle);
        }
    }
}
