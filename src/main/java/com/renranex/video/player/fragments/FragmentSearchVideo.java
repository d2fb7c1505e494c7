/*
 * Lists the videos from a path list whose file names contain a search query, and lets a row be
 * moved into app-private locked storage. onCreateView takes the query and paths from the host
 * activity's intent extras when they are present. It keeps only existing files, mixes in
 * placeholder objects, and gives both the mixed list and the plain path list to a
 * SearchVideoAdapter wired to the two listener holders. lockVideo and removePosition drop a row
 * from displayItems and show the empty text once the adapter reports no paths. onResume finishes a
 * lock that was waiting for all-files storage access, but only after a lock type has been set.
 */
package com.renranex.video.player.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.mediarouter.app.SearchVideoAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lottie.cache.CacheHolder;

import com.renranex.video.player.R;
import com.renranex.video.player.activities.PasswordSelectionActivity;
import com.renranex.video.player.utils.Helper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import holders.ActivityHolder;

public class FragmentSearchVideo extends Fragment {
    public String searchQuery;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView noDataText;
    /**
     * displayItems holds the rows the adapter draws, placeholders included; displayPaths holds
     * only the matching paths, so an index into one does not line up with the other once a
     * placeholder sits before it.
     */
    public ArrayList <Object> displayItems,filteredFiles,displayPaths;
    public SearchVideoAdapter adapter;
    public ArrayList<String> videoFiles = new ArrayList();
    public SharedPreferences favPrefs;
    /**
     * Static, so the row chosen for a pending lock is shared by every instance of this fragment
     * and survives a recreated one; onResume and removePosition both index displayItems with it.
     */
    public static int pendingPosition;
    /**
     * onResume acts only when awaitingStorageAccess is true and this path is non-null; it then
     * clears the flag so the lock runs once per grant.
     */
    public String pendingFilePath = null;
    public boolean awaitingStorageAccess = false;

    /**
     * Both holders receive this fragment and are passed to the adapter in onCreateView, so row
     * events reach this instance.
     */
    public final CacheHolder itemClickListener = new CacheHolder(this, 18);
    public final ActivityHolder deleteListener = new ActivityHolder(this, 17);


    /**
     * Stores the query and path list; the name list is accepted but not kept, and onCreateView
     * replaces both stored values when the activity intent carries extras.
     */
    public FragmentSearchVideo( String searchQuery, ArrayList<String> videoFiles,ArrayList<String>videoNameArrayList) {
        this.searchQuery = searchQuery;
        this.videoFiles = videoFiles;

    }

    public FragmentSearchVideo() {
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);

        try {
            // The favourites store is read in onAttach so it is ready before the view exists; a
            // failure is only printed and leaves favPrefs null.
            favPrefs = activity.getSharedPreferences("VideoMarkAsFav", Context.MODE_PRIVATE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_video, container, false);
        Intent intent = requireActivity().getIntent();
        Bundle bundle = intent.getExtras();
        // Intent extras win over constructor arguments, so a fragment recreated through the no-arg
        // constructor still gets its query and paths.
        if(bundle != null){
            searchQuery = bundle.getString("searchQuery");
            videoFiles = bundle.getStringArrayList("videoFileArrayList");
        }

        recyclerView = view.findViewById(R.id.rvSearchVideo);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(10);

        noDataText=view.findViewById(R.id.textNoData);
        progressBar=view.findViewById(R.id.progressBar);


        String queryText = searchQuery;
        filteredFiles =  new ArrayList();
        File file;

        // Keeps a path only when its file still exists and its name contains the query, ignoring
        // case, so the query "cat" matches "MyCat.mp4".
        for(int i = 0; i < videoFiles.size(); ++i) {
            String path = this.videoFiles.get(i);


            file = new File(path);
            String name = file.getName();
            if (file.exists() && name.toLowerCase().contains(queryText.toLowerCase())) {
                this.filteredFiles.add(this.videoFiles.get(i));
            }
        }

        displayItems = new ArrayList<>();
        displayPaths = new ArrayList<>();

        for (int i = 0; i < filteredFiles.size(); i++) {
            // placeholder item at index 2 and every sixth entry after it
            if (i == 2 || ((i - 2) % 6 == 0)) {
                displayItems.add(new Object());
            }
            // With three matches f0, f1, f2, displayItems becomes [f0, f1, placeholder, f2] while
            // displayPaths stays [f0, f1, f2].
            displayItems.add(filteredFiles.get(i));
            displayPaths.add((String) filteredFiles.get(i));
        }

        // No matches hides the spinner and shows the empty text without creating or changing an
        // adapter.
        if (displayItems.size() == 0) {
            if (this.progressBar.getVisibility() == View.VISIBLE) {
                this.progressBar.setVisibility(View.GONE);
            }

            if (this.noDataText.getVisibility() == View.GONE) {
                this.noDataText.setVisibility(View.VISIBLE);
            }
        } else {
            Context context;

            if (this.noDataText.getVisibility() == View.VISIBLE) {
                this.noDataText.setVisibility(View.GONE);
            }

            // The first build creates the adapter; a later build reuses it, swaps in the new lists
            // and notifies it, keeping the same listener holders.
            if (this.adapter == null) {
                context = this.getContext();
                ArrayList varList = this.displayItems;
                ArrayList looperList = this.displayPaths;
                final CacheHolder clickListener = this.itemClickListener;
                SearchVideoAdapter adapter = new SearchVideoAdapter();
                adapter.context = context;
                adapter.items = varList;
                adapter.videoList = looperList;
                adapter.clickListener = clickListener;
                adapter.activityHolder = this.deleteListener;
                this.adapter = adapter;
                this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                this.recyclerView.setAdapter(this.adapter);
            } else {
                this.adapter.items = this.displayItems;
                this.adapter.videoList = this.displayPaths;
                this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                this.recyclerView.setAdapter(this.adapter);
                this.adapter.notifyDataSetChanged();
            }

            if (this.progressBar.getVisibility() == View.VISIBLE) {
                this.progressBar.setVisibility(View.GONE);
            }
        }

        return view;

    }


    /**
     * Starts an asynchronous copy into the "Locked Videos" folder under the app's private files
     * directory, removes the row at once, and records where the file came from; any exception is
     * logged and the rest of the steps are skipped.
     */
    public final void lockVideo(int position, String videoName, String videoFilePath) {
        try {
            File directory;

            String filesDirPath = this.getContext().getFilesDir().getAbsolutePath();
            directory = new File(filesDirPath, "Locked Videos");
            if (!directory.exists()) {
                directory.mkdir();
            }
            // The copy runs asynchronously, so the row is removed and the preference written
            // before the copy has finished.
            Helper.copyFileAsync(requireContext(), new File(videoFilePath), directory);


            // position indexes displayItems, which includes placeholders, not the path list.
            this.displayItems.remove(position);
            this.adapter.notifyDataSetChanged();
            if (this.adapter.videoPaths().size() == 0) {
                this.recyclerView.setAdapter(null);
                this.noDataText.setVisibility(View.VISIBLE);
            }

            // Keeps the parent folder: "/sdcard/Movies/a.mp4" gives "/sdcard/Movies", stored under
            // the video's name in the "lock" preferences.
            String videoFileDirectory = videoFilePath.substring(0, videoFilePath.lastIndexOf("/"));
            this.getContext().getSharedPreferences("lock", Context.MODE_PRIVATE).edit().putString(videoName, videoFileDirectory).apply();
        } catch (Exception e) {
            Log.e("FragmentSearchVideo", "lockVideo failed", e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Storage-manager access exists only from Android R onward, so older versions never resume
        // a pending lock here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && awaitingStorageAccess) {
            if (Environment.isExternalStorageManager() && pendingFilePath != null) {
                awaitingStorageAccess = false;
                // lockType "pattern" or "password" goes on to lock the file; any other value,
                // including the empty default, sends the user to set one first.
                String password = requireActivity().getSharedPreferences("Password", Context.MODE_PRIVATE).getString("lockType", "");
                if(password.equals("pattern")){

                }else if (password.equals("password")){

                }else{
                    Toast.makeText(requireActivity(), getResources().getString(R.string.please_set_password_first), Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(requireActivity(), PasswordSelectionActivity.class));
                    // awaitingStorageAccess is already false here, so returning from the password
                    // screen does not retry the lock.
                    return;

                }

                // Storage access granted, copy the pending file
                String videoName = pendingFilePath.substring(pendingFilePath.lastIndexOf("/") + 1);
                // The name is the text after the last "/", so "/sdcard/Movies/a.mp4" is stored as
                // "a.mp4".
                lockVideo(pendingPosition, videoName, pendingFilePath);
            }
        }
    }
    /**
     * Removes the row at the shared pendingPosition and shows the empty text once the adapter
     * reports no paths left.
     */
    public void removePosition() {

        this.displayItems.remove(pendingPosition);
        adapter.notifyDataSetChanged();

        if (this.adapter.videoPaths().size() == 0) {
            this.recyclerView.setAdapter(null);
            this.noDataText.setVisibility(View.VISIBLE);
        }
    }
}
