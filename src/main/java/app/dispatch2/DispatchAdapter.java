/*
 * Keeps a MainActivity's castSession field in step with Cast session lifecycle events. A started
 * or resumed session is stored and the activity's media route button is shown, and the stored
 * session is cleared when that same session ends. The other callbacks do nothing.
 */
package app.dispatch2;

import android.view.View;

import com.renranex.video.player.activities.MainActivity;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;

public final class DispatchAdapter implements SessionManagerListener<CastSession> {
    public final int kind;
    /**
     * Each handling callback casts this to MainActivity, so it must hold one or the first started,
     * resumed or ended event throws.
     */
    public Object target;

    public DispatchAdapter(Object obj, int i) {
        super();
        this.kind = i;
        this.target = obj;
    }

    //region implementation Session Manager
    @Override
    public void onSessionStarted(CastSession session, String sessionId) {
        MainActivity activity = (MainActivity) this.target;
        activity.castSession = session;
        activity.mediaRouteButton.setVisibility(View.VISIBLE);

    }

    @Override
    public void onSessionResumed(CastSession session, boolean was_suspended) {
        MainActivity activity = (MainActivity) this.target;
        activity.castSession = session;
        activity.mediaRouteButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSessionEnded(CastSession obj, int error) {
        Object session = obj;
        MainActivity activity = (MainActivity) this.target;
        // Reference comparison means an end event for some other session leaves a newer stored
        // session in place.
        if (session == activity.castSession) {
            activity.castSession = null;
        }
    }
    /**
     * Failures leave castSession and the button visibility unchanged.
     */
    @Override
    public void onSessionStartFailed(CastSession session, int error) {
    }
    @Override
    public void onSessionResumeFailed(CastSession session, int error) {
    }
    @Override
    public void onSessionSuspended(CastSession session, int reason) {

    }
    @Override
    public void onSessionResuming(CastSession session, String sessionId) {

    }

    @Override
    public void onSessionEnding(CastSession session) {

    }

    @Override
    public void onSessionStarting(CastSession session) {

    }

    //endregion
}
