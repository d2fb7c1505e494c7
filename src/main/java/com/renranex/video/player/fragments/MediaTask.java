/*
 * Background task that, for task type 0, queries the media store for videos newest first and keeps
 * up to five new paths whose files exist. It then adds them to the fragment's list and shows that
 * list in a horizontal recycler. doInBackground only gathers paths; the fragment's list and views
 * are changed only in onPostExecute, which runs on the main thread. Other task types do nothing
 * and return null.
 */
package com.renranex.video.player.fragments;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.list.LanguageAdapter;

import java.io.File;
import java.util.ArrayList;

public final class MediaTask extends AsyncTask {

    public final int taskType;

    public final Object target;

    public MediaTask(Object target, int taskType) {
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (this.taskType) {
            case 0:
                // Collects up to five recently added, existing videos.
                FolderFragment folderFragment = (FolderFragment) this.target;
                Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                String[] projection = {"_data"};
                Context context = folderFragment.context;
                // Sorting by date_added descending makes the first qualifying rows the most
                // recently added videos.
                Cursor query = context.getContentResolver().query(uri, projection, null, null, "date_added DESC");
                if (query != null) {
                    // Each run starts its count afresh.
                    folderFragment.counter = 0;
                    ArrayList<String> found = new ArrayList<>();
                    while (query.moveToNext()) {
                        // The count is checked before reading the next row, so the loop stops once
                        // five paths are kept. After the fifth match, the next row triggers the
                        // break and resets the count; if rows run out first, the count keeps its
                        // value.
                        if (folderFragment.counter == 5) {
                            folderFragment.counter = 0;
                            break;
                        }
                        String string = query.getString(query.getColumnIndex(projection[0]));
                        // A path is kept only if the file still exists on disk, is not already in
                        // the fragment's list or in this batch, and is not inside a Locked Videos
                        // folder.
                        if (new File(string).exists() && !folderFragment.allFolders.contains(string) && !found.contains(string) && !string.contains("/Locked Videos/")) {
                            found.add(string);
                            folderFragment.counter++;
                        }
                    }
                    query.close();
                    return found;
                }
                return null;
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (this.taskType) {
            case 0:
                super.onPostExecute(result);
                FolderFragment folderFragment = (FolderFragment) this.target;
                if (result != null) {
                    folderFragment.allFolders.addAll((ArrayList<String>) result);
                }
                // The first run creates the adapter over the fragment's own list object, so later
                // runs only need notifyDataSetChanged after addAll.
                if (folderFragment.recentlyAddedHelper == null) {
                    Context context = folderFragment.context;
                    LanguageAdapter languageAdapter = new LanguageAdapter(2);
                    languageAdapter.context = context;
                    languageAdapter.items = folderFragment.allFolders;
                    languageAdapter.listener = folderFragment;
                    folderFragment.recentlyAddedHelper = languageAdapter;
                    folderFragment.recentRecycler.setLayoutManager(new LinearLayoutManager(context, 0, false));
                    folderFragment.recentRecycler.setAdapter(folderFragment.recentlyAddedHelper);
                    return;
                }
                folderFragment.recentlyAddedHelper.notifyDataSetChanged();
                return;
        }
    }
}
