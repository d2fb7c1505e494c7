/*
 * Static helpers for the player app. They turn raw values into labels: resolution strings become
 * quality tiers, milliseconds become HH:mm:ss, and byte counts become sized units. They read and
 * write small state in SharedPreferences: the theme choice, a JSON list of saved links, the
 * language key and the picture-in-picture flag. They also wrap platform calls for files, the
 * keyboard, network checks, sharing and starting VPlayerActivity_2. saveLinks writes the same
 * preference file and key that getSavedLinks reads back. The static screen fields hold whatever
 * loadScreenHeight and loadScreenWidth last read, and stay 0 until those run.
 */
package com.renranex.video.player.utils;

import static java.util.concurrent.TimeUnit.HOURS;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.MINUTES;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.renranex.video.player.R;
import com.renranex.video.player.vlcplayer.activities.VPlayerActivity_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.gson.Gson;
import logging.AppLogger;
import app.dispatch.ActionClickListener;

import org.json.JSONArray;

/**
 * Declared abstract, so it cannot be instantiated directly; every field and method is static, and
 * callers use it through the class name.
 */
public abstract class Helper {
    /**
     * Pixel height last stored by loadScreenHeight; an int static, so it reads 0 before that call.
     */
    public static int screenHeight;
    public static int screenWidth;
    public static Handler handler;
    /** The video player's sleep timer (VPlayerOptionsClickListener posts SleepTimerTask on it). */
    public static Handler sleepHandler;

    /**
     * @param quality quality data
     * @return formatted quality label
     */
    public static String getVideoQualityLabel(String quality) {
        // A null input gives "-" at once, so neither split below ever sees null.
        if (quality == null) return "-";
        try {
            // The first attempt expects the multiplication sign "×" between width and height. With
            // no such sign, res[1] throws, and non-digits throw NumberFormatException. Both are
            // caught so the plain "x" form is tried next. A size that parses but fits no tier
            // returns "-" here without trying "x".
            String[] res = quality.split("×");
            String widthStr = res[0];
            String heightStr = res[1];

            int width = Integer.parseInt(widthStr);
            int height = Integer.parseInt(heightStr);

            // Tiers are tested smallest first, and a tier needs both dimensions within its bounds,
            // so the first tier that fits both wins. Example: "1920×800" fails 720p on width (1920
            // > 1280) and lands on 1080p. "3840×2160" exceeds every bound and gives "-".
            if (width <= 128 && height <= 96) {
                return "96p";
            } else if (width <= 160 && height <= 120) {
                return "120p";
            } else if (width <= 256 && height <= 144) {
                return "144p";
            } else if (width <= 320 && height <= 180) {
                return "180p";
            } else if (width <= 426 && height <= 240) {
                return "240p";
            } else if (width <= 480 && height <= 272) {
                return "288p";
            } else if (width <= 640 && height <= 360) {
                return "360p";
            } else if (width <= 960 && height <= 480) {
                return "480p";
            } else if (width <= 1280 && height <= 720) {
                return "720p";
            } else if (width <= 2560 && height <= 1080) {
                return "1080p";
            } else {
                return "-";
            }
        } catch (Exception e) {
            // not the "×" form; the "x" form is tried below
        }

        try {
            // The same tier table is applied to the "x" separator; for example "1280x720" passes
            // every earlier tier check only at 720p.
            String[] res = quality.split("x");
            String widthStr = res[0];
            String heightStr = res[1];
            int width = Integer.parseInt(widthStr);
            int height = Integer.parseInt(heightStr);


            if (width <= 128 && height <= 96) {
                return "96p";
            } else if (width <= 160 && height <= 120) {
                return "120p";
            } else if (width <= 256 && height <= 144) {
                return "144p";
            } else if (width <= 320 && height <= 180) {
                return "180p";
            } else if (width <= 426 && height <= 240) {
                return "240p";
            } else if (width <= 480 && height <= 272) {
                return "288p";
            } else if (width <= 640 && height <= 360) {
                return "360p";
            } else if (width <= 960 && height <= 480) {
                return "480p";
            } else if (width <= 1280 && height <= 720) {
                return "720p";
            } else if (width <= 2560 && height <= 1080) {
                return "1080p";
            } else {
                return "-";
            }
        } catch (Exception e) {
            // not the "x" form either
        }

        // Reached when neither separator yields two integers, for example "auto" or "1280*720".
        return "-";
    }

    /**
     * @param context apk context
     * @return custom theme bitmap
     */
    public static Bitmap loadCustomThemeBitmap(Context context) {
        // Stays null unless the Theme preference file holds "custom" under SetTheme; the default
        // "adventure" also returns null.
        Bitmap bitmap = null;
        SharedPreferences sharedPreferences = context.getSharedPreferences("Theme", Context.MODE_PRIVATE);
        String setTheme = sharedPreferences.getString("SetTheme", "adventure");
        if (setTheme != null && setTheme.equals("custom")) {
            File dir = new File(context.getCacheDir(), "/CustomImage/");
            // Creates the CustomImage cache folder if needed. decodeFile still returns null when
            // custom.webp is absent or cannot be decoded, so callers must handle a null bitmap.
            if (!dir.exists()) dir.mkdirs();
            File bgFile = new File(dir, "custom.webp");
            bitmap = BitmapFactory.decodeFile(bgFile.getAbsolutePath());
        }
        return bitmap;
    }

    /**
     * this method is used to hide keyboard from screen
     *
     * @param activity apk activity
     * @param view     edittext view
     */
    public static void hideKeyboard(Activity activity, EditText view) {
        // The view's window token selects which window's soft keyboard is closed; flags 0 means no
        // extra hide conditions.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Opens the video in the player with the Intent and extras the video lists use, picture in
     * picture included. Without a list, the video is the player's only item.
     */
    public static void playVlc(Activity activity, ArrayList<String> videoList, int position, String videoPath) {
        // A null list becomes a one-item list of videoPath, so the player always receives a list.
        // Position is passed unchanged, so in that case only 0 indexes the single item.
        if (videoList == null) {
            videoList = new ArrayList<>(Collections.singletonList(videoPath));
        }
        Intent intent = new Intent(activity, VPlayerActivity_2.class);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // With picture in picture enabled, key_reopen is stored as true, and the player starts in
        // a new task that clears the existing one. The lastPip extra is set to true for that
        // launch.
        if (prefs.getBoolean("key_pip_enable", false)) {
            prefs.edit().putBoolean("key_reopen", true).apply();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("lastPip", true);
        }
        // These four extras carry the launch data; fromWhere is always "videoList" here, even when
        // the list was built from a single path.
        intent.putExtra("position", position);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("videoList", videoList);
        intent.putExtra("fromWhere", "videoList");
        activity.startActivity(intent);
    }

    /**
     * @param context    application context
     * @param sourceFile source file
     * @param destFile   target file
     */
    public static void copyFileAsync(Context context, File sourceFile, File destFile) {
        // Each call creates its own single-thread executor and hands that same executor to
        // FileCopyTask along with the files and context, so the task receives the executor that
        // runs it.
        ExecutorService executorService = Executors.newSingleThreadExecutor();

        executorService.execute(new FileCopyTask(destFile, sourceFile, context, executorService));
    }

    /**
     * @param context apk context
     * @param url     video file url
     * @return deleted or failed
     */
    public static boolean deleteVideo(Context context, String url) {
        // Returns false with no message when the path does not exist or File.delete fails; only a
        // successful delete sends the scanner broadcast and shows the toast.
        boolean isDelete = false;
        File file = new File(url);
        if (file.exists()) {
            boolean deleted = file.delete();
            if (deleted) {
                // Asks the media scanner to rescan the now-missing path so media queries stop
                // listing the deleted file.
                Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaIntent.setData(Uri.fromFile(file));
                context.sendBroadcast(mediaIntent);
                isDelete = true;
                Toast.makeText(context, R.string.video_deleted_successfully, Toast.LENGTH_SHORT).show();
            }
        }
        return isDelete;
    }

    /**
     * This method is used to format milliseconds to required format HH:mm:ss
     *
     * @param millis time (millis)
     * @return formatted time
     */
    @SuppressLint("DefaultLocale")
    public static String formatDuration(long millis) {
        // Hours are not wrapped at 24; minutes and seconds are the remainders after whole hours
        // and whole minutes. Example: 3,725,000 ms gives 1 h, then 62 − 60 = 2 min, then 3725 −
        // 3720 = 5 s, printed as "01:02:05".
        return String.format("%02d:%02d:%02d", MILLISECONDS.toHours(millis), MILLISECONDS.toMinutes(millis) - HOURS.toMinutes(MILLISECONDS.toHours(millis)), MILLISECONDS.toSeconds(millis) - MINUTES.toSeconds(MILLISECONDS.toMinutes(millis)));
    }

    /**
     * This method is used to format byte into KB, MB, GB or TB Size
     *
     * @param length Size in byte
     * @return formatted File size
     */
    @SuppressLint("DefaultLocale")
    public static String formatFileSize(long length) {
        // Each unit is 1024 of the one below, and the largest unit whose value is strictly above 1
        // is chosen. Example: 1,572,864 bytes is 1536 KB and 1.5 MB but under 1 GB, so it prints
        // "1.50 MB". Exactly 1024 bytes gives kb = 1.0, which fails kb > 1, so it prints "1024.00
        // Bytes".
        double kb = length / 1024.0;
        double mb = ((kb / 1024));
        double gb = ((mb / 1024));
        double tb = ((gb / 1024));
        // DecimalFormat takes the default locale's symbols, so the decimal mark may be a comma;
        // the pattern has no grouping separator.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        if (tb > 1) {
            String tbStr = decimalFormat.format(tb);
            return (tbStr + " TB");
        } else if (gb > 1) {
            String gbStr = decimalFormat.format(gb);
            return (gbStr + " GB");
        } else if (mb > 1) {
            String mbStr = decimalFormat.format(mb);
            return (mbStr + " MB");
        } else if (kb > 1) {
            String kbStr = decimalFormat.format(kb);
            return (kbStr + " KB");
        } else {
            String bytesStr = decimalFormat.format(length);
            return (bytesStr + " Bytes");
        }
    }

    /**
     * This method is used to format milliseconds to required format HH:mm:ss
     *
     * @param millis time (millis)
     * @return formatted time
     */
    @SuppressLint("DefaultLocale")
    public static String formatElapsedTime(final long millis) {
        // Works on whole seconds after integer division. Example: 3,725,999 ms becomes 3725 s,
        // which is 1 h, 2 min and 5 s, printed as "01:02:05". Hours above 99 simply print with
        // more digits.
        int seconds = (int) (millis / 1000) % 60;
        int minutes = (int) (millis / 1000) / 60 % 60;
        int hours = (int) (millis / 1000) / 3600;
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d:%02d", 0, minutes, seconds);
    }

    /**
     * @param context   The context.
     * @param uri       The Uri to query.
     * @param selection (Optional) Filter used in the query.
     * @param args      (Optional) Selection arguments used in the query.
     * @return The value of the _data column, which is typically a file path.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        // Only the _data column is projected. A null cursor or an empty result returns null, and
        // getColumnIndexOrThrow throws if the provider lacks the column. The finally block closes
        // the cursor on every path, including exceptions.
        final String column = "_data";
        final String[] projection = {column};

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int columnIndex = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(columnIndex);
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /**
     * Reads the JSON array that saveLinks stores and returns only its non-null, non-empty entries
     * in stored order. An empty or missing preference gives an empty list. Example: stored
     * ["a","",null] returns [a].
     */
    public static ArrayList<String> getSavedLinks(Context context) {
        ArrayList<String> savedLinks = new ArrayList<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("linkDescription", Context.MODE_PRIVATE);
        String links = sharedPreferences.getString("linkDescription", "");
        AppLogger.log("utils.Helper", "getDataFromVideoCode " + links);
        if (!links.isEmpty()) {
            Gson parser = new Gson();
            // The anonymous TypeToken subclass keeps the ArrayList<String> element type at
            // runtime, so Gson builds a list of strings.
            Type fireLinkType = new TypeToken<ArrayList<String>>() {
            }.getType();
            List<String> fireVideoUrl = (List<String>) parser.fromJson(links, TypeToken.get(fireLinkType));
            AppLogger.log("utils.Helper", "getDataFromVideoCode " + fireVideoUrl);
            for (String url : fireVideoUrl) {
                if (url != null && !url.isEmpty()) {
                    savedLinks.add(url);
                }
            }
        }
        return savedLinks;
    }

    /**
     * Also caches the value in the static screenHeight field, which is what other readers of that
     * field see.
     */
    public static int loadScreenHeight(Context context) {
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        return screenHeight;
    }

    public static int loadScreenWidth(Context context) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return screenWidth;
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context mContext) {
        try {
            ConnectivityManager
                    cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean isWifi = false;
            boolean isMobile = false;
            for (NetworkInfo ni : cm.getAllNetworkInfo()) {
                if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                    if (ni.isConnected()) isWifi = true;
                if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                    if (ni.isConnected()) isMobile = true;
            }
            return isWifi || isMobile;

        } catch (Exception e) {
            System.err.println(e.toString());
            return false;
        }
    }

    /**
     * Walks the asset folder depth first and returns paths relative to the assets root, such as
     * "fonts/a.ttf". An entry counts as a folder only when listing it yields children, so an empty
     * folder is returned as though it were a file.
     */
    public static ArrayList listAssetFiles(Context context, String assetFileList) {
        ArrayList assetFiles = new ArrayList();
        try {
            AssetManager assetMgr = context.getAssets();
            String[] files = assetMgr.list(assetFileList);
            if (files.length > 0) {
                for (String file : files) {
                    String fileName = assetFileList + "/" + file;
                    String[] check = assetMgr.list(fileName);
                    // The recursive result is added in place, so a subfolder's files appear where
                    // that folder sits in the parent listing.
                    if (check != null && check.length > 0) assetFiles.addAll(listAssetFiles(context, fileName));
                    else assetFiles.add(fileName);
                }
            }
        } catch (IOException e) {
            // an unreadable folder keeps the files found so far
        }
        return assetFiles;
    }

    /**
     * This method is used to write data to local storage
     *
     * @param context application context
     * @param uri     file uri
     * @return path or ""
     */
    public static String saveUriToPictures(Context context, Uri uri) throws IOException {
        // A Uri whose path is already a readable local file returns "" and copies nothing; only
        // content that cannot be read directly is copied.
        File file = new File(uri.getPath());
        if (file.exists() && file.canRead()) return "";

        String fileName = uri.getLastPathSegment();
        if (fileName == null) fileName = "image"; //Just in case there is no last segment
        else if (fileName.contains("/")) fileName = fileName.substring(fileName.lastIndexOf("/"));
        ContentResolver contentResolver = context.getContentResolver();
        // The extension comes from the resolver's MIME type for the Uri and falls back to jpg when
        // no extension is known.
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri));
        if (extension == null) extension = "jpg";
        int i = 0;
        File newFile;
        // Tries name_0, name_1 and so on until a name is free in the app's external Pictures
        // folder, so an existing copy is never overwritten. Example: with image_0.jpg present, the
        // copy becomes image_1.jpg.
        do {
            File saveDirectory = context
                    .getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            String mypath = saveDirectory.getAbsolutePath();
            newFile = new File(mypath,
                    fileName + "_" + i + "." + extension);
            ++i;
        } while (newFile.exists());
        String path = "";
        // Try-with-resources closes both streams even if copying throws. The IOException then
        // propagates, and path is assigned only after the whole copy finishes.
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri);
             OutputStream outputStream = new FileOutputStream(newFile)) {
            byte[] buf = new byte[4096];
            int len;
            while ((len = inputStream.read(buf)) > 0) {
                outputStream.write(buf, 0, len);
            }
            path = newFile.getPath();
        }
        return path;
    }

    public static void saveLinks(Context context, ArrayList<String> links) {
        // Replaces the whole stored list with a JSON array of the given strings, in the file and
        // key getSavedLinks reads; apply writes the change asynchronously.
        JSONArray array = new JSONArray(links);
        AppLogger.log("utils.Helper", array.toString());
        SharedPreferences sharedPreferences = context.getSharedPreferences("linkDescription", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("linkDescription", array.toString()).apply();
    }

    /**
     * @param context apk context
     * @return app locale set
     */
    public static Context setAppLocale(Context context) {
        SharedPreferences shardPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        Log.e("LocaleManager", "getLanguagePref: " + shardPrefs.getString("language_key", "en"));
        // The stored language_key wins. Its default is "ar" when the device language contains
        // "ar", and "en" otherwise.
        String language = Locale.getDefault().getLanguage().contains("ar") ? shardPrefs.getString("language_key", "ar") : shardPrefs.getString("language_key", "en");
        // Locale.setDefault changes the process-wide default as well, which also affects
        // locale-sensitive formatting such as formatFileSize. The language resources come only
        // through the returned context.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = context.getResources().getConfiguration();
        // A copy of the current configuration is modified, so the passed context's own
        // configuration object is left unchanged.
        Configuration conf = new Configuration(configuration);
        conf.setLocale(locale);
        return context.createConfigurationContext(conf);
    }

    /**
     * @param context       application context
     * @param targetFileUri target file
     */
    public static void shareFile(Context context, String targetFileUri) {
        try {
            // Calls the StrictMode method by reflection so the file Uri below can be handed to
            // other apps without that check stopping the launch; any reflection failure is
            // ignored.
            StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
        } catch (Exception e) {
            // the check stays on where the method is missing
        }
        File media = new File(targetFileUri);

        // The MIME type comes from the text after the last dot. With no dot, lastIndexOf gives -1,
        // so the whole name is looked up; an unknown extension gives a null type.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension
                (media.getName().substring(media.getName().lastIndexOf(".") + 1));
        List<Intent> targetedShareIntents = new ArrayList<>();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(type);
        PackageManager packageManager = context.getPackageManager();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType(type);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey Check This Amazing App At: https://play.google.com/store/apps/details?id=com.renranex.video.player");
        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(media));
        // Lists every activity that accepts this send. Each one gets its own intent pinned to its
        // package, and this app's own package is skipped, so the chooser never offers sharing back
        // into the player.
        List<ResolveInfo> resInfo = packageManager.queryIntentActivities(sendIntent, 0);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo resolveInfo : resInfo) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType(type);
                intent.putExtra(Intent.EXTRA_TEXT, "Hey Check This Amazing App At: https://play.google.com/store/apps/details?id=com.renranex.video.player");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(media));

                String packageName = resolveInfo.activityInfo.packageName;
                if (!packageName.equalsIgnoreCase("com.renranex.video.player")) {
                    intent.setPackage(packageName);
                    targetedShareIntents.add(intent);
                }
            }
            if (targetedShareIntents.isEmpty()) return;
            // The first targeted intent becomes the chooser's main intent, and the rest go in as
            // extra initial intents. When filtering leaves none, the method returns before this
            // point and no chooser appears.
            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[0]));
            context.startActivity(chooserIntent);
        }
    }

    /**
     * @param context apk context
     */
    public static void showPermissionDialog(Context context) {
        // Shows a title-less dialog with the file access layout on a transparent window
        // background. The ok button's ActionClickListener is given 2, the context and the dialog
        // itself.
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.file_access_permission_dialog);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.findViewById(R.id.ok).setOnClickListener(new ActionClickListener(2, context, dialog));
        dialog.show();
    }
}
