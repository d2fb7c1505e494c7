package util;

/**
 * The app's "ad number" (which of a placement's three ad ids to use) is kept as an int 1, 2 or 3.
 * These give its position 0, 1 or 2: 0 picks the default id, 1 the first, 2 the second; after a
 * failure 0 moves on to number 2, 1 to number 3, and 2 goes back to number 1. The four names are
 * the ones the ad classes call it by.
 */
public final class AdNumberRotator {

    private AdNumberRotator() {
    }

    public static int ordinalOf(int adNumber) {
        return adNumber - 1;
    }

    /** Same as {@link #ordinalOf} (AdHelper's name). */
    public static int rotate(int adNumber) {
        return ordinalOf(adNumber);
    }

    /** Same as {@link #ordinalOf} (the app-open manager's name). */
    public static int indexOf(int adNumber) {
        return ordinalOf(adNumber);
    }

    /** Same as {@link #ordinalOf} (InterstitialAdManager's name). */
    public static int toIndex(int adNumber) {
        return ordinalOf(adNumber);
    }
}
