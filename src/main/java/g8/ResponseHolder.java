package g8;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.renranex.video.player.fragments.FeedbackCallback;

import app.deeplink.DeepLinkUtils;
import app.deeplink.VideoApi;
import callbacks.CallbackWrapper;
import callbacks.ResponseCallback;
import retrofit2.Retrofit;

/**
 * Background task of DeepLinkUtils.resolveLinkAsync (kind 7): asks the app's API
 * (api/getUniqueCodeVideo, with the stored "api_key") for the online video whose unique code was
 * shared, e.g. the "sd" part of a shared link or the "vc" of the install referrer. The answer
 * arrives on the main thread through FeedbackCallback (type 1), which hands the parsed DataModel,
 * or null, to {@link #callback}. Without a configured API host the callback gets null at once.
 */
public final class ResponseHolder implements Runnable {
    public final ResponseCallback callback;
    public final Context context;
    public final String code;
    public final int kind;

    public ResponseHolder(ResponseCallback callback, Context context, String code, int kind) {
        this.callback = callback;
        this.context = context;
        this.code = code;
        this.kind = kind;
    }

    @Override
    public void run() {
        Retrofit client = DeepLinkUtils.getApiClient(context);
        if (client == null || code == null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(null);
                }
            });
            return;
        }
        String apiKey = context.getSharedPreferences("AppData", Context.MODE_PRIVATE).getString("api_key", "");
        Activity activity = context instanceof Activity ? (Activity) context : null;
        client.create(VideoApi.class).fetchUniqueCode(apiKey, code)
                .enqueue(new CallbackWrapper(22, new FeedbackCallback(this, 1), activity, false));
    }
}
