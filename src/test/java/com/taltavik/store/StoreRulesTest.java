package com.taltavik.store;

import static org.junit.Assert.*;

import com.taltavik.AdventureIsland.GameManager;
import com.taltavik.AdventureIsland.Player;
import com.taltavik.AdventureIsland.PlayerProgress;
import com.taltavik.AdventureIsland.StoreManager;
import com.taltavik.AdventureIsland.Wallet;
import com.taltavik.desktop.DesktopBridge;
import com.taltavik.engine.SkeletonCollider;
import com.taltavik.platform.RulesFixture;
import com.taltavik.platform.SpineAnimation;
import com.taltavik.riextensions.ExtensionListener;
import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.guard.SaveGuard;
import com.taltavik.riextensions.iap.IapManager;
import com.taltavik.riextensions.utilities.EventParams;
import com.taltavik.store.input.PurchasePopup;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;

/** Rules of the shop's purchase popup: flowers buy and equip a character, an owned one equips free, real money ends unpaid. */
public class StoreRulesTest {
    /**
     * Skips the whole class when a game already runs in this JVM, and puts the game's statics back
     * afterwards.
     */
    @ClassRule
    public static final ExternalResource isolated = RulesFixture.isolated();

    DesktopBridge bridge;

    @Before
    public void freshShop() throws Exception {
        // New empty preference files for each test, so a purchase made in one test is not owned in
        // the next.
        RulesFixture.freshStorage();
        SaveGuard.init();
        bridge = RulesFixture.gameApp();
        GameManager.adsBlocked = false;
        // Prices at face value: the 2000-flower char2 leaves 2500 - 2000 = 500.
        StoreManager.StoreItem.priceMultiplier = 1f;
        Wallet.reset();
        Wallet.loadSkin();
        StoreManager.reset();
        StoreManager.init();
    }

    /** The popup as PurchasePopup.create builds it, with the skeleton read without its images. */
    static PurchasePopup popup(int itemId) {
        return new PurchasePopup(itemId, null) {
            {
                // The initializer runs after PurchasePopup's constructor and replaces its screen
                // with one read without images. The position puts the buy box under the tap in
                // tapBuy.
                screen = new SpineAnimation(this, null, RulesFixture.skeleton("images/storeScreen/popUps/skeleton.json"));
                screen.skeleton.setPosition(400.0f, 240.0f);
                hitBoxes = new SkeletonCollider(screen.skeleton);
                setState(0);
            }
        };
    }

    static void frames(PurchasePopup p, int n) {
        for (int i = 0; i < n; i++)
            p.update();
    }

    static void tapBuy(PurchasePopup p) {
        frames(p, 60);  // entry
        p.pointerUp(0, 310, 330);  // on the buy box
        frames(p, 90);  // the press animation ends: the buy happens
    }

    @Test
    public void flowersBuyACharacterWhichIsEquippedAndAnOwnedOneEquipsFree() {
        Wallet.setFruitCount(2500);
        tapBuy(popup(2));  // char2: 2000 flowers
        assertEquals(500, Wallet.getFruitCount());
        // The bought item is at 0, while the unbought item in the next test stays at -1.
        assertEquals(0, StoreManager.getLevel(2));
        assertEquals(Player.Skin.CHAR2, Wallet.fetchStoredSkin());

        // One frame is enough, because an owned character is equipped without a tap and costs
        // nothing.
        frames(popup(1), 1);  // char1 is owned from the start
        assertEquals(Player.Skin.CHAR1, Wallet.fetchStoredSkin());
        assertEquals(500, Wallet.getFruitCount());
    }

    @Test
    public void aRealMoneyItemEndsUnpaidAndGrantsNothing() throws Exception {
        ExtensionManager.listeners = new ArrayList<ExtensionListener>();
        EventParams ids = new EventParams();
        ids.put("iap_publickey", "desktop");
        ExtensionManager.idsDict = ids;
        IapManager.init();
        Wallet.setFruitCount(300);
        tapBuy(popup(3));  // skin_3, sold for money
        // The failure arrives later. This waits up to 500 × 20 ms = 10 s for the bridge's dialog.
        for (int i = 0; i < 500 && bridge.lastDialogMessage == null; i++)
            Thread.sleep(20);
        assertEquals("Failed to complete your request.", bridge.lastDialogMessage);
        assertEquals(-1, StoreManager.getLevel(3));
        assertEquals(Player.Skin.CHAR1, Wallet.fetchStoredSkin());
        assertEquals(300, Wallet.getFruitCount());
    }

    /** Unlimited life, granted as the popup grants a confirmed purchase, is what the health bar reads, also after a restart. */
    @Test
    public void unlimitedLifeFromThePopupLastsAfterARestart() {
        popup(12).onCommand(1);
        assertTrue(Player.infiniteLives);
        // The flag is cleared in memory and the files are reopened, so only a value loaded from
        // disk can make it true again.
        Player.infiniteLives = false;
        RulesFixture.reopenStorage();
        PlayerProgress.loadState();
        assertTrue(Player.infiniteLives);
    }
}
