package referrer;

import android.content.Context;

import com.android.installreferrer.api.InstallReferrerClient;
import com.jaltanix.customadstimer.InstallReferrerTask;

/**
 * Background start of the Play install-referrer read (kind 3, from AppDataUtils.initialize):
 * connects the referrer client and hands its answer to InstallReferrerTask (mode 0), which logs
 * the campaign and marks "success_referrer" once it has been read.
 */
public final class ReferrerTask implements Runnable {
    public final Context context;
    public final int kind;

    public ReferrerTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        // with no connection, the read is tried again on the next start
        new InstallReferrerTask(InstallReferrerClient.newBuilder(context).build(), context, 0).connect();
    }
}
