/*
 * Drives the About, help and global high-score screens with taps on their back spots and checks
 * that each one returns to the main menu. The scores test stores a name and score, then reads the
 * view's table fields by reflection. The pad test sends direction changes through the app's
 * controller listener.
 */
package com.taltavik.desktop;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.controllers.PovDirection;
import com.taltavik.AdventureIsland.AboutScreen;
import com.taltavik.AdventureIsland.GlobalHighScoresView;
import com.taltavik.AdventureIsland.MainMenuScreen;
import com.taltavik.AdventureIsland.ViewHelpScreen;
import com.taltavik.platform.ControllerInputAdapter;
import com.taltavik.platform.GameApp;
import com.taltavik.platform.Storage;

import org.junit.Test;

/** About and help screens lead back to the menu; global high scores submit to the stand-in server and show its table. */
public class AboutHelpScoresTest extends GameTestBase {
    @Test
    public void aboutHelpAndGlobalScores() throws Exception {
        open(605, AboutScreen.class);
        sleep(300);
        tap(80, 432);
        waitScreen(MainMenuScreen.class, 5000);
        open(604, ViewHelpScreen.class);
        tap(40, 33);
        waitScreen(MainMenuScreen.class, 5000);

        // Written on the game's thread under the keys GamePlayView.saveScore uses, so the view
        // opened next submits them.
        run(() -> {
            Storage.saveValue("topName", "Tester");
            Storage.saveValue("topScore", "42");
        });
        GlobalHighScoresView scores = open(603, GlobalHighScoresView.class);
        // The lambda returns false while the field can't be read, so a reflection error only
        // prolongs the wait, up to 10 s.
        waitFor("scores", 10000, () -> { try { return field(scores, "isLoaded"); } catch (Exception e) { return false; } });
        assertEquals("Tester", ((String[]) field(scores, "names"))[0]);
        assertEquals("42", ((String[]) field(scores, "scores"))[0]);
        assertEquals("1", field(scores, "userRank"));
        screenshot("scores");
        tap(10, 470);
        waitScreen(MainMenuScreen.class, 5000);
    }

    @Test
    public void padCentredAfterUpThenSidewaysEndsTheFastScroll() throws Exception {
        AboutScreen about = open(605, AboutScreen.class);
        ControllerInputAdapter pad = field(GameApp.instance, "controllerListener");
        run(() -> {
            pad.povMoved(null, 0, PovDirection.north);
            pad.povMoved(null, 0, PovDirection.east);
            pad.povMoved(null, 0, PovDirection.center);
        });
        // North starts the fast scroll; east and then centre must bring the speed back to exactly
        // 1.0.
        assertEquals(1.0f, (float) field(about, "scrollSpeed"), 0f);
        tap(80, 432);
        waitScreen(MainMenuScreen.class, 5000);
    }
}
