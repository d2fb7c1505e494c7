/*
 * Lists the videos of one media folder and handles actions on its rows. onCreate reads the folder
 * name and bucket id from the intent extras, reads the sort choice and starts a FolderLoadTask
 * with the bucket id. getVideoByBucketId turns that bucket's MediaStore rows into
 * FolderToVideoModel entries. A row's menu tap records selectedPosition, which a later delete or
 * lock uses to choose the entry to drop from videoPaths. A confirmed delete sets videoRemoved, so
 * going back reports result code 4567. A lock that waits for all-files access is finished in
 * onResume.
 */
package com.renranex.video.player.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MenuInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renranex.video.player.MainApplication;
import com.renranex.video.player.R;
import com.renranex.video.player.models.FolderToVideoModel;
import com.renranex.video.player.utils.Helper;
import com.renranex.video.player.utils.VideoHistoryDbHelper;
import com.renranex.video.player.vlcplayer.activities.VPlayerActivity_2;

import java.io.File;
import java.util.ArrayList;

import app.video.adapters.FolderMenuListener;

import activities.FolderLoadTask;
import activities.VideoMenuListener;

import callbacks.VideoClickListener;

import app.music.ui.MultiTypeVideoAdapter;

public class FolderToVideoListActivity extends BaseActivity implements VideoClickListener, FolderMenuListener {
    /**
     * Static, so every instance of this screen shares folderName and sortOrder. onCreate
     * overwrites both each time it runs, except that folderName keeps its old value when there are
     * no extras.
     */
    public static String folderName, sortOrder;
    public ProgressBar progressBar;
    public String bucketId;
    public MultiTypeVideoAdapter adapter;
    public ArrayList videoModels;
    public RecyclerView recyclerView;
    /**
     * Index of the row whose menu was opened last. removePosition and lockVideo remove this index
     * from videoPaths, so onMenuClickEvent must set it for the intended row first.
     */
    public int selectedPosition = 0;
    public VideoHistoryDbHelper lockStore;

    /**
     * Shows the popup options for an item
     *
     * @param file     is current file
     * @param filename is current filename
     * @param v        is the anchor view
     */
    @Override
    public void onMenuClickEvent(String file, String filename, View v, int pos) {
        /*Local global variable with value of current position*/
        selectedPosition = pos;
        PopupMenu popup = new PopupMenu(activity, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_menu, popup.getMenu());
        // Download and report are removed from the shared popup menu. The favourite entry's title
        // then depends on whether videoMarkPrefs already holds this file path.
        popup.getMenu().removeItem(R.id.popupDownload);
        popup.getMenu().removeItem(R.id.popupReport);
        if (videoMarkPrefs.contains(file)) {
            popup.getMenu().findItem(R.id.popupFavourite).setTitle(getString(R.string.remove_as_favorite));
        } else {
            popup.getMenu().findItem(R.id.popupFavourite).setTitle(getString(R.string.make_as_favourite));
        }

        popup.setOnMenuItemClickListener(new VideoMenuListener(this, popup, filename, file, selectedPosition));
        //displaying the popup
        popup.show();
    }
    public ArrayList videoPaths;
    public ArrayList listItems;

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(Helper.setAppLocale(newBase));
    }

    public void getVideoByBucketId(Context context, String bucketId) {
        String sort = null;
        // Maps the stored sort choice to a MediaStore ORDER BY clause. Size and Length sort
        // ascending by default, Title ignores case, and Date puts the newest first. Any other
        // value leaves sort null, so the provider's default order applies. sortOrder must be set
        // before this runs, because a switch on a null string throws NullPointerException.
        switch (sortOrder) {
            case "Size":
                sort = MediaStore.Video.Media.SIZE;
                break;
            case "Title":
                sort = MediaStore.Video.Media.TITLE + " COLLATE NOCASE ASC";
                break;
            case "Length":
                sort = MediaStore.Video.Media.DURATION;
                break;
            case "Date":
                sort = MediaStore.Video.Media.DATE_ADDED + " DESC";
                break;
        }
        final Uri collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        final String[] projection = {
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.RESOLUTION,

        };
        // Matches only rows whose bucket id column equals the given id. The id is passed as a
        // bound selection argument, not written into the SQL.
        final String selection = MediaStore.Images.ImageColumns.BUCKET_ID + " =?";
        final String order = sort;

        Cursor cursor = context.getContentResolver().query(
                collection,
                projection,
                selection,
                new String[]{bucketId},
                order
        );
        // A null cursor adds nothing. Otherwise each row whose file still exists on disk becomes a
        // model: the name and size come from the file itself, and Helper turns the resolution into
        // a quality label. The cursor is closed after the last row.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                long videoLength = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                String resolution = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION));
                File file = new File(path);
                if (file.exists()) {
                    if (!videoModels.contains(path)) {
                        FolderToVideoModel fileDetail = new FolderToVideoModel();
                        fileDetail.setVideoFiles(path);
                        fileDetail.setVideoNames(file.getName());
                        fileDetail.setVideoSizes(file.length());
                        fileDetail.setVideoLengths(videoLength);
                        fileDetail.setVideoResolution(Helper.getVideoQualityLabel(resolution));
                        videoModels.add(fileDetail);
                    }
                }
            }
            cursor.close();
        }

    }

    public final void lockVideo(String fname, String path) {
            // Locking copies the video into a Locked Videos folder inside the app's private files
            // directory. A single mkdir is enough because getFilesDir already returns an existing
            // directory.
            File dir = new File(activity.getFilesDir().getAbsolutePath(), "Locked Videos");
            if (!dir.exists()) {
                dir.mkdir();
            }
            File source = new File(path);
            File dest = dir;
            Helper.copyFileAsync(this, source, dest);
            // Removes the row recorded by the last menu tap, so this relies on selectedPosition
            // pointing at the same video as path.
            videoPaths.remove(selectedPosition);
            adapter.notifyDataSetChanged();

            boolean e = lockStore.isNotInHistory(path);
            if (!e) {
                MainApplication application = MainApplication.instance;
            }

            String nameHash = fname;
            // The lock prefs map a file name to its parent folder. With fname a.mp4 and path
            // /storage/emulated/0/Movies/a.mp4, the key is a.mp4 and the value is
            // /storage/emulated/0/Movies. Two locked files with the same name share one key, so
            // the later folder replaces the earlier one.
            String background = path.substring(0, path.lastIndexOf("/"));
            SharedPreferences sh = activity.getSharedPreferences("lock", Context.MODE_PRIVATE);
            sh.edit().putString(nameHash, background).apply();
    }

    public boolean pendingLock=false;
    public String pendingLockPath=null;

    @Override
    public final void onResume() {
        super.onResume();

        // 🔄 Pending lock threo aata check karo (permission milne ke baad)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && pendingLock) {
            if (Environment.isExternalStorageManager() && pendingLockPath != null) {
                // The flag is cleared before the lock-type check. If no pattern or password is
                // set, the user is sent to PasswordSelectionActivity, and the video is not locked
                // on return.
                pendingLock=false;
                // Ab lock kar do actual video ko
                String filename = pendingLockPath.substring(pendingLockPath.lastIndexOf("/") + 1);
                String path = pendingLockPath;
                SharedPreferences sh = getSharedPreferences("Password", MODE_PRIVATE);
                String type=sh.getString("lockType","");
                // Locking proceeds only when the stored lockType is pattern or password. Any other
                // stored value, or none at all, fails this check.
                if(!(type.equals("pattern")||type.equals("password"))){
                    Toast.makeText(this, getResources().getString(R.string.please_set_password_first), Toast.LENGTH_SHORT).show();
                    Intent i=new Intent(this, PasswordSelectionActivity.class);
                    startActivity(i);
                }
                else {
                    lockVideo(filename, path);
                }
            }
        }
    }
     @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ✅ IT video delete successfully confirm hua
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            removePosition();

            Toast.makeText(activity, getResources().getString(R.string.video_deleted_successfully), Toast.LENGTH_SHORT).show();
        }
    }

    public boolean videoRemoved=false;
    /**
     * Drops the selected row from videoPaths and marks the screen as changed for onBackPressed.
     * The screen closes once the adapter has no items left.
     */
    public void removePosition() {

        videoPaths.remove(selectedPosition);
        adapter.notifyDataSetChanged();
        videoRemoved=true;

        if (adapter.items.size() == 0) {
            finish();
        }
    }
    @Override
    public void onBackPressed() {
        // Once any video has been removed, back hands result code 4567 to the caller instead of
        // going through the default handling.
        if(videoRemoved) {
            setResult(4567);
            finish();
        }
        else{
            super.onBackPressed();
        }
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_to_video_list);
        Bitmap bitmap = Helper.loadCustomThemeBitmap(this);
        if (bitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
            getWindow().getDecorView().setBackground(drawable);
        }
        Helper.setAppLocale(this);
        MainApplication.getInstance();
        recyclerView = findViewById(R.id.rvVideoList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(10);
        TextView header = (TextView) findViewById(R.id.textHeader);
        ImageView imageButton = (ImageView) findViewById(R.id.imageBack);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        lockStore = new VideoHistoryDbHelper(activity);
        Bundle b = getIntent().getExtras();
        // Without extras, bucketId stays null and folderName keeps whatever value it had before.
        if (b != null) {
            folderName = b.getString("name");
            bucketId = b.getString("id");
            String folderPathIfWithoutExt = b.getString("path");
        }

        // Created fresh on every onCreate, so a recreated screen starts with an empty model list.
        videoModels = new ArrayList();
        header.setText(folderName);
        imageButton.setOnClickListener(v -> onBackPressed());
        // The sort choice comes from the FilterVideoView preference, or Date when it is unset. It
        // is read before the load task starts.
        sortOrder = appDataPrefs.getString("FilterVideoView", "Date");

        new FolderLoadTask(this, activity, bucketId).execute();


    }

    public long lastClickTime = 0L;

    @Override
    public void onVideoClick(int position, String adapterPosition, ArrayList<String> videoPaths, View view) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Prevent double-click within 1 second
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;  // Ignore too-frequent taps
        }
        lastClickTime = SystemClock.elapsedRealtime();
        // With picture-in-picture on, key_reopen is stored and the player starts in a new task
        // that CLEAR_TASK empties first, with lastPip added. Otherwise it opens normally with a
        // shared-element transition named profile from the tapped view. In both cases the string
        // passed as adapterPosition is sent as the videoPath extra.
        if (prefs.getBoolean("key_pip_enable", false)) {
            prefs.edit().putBoolean("key_reopen", true).apply();
            Intent pip = new Intent(this, VPlayerActivity_2.class);
            pip.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            pip.putExtra("position", position);
            pip.putExtra("videoPath", adapterPosition);
            pip.putExtra("videoList", videoPaths);
            pip.putExtra("fromWhere", "videoList");
            pip.putExtra("lastPip", true);
            startActivity(pip);
        } else {

            Intent play = new Intent(activity, VPlayerActivity_2.class);
            play.putExtra("position", position);
            play.putExtra("videoPath", adapterPosition);
            play.putExtra("videoList", videoPaths);
            play.putExtra("fromWhere", "videoList");
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, "profile");
            startActivity(play, options.toBundle());
        }
     }

}
