/*
 * Reacts to download callbacks. On each progress event it sends a local broadcast with the action
 * "connectionState" carrying the current status. It also refreshes the service's progress
 * notification. When the download is paused or finished, it records the service position in
 * preferences and removes the notification. Failure and success only show a short toast. The
 * notification work casts serviceHolder to DownloadServiceHolder, and the cast of the file name
 * sits outside the try, so any other ServiceProvider makes onProgress throw.
 */
package app.download;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.renranex.video.player.R;
import com.renranex.video.player.vlcplayer.downloader.core.DownloadInfo;
import com.renranex.video.player.vlcplayer.downloader.core.DownloadListener;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import logging.AppLogger;

import prefs.AppPrefs;

public final class ProgressListener extends DownloadListener {
    public final Context context;

    /**
     * key and position are copied into every broadcast so receivers can tell which download an
     * update belongs to.
     */
    public ProgressListener(Context context, String key, int position, DownloadServiceHolder serviceHolder) {
        super();
        this.context = context;
        this.key = key;
        this.position = position;
        this.serviceHolder = serviceHolder;
    }

    public final String key;
    public final int position;
    public final ServiceProvider serviceHolder;

    @Override
    public final void onFailed() {
        Toast.makeText(this.context, R.string.download_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onProgress(int i) {
        // Progress and status come from the listener's own DownloadInfo rather than from the int
        // argument.
        DownloadInfo downloadInfo = this.getDownloadInfo();
        Intent intent = new Intent("connectionState");

        intent.putExtra("progress", downloadInfo.getProgress());
        intent.putExtra("key", key);
        intent.putExtra("position", position);
        DownloadInfo.Status status = downloadInfo.getStatus();
        // Only these statuses set a downloadState extra; any other status is still broadcast, with
        // progress but no state.
        if (status == DownloadInfo.Status.RUNNING) {
            intent.putExtra("downloadState", "RUNNING");
            AppLogger.log("DownloaderInfo", "Downloading RUNNING +++" + downloadInfo.getProgress());
        } else if (status == DownloadInfo.Status.PAUSING || downloadInfo.getStatus() == DownloadInfo.Status.PAUSED) {
            intent.putExtra("downloadState", "PAUSED");
            AppLogger.log("DownloaderInfo", "Downloading PAUSING , PAUSED +++" + downloadInfo.getProgress());
        } else if (status == DownloadInfo.Status.STOPPED) {
            intent.putExtra("downloadState", "STOPPED");
            AppLogger.log("DownloaderInfo", "Downloading STOPPED +++" + downloadInfo.getProgress());
        } else if (status == DownloadInfo.Status.FINISHED) {
            intent.putExtra("downloadState", "FINISHED");
            AppLogger.log("DownloaderInfo", "Downloading FINISHED +++" + downloadInfo.getProgress());

        }

        // LocalBroadcastManager delivers the intent only to receivers registered inside this app's
        // process.
        LocalBroadcastManager.getInstance(this.context.getApplicationContext()).sendBroadcast(intent);
        int progress = downloadInfo.getProgress();
        // Status is read again after the broadcast; the notification and the pause or finish check
        // below use this value.
        DownloadInfo.Status currentStatus = downloadInfo.getStatus();
        String fileName = ((DownloadServiceHolder) serviceHolder).service.fileName;
        // Any exception while updating the notification is printed and swallowed, so the pause or
        // finish handling below still runs.
        try {
            NotificationCompat.Builder notificationBuilder = ((DownloadServiceHolder) serviceHolder).service.notificationBuilder;
            notificationBuilder.setContentTitle(fileName);

            notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download);

            // The maximum is fixed at 100, so progress is treated as a percentage; for example, 42
            // fills 42 percent of the bar.
            notificationBuilder.setProgress(100, progress, false);


            NotificationManager notificationManager = ((DownloadServiceHolder) serviceHolder).service.notificationManager;
            int i2 = ((DownloadServiceHolder) serviceHolder).service.notificationId();
            NotificationCompat.Builder notificationBuilder1 = ((DownloadServiceHolder) serviceHolder).service.notificationBuilder;
            notificationManager.notify(i2, notificationBuilder1.build());
        } catch (Exception e) {
            e.printStackTrace();
        }


        // PAUSED and FINISHED end the visible download: the service position is saved under
        // videoDownload and the notification is cancelled, while PAUSING and STOPPED leave it
        // shown.
        if (currentStatus == DownloadInfo.Status.PAUSED || currentStatus == DownloadInfo.Status.FINISHED) {
            int position = ((DownloadServiceHolder) serviceHolder).service.position;
            SharedPreferences.Editor editor = AppPrefs.preferences.edit();
            editor.putInt("videoDownload", position);
            editor.apply();
            ((DownloadServiceHolder) serviceHolder).service.notificationManager.cancel(((DownloadServiceHolder) serviceHolder).service.notificationId());
        }

    }

    @Override
    public final void onSuccess() {
        Toast.makeText(this.context, R.string.download_completed, Toast.LENGTH_SHORT).show();
        this.getDownloadInfo().getFilePath();
    }
}
