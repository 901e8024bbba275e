/*
 * Checks that connecting to Play Games, with a bare Robolectric activity and fresh preferences,
 * returns 2.
 */
package com.taltavik.riextensions;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.taltavik.riextensions.playgames.GooglePlayGames;
import com.taltavik.riextensions.utilities.Preferences2;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GooglePlayGamesTest {
    /**
     * The timeout turns a connect that never returns into a failed test rather than a hung build.
     */
    @Test(timeout = 20000)
    public void connectEndsAsFailed() {
        ExtensionManager.activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExtensionManager.listeners = new ArrayList<ExtensionListener>();
        Preferences2.init();
        GooglePlayGames.init();

        assertEquals(2, GooglePlayGames.connect());
    }
}
