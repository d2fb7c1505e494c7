package app.callbacks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.renranex.video.player.activities.MainActivity;
import com.renranex.video.player.musicplayer.ui.fragments.MusicDockFragment;
import com.renranex.video.player.musicplayer.utils.MusicLibrary;

import activities.DelayedActionRunnable;
import listeners.FolderClickListener;

/**
 * Loads the home screen's content once media access is granted. In the background it rescans the
 * song library, unless the screen already did (synced). Then it hides the loading overlay
 * ("splash"), adds the music dock under the tabs and asks the folder list to refresh its
 * "recently added" row.
 */
public final class LoadContentTask extends AsyncTask<String, Void, Void> {
    public final Context context;
    public final MainActivity activity;
    public final Boolean synced;

    public LoadContentTask(Context context, MainActivity activity, Boolean synced) {
        this.context = context;
        this.activity = activity;
        this.synced = synced;
    }

    @Override
    protected Void doInBackground(String... params) {
        if (!synced) {
            new MusicLibrary(context).sync();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.splashLayout.setVisibility(View.GONE);
        if (activity.musicDockFragment == null) {
            activity.musicDockFragment = new MusicDockFragment();
            new Handler(Looper.getMainLooper()).post(new DelayedActionRunnable(activity, 1));
        }
        FolderClickListener folderListener = activity.getOnRecentlyAddedListener();
        if (folderListener != null) {
            folderListener.onRecentlyAddedrefresh();
        }
    }
}
