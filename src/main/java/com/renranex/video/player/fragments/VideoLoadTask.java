/*
 * Runs one of two background loads for VideoFragment, chosen by mode. Mode 0 queries MediaStore
 * for external videos, sorted by the FilterVideoView preference and filtered by file size
 * according to sortFilter, and collects them as VideoFragmentModel entries in videoFiles. Its
 * onPostExecute then builds the rvVideos item list with placeholder slots and creates or refreshes
 * the adapter. Any other mode reloads the watch history from fileHelper into videoList and shows
 * it in a horizontal rvHistory, hiding that row when it is empty. AsyncTask calls onPreExecute,
 * doInBackground and onPostExecute in that order, and the fragment fields are written on the
 * worker thread and read on the main thread.
 */
package com.renranex.video.player.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.video.adapters.VideoListAdapter;
import app.video.adapters.VideoListAdapter2;
import com.renranex.video.player.models.VideoFragmentModel;
import com.renranex.video.player.utils.Helper;

import java.io.File;
import java.util.ArrayList;

public final class VideoLoadTask extends AsyncTask {
    public final int mode;
    public final VideoFragment fragment;

    public VideoLoadTask(VideoFragment videoFragment, int i10) {
        this.mode = i10;
        this.fragment = videoFragment;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        switch (this.mode) {
            case 0:
                VideoFragment videoFragment = this.fragment;
                // currentFolder is reused to hold the sort order. If no preference has been saved,
                // it defaults to "Date", which becomes newest-first.
                videoFragment.currentFolder = videoFragment.appDataPrefs.getString("FilterVideoView", "Date");
                // Map the stored sort option to a MediaStore sort order
                switch (videoFragment.currentFolder) {
                    case "Length":
                        videoFragment.currentFolder = "duration";
                        break;
                    case "Date":
                        videoFragment.currentFolder = "date_added DESC";
                        break;
                    case "Size":
                        videoFragment.currentFolder = "_size";
                        break;
                    case "Title":
                        videoFragment.currentFolder = "title COLLATE NOCASE ASC";
                        break;
                }
                // A stored value other than the four handled cases reaches the query unchanged as
                // its sort order.
                Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                // The projection asks for the file path, the duration (MediaStore reports it in
                // milliseconds) and the resolution text.
                String[] strArr3 = {"_data", "duration", "resolution"};
                try {
                    Cursor query = videoFragment.getContext().getContentResolver().query(uri, strArr3, null, null, videoFragment.currentFolder);
                    // A null cursor adds nothing, so videoFiles stays the empty list created in
                    // onPreExecute.
                    if (query != null) {
                        while (query.moveToNext()) {
                            String string = query.getString(query.getColumnIndex("_data"));
                            long j10 = query.getLong(query.getColumnIndex("duration"));
                            String string2 = query.getString(query.getColumnIndex("resolution"));
                            File file = new File(string);
                            // Rows whose file is no longer on disk are skipped.
                            if (file.exists() && !videoFragment.videoFiles.contains(string)) {
                                // Integer division truncates. For example, 1,572,864 bytes gives
                                // sizeKb 1536 and sizeMb 1, so a file counts as 300 MB only from
                                // 314,572,800 bytes upward.
                                long sizeKb = file.length() / 1024;
                                long sizeMb = sizeKb / 1024;
                                String str2 = videoFragment.sortFilter;
                                // Each hash test is confirmed with equals. "SmallFiles" selects 0,
                                // "LargeFiles" selects 1, "All" selects 2, and any other string
                                // leaves -1.
                                int hashCode = str2.hashCode();
                                int i10 = -1;
                                if (hashCode != -1094902320) {
                                    if (hashCode != -284641252) {
                                        if (hashCode == 65921 && str2.equals("All")) {
                                            i10 = 2;
                                        }
                                    } else if (str2.equals("LargeFiles")) {
                                        i10 = 1;
                                    }
                                } else if (str2.equals("SmallFiles")) {
                                    i10 = 0;
                                }
                                // Case 0 keeps files under 300 MB, and case 1 keeps files of 300
                                // MB or more. Both 2 and -1 keep any file above 10 KB. For
                                // example, a 299 MB file counts as small, and a 5 KB file is
                                // dropped even under "All".
                                if (i10 != 0) {
                                    if (i10 != 1) {
                                        if (sizeKb > 10) {
                                            VideoFragmentModel videoFragmentModel = new VideoFragmentModel();
                                            videoFragmentModel.setVideoFiles(string);
                                            videoFragmentModel.setVideoNames(file.getName());
                                            videoFragmentModel.setVideoSizes(file.length());
                                            videoFragmentModel.setVideoLengths(j10);
                                            // Helper.getVideoQualityLabel turns the raw resolution
                                            // text into the label the model stores.
                                            videoFragmentModel.setVideoResolution(Helper.getVideoQualityLabel(string2));
                                            videoFragment.videoFiles.add(videoFragmentModel);
                                        }
                                    } else if (sizeMb >= 300) {
                                        VideoFragmentModel videoFragmentModel2 = new VideoFragmentModel();
                                        videoFragmentModel2.setVideoFiles(string);
                                        videoFragmentModel2.setVideoNames(file.getName());
                                        videoFragmentModel2.setVideoSizes(file.length());
                                        videoFragmentModel2.setVideoLengths(j10);
                                        videoFragmentModel2.setVideoResolution(Helper.getVideoQualityLabel(string2));
                                        videoFragment.videoFiles.add(videoFragmentModel2);
                                    }
                                } else if (sizeMb < 300) {
                                    VideoFragmentModel videoFragmentModel3 = new VideoFragmentModel();
                                    videoFragmentModel3.setVideoFiles(string);
                                    videoFragmentModel3.setVideoNames(file.getName());
                                    videoFragmentModel3.setVideoSizes(file.length());
                                    videoFragmentModel3.setVideoLengths(j10);
                                    videoFragmentModel3.setVideoResolution(Helper.getVideoQualityLabel(string2));
                                    videoFragment.videoFiles.add(videoFragmentModel3);
                                }
                            }
                        }
                        // The cursor is closed only after the loop finishes normally.
                        query.close();
                    }
                } catch (Exception e10) {
                    // the rows read so far are kept
                }
                // The result is null; the loaded data reaches onPostExecute only through the
                // fragment's fields.
                return null;
            default:
                VideoFragment videoFragment2 = this.fragment;
                ArrayList arrayList = videoFragment2.videoList;
                // Cleared in place first, then replaced by a fresh list from getHistoryPaths.
                if (arrayList != null && arrayList.size() != 0) {
                    videoFragment2.videoList.clear();
                }
                videoFragment2.videoList = videoFragment2.fileHelper.getHistoryPaths();
                return null;
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        switch (this.mode) {
            case 0:
                VideoFragment videoFragment = this.fragment;
                // An empty result hides the list, stops the refresh spinner, hides the progress
                // view and shows the "no videos" text. It returns before the adapter is touched.
                if (videoFragment.videoFiles.isEmpty()) {
                    videoFragment.rvVideos.setVisibility(View.GONE);
                    if (videoFragment.swipeRefreshLayout.isRefreshing()) {
                        videoFragment.swipeRefreshLayout.setRefreshing(false);
                    }
                    try {
                        videoFragment.videoProgress.setVisibility(View.GONE);
                    } catch (Exception e10) {
                        // no progress view to hide
                    }
                    videoFragment.txtNoVideos.setVisibility(View.VISIBLE);
                    return;
                }
                // These two lists are cleared and refilled in place. A newly created adapter is
                // handed these same list objects, so later runs only need notifyDataSetChanged.
                ArrayList arrayList = videoFragment.selectedVideoPaths;
                arrayList.clear();
                ArrayList arrayList2 = videoFragment.selectedVideoNames;
                arrayList2.clear();
                videoFragment.rvVideos.setVisibility(View.VISIBLE);
                videoFragment.txtNoVideos.setVisibility(View.GONE);
                int i10 = 0;
                while (i10 < videoFragment.videoFiles.size()) {
                    // Insert a placeholder item at index 3 and every ninth item after it
                    if (i10 == 3 || (i10 - 3) % 9 == 0) {
                        arrayList.add(new Object());
                    }
                    arrayList.add(videoFragment.videoFiles.get(i10));
                    arrayList2.add(((VideoFragmentModel) videoFragment.videoFiles.get(i10)).getVideoFiles());
                    i10++;
                }
                RecyclerView.Adapter adapter = videoFragment.videoAdapter;
                if (adapter == null) {
                    VideoListAdapter2 videoListAdapter2 = new VideoListAdapter2();
                    videoListAdapter2.selectedPosition = -1;
                    videoListAdapter2.activity = videoFragment.getActivity();
                    videoListAdapter2.items = arrayList;
                    videoListAdapter2.filePaths = arrayList2;
                    // The fragment receives both item clicks and options-menu callbacks from the
                    // adapter.
                    videoListAdapter2.clickCallback = videoFragment;
                    videoListAdapter2.optionsCallback = videoFragment;
                    videoFragment.videoAdapter = videoListAdapter2;
                    // The layout manager is attached only when the adapter is first created.
                    videoFragment.rvVideos.setLayoutManager(videoFragment.layoutManager);
                    videoFragment.rvVideos.setAdapter(videoFragment.videoAdapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // The progress view is hidden only if it exists and is still visible.
                View view = videoFragment.videoProgress;
                if (view != null && view.getVisibility() == View.VISIBLE) {
                    videoFragment.videoProgress.setVisibility(View.GONE);
                }
                if (videoFragment.swipeRefreshLayout.isRefreshing()) {
                    videoFragment.swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                return;
            default:
                super.onPostExecute(obj);
                VideoFragment videoFragment2 = this.fragment;
                // videoList is the list that doInBackground just replaced with getHistoryPaths.
                if (videoFragment2.videoList.size() != 0) {
                    videoFragment2.rvHistory.setVisibility(View.VISIBLE);
                    videoFragment2.imageDelete.setVisibility(View.VISIBLE);
                    videoFragment2.txtHistory.setVisibility(View.VISIBLE);
                    // historyVideos and favouriteVideos each get a copy of videoList. Existing
                    // lists are refilled in place, so a history adapter built earlier with them
                    // sees the new contents after notifyDataSetChanged.
                    ArrayList arrayList3 = videoFragment2.historyVideos;
                    if (arrayList3 == null) {
                        videoFragment2.historyVideos = new ArrayList<>(videoFragment2.videoList);
                    } else {
                        arrayList3.clear();
                        videoFragment2.historyVideos.addAll(videoFragment2.videoList);
                    }
                    ArrayList arrayList4 = videoFragment2.favouriteVideos;
                    if (arrayList4 == null) {
                        videoFragment2.favouriteVideos = new ArrayList<>(videoFragment2.videoList);
                    } else {
                        arrayList4.clear();
                        videoFragment2.favouriteVideos.addAll(videoFragment2.videoList);
                    }
                    RecyclerView.Adapter adapter2 = videoFragment2.historyAdapter;
                    if (adapter2 == null) {
                        videoFragment2.historyAdapter = new VideoListAdapter(videoFragment2.getContext(), videoFragment2.historyVideos, false, videoFragment2.favouriteVideos, videoFragment2, null);
                        // The history row scrolls horizontally.
                        videoFragment2.rvHistory.setLayoutManager(new LinearLayoutManager(videoFragment2.getContext(), LinearLayoutManager.HORIZONTAL, false));
                        videoFragment2.rvHistory.setAdapter(videoFragment2.historyAdapter);
                        return;
                    }
                    adapter2.notifyDataSetChanged();
                    return;
                }
                // With no history, the list, its delete icon and its label all stay hidden.
                videoFragment2.rvHistory.setVisibility(View.GONE);
                videoFragment2.imageDelete.setVisibility(View.GONE);
                videoFragment2.txtHistory.setVisibility(View.GONE);
                return;
        }
    }

    @Override
    public final void onPreExecute() {
        switch (this.mode) {
            case 0:
                // Mode 0 starts from a new empty list, so doInBackground only appends this run's
                // rows.
                this.fragment.videoFiles = new ArrayList();
                return;
            default:
                super.onPreExecute();
                VideoFragment videoFragment = this.fragment;
                // The delete icon and label are hidden while the history loads. rvHistory itself
                // keeps its visibility until onPostExecute decides.
                videoFragment.imageDelete.setVisibility(View.GONE);
                videoFragment.txtHistory.setVisibility(View.GONE);
                return;
        }
    }
}
