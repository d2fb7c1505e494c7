package com.renranex.video.player.musicplayer;

import android.app.Application;

/**
 * Adds nothing to Application, so the app-wide behaviour is the framework default.
 */
public class NoadPlayer extends Application {
}
