// Stand-in for play-services-cast-framework (needs Google Play services on a device); the expanded
// controller screen as a plain AppCompatActivity: a Cast button (with the app's
// media_route_button id, which the app's subclass looks up) and the title of the media the
// current session has loaded.
package com.google.android.gms.cast.framework.media.widget;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;

public class ExpandedControllerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        MediaRouteButton routeButton = new MediaRouteButton(this);
        int buttonId = getResources().getIdentifier("media_route_button", "id", getPackageName());
        if (buttonId != 0) {
            routeButton.setId(buttonId);
        }
        layout.addView(routeButton);
        TextView title = new TextView(this);
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER);
        title.setText(currentTitle());
        layout.addView(title);
        setContentView(layout);
    }

    private String currentTitle() {
        CastSession session = CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession();
        if (session == null) {
            return "";
        }
        MediaInfo info = session.getRemoteMediaClient().getMediaInfo();
        if (info == null || info.getMetadata() == null) {
            return "";
        }
        String title = info.getMetadata().getString(MediaMetadata.KEY_TITLE);
        return title == null ? "" : title;
    }
}
