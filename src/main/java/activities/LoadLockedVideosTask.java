/*
 * Builds the locker screen's video list off the main thread and then binds it. doInBackground
 * copies the lock preferences into videoMetadata. It then turns each path in activity.videoPaths
 * into a LockedVideoModel with duration, quality label, name and size. onPostExecute runs on the
 * UI thread: it rebuilds the activity's selectedVideos and pendingPaths from that list, inserts
 * placeholder rows, and then creates the adapter or notifies it. The videos field carries the
 * result between the two phases, so it is only filled after doInBackground has run.
 */
package activities;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.music.ui.MultiTypeVideoAdapter;

import com.renranex.video.player.activities.LockerActivity;
import com.renranex.video.player.models.LockedVideoModel;
import com.renranex.video.player.utils.Helper;

import java.io.File;
import java.util.ArrayList;

public final class LoadLockedVideosTask extends AsyncTask {
    /**
     * Replaced by a fresh list on every run; written on the background thread and read in
     * onPostExecute.
     */
    public ArrayList videos;
    public final LockerActivity activity;

    public LoadLockedVideosTask(LockerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        LockerActivity activity = this.activity;
        activity.videoMetadata = activity.lockPrefs.getAll();

        videos = new ArrayList<>();

        for (int i = 0; i < activity.videoPaths.size(); i++) {
            File file = new File((String) activity.videoPaths.get(i));
            MediaMetadataRetriever videoRetriever = null;
            long videoDuration;
            try {
                videoRetriever = new MediaMetadataRetriever();
                videoRetriever.setDataSource((String) activity.videoPaths.get(i));
            } catch (Exception e) {
                // the reads below then fall back to their defaults
            }
            try {
                // The duration text is in milliseconds. A retriever that is null or failed to
                // open, or a missing value, makes this throw, and the duration falls back to 0.
                videoDuration = Long.parseLong(videoRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (Exception e) {
                videoDuration = 0;
            }
            LockedVideoModel lockedVideoModel = new LockedVideoModel();
            try {
                // Width and height are joined as, for example, "1920x1080" for
                // getVideoQualityLabel. If reading them throws, the label is built from "0"
                // instead.
                lockedVideoModel.setVideoResolution(Helper.getVideoQualityLabel(videoRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) + "x" + videoRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
            } catch (Exception e) {
                lockedVideoModel.setVideoResolution(Helper.getVideoQualityLabel("0"));
            }
            // The retriever is released per file so its native resources are not held across the
            // loop.
            if (videoRetriever != null) {
                try {
                    videoRetriever.release();
                } catch (Exception e) {
                    // nothing more to free
                }
            }
            // Name and size come from File, so a path whose file is gone gives a length of 0
            // rather than an error.
            lockedVideoModel.setVideoLengths(Helper.formatDuration(videoDuration));
            lockedVideoModel.setVideoFiles((String) activity.videoPaths.get(i));
            lockedVideoModel.setVideoNames(file.getName());
            lockedVideoModel.setVideoSizes(file.length());
            videos.add(lockedVideoModel);
        }

        // No result is passed on; onPostExecute reads the videos field instead.
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute(result);

        LockerActivity activity = this.activity;
        // Once the lists exist they are cleared in place rather than replaced. The adapter built
        // below holds these same list objects, and new lists would leave it showing the old data.
        if (activity.selectedVideos == null) {
            activity.selectedVideos = new ArrayList();
        } else {
            activity.selectedVideos.clear();
        }

        if (activity.pendingPaths == null) {
            activity.pendingPaths = new ArrayList();
        } else {
            activity.pendingPaths.clear();
        }

        for (int i = 0; i < videos.size(); i++) {
            // placeholder row inserted at position 2 and then every six items
            if (i == 2 || (i - 2) % 6 == 0) {
                // With 9 videos, an Object is added before i = 2 and i = 8, so selectedVideos ends
                // up with 11 entries while pendingPaths has 9. The two lists are therefore not
                // index-aligned.
                activity.selectedVideos.add(new Object());
            }
            activity.selectedVideos.add(videos.get(i));
            activity.pendingPaths.add(((LockedVideoModel) videos.get(i)).getVideoFiles());
        }

        if (activity.noDataText.getVisibility() == View.VISIBLE) {
            activity.noDataText.setVisibility(View.GONE);
        }

        // The adapter is built only on the first load. Later loads reuse it and just call
        // notifyDataSetChanged, relying on the shared lists above.
        if (activity.videoAdapter == null) {
            MultiTypeVideoAdapter adapter = new MultiTypeVideoAdapter(3);
            adapter.context = activity.activity;
            adapter.lockedVideos = activity.selectedVideos;
            adapter.items = activity.pendingPaths;
            adapter.folderSource = activity;
            adapter.prefsHolder = activity;
            activity.videoAdapter = adapter;
            activity.lockerRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            activity.lockerRecyclerView.setAdapter(activity.videoAdapter);
        } else {
            activity.videoAdapter.notifyDataSetChanged();
        }

        // The progress bar is hidden only after the list has been bound.
        if (activity.progressBar.getVisibility() == View.VISIBLE) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
