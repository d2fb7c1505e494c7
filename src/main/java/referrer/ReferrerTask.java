package referrer;

import android.content.Context;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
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
        InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
        final InstallReferrerTask task = new InstallReferrerTask(client, context, 0);
        try {
            client.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    task.onReferrerResponse(responseCode);
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                    task.notifyFailure();
                }
            });
        } catch (RuntimeException e) {
            // No Play Store service to bind to; the read is tried again on the next start.
            task.notifyFailure();
        }
    }
}
