package com.jaltanix.customadstimer;

/**
 * Standard banner ad sizes.
 */
public enum AdBannerSize {
    /**
     * Constant order fixes ordinal() and values(). Appending a constant keeps existing ordinals.
     */
    BANNER, LARGE_BANNER, MEDIUM_RECTANGLE, INLINE, COLLAPSIBLE
}
