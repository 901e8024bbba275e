package com.taltavik.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taltavik.AdventureIsland.AnimationNames;
import com.taltavik.AdventureIsland.BossSequence;
import com.taltavik.AdventureIsland.GamePlayView;
import com.taltavik.AdventureIsland.HorsyBoss;
import com.taltavik.AdventureIsland.MainMenuScreen;
import com.taltavik.AdventureIsland.Wallet;
import com.taltavik.platform.Storage;
import com.taltavik.store.StoreScreen2;

import org.junit.Test;

/** Boss rush bought with flowers and started from the menu; a jump on its head fells a boss, the next one comes; death ends the rush with its score. */
public class BossTest extends GameTestBase {
    @Test
    public void bossRush() throws Exception {
        MainMenuScreen.introPending = false;
        open(601, MainMenuScreen.class);
        // The rush starts locked with 2000 flowers. Buying it must leave 500, so it costs 1500.
        run(() -> {
            Wallet.setFruitCount(2000);
            MainMenuScreen.bossRushUnlocked = false;
        });
        sleep(300);
        // While the rush is locked, this button raises dialog 6, and button 0 buys it.
        tap(400, 48);
        answerDialog(6, 0);
        waitFor("bought", 3000, () -> MainMenuScreen.bossRushUnlocked);
        assertEquals("true", Storage.getValue(AnimationNames.BOSS_RUSH_UNLOCKED_KEY));
        assertEquals(500, Wallet.getFruitCount());
        // Once unlocked, the same button raises dialog 5 instead. Accepting it opens the store
        // screen with the rush active.
        tap(400, 48);
        answerDialog(5, 0);
        waitScreen(StoreScreen2.class, 5000);
        assertTrue(BossSequence.isActive);
        // the character page hands over to the level (as after picking a character)
        open(602, GamePlayView.class);
        waitFor("boss", 8000, () -> GamePlayView.viewState == 203 && GamePlayView.bonusController != null);
        // The rush runs on one life, which is why a single kill below ends it.
        assertEquals(1, GamePlayView.lives);
        HorsyBoss boss = GamePlayView.bonusController;
        // With one hit left, one jump fells this boss, and the loop ends when maxUnits reaches 0.
        run(() -> boss.world.maxUnits = 1);
        // it walks up to the player: jump (W) onto its head as it comes near
        long end = System.currentTimeMillis() + 20000;
        // W is held for 250 ms only when the boss is within 200 px across. The 20 s deadline fails
        // the test instead of looping forever.
        while (boss.world.maxUnits > 0) {
            assertTrue("a jump hits the boss", System.currentTimeMillis() < end);
            if (Math.abs(boss.normalFrame.x - GamePlayView.player.normalFrame.x) < 200) {
                keyDown(51);
                sleep(250);
                keyUp(51);
            }
            sleep(400);
        }
        waitFor("next boss", 15000, () -> BossSequence.bossesDefeated == 1 && GamePlayView.bonusController != boss);
        assertEquals("1", Storage.getValue("BOSS_SCORE"));
        // losing the only life ends the rush
        waitFor("play", 5000, () -> GamePlayView.viewState == 203);
        run(() -> GamePlayView.player.kill(0));
        waitScreen(MainMenuScreen.class, 15000);
        assertTrue(!BossSequence.isActive);
    }

    /** The boss that ends world 7 comes with its 20-hit health bar, so one jump does not fell it. */
    @Test
    public void worldSevenBossHasItsHealth() throws Exception {
        GamePlayView.worldNumber = 7;
        GamePlayView.levelNumber = 5;
        open(602, GamePlayView.class);
        waitFor("play", 5000, () -> GamePlayView.viewState == 203);
        LevelTest.runRightUntil("the boss", 30000, () -> GamePlayView.bonusController != null);
        assertEquals(20, GamePlayView.bonusController.world.maxUnits);
    }
}
