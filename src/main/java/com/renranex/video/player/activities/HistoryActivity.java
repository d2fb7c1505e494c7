/*
 * Shows the watch history as a list. onCreate reads the stored paths from VideoHistoryDbHelper,
 * inserts placeholder entries between them, and binds the result to a VideoListAdapter, or shows a
 * no-data view when the history is empty. historyItems holds everything the adapter shows,
 * placeholders included, while historyPaths holds only the paths. Each removal takes a row out of
 * historyItems and drops the same path from historyPaths. A row's menu tap records
 * selectedPosition, which the delete result and a lock waiting on all-files access in onResume
 * both use.
 */
package com.renranex.video.player.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuInflater;
import android.view.View;
import android.view.Window;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renranex.video.player.MainApplication;
import com.renranex.video.player.R;
import com.renranex.video.player.utils.Helper;
import com.renranex.video.player.utils.VideoHistoryDbHelper;
import com.renranex.video.player.vlcplayer.activities.VPlayerActivity_2;

import java.io.File;
import java.util.ArrayList;

import app.video.adapters.VideoListAdapter;

import activities.VideoMenuListener;

import callbacks.VideoClickListener;

public class HistoryActivity extends BaseActivity implements VideoClickListener, app.video.adapters.VideoMenuListener {

    public RecyclerView recyclerView;
    public VideoListAdapter adapter;
    public ArrayList historyList, historyItems;
    public ArrayList<String> historyPaths;
    public ProgressBar progressBar;
    public TextView noDataView;
    public VideoHistoryDbHelper lockStore;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        Bitmap bitmap = Helper.loadCustomThemeBitmap(this);
        if (bitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
            getWindow().getDecorView().setBackground(drawable);
        }
        MainApplication.getInstance();
        recyclerView = findViewById(R.id.rvHistory);
        recyclerView.setItemViewCacheSize(10);
        progressBar = findViewById(R.id.progressBar);
        noDataView = findViewById(R.id.textNoData);
        historyList = new ArrayList();
        lockStore = new VideoHistoryDbHelper(activity);
        // The empty list created just above is replaced by the list from the database.
        historyList = lockStore.getHistoryPaths();
        historyItems = new ArrayList();
        historyPaths = new ArrayList();
        for (int i = 0; i < historyList.size(); i++) {
            // Adds a bare Object before the paths at indices 2, 8, 14 and so on. The i == 2 test
            // is already covered by (i - 2) % 6 == 0, and i values 0 and 1 give negative
            // remainders. Ten paths become twelve items: p0, p1, X, p2 to p7, X, p8, p9.
            // historyPaths gets only the paths, so item and path indices differ after the first
            // placeholder.
            if (i == 2 || (i - 2) % 6 == 0) {
                historyItems.add(new Object());
            }
            historyItems.add(historyList.get(i));
            historyPaths.add((String) historyList.get(i));
        }
        // historyList is emptied after the copy; from here on only historyItems and historyPaths
        // are used.
        historyList.clear();

        // An empty history shows the no-data text and hides the spinner. Otherwise the adapter is
        // bound with a linear layout and those two views swap.
        if (historyItems.size() == 0) {
            if (noDataView.getVisibility() == View.GONE) {
                noDataView.setVisibility(View.VISIBLE);
            }

            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
        } else {
            if (adapter == null) {
                adapter = new VideoListAdapter(activity, historyItems, true, historyPaths, HistoryActivity.this, this);
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                recyclerView.setAdapter(adapter);
            } else adapter.notifyDataSetChanged();

            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }

            if (noDataView.getVisibility() == View.VISIBLE) {
                noDataView.setVisibility(View.GONE);
            }
        }
    }

    public boolean pendingUnlock=false;
    public String pendingLockPath=null;
    @Override
    public final void onResume() {
        super.onResume();
        // On Android 11 and later a lock can wait for all-files access. pendingUnlock stays set
        // across resumes until access is granted and a path is known.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && pendingUnlock) {
            if (Environment.isExternalStorageManager() && pendingLockPath != null) {
                // The flag is cleared first, so when no pattern or password is set the user goes
                // to PasswordSelectionActivity, and this video is not locked on return.
                pendingUnlock=false;
                // Ab lock kar do actual video ko
                String filename = pendingLockPath.substring(pendingLockPath.lastIndexOf("/") + 1);
                String path = pendingLockPath;
                SharedPreferences sh = getSharedPreferences("Password", MODE_PRIVATE);
                String type=sh.getString("lockType","");
                if(!(type.equals("pattern")||type.equals("password"))){
                    Toast.makeText(this, getResources().getString(R.string.please_set_password_first), Toast.LENGTH_SHORT).show();
                    Intent i=new Intent(this,PasswordSelectionActivity.class);
                    startActivity(i);
                }
                else {
                    // The row to remove is selectedPosition from the last menu tap, an index into
                    // historyItems.
                    lockVideo(selectedPosition, filename, path);
                }
            }
        }
     }

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(Helper.setAppLocale(newBase));
    }

    /**
     * pos indexes historyItems, placeholders included, not historyPaths.
     */
    public final void lockVideo(int pos, String fname, String path) {
        File dir = new File(
                activity.getFilesDir().getAbsolutePath(),
                "Locked Videos");
        if (!dir.exists()) {
            dir.mkdir();
        }
        
        try {
            File source = new File(path);
            Helper.copyFileAsync(this, source, dir);
        } catch (Exception e) {
            // A failed copy is logged, and the prefs entry and the row removal below are skipped.
            Log.e("HistoryActivity", "Copy to locked folder failed", e);
            return;
        }
        // Stores file name to parent folder in the lock prefs: fname a.mp4 with path
        // /storage/emulated/0/Movies/a.mp4 stores /storage/emulated/0/Movies under a.mp4.
        String nameHash = fname;
        String background = path.substring(0, path.lastIndexOf("/"));
        SharedPreferences sh = activity.getSharedPreferences("lock", Context.MODE_PRIVATE);
        sh.edit().putString(nameHash, background).apply();

        boolean e = lockStore.isNotInHistory(path);
        if (!e) {
            MainApplication application = MainApplication.instance;
        }
        // historyItems.remove(pos) returns the removed element, which is then removed from
        // historyPaths by equality. A placeholder equals no path, so historyPaths stays unchanged
        // when pos points at one.
        historyPaths.remove(historyItems.remove(pos));
        adapter.notifyDataSetChanged();
        // Once no paths remain, the adapter is detached and the screen closes. removePosition
        // instead keeps the screen open and shows the no-data view.
        if (adapter.getVideoPaths().size() == 0) {
            recyclerView.setAdapter(null);
            finish();
        }

    }
    public int selectedPosition = 0;
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ✅ IT video delete successfully confirm hua
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            removePosition();
            Toast.makeText(activity, getResources().getString(R.string.video_deleted_successfully), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onVideoClick(int position, String adapterPosition, ArrayList<String> videoPaths, View view) {
        long currentTime = SystemClock.elapsedRealtime();
        // Taps less than 1000 ms after the previous accepted tap are dropped; elapsedRealtime is
        // monotonic, so clock changes do not affect the window.
        if ((currentTime - lastClickTime) < 1000) {
            return;  // Ignore too-frequent taps
        }
        lastClickTime = SystemClock.elapsedRealtime();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // With picture-in-picture on, the player starts in a fresh task that CLEAR_TASK empties
        // first, with key_reopen stored and lastPip added. Otherwise it opens with a
        // shared-element transition named profile from the tapped view.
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
    public void removePosition() {

        // Removes the pair of entries the same way lockVideo does, keyed by selectedPosition from
        // the last menu tap.
        historyPaths.remove(historyItems.remove(selectedPosition));
        adapter.notifyDataSetChanged();
        if (adapter.getVideoPaths().size() == 0) {
            recyclerView.setAdapter(null);
            recyclerView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }

    }
    public long lastClickTime=0L;

    @Override
    public void onMenuClickEvent(String file, String filename, View v, int pos) {
        /*Local global variable with value of current position*/
        selectedPosition = pos;
        PopupMenu popup = new PopupMenu(activity, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_menu, popup.getMenu());
        popup.getMenu().removeItem(R.id.popupDownload);
        popup.getMenu().removeItem(R.id.popupReport);
        if (videoMarkPrefs.contains(file)) {
            popup.getMenu().findItem(R.id.popupFavourite).setTitle(getString(R.string.remove_as_favorite));
        } else {
            popup.getMenu().findItem(R.id.popupFavourite).setTitle(getString(R.string.make_as_favourite));
        }
        // This listener is built without a position, so the row is known here only through
        // selectedPosition.
        popup.setOnMenuItemClickListener(new VideoMenuListener(this, popup, filename, file));
        //displaying the popup
        popup.show();
    }
}
