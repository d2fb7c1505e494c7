/*
 * Runs a video download as a started foreground service. onStartCommand copies the intent's extras
 * into fields and derives a display name. It then calls startNotification and downloadVideo in
 * that order, and both read those fields. startNotification creates a low-importance channel and
 * promotes the service with a notification whose id is position plus one. downloadVideo configures
 * the Pump downloader and submits the request, with a progress listener and an interceptor tied to
 * this service. Each new start command overwrites the shared fields, so they hold only the latest
 * download.
 */
package com.renranex.video.player.vlcplayer.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.renranex.video.player.MainApplication;
import com.renranex.video.player.R;
import com.renranex.video.player.activities.MainActivity;
import com.renranex.video.player.vlcplayer.downloader.Pump;
import com.renranex.video.player.vlcplayer.downloader.core.connection.OkHttpDownloadConnection;
import com.renranex.video.player.vlcplayer.downloader.utils.OKHttpUtil;

import androidx.core.app.NotificationCompat;

import app.download.DownloadServiceHolder;
import app.download.ProgressListener;
import app.download.ServiceInterceptor;

import java.io.File;

import okhttp3.Request;

public class DownloadService extends Service {
    public static final int DEFAULT_VALUE = 0;
    public NotificationManager notificationManager;
    public Notification notification;
    public String videoPath;
    public String fileName;
    public String downloadPath;
    public String title;
    public NotificationCompat.Builder notificationBuilder;
    public int position;
    public String downloadKey;

    /** This download's notification id: its position plus one, as a foreground id can't be 0. */
    public int notificationId() {
        return position + 1;
    }

    /** Posts this download's notification; its id and title come from the start command. */
    private void startNotification() {
        int notificationId = notificationId();
        String title = fileName;
        Context context = getApplicationContext();
        notificationBuilder = new NotificationCompat.Builder(context, "VideoDownload");
        Intent intent = new Intent(this, MainActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every download reuse one PendingIntent
        // that opens MainActivity. Android 12 and later require a mutability flag such as
        // FLAG_MUTABLE.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = notificationBuilder;
        builder.setContentTitle(title);
        // Defaults of 0 mean no default sound, vibration or lights. Priority 0 is the default
        // priority, which Android versions before channels use.
        builder.setDefaults(DEFAULT_VALUE);
        builder.setAutoCancel(true);
        // Ongoing keeps the user from swiping the notification away while the download runs.
        builder.setOngoing(true);
        builder.setSmallIcon(R.drawable.splash_icon);
        builder.setPriority(DEFAULT_VALUE);
        builder.setContentIntent(pendingIntent);
        notification = notificationBuilder.build();
        notificationManager = (NotificationManager) this.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id must match the "VideoDownload" id already given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A quiet channel: progress updates make no sound and no vibration.
            NotificationChannel channel = new NotificationChannel("VideoDownload", getString(R.string.download_channel_name), NotificationManager.IMPORTANCE_LOW);
            channel.setSound(null, null);
            channel.enableVibration(false);
            notificationManager.createNotificationChannel(channel);
        }

        // Cancelling first clears any earlier notification with this id before the new one is
        // posted. startForeground then binds it to this service.
        notificationManager.cancel(notificationId);
        notificationManager.notify(notificationId, notification);
        startForeground(notificationId, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every value is read through getExtras(), so the starting intent must carry an extras
        // bundle.
        videoPath = intent.getExtras().getString("videoPath");
        downloadPath = intent.getExtras().getString("downloadPath");
        title = intent.getExtras().getString("title");
        downloadKey = intent.getExtras().getString("key");
        // A missing "position" falls back to 0, and the notification id is that value plus one.
        position = intent.getExtras().getInt("position", DEFAULT_VALUE);
        if (title != null) {
            // Only the last dot counts: "clip.part.mp4" gives "clip.part", and "movie" stays
            // "movie". A null title leaves fileName as it was.
            if (title.contains(".")) {
                fileName = title.substring(0, title.lastIndexOf('.'));
            } else {
                fileName = title;
            }
        }


        startNotification();
        downloadVideo();
        // If the system kills the service, it is not recreated, so no restart reaches this method
        // with a null intent.
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused, so the service works only when started.
        return null;
    }

    private void downloadVideo() {
        String url = videoPath;
        String saveFolderPath = downloadPath;
        String saveFileName = title;
        String key = downloadKey;
        // The listener gets the raw position, not the position plus one that startNotification
        // uses as the notification id.
        int notificationId = position;
        // The progress listener and the interceptor each get their own holder of this service.
        DownloadServiceHolder serviceHolder = new DownloadServiceHolder(this);
        DownloadServiceHolder interceptorServiceHolder = new DownloadServiceHolder(this);
        File saveFolder = new File(saveFolderPath);
        // mkdirs also creates any missing parent folders.
        if (!saveFolder.exists()) {
            saveFolder.mkdirs();
        }

        // The downloader's global settings are rebuilt on every start. At most two tasks run at
        // once, the minimum usable storage is 4 * 1024 = 4096, connections come from the shared
        // OkHttp client, and the interceptor gets this service.
        Pump.newConfigBuilder().setMaxRunningTaskNum(2).setMinUsableStorageSpace(4 * 1024).setDownloadConnectionFactory(new OkHttpDownloadConnection.Factory(OKHttpUtil.get())).addDownloadInterceptor(new ServiceInterceptor(interceptorServiceHolder, this)).build();

        // The key is used as both tag and id. The file is saved under the full title, extension
        // included, over one connection with 3 retries spaced 400 apart. The listener's key is the
        // URL: the stream history's row of that URL shows the progress.
        Pump.newRequest(url, saveFolder.getPath(), saveFileName).tag(key).setId(key).setRequestBuilder(new Request.Builder()).setDownloadTaskExecutor(MainApplication.getInstance().eventBus).listener(new ProgressListener(this, url, notificationId, serviceHolder)).threadNum(1).setRetry(3, 400).submit();
    }
}
