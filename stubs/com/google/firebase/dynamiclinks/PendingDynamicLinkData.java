// Stand-in for firebase-dynamic-links (not served here); only the members the app calls.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

/**
 * The deep link a Dynamic Link carried.
 */
public class PendingDynamicLinkData {

    private final Uri link;

    public PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}
