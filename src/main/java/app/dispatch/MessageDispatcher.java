/*
 * Runs work on a Handler's thread for one of two owners, picked by kind. Kind 0 drives the star
 * animation of a StarRatingController, and kind 6 updates a video player activity's seek bar and
 * control lock. Each message is acted on by its what code, and codes outside a kind's set are
 * ignored, as is every kind other than 0 and 6. The owner is cast to the type its kind needs, so
 * owner and kind must be passed to match.
 */
package app.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.renranex.video.player.vlcplayer.activities.VPlayerActivity_2;
import com.renranex.video.player.vlcplayer.activities.VPlayerHideControlsRunnable;
import com.renranex.video.player.vlcplayer.activities.VPlayerTask;

/** A message dispatcher; {@code kind} selects which owner and messages it handles. */
public final class MessageDispatcher extends Handler {

  /**
   * Fixed at construction; selects the branch in handleMessage.
   */
  public final int kind;
  /**
   * Cast in handleMessage to StarRatingController for kind 0 and to VPlayerActivity_2 for kind 6.
   */
  public Object owner;

  /** Creates a dispatcher for the star rating animation. */
  public MessageDispatcher(StarRatingController starRatingController) {
    // The no-argument Handler constructor binds to the calling thread's Looper and throws if that
    // thread has none.
    super();
    this.kind = 0;
    this.owner = starRatingController;
  }

  /** Public constructor. */
  public MessageDispatcher(Object owner, int kind) {
    super();
    this.kind = kind;
    this.owner = owner;
  }

  /** Public constructor. */
  public MessageDispatcher(Object owner, Looper looper, int kind) {
    // Binds to the given looper, so messages run on that looper's thread whichever thread sends
    // them.
    super(looper);
    this.kind = kind;
    this.owner = owner;
  }

  /** Handles a msg. */
  @Override
  @SuppressWarnings({"unchecked", "HandlerLeak", "MissingPermission"})
  public final void handleMessage(Message request) {
    Object obj = null;
    switch (kind) {
      case 0:
    	// A what of 0 to 4 animates star1 to star5 with the numbers 1 to 5, so what 2 animates
    	// star3 as number 3; a what of 5 resets the stars through initStars.
    	if (request.what != 0) {
          if (request.what != 1) {
            if (request.what != 2) {
          	  if (request.what != 3) {
          		if (request.what != 4) {
                  if (request.what == 5) {
            		StarRatingController starRatingController = (StarRatingController) owner;
                    StarRatingController.initStars(starRatingController);
                  }
          		} else {
            	  StarRatingController starRatingController = (StarRatingController) owner;
            	  StarRatingController.animateStarThenNotify(starRatingController, starRatingController.star5, 5);
          		}
          	  } else {
          		StarRatingController starRatingController = (StarRatingController) owner;
          		StarRatingController.animateStarThenNotify(starRatingController, starRatingController.star4, 4);
          	  }
            } else {
          	  StarRatingController starRatingController = (StarRatingController) owner;
          	  StarRatingController.animateStarThenNotify(starRatingController, starRatingController.star3, 3);
            }
          } else {
        	StarRatingController starRatingController = (StarRatingController) owner;
            StarRatingController.animateStarThenNotify(starRatingController, starRatingController.star2, 2);
          }
        } else {
          StarRatingController starRatingController = (StarRatingController) owner;
          StarRatingController.animateStarThenNotify(starRatingController, starRatingController.star1, 1);
        }
        break;
      case 6: {
        super.handleMessage(request);
        int msg_what = request.what;
        VPlayerActivity_2 activity_VPlayer = (VPlayerActivity_2) owner;
        switch (msg_what) {
          case 1:
            // The long duration is narrowed to int to become the seek bar maximum.
            activity_VPlayer.viewBinding.videoSeekBar.setMax((int) activity_VPlayer.playerController.getDuration());
            // The progress loop already running stops here, so one loop updates the time labels.
            if (activity_VPlayer.pendingTask != null) activity_VPlayer.uiHandler.removeCallbacks(activity_VPlayer.pendingTask);
            // The old task is removed from the old handler before the handler is replaced, because
            // a new handler cannot remove callbacks posted to the one it replaces.
            activity_VPlayer.uiHandler = new Handler(Looper.getMainLooper());
            // The new task is stored before it runs, so the next what 1 can cancel it.
            VPlayerTask activity_VPlayer_task2 = new VPlayerTask(activity_VPlayer, 7);
            activity_VPlayer.pendingTask = activity_VPlayer_task2;
            activity_VPlayer.runOnUiThread(activity_VPlayer_task2);
            break;
          case 13:
            activity_VPlayer.controlsLocked = true;
            // Visibility 0 is View.VISIBLE; the unlock icon stays hidden for online and browser
            // sources.
            if (!activity_VPlayer.sourceType.equals("online") && !activity_VPlayer.sourceType.equals("browser")) {
                activity_VPlayer.viewBinding.imgUnlock.setVisibility(0);
            }
            // The hide runnable runs 2500 ms later, and the new click listener on the video area
            // is built with this dispatcher.
            activity_VPlayer.mainHandler.postDelayed(new VPlayerHideControlsRunnable(this, 0), 2500L);
            activity_VPlayer.viewBinding.layoutVideo.setOnClickListener(new androidx.mediarouter.app.b_2(this, 3));
            // The lock overlay takes the place of the player controls.
            activity_VPlayer.hideAllViews();
            break;
          case 14:
            activity_VPlayer.controlsLocked = false;
            // Visibility 8 is View.GONE; the controls come back while the unlock icon is removed.
            activity_VPlayer.viewBinding.imgUnlock.setVisibility(8);
            activity_VPlayer.showAllViews();
            break;
        }
        break;
      }
    }
  }

}
