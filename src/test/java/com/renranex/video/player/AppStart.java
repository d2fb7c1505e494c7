package com.renranex.video.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/**
 * The app's start (README): MainApplication, then the launcher SplashActivity, following each
 * screen the app opens; prints the screen it settles on and draws it to target/screen.png.
 * -Dtap=id1,id2,... taps the views with those id names in turn, as a user would, before printing;
 * id:Text taps the one of the views with that id that shows the text (a row of a list). When a tap
 * asks for permissions, the user allows them in the system's dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppRunner app = AppRunner.launch();
        Activity screen = app.settle(30000);
        for (String step : System.getProperty("tap", "").split(",")) {
            String[] idAndText = step.trim().split(":", 2);
            if (idAndText.length == 2) {
                int id = screen.getResources().getIdentifier(idAndText[0], "id", screen.getPackageName());
                screen = tapRow(app, screen.getWindow().getDecorView(), id, idAndText[1]);
                if (screen == null) throw new AssertionError("no #" + step + " shown");
            } else if (!step.isEmpty()) screen = app.tap(step.trim());
            screen = allow(app, screen);
        }
        File png = new File("target/screen.png");
        AppRunner.screenshot(screen, png);
        System.out.println("Screen: " + screen.getClass().getName());
        System.out.println(AppRunner.viewTree(screen.getWindow().getDecorView()));
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    private static ShadowActivity.PermissionsRequest answered;

    private static Activity allow(AppRunner app, Activity screen) {
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        if (request == null || request == answered) return screen;
        answered = request;
        // the system's permission dialog covers the screen; the user allows all
        app.controller.pause();
        shadowOf(screen.getApplication()).grantPermissions(request.requestedPermissions);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        app.controller.resume();
        return app.settle(10000);
    }

    private static Activity tapRow(AppRunner app, View view, int id, String text) {
        if (view.getId() == id && view.isShown() && AppRunner.viewTree(view).contains("\"" + text + "\"")) {
            view.performClick();
            return app.settle(10000);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Activity screen = tapRow(app, group.getChildAt(i), id, text);
                if (screen != null) return screen;
            }
        }
        return null;
    }
}
