// Stand-in for play-services-ads (not served here); only the members the app calls.
package com.google.android.gms.ads;

/**
 * Why an ad did not load.
 */
public class LoadAdError {

    /** The request was fine, but no ad was available to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final int code;
    private final String message;
    private final String domain;

    public LoadAdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    @Override
    public String toString() {
        return "LoadAdError{code=" + code + ", message=" + message + ", domain=" + domain + "}";
    }
}
