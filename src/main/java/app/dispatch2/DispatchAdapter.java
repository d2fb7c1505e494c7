package app.dispatch2;

import android.view.View;

import com.renranex.video.player.activities.MainActivity;

import sessions.Session;
import sessions.SessionListener;

/**
 * kind selects which role an instance plays, and target must hold the type that role casts it to.
 */
public final class DispatchAdapter implements SessionListener {
    public final int kind;
    public Object target;

    public DispatchAdapter(Object obj, int i) {
        super();
        this.kind = i;
        this.target = obj;
    }

    //region implementation Session Manager
    @Override
    public void onSessionStarted(Session session, String sessionId) {
        MainActivity activity = (MainActivity) this.target;
        activity.castSession = (sessions.MediaItemImpl) session;
        activity.mediaRouteButton.setVisibility(View.VISIBLE);

    }

    @Override
    public void onSessionResumed(Session session, boolean was_suspended) {
        MainActivity activity = (MainActivity) this.target;
        activity.castSession = (sessions.MediaItemImpl) session;
        activity.mediaRouteButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSessionEnded(Session obj, int error) {
        Object session = obj;
        MainActivity activity = (MainActivity) this.target;
        // The comparison is by identity, so ending a session other than the current one leaves
        // castSession as it is.
        if (session == activity.castSession) {
            activity.castSession = null;
        }
    }
    @Override
    public void onSessionStartFailed(Session session, int error) {
    }
    @Override
    public void onSessionResumeFailed(Session session, int error) {
    }
    @Override
    public void onSessionSuspended(Session session, int reason) {

    }
    @Override
    public void onSessionResuming(Session session, String sessionId) {

    }

    @Override
    public void onSessionEnding(Session session) {

    }

    @Override
    public void onSessionStarting(Session session) {

    }

    //endregion
}
