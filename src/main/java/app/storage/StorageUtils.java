package app.storage;

import android.content.Context;
import android.os.Environment;

/**
 * Storage locations of the device.
 */
public final class StorageUtils {

    /**
     * The root of the shared external storage, for example "/storage/emulated/0".
     */
    public static String getStoragePath(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
