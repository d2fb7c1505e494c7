package app.dispatch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renranex.video.player.R;
import com.renranex.video.player.musicplayer.utils.MusicLibrary;
import com.jaltanix.customadstimer.AppDataUtils;
import com.jaltanix.customadstimer.AdHelper;

import logging.AppLogger;
import app.music.ui.MediaListAdapter;
import app.music.ui.MultiTypeVideoAdapter;
import app.music.ui.VideoItemHolder;

import java.util.ArrayList;

/**
 * Click handler whose action is picked by kind. owner and data are cast differently in each case.
 */
public final class ActionClickListener implements View.OnClickListener {
    // Selects which action onClick performs.
    public final int kind;
    public final Object owner;
    public final Object data;

    @Override
    public final void onClick(View view) {
        Object owner = this.owner;
        Object data = this.data;
        switch (this.kind) {
            case 0:

                // Cancel on the feedback dialog. It stores IsRate just like rating 5 does, so the
                // rating prompt is treated as answered.
                StarRatingController starRatingController = (StarRatingController) owner;
                ((Dialog) data).dismiss();
                starRatingController.prefsEditor.putInt("IsRate", 1).apply();
                return;
            case 2:

                Context context = (Context) owner;
                // The all-files-access settings screen exists from API 30 on. On older versions
                // the dialog is only dismissed.
                if (Build.VERSION.SDK_INT >= 30) {
                    try {
                        Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                        intent.setData(Uri.parse("package:" + context.getApplicationContext().getPackageName()));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        Intent retryIntent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                        retryIntent.setData(Uri.parse("package:" + context.getApplicationContext().getPackageName()));
                        context.startActivity(retryIntent);
                    }
                }
                ((Dialog) data).dismiss();
                return;
            case 3:

                try {
                    // splashShown is read as the muted flag: true unmutes to full volume, false
                    // mutes. Any exception leaves the icon unchanged and is only logged.
                    if (AdHelper.splashShown) {
                        AdHelper.splashShown = false;
                        AdHelper.mediaPlayer.setVolume(1.0f, 1.0f);
                        ((ImageView) owner).setImageDrawable(ContextCompat.getDrawable((Activity) data, R.drawable.ic_custom_ad_un_mute));
                        return;
                    }
                    AdHelper.splashShown = true;
                    AdHelper.mediaPlayer.setVolume(0.0f, 0.0f);
                    ((ImageView) owner).setImageDrawable(ContextCompat.getDrawable((Activity) data, R.drawable.ic_custom_ad_mute));
                    return;
                } catch (Exception e) {
                    AppLogger.log("", "");
                    return;
                }
            case 4:

                Handler handler = AppDataUtils.mainHandler;
                ((Dialog) data).dismiss();
                Activity activity = (Activity) owner;
                // finish() is skipped when the activity is already finishing.
                if (!activity.isFinishing()) {
                    activity.finish();
                    return;
                }
                return;
            case 5:

                MultiTypeVideoAdapter multiTypeVideoAdapter = (MultiTypeVideoAdapter) owner;
                RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) data;
                // getAdapterPosition() returns -1 when the holder is no longer bound, so no queue
                // skip is sent then.
                if (holder.getAdapterPosition() >= 0) {
                    MediaControllerCompat.TransportControls controls = MediaControllerCompat.getMediaController((Activity) multiTypeVideoAdapter.context).getTransportControls();
                    controls.skipToQueueItem((long) holder.getAdapterPosition());
                }
                // This runs 300 ms later, whether or not a skip was sent.
                new Handler().postDelayed(new androidx.activity.l_2(multiTypeVideoAdapter, 12), 300);
                return;
            default:

                MediaListAdapter mediaListAdapter = (MediaListAdapter) owner;
                int adapterPosition = ((VideoItemHolder) data).getAdapterPosition();
                MusicLibrary musicLibrary = (MusicLibrary) mediaListAdapter.host;
                ArrayList items = mediaListAdapter.items;
                // Passes the clicked position together with the full item list.
                musicLibrary.onItemSelected(adapterPosition, items);
                return;
        }
    }

    public ActionClickListener(int kind, Object owner, Object data) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    /**
     * Fixes kind 4: dismiss the dialog, then finish the activity.
     */
    public ActionClickListener(Dialog dialog, Activity activity) {
        this.kind = 4;
        this.data = dialog;
        this.owner = activity;
    }
}
