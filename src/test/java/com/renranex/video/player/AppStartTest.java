/*
 * Walks a fresh launch through the first run: it settles on the language screen, confirming a
 * language opens the intro, and skipping the intro ends on the main screen.
 */
package com.renranex.video.player;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.renranex.video.player.activities.IntroActivity;
import com.renranex.video.player.activities.LanguageActivity;
import com.renranex.video.player.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstStartGoesThroughLanguageAndIntroToTheMainScreen() {
        AppRunner app = AppRunner.launch();
        assertEquals(LanguageActivity.class, app.settle(30000).getClass());

        // The language row only gets picked here, and its returned screen is unused. The selection
        // button then confirms it.
        app.tap("languageContainer");
        assertEquals(IntroActivity.class, app.tap("selection").getClass());

        Activity main = app.tap("skipButton");
        assertEquals(MainActivity.class, main.getClass());
    }
}
