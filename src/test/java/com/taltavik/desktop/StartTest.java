/*
 * Checks the start order: the first three screens recorded must be the splash, the help screen and
 * the main menu. Then the bridge's startupScreen flag is cleared. A fresh splash must still be
 * showing after a second and must then lead straight to the menu within eight seconds, and
 * introPending must be set again.
 */
package com.taltavik.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taltavik.AdventureIsland.LogoSplashView;
import com.taltavik.AdventureIsland.MainMenuScreen;
import com.taltavik.engine.GameManager;

import java.util.Arrays;

import org.junit.Test;

/** The splash, then (startup screen) the help screen, then the main menu; without it the menu at once. */
public class StartTest extends GameTestBase {
    @Test
    public void splashThenHelpThenMenu() throws Exception {
        waitFor("three screens", 2000, () -> screensSeen.size() >= 3);
        assertEquals(Arrays.asList("LogoSplashView", "HelpScreen", "MainMenuScreen"), screensSeen.subList(0, 3));

        DesktopLauncher.bridge.startupScreen = false;
        run(() -> {
            MainMenuScreen.introPending = false;
            GameManager.currentScreen = new LogoSplashView();
        });
        sleep(1000);
        assertTrue(screen() instanceof LogoSplashView);
        waitScreen(MainMenuScreen.class, 8000);
        assertTrue(MainMenuScreen.introPending);
        assertTrue(screenshot("menu").length() > 0);
    }
}
