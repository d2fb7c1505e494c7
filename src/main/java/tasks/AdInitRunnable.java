package tasks;

import android.app.Activity;

import com.jaltanix.customadstimer.AppDataUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import callbacks.MenuCallback;
import logging.AppLogger;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import prefs.PrefsHelper;

/**
 * Background task of AppDataUtils.initAdsAsync (kind 10): fetches the house ("custom") ads from
 * the ad store that the app config named (store_domain, store_api_key, app_id, store_id) and keeps
 * them as the JSON array "custom_ad_data_of_interstitial_native_and_banner". Whatever happens, it
 * ends with AppDataUtils.notifyResult(config, message), so the splash goes on.
 * <p>
 * The store's path for this request is not in the app; like the store's other calls
 * ("api/submitReview") it is taken as a form POST to "api/getCustomAds" with the "api-key" header.
 */
public final class AdInitRunnable implements Runnable {
    public final int kind;
    public final Activity activity;
    public final MenuCallback config;

    public AdInitRunnable(int kind, Activity activity, MenuCallback config) {
        this.kind = kind;
        this.activity = activity;
        this.config = config;
    }

    @Override
    public void run() {
        String storeDomain = PrefsHelper.getString("store_domain");
        HttpUrl base = storeDomain.isEmpty() ? null : HttpUrl.parse(storeDomain);
        if (base == null) {
            AppDataUtils.notifyResult(config, "API not call : store domain is empty or invalid");
            return;
        }
        FormBody body = new FormBody.Builder()
                .add("app_id", PrefsHelper.getString("app_id"))
                .add("store_id", PrefsHelper.getString("store_id"))
                .build();
        Request request = new Request.Builder()
                .url(base.resolve("api/getCustomAds"))
                .header("api-key", PrefsHelper.getString("store_api_key"))
                .post(body)
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            ResponseBody responseBody = response.body();
            String text = responseBody == null ? "" : responseBody.string();
            if (!response.isSuccessful()) {
                AppDataUtils.notifyResult(config, "API failed : HTTP " + response.code());
                return;
            }
            PrefsHelper.putString("custom_ad_data_of_interstitial_native_and_banner", adArray(text).toString());
            AppDataUtils.notifyResult(config, "API success : custom ad data stored");
        } catch (IOException | JSONException e) {
            AppLogger.log("CustomAds", "Custom ad data not loaded: " + e);
            AppDataUtils.notifyResult(config, "API failed : " + e.getMessage());
        }
    }

    /** The answer is the ad array itself, or an object that holds it under "data". */
    private static JSONArray adArray(String text) throws JSONException {
        String trimmed = text.trim();
        if (trimmed.startsWith("[")) {
            return new JSONArray(trimmed);
        }
        return new JSONObject(trimmed).getJSONArray("data");
    }
}
