package com.renranex.video.player;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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
        // The primary storage volume, which Environment.isExternalStorageManager() asks about.
        ShadowEnvironment.addExternalDir("primary");
        // The storage manager knows the shared volume that the files lie on.
        try {
            File root = Environment.getExternalStorageDirectory().getCanonicalFile();
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(StorageManager.class)).addStorageVolume(
                    new StorageVolumeBuilder("primary", root, "Internal storage", Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Whether the user has given the app all-files access in Settings, which
     * Environment.isExternalStorageManager() reports (Robolectric's default: given).
     */
    public static void allFilesAccess(boolean given) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), given ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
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
        // the device's player knows the file's length and tags, by path and by file uri
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo((int) durationMs, 0));
        DataSource uri = DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(file));
        ShadowMediaPlayer.addMediaInfo(uri, new ShadowMediaPlayer.MediaInfo((int) durationMs, 0));
        ShadowMediaMetadataRetriever.addMetadata(uri, MediaMetadataRetriever.METADATA_KEY_TITLE, title);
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

    /**
     * The user approves the last MediaStore delete request the app sent from this screen: the
     * system deletes its rows and their files, and the screen gets RESULT_OK for its request.
     */
    public static void approveDeleteRequest(Activity activity) {
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        for (Uri uri : provider.deleteRequest) {
            Cursor rows = provider.query(uri, new String[]{"_data"}, null, null, null);
            while (rows.moveToNext()) new File(rows.getString(0)).delete();
            rows.close();
            provider.db.delete(provider.table(uri), provider.where(uri, null), null);
        }
        provider.deleteRequest.clear();
        shadowOf(activity).callOnActivityResult(request.requestCode, Activity.RESULT_OK, null);
    }

    /**
     * The media scanner: scanFile answers each path with its MediaStore row's uri (null when no row
     * has it). A test class that needs it names it in @Config(shadows = DeviceMedia.Scanner.class).
     */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                Uri uri = null;
                for (String table : new String[]{"video", "audio", "images"}) {
                    Cursor row = provider.db.query(table, new String[]{"_id"}, "_data=?", new String[]{path}, null, null, null);
                    if (row.moveToFirst()) uri = Uri.parse("content://media/external/" + table + "/media/" + row.getLong(0));
                    row.close();
                    if (uri != null) break;
                }
                if (callback != null) callback.onScanCompleted(path, uri);
            }
        }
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

    /**
     * The MediaStore's tables, queried with the app's own projection, selection and order. As on
     * Android 11+ for an app without all-files access, the app deletes only rows it inserted; other
     * apps' media (the rows addVideo and addAudio make) need a delete request
     * (MediaStore.createDeleteRequest) that the user approves.
     */
    public static class Provider extends ContentProvider {
        public SQLiteDatabase db;
        private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        /** The rows the app inserted, as "table/id". */
        public final Set<String> owned = new HashSet<>();
        /** The uris of the last delete request the app created. */
        public final List<Uri> deleteRequest = new ArrayList<>();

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
            long id = db.insert(table(uri), null, values);
            owned.add(table(uri) + "/" + id);
            return Uri.withAppendedPath(uri, String.valueOf(id));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            Cursor rows = db.query(table(uri), new String[]{"_id"}, where(uri, selection), args, null, null, null);
            try {
                while (rows.moveToNext()) {
                    if (!owned.contains(table(uri) + "/" + rows.getLong(0))) {
                        throw new SecurityException(uri + " is another app's media; the user must approve its delete");
                    }
                }
            } finally {
                rows.close();
            }
            return db.delete(table(uri), where(uri, selection), args);
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            if (!"create_delete_request".equals(method)) return null;
            ClipData uris = extras.getParcelable("clip_data");
            deleteRequest.clear();
            for (int i = 0; i < uris.getItemCount(); i++) deleteRequest.add(uris.getItemAt(i).getUri());
            Bundle result = new Bundle();
            result.putParcelable("result", PendingIntent.getActivity(getContext(), 0,
                    new Intent("android.provider.action.DELETE_REQUEST"), PendingIntent.FLAG_IMMUTABLE));
            return result;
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
