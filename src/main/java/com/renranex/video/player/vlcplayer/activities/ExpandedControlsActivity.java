/*
 * Expanded Cast controller screen whose layout's media_route_button is wired to Cast device
 * selection.
 */
package com.renranex.video.player.vlcplayer.activities;

import android.os.Bundle;

import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.gms.cast.framework.CastButtonFactory;

import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;
import com.renranex.video.player.R;

/**
 * An extension of {@link ExpandedControllerActivity} that sets up the media route button.
 */
public class ExpandedControlsActivity extends ExpandedControllerActivity {
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This must follow super.onCreate, because findViewById only finds the button after the base
    // activity has set its content view.
    CastButtonFactory.setUpMediaRouteButton(this, (MediaRouteButton) findViewById(R.id.media_route_button));
  }
}
