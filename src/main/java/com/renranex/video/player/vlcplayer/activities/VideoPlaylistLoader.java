/*
 * Builds the playlist sheet in two steps that share one list. Action 0 walks the activity's
 * playlist paths and adds the name, size and duration of each existing file to the list. It then
 * posts action 1 to the UI thread with the same list. Action 1 wraps the list in a new
 * BottomSheetDialog and stores it in the activity, where VPlayerScrollRunnable action 1 shows it.
 */
package com.renranex.video.player.vlcplayer.activities;

import android.media.MediaMetadataRetriever;

import com.renranex.video.player.models.VideoPlaylistModel;
import com.renranex.video.player.vlcplayer.Utils.BottomSheetDialog;

import java.io.File;
import java.util.ArrayList;

import app.lottie.cache.CacheHolder;

public final class VideoPlaylistLoader implements Runnable {
    public final int action;
    public final VPlayerActivity_2 activity;
    /**
     * Filled in place by action 0, so the caller's list ends up holding the models as well.
     */
    public final ArrayList models;

    public VideoPlaylistLoader(VPlayerActivity_2 activity, ArrayList models, int action) {
        this.action = action;
        this.activity = activity;
        this.models = models;
    }

    @Override
    public final void run() {
        ArrayList models = this.models;
        VPlayerActivity_2 activity = this.activity;
        switch (action) {
            case 0:
                // Builds the playlist models from the existing files
                for (int i = 0; i < activity.playlist.size(); i++) {
                    File file = new File((String) activity.playlist.get(i));
                    // Missing files are skipped, so models can be shorter than playlist and
                    // their indices need not line up.
                    if (file.exists()) {
                        VideoPlaylistModel model = new VideoPlaylistModel();
                        model.setVideoFilesLocation((String) activity.playlist.get(i));
                        model.setVideoNames(file.getName());
                        // The size is File.length, in bytes.
                        model.setVideoSizes(file.length());
                        try {
                            // A new retriever is made for each file and released in finally, even
                            // when reading fails.
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            try {
                                retriever.setDataSource((String) activity.playlist.get(i));
                                // The duration is in ms. An unreadable file, or a null duration
                                // that makes parseLong throw, gives a length of 0.
                                model.setVideoLengths(Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                            } finally {
                                retriever.release();
                            }
                        } catch (Exception e) {
                            model.setVideoLengths(0L);
                        }
                        models.add(model);
                    }
                }
                // Action 1 is posted only after every path is processed, so the sheet gets the
                // complete list.
                activity.runOnUiThread(new VideoPlaylistLoader(activity, models, 1));
                return;
            default:
                {
                    // Replaces any sheet stored earlier in the activity.
                    activity.bottomSheetDialog = new BottomSheetDialog(activity, models, new CacheHolder(activity, 20));
                    return;
                }
        }
    }
}
