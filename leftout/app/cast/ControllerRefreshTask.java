/*
 * A TimerTask that does no work on the Timer thread. Each run posts an ActionRunnable with action
 * 1, holding this task, to a handler on the main looper. That runnable can read the activity and
 * session fields.
 */
package app.cast;

import android.os.Looper;

import analytics.internal.DispatchingHandler;

import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

import castmedia.MediaClient;

import java.util.TimerTask;

public final class ControllerRefreshTask extends TimerTask {
   public final ExpandedControllerActivity activity;
   public final MediaClient session;

   public ControllerRefreshTask(ExpandedControllerActivity activity, MediaClient session) {
      this.activity = activity;
      this.session = session;
   }

   @Override
   public final void run() {
      (new DispatchingHandler(Looper.getMainLooper(), 2)).post(new ActionRunnable(this, 1));
   }
}
