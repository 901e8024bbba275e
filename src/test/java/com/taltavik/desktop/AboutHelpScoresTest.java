package com.taltavik.desktop;

import static org.junit.Assert.assertEquals;

import com.taltavik.AdventureIsland.AboutScreen;
import com.taltavik.AdventureIsland.GlobalHighScoresView;
import com.taltavik.AdventureIsland.MainMenuScreen;
import com.taltavik.AdventureIsland.ViewHelpScreen;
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

        // The name and score are saved before the view opens. The asserts below expect this pair
        // back as row 0 with rank 1.
        run(() -> {
            Storage.saveValue("topName", "Tester");
            Storage.saveValue("topScore", "42");
        });
        GlobalHighScoresView scores = open(603, GlobalHighScoresView.class);
        // If the field read throws, the view counts as not loaded yet, so polling goes on until
        // the 10 s limit.
        waitFor("scores", 10000, () -> { try { return field(scores, "isLoaded"); } catch (Exception e) { return false; } });
        assertEquals("Tester", ((String[]) field(scores, "names"))[0]);
        assertEquals("42", ((String[]) field(scores, "scores"))[0]);
        assertEquals("1", field(scores, "userRank"));
        screenshot("scores");
        tap(10, 470);
        waitScreen(MainMenuScreen.class, 5000);
    }
}
