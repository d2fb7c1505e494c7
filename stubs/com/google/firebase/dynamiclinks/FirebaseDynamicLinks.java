// Stand-in for firebase-dynamic-links (not served here; the service itself is shut down); only
// the members the app calls.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Reads a Dynamic Link without the service: only the long form, whose deep link rides in the
 * "link" query parameter, can be read locally. The task succeeds with that link, or with null
 * when there is none (as the real SDK answers for an intent that carries no dynamic link). Short
 * links would need the server and also give null.
 */
public class FirebaseDynamicLinks {

    private static FirebaseDynamicLinks instance;

    protected FirebaseDynamicLinks() {
    }

    public static synchronized FirebaseDynamicLinks getInstance() {
        if (instance == null) {
            instance = new FirebaseDynamicLinks();
        }
        return instance;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        return getDynamicLink(intent == null ? null : intent.getData());
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Uri dynamicLinkUri) {
        PendingDynamicLinkData data = null;
        if (dynamicLinkUri != null && dynamicLinkUri.isHierarchical()) {
            String deepLink = dynamicLinkUri.getQueryParameter("link");
            if (deepLink != null && !deepLink.isEmpty()) {
                data = new PendingDynamicLinkData(Uri.parse(deepLink));
            }
        }
        TaskCompletionSource<PendingDynamicLinkData> source = new TaskCompletionSource<>();
        source.setResult(data);
        return source.getTask();
    }
}
