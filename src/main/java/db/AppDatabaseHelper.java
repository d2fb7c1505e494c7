package db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The music player's database. Table "queue" holds the user's playlists (id, title), and
 * playlist_songs their songs; favourites, plays (play counts for Most Played) and now_playing
 * (the play queue, in order) hold song file paths.
 */
public final class AppDatabaseHelper extends SQLiteOpenHelper {
    public AppDatabaseHelper(Context context) {
        super(context, "music.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE queue (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT)");
        db.execSQL("CREATE TABLE playlist_songs (playlist_id INTEGER, path TEXT)");
        db.execSQL("CREATE TABLE favourites (path TEXT PRIMARY KEY)");
        db.execSQL("CREATE TABLE plays (path TEXT PRIMARY KEY, count INTEGER)");
        db.execSQL("CREATE TABLE now_playing (pos INTEGER, path TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
