package storage;

import android.content.Context;

import db.AppDatabaseHelper;

/**
 * Holds the music database helper; the caller opens {@code database} from it and closes the
 * helper when done.
 */
public final class DatabaseAccess {
    public final int mode;
    public Object helper;
    public Object database;

    public DatabaseAccess(Context context, int mode) {
        this.mode = mode;
        this.helper = new AppDatabaseHelper(context);
    }
}
