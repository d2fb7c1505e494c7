/*
 * Lists the video paths stored as keys in the "VideoMarkAsFav" preferences, keeping only files
 * that still exist, in a RecyclerView through a MultiTypeVideoAdapter. loadFavourites builds two
 * lists from videoPaths: videoItems, with placeholder objects mixed in for display, and videoList,
 * with paths only; the adapter holds both. The popup menu edits favourites, history, names and the
 * hidden store, then trims these lists or rebuilds them through loadFavourites. onResume reloads
 * when the "removeFav" flag is set and resumes a hide that was waiting for all-files storage
 * access. Taps open VPlayerActivity_2, ignoring repeats within a second.
 */
package com.renranex.video.player.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.music.ui.MultiTypeVideoAdapter;
import callbacks.VideoClickListener;

import com.renranex.video.player.MainApplication;
import com.renranex.video.player.R;
import com.renranex.video.player.activities.PasswordSelectionActivity;
import com.renranex.video.player.utils.Helper;
import com.renranex.video.player.utils.VideoHistoryDbHelper;
import com.renranex.video.player.vlcplayer.activities.VPlayerActivity_2;

import prefs.AppPrefs;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public class FavouriteVideoFragment extends Fragment implements VideoClickListener {
    public MultiTypeVideoAdapter videoAdapter;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public FragmentActivity activity;

    /**
     * favPrefs maps favourite paths to an int, lockPrefs maps hidden file names to their parent
     * folder, and removeFavPrefs holds the "removeFav" reload flag.
     */
    public SharedPreferences favPrefs, lockPrefs, removeFavPrefs;
    public TextView noDataView;
    /**
     * Row of the last opened menu; removePosition and the pending hide in onResume use it as an
     * index into videoItems, which counts placeholders.
     */
    public int selectedPosition = 0;
    public VideoHistoryDbHelper fileAccessHelper;
    /**
     * videoPaths accumulates existing favourite paths, videoItems is the display list with
     * placeholders, and videoList holds the same paths without placeholders.
     */
    public ArrayList videoPaths, videoItems, videoList;
    /**
     * When both this flag and pendingPath are set and all-files access has been granted, onResume
     * hides pendingPath.
     */
    public boolean awaitingStoragePermission;
    public String pendingPath = null;
    /**
     * elapsedRealtime of the last accepted tap, used for the one-second debounce in onVideoClick.
     */
    public long lastClickTime = 0;

    @SuppressLint("UseRequireInsteadOfGet")
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // The preferences are opened here so favPrefs exists before onCreateView calls
        // loadFavourites; if opening throws, the error is only printed and the fields stay null.
        this.activity = getActivity();

        Context context = getActivity();

        try {
            // Initialize SharedPreferences with context
            this.favPrefs = context.getSharedPreferences("VideoMarkAsFav", Context.MODE_PRIVATE);
            this.lockPrefs = context.getSharedPreferences("lock", Context.MODE_PRIVATE);
            this.removeFavPrefs = context.getSharedPreferences("RemoveFav", Context.MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favourite_video, container, false);

        progressBar = view.findViewById(R.id.progressBar);

        recyclerView = view.findViewById(R.id.rvFavVideo);
        recyclerView.setItemViewCacheSize(10);
        noDataView = view.findViewById(R.id.textNoData);
        fileAccessHelper = new VideoHistoryDbHelper(activity);
        // A new empty list each time the view is created, because loadFavourites only appends to
        // it.
        videoPaths = new ArrayList<>();

        loadFavourites();

        return view;
    }

    @SuppressLint("NonConstantResourceId")
    public void onMenuClickEvent(String videoPath, String videoFileName, View anchorView, int position) {
        // Builds one popup from two menu resources, drops report and download, relabels the
        // favourite item as a removal, and dispatches on the item id; each branch returns true, so
        // the click is consumed.
        PopupMenu popupMenu = new PopupMenu(activity, anchorView);
        selectedPosition = position;
        popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());
        popupMenu.getMenuInflater().inflate(R.menu.favourite_popup_menu, popupMenu.getMenu());
        popupMenu.getMenu().removeItem(R.id.popupReport);
        popupMenu.getMenu().findItem(R.id.popupFavourite).setTitle(R.string.remove_as_favorite);
        popupMenu.getMenu().removeItem(R.id.popupDownload);
        popupMenu.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            if (id == R.id.popupShare) {
                Helper.shareFile(activity, videoPath);
            } else if (id == R.id.popupRename) {
                // The callback's argument becomes the new favourite key, so it must be the renamed
                // file's path for loadFavourites to find it on disk.
                RenameDialog dialog = new RenameDialog(videoPath, item1 -> {
                    if (MainApplication.getInstance().videoAdapter != null) {
                        MainApplication.getInstance().videoAdapter.notifyItemChanged(selectedPosition);
                    }
                    // The favourite moves to the new path and this list is rebuilt from it; the
                    // videos list reloads from MediaStore when it shows again.
                    favPrefs.edit().remove(videoPath).putInt(item1, 1).apply();
                    AppPrefs.preferences.edit().putBoolean("fav_back", true).apply();
                    // Cleared first because loadFavourites appends; without this every path would
                    // be listed twice.
                    videoPaths.clear();
                    loadFavourites();
                    recyclerView.getAdapter().notifyDataSetChanged();
                });
                dialog.show(getParentFragmentManager(), "RenameDialog");
            } else if (id == R.id.popupDeleteFromHistory) {
                // The lists change only once isNotInHistory confirms the removal; if the path is
                // still recorded, nothing on screen changes.
                fileAccessHelper.removeFromHistory(videoPath);
                boolean isDeleted = fileAccessHelper.isNotInHistory(videoPath);
                if (isDeleted) {
                    // videoList holds no placeholders, so the path is removed rather than the row
                    // index.
                    videoList.remove(videoPath);
                    videoAdapter.notifyDataSetChanged();
                    if (MainApplication.getInstance().videoAdapter != null) {
                        MainApplication.getInstance().isRefreshHistory = true;
                    }
                    updateVisibility();
                }
            } else if (id == R.id.popupFavourite) {
                // Toggles by path, the key loadFavourites reads. A favourite shown here has its
                // entry removed; otherwise the path is stored.
                boolean removeVideo = favPrefs.getAll().containsKey(videoPath);
                if (removeVideo) {
                    favPrefs.edit().remove(videoPath).apply();
                } else {
                    SharedPreferences.Editor editor = favPrefs.edit();
                    editor.putInt(videoPath, 1);
                    editor.apply();
                }
                // The path leaves videoPaths by value, while removePosition drops the row at
                // selectedPosition from videoItems, the display list.
                int index = videoPaths.indexOf(videoPath);
                if (index != -1) {
                    videoPaths.remove(index);
                    if (MainApplication.getInstance().videoAdapter != null) {
                        // The "removeFav" flag is written through MainApplication's preferences
                        // only while its videoAdapter exists.
                        MainApplication.getInstance().removeFavPrefs.edit().putBoolean("removeFav", true).apply();
                    }
                    removePosition();
                }
            } else if (id == R.id.popupHide) {
                lockVideo(position, videoFileName, videoPath);
            } else if (id == R.id.popupProperties) {
                // Takes the text after the last '/': "/a/b/c.mp4" gives "c.mp4", and a path
                // without '/' is kept whole because lastIndexOf returns -1 and adding 1 gives 0.
                String name = videoPath.substring(videoPath.lastIndexOf("/") + 1);
                new VideoPopupMenuListener(this, popupMenu, name, videoPath, position, 0).onMenuItemClick(item);
            } else if (id == R.id.popupPlayWithVlcPlayer) {
                Helper.playVlc(activity, null, 0, videoPath);
            } else {
                // Every other item goes to VideoPopupMenuListener with the file name supplied by
                // the caller.
                new VideoPopupMenuListener(this, popupMenu, videoFileName, videoPath, position, 0).onMenuItemClick(item);
            }
            return true;
        });
        popupMenu.show();
    }

    /**
     * Appends to videoPaths without clearing it, so any call after the first must be preceded by
     * videoPaths.clear(). The order follows the iteration order of the map returned by
     * favPrefs.getAll().
     */
    public final void loadFavourites() {
        for (Map.Entry<String, ?> entry : favPrefs.getAll().entrySet()) {
            entry.getKey();
            entry.getValue().toString();
            File file = new File(entry.getKey());
            // Keys whose file no longer exists are skipped for display but stay in favPrefs.
            if (file.exists()) {
                videoPaths.add(entry.getKey());
            }
        }

        if (videoPaths.isEmpty()) {
            if (noDataView.getVisibility() == View.GONE) {
                noDataView.setVisibility(View.VISIBLE);
            }
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
        } else {
            if (noDataView.getVisibility() == View.VISIBLE) {
                noDataView.setVisibility(View.GONE);
            }
        }

        // Existing lists are cleared rather than replaced, so an adapter already holding them sees
        // the new contents.
        if (videoItems == null) {
            videoItems = new ArrayList<>();
        } else {
            videoItems.clear();
        }

        if (videoList == null) {
            videoList = new ArrayList<>();
        } else {
            videoList.clear();
        }

        // An extra placeholder item is inserted at position 2 and then every 6 videos
        for (int i = 0; i < videoPaths.size(); i++) {
            // For i = 0 and 1 the remainder is -2 and -1, so no placeholder; placeholders go
            // before paths 2, 8, 14 and so on, and nine paths give eleven items.
            if (i == 2 || (i - 2) % 6 == 0) {
                videoItems.add(new Object());
            }
            videoItems.add(videoPaths.get(i));
            videoList.add((String) videoPaths.get(i));
        }

        // The adapter is built once. Later loads attach it to the current view if needed and
        // notify it, since it already holds these lists.
        if (videoAdapter == null) {
            // Built on the first load only; this fragment serves as both folderSource and
            // prefsHolder.
            videoAdapter = new MultiTypeVideoAdapter(1);
            videoAdapter.context = activity;
            videoAdapter.items = videoItems;
            videoAdapter.lockedVideos = videoList;
            videoAdapter.folderSource = this;
            videoAdapter.prefsHolder = this;

            recyclerView.setAdapter(videoAdapter);
        } else {
            if (recyclerView.getAdapter() != videoAdapter) {
                recyclerView.setAdapter(videoAdapter);
            }
            videoAdapter.notifyDataSetChanged();
        }

        // The progress bar is hidden at the end whether or not any favourites were found.
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (removeFavPrefs.getBoolean("removeFav", false)) {
            Log.e("FavouriteVideoFragment", "onResume: removeFav true");
            videoPaths.clear();
            loadFavourites();
            // The flag is reset after the reload, so one set flag causes exactly one reload.
            removeFavPrefs.edit().putBoolean("removeFav", false).apply();
        }

        // isExternalStorageManager exists only from Android 11 (API level R), hence the version
        // check, which short-circuits before the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && this.awaitingStoragePermission && Environment.isExternalStorageManager() && this.pendingPath != null) {
            // The flag is cleared before the lock check, so a later resume does not repeat this;
            // pendingPath is left as it is.
            this.awaitingStoragePermission = false;

            SharedPreferences prefs = this.activity.getSharedPreferences("Password", Context.MODE_PRIVATE);
            String lockType = prefs.getString("lockType", "");
            // Only "pattern" and "password" count as a configured lock; the empty default sends
            // the user to PasswordSelectionActivity.
            if (lockType.equals("pattern") || lockType.equals("password")) {
                String pending = pendingPath.substring(pendingPath.lastIndexOf("/") + 1);
                lockVideo(this.selectedPosition, pending, pendingPath);
            } else {
                Toast.makeText(this.activity, getResources().getString(R.string.please_set_password_first), Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this.activity, PasswordSelectionActivity.class));
            }
        }
    }

    /**
     * Starts a copy of the file into the app's private "Locked Videos" folder, removes the row at
     * position from videoItems (a display index that counts placeholders), and records the file
     * name with its parent folder in lockPrefs. If a step throws, the exception is logged and the
     * steps already done stay done.
     */
    public final void lockVideo(int position, String file, String videoPath) {
        try {
            File destDir = new File(activity.getFilesDir().getAbsolutePath(), "Locked Videos");
            if (!destDir.exists()) {
                destDir.mkdir();
            }
            Helper.copyFileAsync(activity, new File(videoPath), destDir);

            videoItems.remove(position);
            videoAdapter.notifyDataSetChanged();

            if (videoAdapter.getStringItems().isEmpty()) {
                recyclerView.setAdapter(null);
                noDataView.setVisibility(View.VISIBLE);
            }

            // videoPath must contain '/': otherwise substring(0, -1) throws, and the catch below
            // only logs it.
            String parent = videoPath.substring(0, videoPath.lastIndexOf("/"));
            // Keyed by file name, so hiding two videos with the same name from different folders
            // leaves only the later parent folder stored.
            lockPrefs.edit().putString(file, parent).apply();

            if (!fileAccessHelper.isNotInHistory(videoPath)) {
                MainApplication application = MainApplication.instance;
            }
        } catch (Exception e) {
            Log.e("FavouriteVideoFragment", Log.getStackTraceString(e));
        }
    }

    @Override
    public void onVideoClick(int position, String videoPath, ArrayList<String> videoList, View videos) {
        // A tap within 1000 ms of the last accepted one is dropped without updating lastClickTime:
        // with an accepted tap at 5000, a tap at 5600 is ignored and one at 6100 is accepted.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000L) {
            return; // Ignore quick consecutive clicks
        }
        lastClickTime = SystemClock.elapsedRealtime(); // Update the last click time
        Context ctx = requireContext();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        // With picture-in-picture enabled, key_reopen is set and the player starts in a new,
        // cleared task; otherwise it opens with a shared-element transition on the tapped view
        // under the name "profile".
        if (pref.getBoolean("key_pip_enable", false)) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("key_reopen", true);
            editor.apply();

            Intent videoPlayer = new Intent(getContext(), VPlayerActivity_2.class);
            videoPlayer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            videoPlayer.putExtra("position", position);
            videoPlayer.putExtra("videoPath", videoPath);
            videoPlayer.putExtra("videoList", videoList);
            videoPlayer.putExtra("fromWhere", "videoList");
            videoPlayer.putExtra("lastPip", true);
            startActivity(videoPlayer);
        } else {
            Intent videoPlayer = new Intent(activity, VPlayerActivity_2.class);
            videoPlayer.putExtra("position", position);
            videoPlayer.putExtra("videoPath", videoPath);
            videoPlayer.putExtra("videoList", videoList);
            videoPlayer.putExtra("fromWhere", "videoList");
            startActivity(videoPlayer, ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity(), videos, "profile").toBundle());
        }
    }

    /**
     * Only videoItems changes here, at the index saved when the menu opened; favPrefs and
     * videoPaths are handled by the caller.
     */
    public void removePosition() {
        videoItems.remove(selectedPosition);
        videoAdapter.notifyDataSetChanged();
        // Once the adapter reports no string items, it is detached and the empty message is shown.
        if (videoAdapter.getStringItems().isEmpty()) {
            recyclerView.setAdapter(null);
            noDataView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Checks videoList, the paths-only list, so placeholders do not count as content.
     */
    private void updateVisibility() {
        if (videoList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
    }
}
