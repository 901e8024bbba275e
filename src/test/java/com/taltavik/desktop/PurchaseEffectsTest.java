package com.taltavik.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.taltavik.AdventureIsland.GamePlayView;
import com.taltavik.AdventureIsland.Magnet;
import com.taltavik.AdventureIsland.Player;
import com.taltavik.AdventureIsland.PlayerProgress;
import com.taltavik.AdventureIsland.StoreManager;
import com.taltavik.AdventureIsland.Wallet;
import com.taltavik.engine.ActorBase;
import com.taltavik.store.input.PurchasePopup;

import org.junit.Test;

/** What the shop sells changes the level — checkpoint health and invisibility, magnet, genie, health, pet dino, unlimited lives. */
public class PurchaseEffectsTest extends GameTestBase {
    /** Buys an item with flowers the way the shop's popup does: the store upgrades it and the popup grants it. */
    static void buy(int id) throws Exception {
        // The empty braces make an anonymous subclass of PurchasePopup; buyItem gets this popup
        // for the item being bought.
        run(() -> StoreManager.buyItem(id, new PurchasePopup(id, null) {
        }));
    }

    @Test
    public void purchasesChangePlay() throws Exception {
        // Enough flowers for every purchase in the loop, so no buy is refused for lack of funds.
        run(() -> Wallet.setFruitCount(100000));
        // Id 6 is bought twice, so it reaches its second level; every other id is bought once.
        for (int id : new int[]{9, 10, 6, 6, 8, 33, 216, 217})
            buy(id);
        run(() -> PlayerProgress.setEnabledFlag(true));  // unlimited lives are sold for money only
        GamePlayView.worldNumber = 5;
        GamePlayView.levelNumber = 1;
        GamePlayView v = open(602, GamePlayView.class);
        // The player is read only after the view reports state 203.
        waitFor("play", 5000, () -> GamePlayView.viewState == 203);
        Player p = LevelTest.player();
        assertEquals("one health bought: 7 units", 7, p.health.totalUnits);

        // unlimited lives: a death takes none
        int lives = GamePlayView.lives;
        run(() -> p.kill(0));
        waitFor("respawn", 8000, () -> GamePlayView.viewState == 203 && !p.isDead() && p.health.maxUnits > 0);
        // Lives are compared only after the respawn, so the check covers both the death and the
        // respawn.
        assertEquals(lives, GamePlayView.lives);

        // the checkpoint refills health and makes the player blink, hits ignored
        run(() -> p.health.maxUnits = 2);
        // Health was lowered to 2 so the checkpoint's refill to 7 can be seen; the walk stops once
        // respawnAtStart turns false.
        LevelTest.runRightUntil("checkpoint", 15000, () -> !v.respawnAtStart);
        assertEquals(7, p.health.maxUnits);
        assertTrue("blinking", p.flickering);
        // A hit while blinking must leave health at 7.
        run(() -> p.takeDamage(false, 1, 1, 3));
        assertEquals(7, p.health.maxUnits);

        // magnet bought to its second level: 15 s
        float magnetFrames = onGl(() -> {
            Magnet m = new Magnet();
            m.spawn(70, 400, 300);
            return m.timer.getDurationFrames();
        });
        // 15 s at 60 frames per second is 900 frames; the zero delta needs that exact value.
        assertEquals(15 * 60, magnetFrames, 0);

        // EVA bought: the genie is still there after 1500 ticks
        ActorBase genie = field(p, "dinoEntity");
        run(() -> {
            p.dinoActive = true;
            p.dinoTimer = 1500;
        });
        // Gives the game thread time to run ticks with the timer at 1500 before smoothing is read.
        sleep(100);
        assertFalse("genie stays", (Boolean) field(genie, "smoothing"));
        run(() -> p.dinoActive = false);

        // pink dino: health 3 + 1, damage 2 + 1 on an enemy with 5 units
        ActorBase enemy = activeObject(360);
        assertNotNull("enemy 360 spawned", enemy);
        run(() -> {
            p.becomePinkDino();
            p.playDinoAttack();
            p.onEnemyContact(enemy);
        });
        // Health 3 + 1 = 4; the enemy's 5 units less damage 2 + 1 leaves 2.
        assertEquals(4, p.health.maxUnits);
        assertEquals(2, enemy.world.maxUnits);
    }
}
