package com.taltavik.AdventureIsland;

import static org.junit.Assert.*;

import com.taltavik.platform.RulesFixture;
import com.taltavik.platform.Storage;
import com.taltavik.riextensions.guard.SaveGuard;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;

/** Rules of the game's progress: flowers pay for store items, what is saved comes back, lives, the boss order. */
public class ProgressRulesTest {
    @ClassRule
    public static final ExternalResource isolated = RulesFixture.isolated();

    @Before
    public void freshProgress() throws Exception {
        // The game keeps its state in statics, so each test resets storage, flags, prices, wallet
        // and store before initialising again.
        RulesFixture.freshStorage();
        // Without it Storage drops every write, and the checks after reopening would fail.
        SaveGuard.init();
        GameManager.adsBlocked = false;
        BossSequence.isActive = false;
        StoreManager.StoreItem.priceMultiplier = 1f;
        Wallet.reset();
        StoreManager.reset();
        StoreManager.init();
    }

    /** An upgrade costs its level's price in flowers, is refused when short, and lasts; mega sale halves prices. */
    @Test
    public void flowersBuyUpgradesOnlyWhenEnoughAndPurchasesLast() {
        Wallet.setFruitCount(599);
        StoreManager.purchaseItem(6, null);  // magnet: 200, 400, 800, ...
        assertEquals(0, StoreManager.getLevel(6));
        // 599 - 200 = 399; the next level costs 400, one more than is held.
        assertEquals(399, Wallet.getFruitCount());
        StoreManager.purchaseItem(6, null);
        assertEquals("refused when short of flowers", 0, StoreManager.getLevel(6));
        assertEquals(399, Wallet.getFruitCount());
        // 399 + 1 = 400: buying with exactly the price is allowed.
        Wallet.addFruits(1);
        StoreManager.purchaseItem(6, null);
        assertEquals(1, StoreManager.getLevel(6));
        assertEquals("the owned character 1 can't be bought again", 2, StoreManager.getPurchaseStatus(1));
        StoreManager.getItem(25).upgrade();  // mega sale, as a purchase grants it

        // Reopening and then resetting both statics means the checks below see only what was
        // saved.
        RulesFixture.reopenStorage();
        Wallet.reset();
        StoreManager.reset();
        Wallet.loadProgress();
        StoreManager.init();
        assertEquals(1, StoreManager.getLevel(6));
        // 400 - 400 = 0 was saved with the purchase.
        assertEquals(0, Wallet.getFruitCount());
        assertEquals("mega sale halves the next price (800)", 400, StoreManager.getItem(6).getCost());
    }

    /** Flowers and unlocked levels come back after a restart; the unlocked count never goes down. */
    @Test
    public void progressComesBackAndUnlockedLevelsNeverGoDown() {
        GameManager.unlockedLevels = 7;
        GameManager.saveUnlockedLevels();
        // Saving the lower count must leave 7 in place.
        GameManager.unlockedLevels = 3;
        GameManager.saveUnlockedLevels();
        assertEquals(7, GameManager.unlockedLevels);
        Wallet.setFruitCount(1234);
        Wallet.saveProgress();

        RulesFixture.reopenStorage();
        Wallet.reset();
        GameManager.unlockedLevels = 0;
        GameManager.reloadData();
        assertEquals(7, GameManager.unlockedLevels);
        assertEquals(1234, Wallet.getFruitCount());
    }

    /** Starting lives are at least 7, whatever is stored; in the boss rush just 1. */
    @Test
    public void startingLivesAreAtLeastSevenAndOneInTheBossRush() {
        Storage.saveValue(AnimationNames.startLivesKey, "3");
        PlayerProgress.loadState();
        assertEquals(7, GamePlayView.startLives);
        PlayerProgress.addLives(6);
        assertEquals(9, GamePlayView.startLives);
        BossSequence.isActive = true;
        // In the boss rush startLives is 1, while the stored 9 stays as it was.
        PlayerProgress.loadState();
        assertEquals(1, GamePlayView.startLives);
        assertEquals("9", Storage.getValue(AnimationNames.startLivesKey));
    }

    /** The boss rush meets every boss once before any boss comes again. */
    @Test
    public void bossRushMeetsEveryBossOncePerRound() {
        RulesFixture.gameApp();  // PlatformService.randomBelow draws from GameApp.instance.random
        ShuffleBag<Integer> bag = new ShuffleBag<Integer>(new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10});
        // Each round of ten draws takes all ten bosses, so rounds two and three check the bag
        // after it has been emptied.
        for (int round = 0; round < 3; round++) {
            Set<Integer> seen = new HashSet<Integer>();
            for (int i = 0; i < 10; i++)
                assertTrue("boss repeated within a round", seen.add(bag.takeRandom()));
        }
    }
}
