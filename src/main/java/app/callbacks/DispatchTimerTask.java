/*
 * In mode 0, acts as the end of the sleep timer. It clears the activity's static timer, toasts on
 * the main thread, cancels a notification, and starts the service that answers the close action.
 * Then it removes the app's first task, opens the home screen and exits the process. Any other
 * mode does nothing.
 */
package app.callbacks;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.renranex.video.player.musicplayer.ui.activities.TimerActivity;

import java.util.List;
import java.util.Objects;
import java.util.TimerTask;

import androidx.core.content.ContextCompat;

/**
 * One timer task whose behaviour depends on mode. The target must be a TimerActivity for mode 0;
 * otherwise the cast fails.
 */
public final class DispatchTimerTask extends TimerTask {

    public final int mode;
    public final Object target;

    public DispatchTimerTask(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        int i = this.mode;
        Object obj = this.target;
        switch (i) {
            case 0:
                TimerActivity timerActivity = (TimerActivity) obj;
                Log.e("TAG", "onCcvfvvdflick:  remove");
                // Cleared first, so the activity sees no pending timer even if a later step
                // throws.
                TimerActivity.sleepTimer = null;
                // The Timer thread has no looper to toast from, so the toast goes to the main thread.
                new Handler(Looper.getMainLooper()).post(() -> {
                    Toast.makeText(timerActivity, "Music Player on Sleep", 0).show();
                });
                timerActivity.notificationManager.cancel(1297601);
                Intent intent = new Intent("com.renranex.video.player.musicplayer.action.CLOSE");
                List<ResolveInfo> queryIntentServices = timerActivity.getPackageManager().queryIntentServices(intent, 0);
                Intent intent2 = null;
                // The close intent becomes explicit only when exactly one service matches. With
                // zero or several matches, intent2 stays null and requireNonNull throws, so no
                // service starts and the task ends.
                if (queryIntentServices.size() == 1) {
                    ServiceInfo serviceInfo = queryIntentServices.get(0).serviceInfo;
                    ComponentName componentName = new ComponentName(serviceInfo.packageName, serviceInfo.name);
                    intent2 = new Intent(intent);
                    intent2.setComponent(componentName);
                }
                Objects.requireNonNull(intent2);
                // ContextCompat calls startForegroundService on API 26 and later, and startService
                // before that.
                ContextCompat.startForegroundService(timerActivity, intent2);
                List<ActivityManager.AppTask> appTasks = ((ActivityManager) timerActivity.getSystemService("activity")).getAppTasks();
                // With no app tasks, the method returns without opening home or exiting.
                if (!appTasks.isEmpty()) {
                    ActivityManager.AppTask appTask = appTasks.get(0);
                    appTask.setExcludeFromRecents(true);
                    // The task is hidden from recents and finished before home is opened.
                    // System.exit(0) then ends the process, so the return after it is never
                    // reached.
                    appTask.finishAndRemoveTask();
                    Intent intent3 = new Intent("android.intent.action.MAIN");
                    intent3.addCategory("android.intent.category.HOME");
                    intent3.setFlags(67108864);
                    timerActivity.startActivity(intent3);
                    System.exit(0);
                    return;
                }
                return;
        }
    }
}
