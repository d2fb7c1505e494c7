/*
 * Shows previously streamed network videos and lets each one be played or downloaded. loadHistory
 * rebuilds historyItems from a JSON list of URLs kept under "VideoList" in AppPrefs.preferences,
 * looking up each http URL's saved VideoItem in the "DLinkInfo" preferences by the URL's last path
 * segment. setupAdapter binds that same list to a VideoListAdapter and registers a local
 * "connectionState" receiver; onDestroyView removes it along with the Cast session listener added
 * in onCreateView. A row's popup menu uses updateDownloadState to read the item's download
 * progress and set the title of the download entry, and startDownload hands the stream to
 * DownloadService. onResume reloads the list only when PlaylistState.isUpdated is set.
 */
package com.renranex.video.player.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppBroadcastReceiver;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renranex.video.player.MainApplication;
import com.renranex.video.player.R;
import com.renranex.video.player.adsutils.AdsManager;
import com.renranex.video.player.adsutils.SetAdData;
import com.renranex.video.player.vlcplayer.downloader.Pump;
import com.renranex.video.player.vlcplayer.downloader.core.DownloadInfo;
import com.renranex.video.player.vlcplayer.service.DownloadService;
import com.renranex.video.player.utils.Helper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

import callbacks.ItemClickAdCallback;
import download.DownloadMenuHelper;
import logging.AppLogger;
import model.VideoItem;
import prefs.AppPrefs;
import state.PlaylistState;
import app.list.VideoItemListener;
import app.list.VideoListAdapter;

public class MovieHistoryFragment extends Fragment implements VideoItemListener {
    //----------------------------------------------------------------------------
    // ╔═════════════════════════════════════════════════════════════════════════╗
    // ║ ¤ CLASS PROPERTIES ¤ ║
    // ╚═════════════════════════════════════════════════════════════════════════╝
    //----------------------------------------------------------------------------
    public static FragmentListener listener;

    //----------------------------------------------------------------------------
    // ╔═════════════════════════════════════════════════════════════════════════╗
    // ║ ¤ INSTANCE PROPERTIES ¤ ║
    // ╚═════════════════════════════════════════════════════════════════════════╝
    //----------------------------------------------------------------------------
    public Context viewContext = null;
    public Context appContext;

    /**
     history items shown in the list
     */
    public final ArrayList<VideoItem> historyItems = new ArrayList<>();
    /**
     * The deduplicated URL list from the last loadHistory call, in stored order.
     */
    public ArrayList<String> playlistPaths = null;
    public String currentUrl = null;
    public VideoItem currentData = null;

    public RecyclerView recyclerView;
    public VideoListAdapter adapter;

    public PopupMenu popupMenu;
    public DownloadMenuHelper menuHelper = null;



    public boolean isDownloading;
    public String downloadState;


    /**
     * The shared CastContext; its session manager receives downloadObserver in onCreateView and
     * loses it in onDestroyView.
     */
    public CastContext downloadManager;
    public AppPrefs downloadObserver;
    public Dialog dialog;
    /**
     * The Cast session current when the view was first built; it is read only while still null.
     */
    public CastSession downloadConfig = null;
    /**
     * currentId is the link of the item whose popup is open, and currentKey is its file name, the
     * key shared by the "DLinkInfo" lookup and Pump's download info.
     */
    public String currentId = null;
    public String currentKey = null;
    public String currentPath = null;
    private AppBroadcastReceiver connectionReceiver = null;




    /**
     * The listener goes into a static field, so creating another instance replaces it for all of
     * them.
     */
    public static MovieHistoryFragment newInstance( FragmentListener listener) {
        MovieHistoryFragment history = new MovieHistoryFragment();

        MovieHistoryFragment.listener = listener;




        // return instance
        return(history);
    }

    //----------------------------------------------------------------------------
    // ╔═════════════════════════════════════════════════════════════════════════╗
    // ║ ¤ ANDROID LIFECYCLE ¤ ║
    // ╚═════════════════════════════════════════════════════════════════════════╝
    //----------------------------------------------------------------------------
    @Override
    public void onAttach(@NonNull Context context) {

        // call parent
        super.onAttach(context);

        if (context == null) {
            context = context.getApplicationContext();
        }
        // apply locale settings
        Helper.setAppLocale(context);

        // save info
        this.appContext = context;
    }
    //----------------------------------------------------------------------------
    @Override
    public void onCreate(final Bundle savedInstance) {

        // call parent
        super.onCreate(savedInstance);
    }
    //----------------------------------------------------------------------------
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstance) {

        // inflate fragment from layout resource
        final View rootView = inflater.inflate(R.layout.fragment_movie_history, container, false);

        // Kept for onItemClicked, which casts it to an Activity for the ad call.
        this.viewContext = rootView.getContext();

        // apply locale settings
        Helper.setAppLocale(viewContext);


        ViewModelProvider provider;
        final ViewModelStore store;
        final ViewModelProvider.Factory factory;

        store = this.getViewModelStore();
        factory = this.getDefaultViewModelProviderFactory();

        provider = new ViewModelProvider(store, factory);


        downloadObserver = new AppPrefs(this, 16);

        downloadManager = CastContext.getSharedInstance(requireActivity());
        if (downloadConfig == null) {
            downloadConfig = CastContext.getSharedInstance(requireActivity()).getSessionManager().getCurrentCastSession();
        }
        // Registered for each created view and removed in onDestroyView, so the two calls stay
        // paired.
        downloadManager.getSessionManager().addSessionManagerListener(downloadObserver, CastSession.class);

        FloatingActionButton fabNetworkStream = rootView.findViewById(R.id.fab_nav_stream);
        fabNetworkStream.setOnClickListener(new NetworkStreamClickListener());
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.video_list);


        // loadHistory must fill historyItems first, because setupAdapter binds only a non-empty
        // list.
        loadHistory();
        setupAdapter();
        return (rootView);

    }


    /**
     * Reads a VideoItem stored as JSON in the activity's own preferences; a missing key reads as
     * "", which Gson turns into null.
     */
    public VideoItem getData(String key) {
        SharedPreferences sharedPref = requireActivity().getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        String jsonString = sharedPref.getString(key, "");
        Gson unused = new Gson();
        return unused.fromJson(jsonString, VideoItem.class);
    }


    /**
     * Returns the stored URLs with null and empty entries dropped and repeats removed, keeping
     * first-seen order: ["a", "", "a", "b"] gives ["a", "b"]; an empty stored value gives an empty
     * list.
     */
    public ArrayList<String> getDataFromPM() {

        ArrayList<String> playlist = new ArrayList<>();

        String metadataJson = AppPrefs.preferences.getString("VideoList", "");

        if (!metadataJson.isEmpty()) {
            Gson unused = new Gson();
            TypeToken token = new VideoListTypeToken();
            List<String> strings = (List<String>) unused.fromJson(metadataJson, token.getType());

            AppLogger.log(("MovieHistoryFragment"), "getDataFromPM strings " + strings);
            ArrayList<String> temp = new ArrayList<String>();
            for (String item : strings){
                if (item != null && !item.isEmpty()) {
                    if (!temp.contains(item)) {
                        temp.add(item);
                    }
                }
            }
            playlist = temp;

        }


        return playlist;
    }



    public static String extractFileName( String url) {
        String fileName = null;
        List<String> splits;
        if (url.contains("/")) {
            splits = Arrays.asList(url.split("/"));
        } else {
            splits = Arrays.asList(url.split("\\\\"));
        }
        for (String split : splits) {
            if (split != null && !split.isEmpty()) {
                fileName = split;
            }
        }
        return fileName;
    }

    /**
     * Looks up the item saved by saveDataPM under the same key in "DLinkInfo"; an absent key
     * yields null.
     */
    public VideoItem getDataPM(String key) {
        SharedPreferences sharedPref =
                MainApplication.getInstance().getSharedPreferences("DLinkInfo", Context.MODE_PRIVATE);


        String jsonString = sharedPref.getString(key, "");
        Gson unused = new Gson();
        return unused.fromJson(jsonString, VideoItem.class);
    }


    /**
     * Adds to historyItems without clearing it, skipping any item whose link is already listed, so
     * repeated calls add only new entries.
     */
    public final void loadHistory() {
        playlistPaths = getDataFromPM();
        if (!playlistPaths.isEmpty()) {
            for (int i = 0; i < playlistPaths.size(); i++) {
                String url = playlistPaths.get(i);
                // Only URLs starting with "http" become rows; local paths in the stored list are
                // ignored.
                if (url != null && url.startsWith("http")) {
                    String FileName = extractFileName(url);
                    VideoItem video = getDataPM(FileName);
                    // A URL whose details were never saved under its file name is left out of the
                    // list.
                    if (video == null) {
                        continue;
                    }
                    boolean contain = false;
                    for (int j = 0; j < historyItems.size(); j++) {
                        if (video.link.equals(historyItems.get(j).link)) {
                            contain = true;
                            break;
                        }
                    }
                    if (!contain) {
                        historyItems.add(video);
                    }
                }
            }


        }


    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before reloading so one update causes one reload.
        if (PlaylistState.isUpdated) {
            PlaylistState.isUpdated = false;
            loadHistory();
            if (adapter == null) {
                setupAdapter();
            } else {
                // The adapter holds historyItems itself, so appending in loadHistory and notifying
                // is enough to refresh it.
                adapter.notifyDataSetChanged();
            }
        }
    }

    public final void setupAdapter() {
        // setup adapter
        if (historyItems != null && !historyItems.isEmpty()) {

            // Nothing is bound when the history is empty, so adapter stays null until onResume
            // finds items.
            ReuseItemAnimator reuseItemAnimator = new ReuseItemAnimator();

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false);
            // use a linear layout manager
            recyclerView.setLayoutManager(linearLayoutManager);
            // set item animator
            recyclerView.setItemAnimator(reuseItemAnimator);

            final ArrayList<VideoItem> temp = historyItems;


            VideoListAdapter newAdapter = new VideoListAdapter();
            // The receiver is tied to this adapter; keeping it in connectionReceiver lets
            // onDestroyView unregister it.
            final AppBroadcastReceiver helper = new AppBroadcastReceiver(newAdapter, 9);
            LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(helper, new IntentFilter("connectionState"));
            connectionReceiver = helper;
            // Passes the live list, not a copy, so later loadHistory calls change what the adapter
            // shows.
            newAdapter.items = temp;
            newAdapter.listener = this;
            adapter = newAdapter;
            recyclerView.setAdapter(newAdapter);
        }
    }

    @Override
    public void onStart() {

        super.onStart();
    }
    //----------------------------------------------------------------------------




    @Override
    public void onStop() {

        super.onStop();

    }

    @Override
    public void onDestroyView() {
        // Undoes the registrations made in onCreateView and setupAdapter before the view goes
        // away.
        downloadManager.getSessionManager().removeSessionManagerListener(downloadObserver, CastSession.class);
        if (connectionReceiver != null) {
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(connectionReceiver);
            connectionReceiver = null;
        }
        super.onDestroyView();
    }



    @Override
    public void onItemClicked(VideoItem data, int position) {
        // Playback is passed to ItemClickAdCallback together with the clicked item and position,
        // to run after the interstitial step.
        AdsManager.INSTANCE.showStreamingInterstitialAd((Activity) viewContext, SetAdData.SHOW_INTER_MOVIE_CLICK,
                new ItemClickAdCallback(this, data, position));

    }

    public void onItemPauseClicked(VideoListAdapter pausedAdapter) {}

    @Override
    public void onVideoDelete(final VideoItem data, final View v, final int position) {

        Context wrapper;
        wrapper = appContext;
        // The popup is built on the attached context and anchored on the row's view, not on
        // viewContext.
        popupMenu = new PopupMenu(wrapper, v);

        popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());
        // Only the entries that apply to history rows are kept.
        popupMenu.getMenu().removeItem(R.id.popupFavourite);
        popupMenu.getMenu().removeItem(R.id.popupProperties);
        popupMenu.getMenu().removeItem(R.id.popupHide);

        // popupMenu must already exist here, since updateDownloadState sets or removes its
        // download entry.
        currentId = data.link;
        if (currentId != null && !currentId.isEmpty()) {
            menuHelper = new DownloadMenuHelper();
            updateDownloadState();
        }


        // Menu clicks go to HistoryPopupMenuListener with the same item and position.
        popupMenu.setOnMenuItemClickListener(new HistoryPopupMenuListener(this, data, position));
        popupMenu.show();
    }


    /**
     * The service starts only when path, title, extension and currentKey are all set. currentKey
     * comes from the last updateDownloadState call for the popup's item. A stream with no name (a
     * typed one) is saved under the last segment of its URL, the name its row shows.
     */
    public final void startDownload(VideoItem data, int position) {
        String videoPath = data.path;
        String title = data.name != null ? data.name : extractFileName(data.path);
        String extension = data.name != null ? data.nameExtension : "";
        // Downloads go into a "Videos" folder in the app's cache directory, created on first use.
        File file = new File(MainApplication.getInstance().getCacheDir().getAbsolutePath() + "/Videos/");
        if (!file.exists()) {
            file.mkdirs();
        }
        if (videoPath != null && title != null && extension != null && currentKey != null) {

            Intent intentService = new Intent(appContext, DownloadService.class);
            intentService.putExtra("videoPath", videoPath);
            intentService.putExtra("downloadPath", file.getPath());
            intentService.putExtra("title", title + extension);
            intentService.putExtra("key", currentKey);
            intentService.putExtra("position", position);
            appContext.startService(intentService);
            updateDownloadState();
        }
        updateDownloadState();
    }

    /**
     * The key is the file name taken from currentId. When there is no download info, downloadState
     * is cleared, so the stored local path decides the menu title.
     */
    public final void updateDownloadState() {
        currentKey = extractFileName(currentId);
        currentData = new VideoItem();
        currentData.subtitle = ("");
        currentData.poster = ("");
        currentData.duration = ("");
        currentData.filePath = ("");
        // The blank item built above is replaced by the stored one, or by null when the key has no
        // saved details.
        currentData = getDataPM(currentKey);

        if (currentData != null) {
            currentPath = currentData.filePath;
        }

        DownloadInfo downloadInfo = Pump.getDownloadInfoById(currentKey);

        // A status other than the four handled leaves downloadState and isDownloading as they
        // were.
        if (downloadInfo != null) {

            if (downloadInfo.getStatus() == DownloadInfo.Status.RUNNING) {
                isDownloading = true;

                downloadState = "RUNNING";
                AppLogger.log(("MovieHistoryFragment"), ("Downloading RUNNING +++" + downloadInfo.getProgress()));

            } else if (downloadInfo.getStatus() == DownloadInfo.Status.PAUSING || downloadInfo.getStatus() == DownloadInfo.Status.PAUSED) {
                isDownloading = false;

                downloadState = "PAUSED";
                AppLogger.log(("MovieHistoryFragment"), ("Downloading PAUSING , PAUSED +++" + downloadInfo.getProgress()));
            } else if (downloadInfo.getStatus() == DownloadInfo.Status.STOPPED) {
                isDownloading = false;

                downloadState = "STOPPED";
                AppLogger.log(("MovieHistoryFragment"), ("Downloading STOPPED +++" + downloadInfo.getProgress()));

            } else if (downloadInfo.getStatus() == DownloadInfo.Status.FINISHED) {
                isDownloading = false;
                downloadState = "FINISHED";
                AppLogger.log(("MovieHistoryFragment"), ("Downloading FINISHED +++" + downloadInfo.getProgress()));

            }

        } else {
            isDownloading = false;
            downloadState = null;
        }
        // A running download titles the entry "pause", a paused or stopped one "download", and a
        // finished one removes the entry from the menu.
        if (downloadState != null && !downloadState.isEmpty()) {
            if (!downloadState.equals("FINISHED")) {
                if (downloadState.equals("RUNNING")) {
                    popupMenu.getMenu().findItem(R.id.popupDownload).setTitle(appContext.getString(R.string.pause));
                } else if (downloadState.equals("PAUSED") || downloadState.equals("STOPPED")) {
                    popupMenu.getMenu().findItem(R.id.popupDownload).setTitle(appContext.getString(R.string.download));
                }
            } else {
                popupMenu.getMenu().removeItem(R.id.popupDownload);
            }
        } else {
            // With no download info, isDownloading was just set to false, so both branches title
            // the entry "download".
            if (currentData.filePath != null && !currentData.filePath.isEmpty()) {
                if (isDownloading) {
                    popupMenu.getMenu().findItem(R.id.popupDownload).setTitle(getString(R.string.pause));
                } else {
                    popupMenu.getMenu().findItem(R.id.popupDownload).setTitle(getString(R.string.download));
                }
            } else {
                popupMenu.getMenu().findItem(R.id.popupDownload).setTitle(getString(R.string.download));
            }

        }
    }



    /**
     * Writes the list as a JSON string array under "VideoList", the value getDataFromPM parses
     * with VideoListTypeToken.
     */
    public void saveDataListPM(ArrayList<String> list) {

        SharedPreferences sp = AppPrefs.preferences;


        JSONArray metadataArray = new JSONArray(list);
        String metadataJson = metadataArray.toString();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("VideoList", metadataJson);
        editor.apply();

    }
    /**
     * Stores the item as Gson JSON in "DLinkInfo", the same preferences file getDataPM reads.
     */
    public void saveDataPM(String key, VideoItem data) {
        SharedPreferences sharedPref =
                appContext.getSharedPreferences("DLinkInfo", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, new Gson().toJson(data)).apply();
    }


}
