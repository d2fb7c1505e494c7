package com.renranex.video.player;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The device's media for tests: real files under external storage, and their rows in a MediaStore
 * that answers the app's queries ("media" authority, video, audio and image tables in SQLite).
 */
public final class DeviceMedia {

    public static final String COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
            + " title TEXT, duration INTEGER, _size INTEGER, date_added INTEGER, date_modified INTEGER,"
            + " bucket_id TEXT, bucket_display_name TEXT, resolution TEXT, width INTEGER, height INTEGER,"
            + " mime_type TEXT, artist TEXT, album TEXT, album_id INTEGER, artist_id INTEGER, track INTEGER,"
            + " is_music INTEGER, year INTEGER, relative_path TEXT";

    public static Provider provider;

    /** Grants the app its storage and media permissions and installs the MediaStore. */
    public static void install() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.POST_NOTIFICATIONS);
        provider = Robolectric.setupContentProvider(Provider.class, MediaStore.AUTHORITY);
    }

    /** A video file of the given size in a folder of external storage, with its MediaStore row; returns the file. */
    public static File addVideo(String folder, String name, long durationMs, int sizeBytes, String resolution) {
        File file = write(folder, name, sizeBytes);
        ContentValues row = common(file);
        row.put("duration", durationMs);
        row.put("resolution", resolution);
        row.put("mime_type", "video/mp4");
        provider.db.insert("video", null, row);
        return file;
    }

    /** An audio file with its MediaStore row; returns the file. */
    public static File addAudio(String folder, String name, String title, String artist, String album, long durationMs) {
        File file = write(folder, name, 2048);
        ContentValues row = common(file);
        row.put("title", title);
        row.put("artist", artist);
        row.put("album", album);
        row.put("album_id", Math.abs(album.hashCode()));
        row.put("artist_id", Math.abs(artist.hashCode()));
        row.put("duration", durationMs);
        row.put("is_music", 1);
        row.put("mime_type", "audio/mpeg");
        provider.db.insert("audio", null, row);
        return file;
    }

    private static ContentValues common(File file) {
        ContentValues row = new ContentValues();
        File dir = file.getParentFile();
        row.put("_data", file.getAbsolutePath());
        row.put("_display_name", file.getName());
        row.put("title", file.getName().replaceAll("\\.[^.]*$", ""));
        row.put("_size", file.length());
        row.put("date_added", file.lastModified() / 1000);
        row.put("date_modified", file.lastModified() / 1000);
        row.put("bucket_id", String.valueOf(dir.getAbsolutePath().toLowerCase().hashCode()));
        row.put("bucket_display_name", dir.getName());
        return row;
    }

    private static File write(String folder, String name, int sizeBytes) {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[sizeBytes]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    /** The MediaStore's tables, queried with the app's own projection, selection and order. */
    public static class Provider extends ContentProvider {
        public SQLiteDatabase db;
        private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            for (String table : new String[]{"video", "audio", "images"}) {
                db.execSQL("CREATE TABLE " + table + " (" + COLUMNS + ")");
                matcher.addURI(MediaStore.AUTHORITY, "*/" + table + "/media", 0);
                matcher.addURI(MediaStore.AUTHORITY, "*/" + table + "/media/#", 1);
            }
            return true;
        }

        private String table(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        private String where(Uri uri, String selection) {
            if (matcher.match(uri) != 1) return selection;
            String byId = "_id=" + Long.parseLong(uri.getLastPathSegment());
            return selection == null ? byId : "(" + selection + ") AND " + byId;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query(table(uri), projection, where(uri, selection), args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(table(uri), where(uri, selection), args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update(table(uri), values, where(uri, selection), args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
