package storage;

/**
 * The app's folders, set by BaseActivity when it starts (also named qd.StoragePaths): appDir under
 * the app's files directory and its ScreenShots folder, where the player saves screenshots.
 */
public final class StoragePaths {
    public static String appDir;
    public static String screenshotsDir;
}
