// Stand-in for the AnyThink/TopOn SDK (not served here); only the members the app calls.
package com.anythink.core.api;

/**
 * A load failure as the SDK reports it. The stand-in only ever reports "no fill".
 */
public class AdError {

    public static final String NO_FILL_CODE = "4001";

    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /** The failure every stand-in load ends with: no ad source had an ad to serve. */
    public static AdError noFill() {
        return new AdError(NO_FILL_CODE, "No fill, no ad was returned for this placement (stand-in SDK)");
    }

    public String getFullErrorInfo() {
        return "code[" + code + "] desc[" + desc + "]";
    }

    @Override
    public String toString() {
        return getFullErrorInfo();
    }
}
