/*
 * Lists video folders built from MediaStore, one per bucket, in a RecyclerView shown as a 3-column
 * grid or a vertical list, sorted by name in either direction, with placeholder items interleaved.
 * The layout mode and sort direction persist in the "View" preferences; loadViewSettings reads
 * them, and refreshFolderList builds videoFolders and displayItems and configures the shared
 * MediaListAdapter. loadFolders empties allFolders and starts MediaTask, and swipe refresh runs
 * both paths. Opening a folder starts FolderToVideoListActivity for a result, and on return only
 * that folder's row is refreshed. Video taps open VPlayerActivity_2 when the file exists, ignoring
 * repeats within a second.
 */
package com.renranex.video.player.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.music.ui.MediaListAdapter;
import listeners.FolderClickListener;
import callbacks.VideoClickListener;
import app.model.FolderItem;

import com.renranex.video.player.MainApplication;
import com.renranex.video.player.R;
import com.renranex.video.player.activities.FolderToVideoListActivity;
import com.renranex.video.player.activities.MainActivity;
import com.renranex.video.player.utils.Helper;
import com.renranex.video.player.utils.MessagingPrefs;
import com.renranex.video.player.vlcplayer.activities.VPlayerActivity_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

@SuppressLint("NonConstantResourceId")
public class FolderFragment extends Fragment implements VideoClickListener, SwipeRefreshLayout.OnRefreshListener, FolderClickListener {
    /**
     * onActivityResult compares against the literal 4567, which must stay equal to this value.
     */
    public static final int REQUEST_CODE = 4567;
    public RecyclerView folderRecycler;
    public ProgressBar progressBar;
    public ImageView sortToggle;
    public int counter = 0;

    public Context context;
    /**
     * videoFolders holds the sorted FolderItems, displayItems holds the same items plus
     * placeholders for the adapter, and allFolders is emptied by loadFolders before MediaTask
     * runs.
     */
    public ArrayList videoFolders, allFolders, displayItems;
    public MediaListAdapter folderAdapter;
    public RecyclerView recentRecycler;
    // The "recently added" row's adapter; MediaTask builds it on its first run.
    public RecyclerView.Adapter recentlyAddedHelper;
    public ImageView layoutToggle;
    public SharedPreferences viewPrefs;
    /**
     * Either "Grid" or "Vertical"; any other value leaves displayItems empty and no layout manager
     * set in refreshFolderList.
     */
    public String layoutView;
    public SwipeRefreshLayout swipeRefresh;
    public MessagingPrefs prefsHelper;
    public long lastClickTime;
    public boolean ascending;

    /**
     * -1 means no folder is open; onVideoFolderClick sets it, and updateList consumes it.
     */
    public int pendingFolderPosition;

    /**
     * Called by MainActivity through the listener registered in onCreateView.
     */
    public void onRecentlyAddedrefresh() {
        loadFolders();
    }

    public FolderFragment() {
        MainApplication.getInstance();
        lastClickTime = 0L;
        pendingFolderPosition = -1;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // The fragment attaches with the context returned by Helper.setAppLocale rather than the
        // one passed in.
        Context newContext = Helper.setAppLocale(context);
        super.onAttach(newContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_folder_2_0, container, false);
        context = getContext();
        Helper.setAppLocale(context);
        folderRecycler = view.findViewById(R.id.rvFolders);
        layoutToggle = view.findViewById(R.id.imageOption);
        recentRecycler = view.findViewById(R.id.rvRecentlyAdded);
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        sortToggle = view.findViewById(R.id.imageSortingOption);
        progressBar = view.findViewById(R.id.progressBar);

        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // here.
        MainActivity mainActivity = (MainActivity) requireActivity();
        mainActivity.SetOnRecentlyAddedRefreshListener(this);
        this.prefsHelper = new MessagingPrefs(requireContext(), 0);

        // Must run after the views are looked up, because refreshFolderList uses sortToggle,
        // swipeRefresh, layoutToggle and folderRecycler.
        loadViewSettings();

        loadFolders();

        folderRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_purple, android.R.color.holo_orange_dark, android.R.color.holo_blue_dark);

        return view;
    }

    public final void loadFolders() {
        if (allFolders == null) {
            allFolders = new ArrayList<>();
        }
        allFolders.clear();
        new MediaTask(this, 0).execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the folder request is handled, and the result code is not checked.
        if (requestCode == 4567) {
            updateList();
        }
    }

    /**
     * Defaults to "Grid" and ascending when nothing is saved; each call re-registers both click
     * listeners and re-queries the folders.
     */
    public final void loadViewSettings() {
        viewPrefs = requireContext().getSharedPreferences("View", Context.MODE_PRIVATE);
        layoutView = viewPrefs.getString("LayoutView", "Grid");
        ascending = viewPrefs.getBoolean("isFolderAscending", true);

        refreshFolderList(false, false);

        layoutToggle.setOnClickListener(v -> updateLayoutView());

        sortToggle.setOnClickListener(v -> updateSortOrder());
    }

    /**
     * When both arguments are false, MediaStore is queried again; otherwise the existing
     * videoFolders is re-sorted. A true recentListNeedReload also forces the layout manager and
     * adapter to be attached again.
     */
    public final void refreshFolderList(boolean recentListNeedReload, boolean refreshFolder) {
        if (videoFolders == null) {
            videoFolders = new ArrayList<>();
        }
        if (!refreshFolder && !recentListNeedReload) {
            videoFolders.clear();
            ArrayList folders = new ArrayList<>();
            ArrayList bucketIds = new ArrayList<>();
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {"bucket_id", "bucket_display_name", "_data"};
            Cursor cursor = requireContext().getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                // One entry per bucket, using the first existing video found in it
                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                    String path = cursor.getString(cursor.getColumnIndex("_data"));
                    String bucketId = cursor.getString(cursor.getColumnIndex("bucket_id"));
                    // Rows whose file is missing are skipped, so a folder's path is the first
                    // existing video in its bucket, and later rows of a bucket already added are
                    // ignored.
                    if (new File(path).exists() && !bucketIds.contains(bucketId)) {
                        FolderItem folder = new FolderItem();
                        folder.name = name;
                        folder.path = path;
                        folder.bucketId = bucketId;
                        folders.add(folder);
                        bucketIds.add(bucketId);
                    }
                }
                cursor.close();
            }
            videoFolders.addAll(folders);
        }

        try {
            // Sorts by name, ignoring case. Folders with a null name sort first; any exception is
            // logged and the list is used in whatever order it is then in.
            Collections.sort(videoFolders, new Comparator<FolderItem>() {
                @Override
                public int compare(FolderItem preFile, FolderItem afterFile) {
                    if (preFile.name == null) {
                        return afterFile.name == null ? 0 : -1;
                    }
                    if (afterFile.name == null) {
                        return 1;
                    }
                    return preFile.name.compareToIgnoreCase(afterFile.name);
                }
            });
        } catch (Exception e) {
            Log.e("FolderFragment", "Folder sort failed", e);
        }

        // Reversing the ascending sort moves null names to the end: null, "A", "b" becomes "b",
        // "A", null.
        if (!ascending) {
            Collections.reverse(videoFolders);
            sortToggle.setImageResource(R.drawable.ic_ztoa);
        } else {
            sortToggle.setImageResource(R.drawable.ic_atoz);
        }

        if (displayItems == null) {
            displayItems = new ArrayList<>();
        }
        displayItems.clear();

        // Placeholder items are inserted between folders at fixed intervals
        if (layoutView.equals("Vertical")) {
            for (int i = 0; i < videoFolders.size(); i++) {
                if (i == 2 || (i - 2) % 6 == 0) {
                    displayItems.add(new Object());
                }
                displayItems.add(videoFolders.get(i));
            }
        } else if (layoutView.equals("Grid")) {
            for (int i = 0; i < videoFolders.size(); i++) {
                if (i == 6 || (i - 6) % 18 == 0) {
                    displayItems.add(new Object());
                }
                displayItems.add(videoFolders.get(i));
            }
        }

        // Stops the swipe indicator here, so onRefresh's indicator ends once this rebuild
        // finishes.
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }

        // The adapter is built once over displayItems, which is then refilled in place. Its
        // mode is updated below.
        if (folderAdapter == null) {
            folderAdapter = new MediaListAdapter(getContext(), displayItems, layoutView, this);
        }

        // The first display, with no adapter attached yet, and layout switches take the second
        // branch; a plain re-sort or reload only notifies the attached adapter.
        if (!recentListNeedReload && folderRecycler.getAdapter() != null) {
            folderAdapter.notifyDataSetChanged();
        } else {
            folderAdapter.mode = layoutView;
            if (layoutView.equals("Vertical")) {
                layoutToggle.setImageDrawable(getResources().getDrawable(R.drawable.ic_gridview));
                folderRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
            } else if (layoutView.equals("Grid")) {
                layoutToggle.setImageDrawable(getResources().getDrawable(R.drawable.ic_listview));
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Placeholders span all three columns and folders take one; displayItems
                        // is read at layout time, so refilling it in place keeps the spans
                        // correct.
                        if (!(displayItems.get(position) instanceof FolderItem)) {
                            return gridLayoutManager.getSpanCount();
                        }
                        return 1;
                    }
                });
                folderRecycler.setLayoutManager(gridLayoutManager);
            }
            folderRecycler.setAdapter(folderAdapter);

        }

        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void updateLayoutView() {
        // "Grid" becomes "Vertical", and any other value becomes "Grid".
        layoutView = layoutView.equals("Grid") ? "Vertical" : "Grid";
        SharedPreferences.Editor editor = viewPrefs.edit();
        editor.putString("LayoutView", layoutView);
        editor.apply();
        // Passing true swaps the layout manager without re-querying MediaStore.
        refreshFolderList(true, false);
    }

    private void updateSortOrder() {
        ascending = !ascending;
        viewPrefs.edit().putBoolean("isFolderAscending", ascending).apply();
        // Passing false twice re-queries MediaStore before applying the new direction.
        refreshFolderList(false, false);
    }

    @Override
    public void onRefresh() {
        swipeRefresh.setRefreshing(true);
        // loadFolders starts MediaTask, and loadViewSettings then rebuilds the folder list, which
        // also stops the refresh indicator.
        loadFolders();

        if (Helper.isNetworkAvailable(getContext())) {
            loadViewSettings();
        } else {
            loadViewSettings();
        }
    }

    @Override
    public void onVideoClick(int position, String videoPath, ArrayList<String> videoPathList, View view) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000L) {
            return; // Ignore quick consecutive clicks
        }
        lastClickTime = SystemClock.elapsedRealtime(); // Update the last click time

        // The file is checked before launching; a missing one only shows a toast.
        if (new File(videoPath).exists()) {
            Intent videoPlayer = new Intent(getContext(), VPlayerActivity_2.class);

            // With picture-in-picture enabled, key_reopen is stored and the player replaces the
            // current task; otherwise it opens normally with the same extras.
            if (prefsHelper.preferences.getBoolean("key_pip_enable", false)) {
                prefsHelper.setBooleanPreference("key_reopen", Boolean.TRUE);
                videoPlayer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                videoPlayer.putExtra("position", position);
                videoPlayer.putExtra("videoPath", videoPath);
                videoPlayer.putExtra("videoList", videoPathList);
                videoPlayer.putExtra("fromWhere", "videoList");
                videoPlayer.putExtra("lastPip", true);
                startActivity(videoPlayer);
            } else {
                videoPlayer.putExtra("position", position);
                videoPlayer.putExtra("videoPath", videoPath);
                videoPlayer.putExtra("videoList", videoPathList);
                videoPlayer.putExtra("fromWhere", "videoList");
                startActivity(videoPlayer);
            }

        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.video_not_available), Toast.LENGTH_SHORT).show();
        }
    }


    public void onVideoFolderClick(int position, String folderId, String folderName, String folderPath) {
        // Saved so that updateList can refresh this row when the folder screen returns.
        pendingFolderPosition = position;
        Intent intent = new Intent(context, FolderToVideoListActivity.class);
        intent.putExtra("id", folderId);
        intent.putExtra("name", folderName);
        intent.putExtra("path", folderPath);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Notifies only the saved row, then resets to -1 so a later result does nothing unless a
     * folder was opened again.
     */
    public void updateList() {
        if (pendingFolderPosition >= 0) {
            folderAdapter.notifyItemChanged(pendingFolderPosition);
        }
        pendingFolderPosition = -1;
    }
}
