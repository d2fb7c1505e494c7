package c9;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.deeplink.DeepLinkUtils;
import callbacks.DeepLinkListener;

/**
 * Background task of DeepLinkUtils.handleDeepLink (kind 2): follows the intent's link one
 * redirect (a short link answers 302/303 with the full one) and hands the full link and its
 * description, the "sd" part that carries the video's code, to the callback on the main thread.
 * A link that is not a redirect is read as it is; without a link both are null.
 */
public final class DeepLinkTask implements Runnable {
    public final Intent intent;
    public final Context context;
    public final DeepLinkListener callback;
    public final int kind;

    public DeepLinkTask(Intent intent, Context context, DeepLinkListener callback, int kind) {
        this.intent = intent;
        this.context = context;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        Uri data = intent.getData();
        String link = data == null ? null : data.toString();
        String resolved = link == null ? null : DeepLinkUtils.resolveRedirectUrl(link);
        if (resolved == null) {
            resolved = link;
        }
        final Uri uri = resolved == null ? null : Uri.parse(resolved);
        final String description = resolved == null ? null : DeepLinkUtils.extractQueryParam(resolved, "sd");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(uri, description);
            }
        });
    }
}
