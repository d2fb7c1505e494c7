package com.renranex.video.player;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app's start (README): MainApplication, then the launcher SplashActivity, following each
 * screen the app opens; prints the screen it settles on and draws it to target/screen.png.
 * -Dtap=id1,id2,... taps the views with those id names in turn, as a user would, before printing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppRunner app = AppRunner.launch();
        Activity screen = app.settle(30000);
        for (String id : System.getProperty("tap", "").split(",")) {
            if (!id.isEmpty()) screen = app.tap(id.trim());
        }
        File png = new File("target/screen.png");
        AppRunner.screenshot(screen, png);
        System.out.println("Screen: " + screen.getClass().getName());
        System.out.println(AppRunner.viewTree(screen.getWindow().getDecorView()));
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
