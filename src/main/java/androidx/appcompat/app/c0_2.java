package androidx.appcompat.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.ads.tp;
import com.renranex.video.player.utils.OnLoadListener;

/**
 * The app's broadcast receivers (merged).
 * <ul>
 * <li>kind 7: the HomeWatcher's receiver for ACTION_CLOSE_SYSTEM_DIALOGS. The "reason" extra
 * "homekey" calls the watcher's listener onHomePressed(), "recentapps" onHomeLongPressed().</li>
 * <li>kind 9: refreshes the RecyclerView adapter it holds.</li>
 * </ul>
 */
public final class c0_2 extends BroadcastReceiver {
    public final int kind;
    public final Object owner;

    public c0_2(Object owner, int kind) {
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
                OnLoadListener listener = (OnLoadListener) ((tp) owner).u;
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
                ((RecyclerView.Adapter) owner).notifyDataSetChanged();
        }
    }
}
