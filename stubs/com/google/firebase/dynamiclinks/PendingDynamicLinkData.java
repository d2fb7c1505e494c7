// Stand-in for firebase-dynamic-links (not served here); only the members the app calls.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

/**
 * The deep link a Dynamic Link carried, and when it was clicked.
 */
public class PendingDynamicLinkData {

    private final Uri link;
    private final long clickTimestamp;

    public PendingDynamicLinkData(Uri link, long clickTimestamp) {
        this.link = link;
        this.clickTimestamp = clickTimestamp;
    }

    public Uri getLink() {
        return link;
    }

    public long getClickTimestamp() {
        return clickTimestamp;
    }
}
