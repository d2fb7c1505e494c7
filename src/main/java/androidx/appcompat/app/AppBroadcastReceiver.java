package androidx.appcompat.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.internal.ads.HomeWatcher;
import com.renranex.video.player.utils.OnLoadListener;

import app.list.VideoListAdapter;

/**
 * The app's broadcast receivers (merged).
 * <ul>
 * <li>kind 7: the HomeWatcher's receiver for ACTION_CLOSE_SYSTEM_DIALOGS. The "reason" extra
 * "homekey" calls the watcher's listener onHomePressed(), "recentapps" onHomeLongPressed().</li>
 * <li>kind 9: the stream history's download progress ("connectionState" from ProgressListener):
 * the row whose stream URL is the "key" extra shows the "downloadState" and "progress".</li>
 * </ul>
 */
public final class AppBroadcastReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object owner;

    public AppBroadcastReceiver(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 7:
                if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                    return;
                }
                String reason = intent.getStringExtra("reason");
                OnLoadListener listener = (OnLoadListener) ((HomeWatcher) owner).listener;
                if (reason == null || listener == null) {
                    return;
                }
                if (reason.equals("homekey")) {
                    listener.onHomePressed();
                } else if (reason.equals("recentapps")) {
                    listener.onHomeLongPressed();
                }
                return;
            default:
                VideoListAdapter adapter = (VideoListAdapter) owner;
                adapter.currentPath = intent.getStringExtra("key");
                adapter.status = intent.getStringExtra("downloadState");
                adapter.progress = intent.getIntExtra("progress", 0);
                adapter.notifyDataSetChanged();
        }
    }
}
