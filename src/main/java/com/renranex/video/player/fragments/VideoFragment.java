/*
 * Shows the device's video list and a watch-history list, filling both through background
 * VideoLoadTask runs and reacting to taps, refreshes, row menus and history updates from the
 * player. A tapped file is either played locally in VPlayerActivity_2 or, when a cast session is
 * connected, exposed through WebService on port 8080 and loaded on the cast receiver with a
 * generated thumbnail. Cast listeners are added in onResume and removed in onPause, and
 * castSession is read again on each resume. Hiding a video uses selectedPosition from the row menu
 * and, on Android 11 and up, the pending fields that onResume checks once all-files access is
 * granted.
 */
package com.renranex.video.player.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.VideoListScrollListener;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.video.adapters.VideoListAdapter;
import app.video.adapters.VideoListAdapter2;
import app.lottie.cache.CacheHolder;
import callbacks.PlaybackState;
import callbacks.VideoClickListener;
import common.IndexedListener;
import images.ImageLoader;
import logging.AppLogger;
import prefs.AppPrefs;
import support.ActivityHelper;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.renranex.video.player.MainApplication;
import com.renranex.video.player.R;
import com.renranex.video.player.activities.MainActivity;
import com.renranex.video.player.activities.PasswordSelectionActivity;
import com.renranex.video.player.utils.Helper;
import com.renranex.video.player.utils.MessagingPrefs;
import com.renranex.video.player.utils.VideoHistoryDbHelper;
import com.renranex.video.player.views.CustomLayoutManager;
import com.renranex.video.player.vlcplayer.Utils.WebService;
import com.renranex.video.player.vlcplayer.activities.ExpandedControlsLauncher;
import com.renranex.video.player.vlcplayer.activities.VPlayerActivity_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class VideoFragment extends Fragment implements VideoClickListener, SwipeRefreshLayout.OnRefreshListener, PlaybackState {
    /**
     * Checked in onResume together with pendingVideoPath; it is cleared there before the lock
     * runs, so a later resume does not lock the same video again.
     */
    public boolean pendingLockedAccess;
    public String pendingVideoPath = null;
    public int pendingAction = 0;
    public TextView txtNoVideos;
    public RecyclerView rvVideos;
    public View videoProgress;
    public String sortFilter;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ArrayList videoList;
    public ArrayList videoFiles;
    public VideoListAdapter2 videoAdapter;
    public ImageView imageVideosSorting;
    public RecyclerView rvHistory;
    public TextView txtHistory;
    public ImageView imageDelete;
    public ArrayList historyVideos;
    public VideoListAdapter historyAdapter;
    public CustomLayoutManager layoutManager;
    public VideoHistoryDbHelper fileHelper;
    public SharedPreferences favouritePrefs, appDataPrefs;
    public MessagingPrefs pipPrefs;
    public ArrayList favouriteVideos;
    /**
     * hideVideo uses the row position stored by onMenuClick as an index into this list.
     */
    public final ArrayList selectedVideoPaths = new ArrayList<>();
    public final ArrayList selectedVideoNames = new ArrayList<>();
    /**
     * Elapsed-realtime of the last accepted local play, used to drop taps within 1000 ms.
     */
    public long lastClickTime = 0;
    private static final String TAG = "VideoFragment";
    public String currentFolder, streamPath = null, fileName = null, videoFilePath = null;
    /**
     * Position of the row whose popup menu was opened last; hideVideo removes that index.
     */
    public int selectedPosition;
    public CacheHolder historyListener;
    private ImageLoader castStateListener;
    public CastContext castContext;
    @Nullable
    public CastSession castSession = null;
    /**
     * Registered in a field initializer so the launcher exists before the fragment is created,
     * which registerForActivityResult requires; results go to a VideoSearchHandler bound to this
     * fragment.
     */
    public final ActivityResultLauncher resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartIntentSenderForResult(),
            new VideoSearchHandler(this)
    );

    @Override
    public void onAttach(Context base) {
        super.onAttach(Helper.setAppLocale(base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_2_0, container, false);
        Helper.setAppLocale(requireContext());
        pipPrefs = new MessagingPrefs(requireContext(), Context.MODE_PRIVATE);
        rvVideos = view.findViewById(R.id.rvVideos);
        videoProgress = view.findViewById(R.id.videoProgress);
        txtNoVideos = view.findViewById(R.id.txtNoVideos);
        rvHistory = view.findViewById(R.id.rvHistory);
        imageDelete = view.findViewById(R.id.imageDelete);
        txtHistory = view.findViewById(R.id.txtHistory);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefresh);
        imageVideosSorting = view.findViewById(R.id.imageVideosSorting);
        fileHelper = new VideoHistoryDbHelper(getContext());
        favouritePrefs = requireContext().getSharedPreferences("VideoMarkAsFav", Context.MODE_PRIVATE);
        appDataPrefs = getContext().getSharedPreferences("AppData", Context.MODE_PRIVATE);

        layoutManager = new CustomLayoutManager();
        ((MainActivity) requireActivity()).setVideoFragmentRefreshListener(new IndexedListener(14));
        ((MainActivity) requireActivity()).setVideoSearchListener(new VideoSearchHandler(this));
        imageDelete.setOnClickListener(new VideoMenuClickListener(this, 0));
        // Registers this fragment statically with the player activity so the player can call
        // onHistoryUpdate, which reloads the history list.
        VPlayerActivity_2.setOnHistoryUpdateListener(this);
        loadVideos(false);
        loadHistory();
        rvVideos.setOnScrollListener(new VideoListScrollListener(this, 2));
        imageVideosSorting.setOnClickListener(new VideoMenuClickListener(this, 1));
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_purple, android.R.color.holo_orange_dark, android.R.color.holo_blue_dark);

        return view;
    }

    @Override
    public void onRefresh() {
        // Both branches reload the list; only the flag passed to loadVideos depends on network
        // availability.
        if (Helper.isNetworkAvailable(getContext())) {
            loadVideos(false);
        } else {
            loadVideos(true);
        }
    }

    /**
     * Resets the filter to "All" before starting the selector-0 task on the thread-pool executor,
     * so it can run alongside the selector-1 history task instead of queuing on AsyncTask's serial
     * executor.
     */
    public final void loadVideos(boolean isOnRefresh) {
        sortFilter = "All";
        new VideoLoadTask(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public final void loadHistory() {
        // Uses the same executor as loadVideos, with selector 1; it is called from onCreateView,
        // onResume, onHistoryUpdate and hideVideo, so several runs may overlap.
        new VideoLoadTask(this, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onVideoClick(int position, String videoPath, ArrayList<String> videoList, View rowView) {
        Helper.hideKeyboard(requireActivity(), MainActivity.editSearchQuery);
        File file = new File(videoPath);
        videoFilePath = file.getAbsolutePath();
        // Stripping the primary-storage prefix gives the path relative to that root, which serves
        // as both the stream URL path and the source of the title; e.g.
        // "/storage/emulated/0/Movies/a b.mp4" gives streamPath "Movies/a b.mp4" and fileName "a
        // b.mp4". Paths outside that root keep their full form.
        streamPath = videoFilePath.replaceFirst("/storage/emulated/0/", "");
        fileName = streamPath.substring(streamPath.lastIndexOf("/") + 1);
        AppLogger.log("asdfg", "streamPath : " + streamPath);
        AppLogger.log("asdfg", "FileName : " + fileName);
        if (file.exists()) {
            // A connected cast session takes precedence over local playback, and the 1000 ms tap
            // debounce below applies only to the local branch.
            if (castSession != null && castSession.isConnected()) {
                // WebService is started before the load request that points the receiver at port
                // 8080 on MainActivity.deviceKey.
                requireActivity().startService(new Intent(getActivity(), WebService.class));
                RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
                remoteMediaClient.registerCallback(new ExpandedControlsLauncher(2, this, remoteMediaClient));
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoFilePath, MediaStore.Images.Thumbnails.MINI_KIND);
                File[] mediaFileDir = requireActivity().getExternalFilesDirs(null);
                // The thumbnail always goes to demo.jpg in the first app-specific external
                // directory and replaces the previous cast's image; if no frame could be
                // extracted, the bitmap is null and the file is left empty.
                File thumbnailFile = new File(mediaFileDir[0].getAbsoluteFile(), "demo.jpg");
                try {
                    if (!thumbnailFile.exists()) {
                        thumbnailFile.createNewFile();
                    }
                    try (FileOutputStream fos = new FileOutputStream(thumbnailFile)) {
                        if (bitmap != null) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
                        }
                        fos.flush();
                    }
                } catch (Exception e) {
                    // Any error while writing the thumbnail is rethrown unchecked, which ends the
                    // click handler before the media load is sent.
                    throw new RuntimeException(e);
                }
                String thumbnailBasePath = thumbnailFile.getAbsolutePath().replaceFirst("/storage/emulated/0/", "");
                String baseUrl = "http://" + MainActivity.deviceKey + ":8080/";
                String sampleVideoStream_ = new StringBuilder(baseUrl)
                        .append(Uri.encode(streamPath, "/")).toString();
                String imageUrl = baseUrl + thumbnailBasePath;
                AppLogger.log("asdfg", "sampleVideoStream+++ " + sampleVideoStream_);
                AppLogger.log("asdfg", "sampleVideoStream+++ " + imageUrl);
                MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
                movieMetadata.putString(MediaMetadata.KEY_TITLE, fileName);
                movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, "");
                movieMetadata.addImage(new WebImage(Uri.parse(imageUrl), 0, 0));
                // The content type is sent as video/mp4 for every file, and the request starts
                // playback automatically from position 0 at normal speed.
                MediaInfo mediaInfo = new MediaInfo.Builder(sampleVideoStream_).setStreamType(MediaInfo.STREAM_TYPE_BUFFERED).setContentType("video/mp4").setMetadata(movieMetadata).build();
                remoteMediaClient.load(new MediaLoadRequestData.Builder().setMediaInfo(mediaInfo).setAutoplay(true).setCurrentTime(0L).setPlaybackRate(1.0).build());
            } else {
                // Example: with a play accepted at 5000 ms, a tap at 5600 ms is dropped, while one
                // at 6100 ms is accepted and becomes the new reference.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                // When the "key_pip_enable" preference is on, "key_reopen" is set first and the
                // player is launched with CLEAR_TOP and CLEAR_TASK plus a "lastPip" extra;
                // otherwise a plain launch carries the same four extras.
                boolean fromPip = pipPrefs.preferences.getBoolean("key_pip_enable", false);
                if (fromPip) {
                    pipPrefs.setBooleanPreference("key_reopen", true);
                    Intent intent = new Intent(getContext(), VPlayerActivity_2.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("position", position);
                    intent.putExtra("videoPath", videoPath);
                    intent.putExtra("videoList", videoList);
                    intent.putExtra("fromWhere", "videoList");
                    intent.putExtra("lastPip", true);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), VPlayerActivity_2.class);
                    intent.putExtra("position", position);
                    intent.putExtra("videoPath", videoPath);
                    intent.putExtra("videoList", videoList);
                    intent.putExtra("fromWhere", "videoList");
                    startActivity(intent);
                }
                // The search field text is cleared only after a local launch, not after casting.
                MainActivity.editSearchQuery.getText().clear();
            }
        } else {
            // A path whose file no longer exists shows a toast and neither casts nor plays.
            Toast.makeText(getContext(), getResources().getString(R.string.video_not_available), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onHistoryUpdate() {
        loadHistory();
    }

    public void onMenuClick(String videoPath, String videoName, long videoDuration, String videoFolder, View rowView, int p) {
        PopupMenu popupMenu = new PopupMenu(getActivity(), rowView);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.popup_menu, popupMenu.getMenu());
        // The download and report entries are removed from the shared popup menu for this list.
        popupMenu.getMenu().removeItem(R.id.popupDownload);
        popupMenu.getMenu().removeItem(R.id.popupReport);
        // Stored before the menu shows, so a later lock action can remove this row through
        // hideVideo.
        selectedPosition = p;
        // A video counts as a favourite when its path is a key in the "VideoMarkAsFav"
        // preferences, and that decides the toggle's label.
        if (favouritePrefs.contains(videoPath)) {
            popupMenu.getMenu().findItem(R.id.popupFavourite).setTitle(R.string.remove_as_favorite);
        } else {
            popupMenu.getMenu().findItem(R.id.popupFavourite).setTitle(R.string.make_as_favourite);
        }
        popupMenu.setOnMenuItemClickListener(new VideoPopupMenuListener(this, popupMenu, videoName, videoPath, p, 1));
        popupMenu.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        rvVideos.setItemViewCacheSize(10);
        // castContext stays null until the first onResume, and the listeners removed here are the
        // same instances that onResume added.
        if (castContext != null) {
            castContext.removeCastStateListener(castStateListener);
            castContext.getSessionManager().removeSessionManagerListener(historyListener, CastSession.class);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The "fav_back" flag is reset before the selector-0 task runs, so each time the flag is
        // set it triggers one reload; this run uses AsyncTask's serial executor.
        if (AppPrefs.preferences.getBoolean("fav_back", false)) {
            SharedPreferences.Editor editor = AppPrefs.preferences.edit();
            editor.putBoolean("fav_back", false);
            editor.apply();
            new VideoLoadTask(this, 0).execute();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // If user pending locked access and granted MANAGE_ALL_FILES_ACCESS
            if (pendingLockedAccess
                    && Environment.isExternalStorageManager()
                    && pendingVideoPath != null) {

                pendingLockedAccess = false;

                SharedPreferences passwordPrefs =
                        requireContext().getSharedPreferences("Password", Context.MODE_PRIVATE);
                String type = passwordPrefs.getString("lockType", "");

                // Only a stored lockType of "pattern" or "password" lets the video be hidden; any
                // other value, including the empty default, sends the user to
                // PasswordSelectionActivity instead.
                if (type.equals("pattern") || type.equals("password")) {

                    // Example: "/storage/emulated/0/Movies/a.mp4" gives "a.mp4"; a path without a
                    // slash gives the whole string, since lastIndexOf returns -1.
                    String fileName = pendingVideoPath.substring(pendingVideoPath.lastIndexOf("/")+1);
                    hideVideo(selectedPosition, fileName, pendingVideoPath);

                } else {
                    Toast.makeText(
                            requireContext(),
                            getResources().getString(R.string.please_set_password_first),
                            Toast.LENGTH_SHORT
                    ).show();

                    startActivity(
                            new Intent(requireActivity(), PasswordSelectionActivity.class)
                    );
                }
            }
        }

        ActivityHelper.prepare(getActivity());
        // New listener instances are created on each resume and kept in fields, so onPause removes
        // exactly these.
        historyListener = new CacheHolder(this, 19);
        castContext = CastContext.getSharedInstance(requireActivity());
        // The session listener is off while paused, so the current session is read again here.
        castSession = castContext.getSessionManager().getCurrentCastSession();
        // These listeners are added on every resume and removed on pause.
        castStateListener = new ImageLoader(11);
        castContext.addCastStateListener(castStateListener);
        castContext.getSessionManager().addSessionManagerListener(historyListener, CastSession.class);
        loadHistory();
    }

    /**
     * Copies the file into a "Locked Videos" folder under the app's internal files directory,
     * removes index selectedPosition from selectedVideoPaths, records the file's origin and
     * refreshes history when needed; any exception, including an index out of range, is logged and
     * the remaining steps are skipped.
     */
    public final void hideVideo(int selectedPosition, String filename, String sourcePath) {
        try {
            File destination = new File(requireContext().getFilesDir().getAbsolutePath(), "Locked Videos");
            Log.e(TAG, "hideVideo: sdfvdfd ==== " + destination);
            if (!destination.exists()) {
                destination.mkdirs();
            }
            Helper.copyFileAsync(requireContext(), new File(sourcePath), destination);
            selectedVideoPaths.remove(selectedPosition);
            videoAdapter.notifyDataSetChanged();

            MainApplication application = MainApplication.instance;

            // When the adapter has no items left, the adapter is detached and the empty-state text
            // is shown.
            if (videoAdapter.getItems().size() == 0) {
                rvVideos.setAdapter(null);
                txtNoVideos.setVisibility(View.VISIBLE);
            }

            int lastSlashIndex = sourcePath.lastIndexOf("/"); // last index to find folder path for naming a folder in lock folders list
            // Maps the file name to its parent folder in the "lock" preferences, e.g. key "a.mp4"
            // to "/storage/emulated/0/Movies"; a second locked file with the same name replaces
            // the earlier entry.
            getContext().getSharedPreferences("lock", Context.MODE_PRIVATE).edit().putString(filename, sourcePath.substring(0, lastSlashIndex)).apply();

            // History is reloaded only when the path is recorded in the history database.
            if (!fileHelper.isNotInHistory(sourcePath))
                loadHistory();
        } catch (Exception e) {
            Log.e(TAG, "hideVideo failed", e);
        }
    }
}
