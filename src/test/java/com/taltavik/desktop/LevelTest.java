package com.taltavik.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taltavik.AdventureIsland.FlowerPickup;
import com.taltavik.AdventureIsland.FollowerEnemy;
import com.taltavik.AdventureIsland.GameManager;
import com.taltavik.AdventureIsland.GamePlayView;
import com.taltavik.AdventureIsland.GlobalHighScoresView;
import com.taltavik.AdventureIsland.Player;
import com.taltavik.AdventureIsland.PlayerProgress;
import com.taltavik.AdventureIsland.Wallet;
import com.taltavik.AdventureIsland.WorldSelectScreen;
import com.taltavik.platform.SpineAnimation;
import com.taltavik.platform.Storage;

import java.util.function.BooleanSupplier;

import org.junit.Test;

/** A level — run, jump, flowers, checkpoint, death and respawn, level complete; pause, continue offer and game over. */
public class LevelTest extends GameTestBase {
    static Player player() {
        return GamePlayView.player;
    }

    static float worldX() {
        // Adding the camera offset gives the position in the map, so progress counts even while
        // the screen x stays put during scrolling.
        return GamePlayView.tileMap.cameraX + player().normalFrame.x;
    }

    static GamePlayView startLevel(int lives) throws Exception {
        GamePlayView.worldNumber = 1;
        GamePlayView.levelNumber = 2;
        GamePlayView v = open(602, GamePlayView.class);
        waitFor("play", 5000, () -> GamePlayView.viewState == 203);
        // The asserts count down from this number: 7 becomes 6 after one death.
        run(() -> GamePlayView.lives = lives);
        return v;
    }

    /** Holds right (pressed again each second, and a jump now and then over enemies) until done. */
    static void runRightUntil(String what, long ms, BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + ms;
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("running until " + what, System.currentTimeMillis() < end);
            // Right is released and pressed again every 400 ms, so a press the game ignored is
            // sent again.
            keyUp(22);
            keyDown(22);
            // A jump goes in every third round, about every 1.2 s.
            if (i % 3 == 2)
                key(51);
            sleep(400);
        }
        keyUp(22);
    }

    @Test
    public void playALevel() throws Exception {
        run(() -> GameManager.unlockedLevels = 2);
        run(() -> FollowerEnemy.cameraCatching = true); // as a cleared level with the follower leaves it
        GamePlayView v = startLevel(7);
        int flowers = Wallet.getFruitCount();
        float startX = worldX();
        // run and jump
        keyDown(22);
        waitFor("running", 3000, () -> worldX() > startX + 100);
        key(51);
        // Y grows downward, so under 380 means airborne and over 400 means landed.
        waitFor("in the air", 2000, () -> player().normalFrame.y < 380);
        waitFor("landed", 3000, () -> player().normalFrame.y > 400);
        // the checkpoint
        runRightUntil("checkpoint", 15000, () -> !v.respawnAtStart);
        screenshot("level");
        // death: a life less, back at the checkpoint, even with right let go once the knock-back has landed
        keyDown(22);
        run(() -> player().kill(0));
        assertEquals(6, GamePlayView.lives);
        waitFor("knock-back landed", 3000, () -> Player.isGrounded);
        keyUp(22);
        waitFor("respawn", 8000, () -> GamePlayView.viewState == 203 && !player().isDead() && player().world.maxUnits > 0);
        // The allowed gap is 48 px, one tile.
        assertEquals(v.checkpointPoint.x, worldX(), 48);
        // level complete: next level unlocked and saved, score saved, back to world select
        runRightUntil("goal", 15000, () -> GamePlayView.viewState == 206);
        waitScreen(WorldSelectScreen.class, 15000);
        // Two levels were unlocked, and clearing level 2 unlocks the third.
        assertEquals(3, GameManager.unlockedLevels);
        assertEquals("3", Storage.getValue("unLockedLevels"));
        assertTrue("flowers collected", Wallet.getFruitCount() > flowers);
        assertTrue(Integer.parseInt(Storage.getValue("topScore")) > 0);
        // world select: the level's flowers and its tick
        assertEquals("" + FlowerPickup.getCollectedFlowers(), Storage.getValue("SCORE_W_1_2"));
        assertTrue(FlowerPickup.getCollectedFlowers() > 0);
        assertEquals("true", Storage.getValue("Level2"));
    }

    @Test
    public void leftEdgeHoldsThePlayer() throws Exception {
        startLevel(3);
        keyDown(21);
        sleep(3000);
        keyUp(21);
        assertEquals(3, GamePlayView.lives);
        assertFalse(player().isDead());
        assertTrue("on the map", worldX() >= 0 && player().normalFrame.y < 480);
    }

    /** Triple jump bought: the press after the double jump is a third jump, the next one a hover. */
    @Test
    public void tripleJumpThenHover() throws Exception {
        // Game state is static and shared by every test in the JVM, which is why this flag is
        // reset at the end.
        run(() -> PlayerProgress.setImmuneFlag(true));  // as the shop grants item 35
        startLevel(3);
        key(51);
        waitFor("in the air", 2000, () -> !Player.isGrounded);
        key(51);
        assertTrue("double jump", Player.isJumpStarted());
        // The 100 ms gaps let each press land in the air before the next.
        sleep(100);
        key(51);
        assertTrue("third jump", Player.isAttackLocked());
        assertTrue(player().velocity.y < 0);
        sleep(100);
        key(51);
        // isHovering is read on the GL thread.
        assertTrue("hover", onGl(() -> player().isHovering()));
        run(() -> PlayerProgress.setImmuneFlag(false));
    }

    @Test
    public void pauseContinueOfferAndGameOver() throws Exception {
        startLevel(1);
        key(40);
        assertTrue(GamePlayView.gamePaused);
        key(33);
        assertFalse(GamePlayView.gamePaused);
        run(() -> player().kill(0));
        waitFor("continue offer", 8000, () -> GamePlayView.viewState == 222);
        // This gives the offer's animation time to show before its boxes are read.
        sleep(1500);
        SpineAnimation offer = field(field(GamePlayView.currentView, "saveMe"), "skeleton");
        int[] box = boxCenter(offer, "saveMeBox");
        tap(box[0], box[1]);
        // The first tap opens the offer's buttons. The back box is used only once the animation is
        // idle.
        waitFor("offer buttons", 3000, () -> "idle".equals(offer.animationName));
        int[] back = boxCenter(offer, "back");
        tap(back[0], back[1]);
        waitScreen(GlobalHighScoresView.class, 15000);
    }

    /** A message that shows again after it closed waits for its tap as the first time did. */
    @Test
    public void messageShownAgainWaitsForItsTap() throws Exception {
        GamePlayView.worldNumber = 1;
        GamePlayView.levelNumber = 4; // its message comes before any egg, so no dino is carried on
        open(602, GamePlayView.class);
        waitFor("play", 5000, () -> GamePlayView.viewState == 203);
        runRightUntil("the message", 20000, () -> GamePlayView.viewState == 220);
        // After 2.5 s the message's hold is over, so a tap closes it.
        sleep(2500);
        key(33);
        waitFor("closed", 3000, () -> GamePlayView.viewState == 203);
        // the player still stands on its trigger: it shows again once its hold is over
        waitFor("shown again", 8000, () -> GamePlayView.viewState == 220);
        // A tap at once after the message shows again must not close it. The assert below checks
        // this.
        key(33);
        sleep(300);
        assertEquals("a tap at once leaves it open", 220, GamePlayView.viewState);
        sleep(2500);
        key(33);
        waitFor("closed again", 3000, () -> GamePlayView.viewState == 203);
    }
}
