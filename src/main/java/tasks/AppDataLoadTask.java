package tasks;

import android.app.Activity;

import com.jaltanix.customadstimer.AppDataUtils;
import com.jaltanix.customadstimer.ConfigLoadTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import activities.SplashCallback;
import logging.AppLogger;
import prefs.PrefsHelper;

/**
 * Loads the app data online (kind 11): downloads the config JSON from the app's data URL, keeps it
 * as "app_data" and hands it to ConfigLoadTask. When the URL cannot be had or the download fails,
 * the stored or bundled data is used instead (AppDataUtils.loadAppData).
 */
public final class AppDataLoadTask implements Runnable {
    public final int kind;
    public final Activity activity;
    public final SplashCallback callback;

    public AppDataLoadTask(int kind, Activity activity, SplashCallback callback) {
        this.kind = kind;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        String data;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(AppDataUtils.appURL()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                data = out.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (Exception | UnsatisfiedLinkError e) {
            AppLogger.log("CustomAds", "App data not get From APP URL : " + e);
            AppDataUtils.loadAppData(activity, callback);
            return;
        }
        AppLogger.log("CustomAds", "App data get From APP URL.");
        PrefsHelper.putString("app_data", data);
        new ConfigLoadTask(data, activity, callback).run();
    }
}
