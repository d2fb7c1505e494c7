/*
 * Relays Cast session events to an ExpandedControllerActivity. Connecting and failure are ignored,
 * loading puts the loading string into M0, and connecting calls k(). Recovery calls r(). On
 * disconnect, a media client whose i() is true keeps the screen alive through j() and r();
 * otherwise the activity finishes unless its e1 flag is set.
 */
package app.cast;

import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;
import com.renranex.video.player.R;

import castmedia.MediaClient;
import castmedia.SessionCallback;

public final class ControllerListener implements SessionCallback {
   public final ExpandedControllerActivity activity;

   public ControllerListener(ExpandedControllerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onSessionConnected() {
      int ignored = ExpandedControllerActivity.i1;
      activity.k();
   }

   @Override
   public final void onSessionConnecting() {
   }

   @Override
   public final void onSessionLoading() {
      this.activity.M0.setText(this.activity.getResources().getString(R.string.cast_expanded_controller_loading));
   }

   @Override
   public final void onSessionFailed() {
   }

   @Override
   public final void onSessionDisconnected() {
      int ignored = ExpandedControllerActivity.i1;
      ExpandedControllerActivity controller = this.activity;
      MediaClient client = controller.d();
      if (client != null && client.i()) {
          // e1 is cleared before j() and r(), so a later disconnect without a usable client will
          // finish the activity.
          controller.e1 = false;
          controller.j();
          controller.r();
      } else {
         // With no client, or i() false, the screen stays open only while e1 is true.
         if (!controller.e1) {
             controller.finish();
         }

      }
   }

   @Override
   public final void onSessionRecovered() {
      int ignored = ExpandedControllerActivity.i1;
      activity.r();
   }
}
