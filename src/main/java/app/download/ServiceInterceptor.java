/*
 * Wraps the download chain. It lets the request proceed, and once the returned DownloadInfo
 * reports finished, it switches the service notification to a completed state. It then writes the
 * finished file path into the VideoItem JSON stored under the download id in the DLinkInfo
 * preferences. Unfinished results are returned unchanged.
 */
package app.download;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.app.NotificationCompat;

import com.renranex.video.player.R;
import com.renranex.video.player.vlcplayer.downloader.core.DownloadInfo;
import com.renranex.video.player.vlcplayer.downloader.core.DownloadInterceptor;
import com.renranex.video.player.vlcplayer.service.DownloadService;

import java.io.File;

import com.google.gson.Gson;

import logging.AppLogger;

import model.VideoItem;

public final class ServiceInterceptor implements DownloadInterceptor {

    public ServiceInterceptor(DownloadServiceHolder serviceHolder, Context context) {
        this.serviceHolder = serviceHolder;
        this.context = context;
    }

    public final DownloadServiceHolder serviceHolder;

    public final Context context;

    @Override
    public final DownloadInfo intercept(DownloadInterceptor.DownloadChain downloadChain) {
        // proceed runs the rest of the chain, so everything below happens only after the download
        // step has returned.
        DownloadInfo info = downloadChain.proceed(downloadChain.request());

        if (info.isFinished()) {
            AppLogger.log("DownloaderInfo", "DOWNLOAD COMPLETED" + new File(info.getFilePath()).getPath());

            info.getFilePath();
            DownloadService service = serviceHolder.service;
            // Notification errors are printed and swallowed so the file path is still saved.
            try {
                NotificationCompat.Builder notificationBuilder = service.notificationBuilder;
                notificationBuilder.setContentTitle("Download Completed");

                notificationBuilder.setSmallIcon(R.drawable.anim_play_pause_video);

                // A maximum and progress of zero removes the progress bar from the notification.
                notificationBuilder.setProgress(0, 0, false);


                NotificationManager notificationManager = service.notificationManager;
                int i = service.notificationId();
                NotificationCompat.Builder notificationBuilder1 = service.notificationBuilder;
                notificationManager.notify(i, notificationBuilder1.build());
            } catch (Exception e) {
                e.printStackTrace();
            }

            String key = info.getId();
            String filePath = info.getFilePath();


            AppLogger.log("", key);

            AppLogger.log("", filePath);

            Context context = this.context;
            SharedPreferences sharedPref = context.getApplicationContext().getSharedPreferences("DLinkInfo", Context.MODE_PRIVATE);
            // An entry must already exist under this id: with the empty default, Gson returns null
            // and the field reads below throw.
            String json = sharedPref.getString(key, "");
            Gson parser = new Gson();
            VideoItem contentItem = (VideoItem) parser.fromJson(json, VideoItem.class);
            AppLogger.log("", contentItem.link);

            AppLogger.log("", contentItem.name);
            // Only filePath changes; the item is serialized again and written back under the same
            // key, replacing the old JSON.
            contentItem.filePath = filePath;
            SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("DLinkInfo", Context.MODE_PRIVATE).edit();
            String json1 = new Gson().toJson(contentItem);
            editor.putString(key, json1).apply();
        }
        return info;
    }
}
