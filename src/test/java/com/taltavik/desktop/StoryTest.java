/*
 * Plays the intro story for world 1 level 1. Once storyStarted is set, the Spine track time must
 * stand still, so the story is waiting for a tap. The test then taps at (400, 240) every 100 ms,
 * but only while the story screen is current and waiting, until the level screen appears or 30 s
 * pass. Finally the story of type 2 is opened, and a tap at (80, 432) must reach the about screen.
 */
package com.taltavik.desktop;

import static org.junit.Assert.assertTrue;

import com.taltavik.AdventureIsland.AboutScreen;
import com.taltavik.AdventureIsland.GamePlayView;
import com.taltavik.AdventureIsland.StoryView;
import com.taltavik.engine.PromoSpineState;
import com.taltavik.platform.SpineAnimation;

import org.junit.Test;

/** The intro story stops at its "next" points, goes on with a tap and ends in the level; the ending can be skipped to the credits. */
public class StoryTest extends GameTestBase {
    @Test
    public void introPlaysIntoTheLevelAndEndingSkipsToCredits() throws Exception {
        GamePlayView.worldNumber = 1;
        GamePlayView.levelNumber = 1;
        StoryView.setStoryType(1);
        StoryView story = open(607, StoryView.class);
        // If the field lookup throws before the screen is ready, the lambda treats that as not
        // yet.
        waitFor("next button", 15000, () -> { try { return field(story, "storyStarted"); } catch (Exception e) { return false; } });
        SpineAnimation anim = ((PromoSpineState) field(story, "storyAnim")).animation;
        float at = anim.getTrackTime();
        sleep(300);
        assertTrue("the story waits at next", at == anim.getTrackTime());
        long end = System.currentTimeMillis() + 30000;
        while (!(screen() instanceof GamePlayView) && System.currentTimeMillis() < end) {
            if (screen() == story && (boolean) field(story, "storyStarted"))
                tap(400, 240);
            sleep(100);
        }
        assertTrue(screen() instanceof GamePlayView);

        StoryView.setStoryType(2);
        open(607, StoryView.class);
        sleep(500);
        tap(80, 432);
        waitScreen(AboutScreen.class, 5000);
    }
}
