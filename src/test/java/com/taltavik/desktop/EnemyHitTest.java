package com.taltavik.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.taltavik.AdventureIsland.GamePlayView;
import com.taltavik.AdventureIsland.Player;
import com.taltavik.engine.ActorBase;

import org.junit.Test;

/** The pink dino's attack hits an enemy the level spawned from its map id, and play goes on. */
public class EnemyHitTest extends GameTestBase {
    @Test
    public void pinkDinoAttackHitsAMapEnemy() throws Exception {
        GamePlayView.worldNumber = 5;
        GamePlayView.levelNumber = 1;
        open(602, GamePlayView.class);
        waitFor("play", 5000, () -> GamePlayView.viewState == 203);
        // level5_1 has enemy id 159 (a JumpingEnemy) on the first screen
        ActorBase enemy = activeObject(159);
        assertNotNull("enemy 159 spawned", enemy);
        // All three calls run in one GL task, so no frame runs between turning pink, starting the
        // attack and the contact.
        run(() -> {
            Player p = GamePlayView.player;
            p.becomePinkDino();
            p.playDinoAttack();
            p.onEnemyContact(enemy);
        });
        assertEquals(0, enemy.world.maxUnits);
        // Half a second of frames must leave the view still in play with the enemy at 0.
        sleep(500);
        assertEquals(203, GamePlayView.viewState);
    }
}
