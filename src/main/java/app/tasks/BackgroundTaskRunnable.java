package app.tasks;

import android.content.Context;

import com.android.installreferrer.api.InstallReferrerClient;
import com.jaltanix.customadstimer.InstallReferrerTask;

import activities.MainActivityCallback;

/**
 * Background jobs started by the home screen (merged). Kind 9: asks the Play install referrer for
 * the video code the app was installed with. InstallReferrerTask (mode 1) stores it as
 * "video_code" and hands it to the callback, which opens that video; on any failure the callback
 * continues without a code.
 */
public final class BackgroundTaskRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final MainActivityCallback callback;

    public BackgroundTaskRunnable(int kind, Object owner, MainActivityCallback callback) {
        this.kind = kind;
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        new InstallReferrerTask(InstallReferrerClient.newBuilder((Context) owner).build(), callback, 1).connect();
    }
}
