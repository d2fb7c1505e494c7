/*
 * Loads the videos of one media bucket on a background thread and then rebuilds the folder's list
 * on the UI thread, as AsyncTask splits the two steps. doInBackground only calls
 * getVideoByBucketId on the activity. onPostExecute then reads activity.videoModels to fill
 * videoPaths, which mixes videos with placeholder objects, and listItems, which holds each video's
 * files. The adapter is created on the first run and only notified on later runs.
 */
package activities;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.renranex.video.player.activities.FolderToVideoListActivity;
import com.renranex.video.player.models.FolderToVideoModel;

import app.music.ui.MultiTypeVideoAdapter;

import java.util.ArrayList;

public final class FolderLoadTask extends AsyncTask<Void, Void, Void> {

    public final Context context;
    public final String bucketId;
    public final FolderToVideoListActivity activity;

    public FolderLoadTask(FolderToVideoListActivity folderToVideoListActivity, Context context, String bucketId) {
        this.activity = folderToVideoListActivity;
        this.context = context;
        this.bucketId = bucketId;
    }

    @Override
    public final Void doInBackground(Void[] params) {
        String bucketId = this.bucketId;
        activity.getVideoByBucketId(context, bucketId);
        return null;
    }

    @Override
    public final void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Existing lists are cleared and reused rather than replaced, keeping the same list
        // objects that were handed to the adapter when it was created.
        if (activity.videoPaths == null) activity.videoPaths = new ArrayList<>();
        else activity.videoPaths.clear();

        if (activity.listItems == null) activity.listItems = new ArrayList<>();
        else activity.listItems.clear();

        // A placeholder item goes in at position 2 and then after every six videos
        for (int i = 0; i < activity.videoModels.size(); i++) {
            // With 10 videos, placeholders go in before videos 2 and 8, so videoPaths has 12
            // entries and listItems has 10. Index 2 also passes the second test; the else-if keeps
            // it to one placeholder.
            if (i == 2)
                activity.videoPaths.add(new Object());
            else if ((i - 2) % 6 == 0)
                activity.videoPaths.add(new Object());
            activity.videoPaths.add(activity.videoModels.get(i));
            // listItems holds only real videos, so after a placeholder its indexes no longer line
            // up with videoPaths.
            activity.listItems.add(((FolderToVideoModel) activity.videoModels.get(i)).getVideoFiles());
        }


        if (activity.adapter == null) {
            activity.adapter = new MultiTypeVideoAdapter(context, activity.videoPaths, activity.listItems, activity, activity);
            activity.recyclerView.setLayoutManager(new LinearLayoutManager(context));
            activity.recyclerView.setAdapter(activity.adapter);
        } else {
            activity.adapter.notifyDataSetChanged();
        }
        // The progress bar is hidden only after the list is in place.
        if (activity.progressBar.getVisibility() == View.VISIBLE)
            activity.progressBar.setVisibility(View.GONE);
    }
}
