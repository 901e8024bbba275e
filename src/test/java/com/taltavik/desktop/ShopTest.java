/*
 * Drives the shop screen. Each page is made current in turn, and the screen must stay the same
 * object; then a screenshot is taken. An upgrade bought with flowers must lower the balance by
 * exactly the cost read beforehand, so a cost of 250 leaves 750 of the 1000. Its level must rise
 * by one, and its key must be stored. A real-money unlock is answered through a dialog and must
 * leave the ads flag unset.
 */
package com.taltavik.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.taltavik.AdventureIsland.StoreManager;
import com.taltavik.AdventureIsland.Wallet;
import com.taltavik.platform.IapManager;
import com.taltavik.platform.Storage;
import com.taltavik.store.StoreScreen2;

import org.junit.Test;

/** The shop opens with its pages; an upgrade is bought with flowers and kept; real money ends unpaid. */
public class ShopTest extends GameTestBase {
    @Test
    public void shopBuysWithFlowersAndRealMoneyEndsUnpaid() throws Exception {
        StoreScreen2 shop = open(609, StoreScreen2.class);
        assertNotNull(StoreScreen2.pageOne);
        assertNotNull(StoreScreen2.pageTwo);
        assertNotNull(StoreScreen2.pageThree);
        assertNotNull(StoreScreen2.pageFive);
        assertNotNull(StoreScreen2.pageSix);
        for (com.taltavik.store.StoreScreen page : new com.taltavik.store.StoreScreen[]{StoreScreen2.pageOne, StoreScreen2.pageTwo,
                StoreScreen2.pageThree, StoreScreen2.pageFive, StoreScreen2.pageSix}) {
            run(() -> StoreScreen2.setCurrentPage(page));
            sleep(300);
            // Only checks that switching pages neither replaces the shop screen nor leaves it.
            assertTrue(screen() == shop);
        }
        screenshot("shop");
        // health upgrade (item 33) with flowers
        run(() -> Wallet.setFruitCount(1000));
        // Cost and level are read before the purchase, so the asserts compare against the values
        // the purchase started from.
        int cost = StoreManager.getItem(33).getCost();
        int level = StoreManager.getLevel(33);
        run(() -> StoreManager.purchaseItem(33, null));
        assertEquals(1000 - cost, Wallet.getFruitCount());
        assertEquals(level + 1, StoreManager.getLevel(33));
        assertNotNull(Storage.getValue("STORE_ITEM_33"));
        // a real-money skin: billing is unavailable, nothing is granted
        run(() -> StoreManager.unlockItem(3, null));
        answerDialog(9, 0);
        assertEquals(105, IapManager.responseCode);
        assertTrue(!"true".equals(Storage.getValue("ADS_REMOVED")));
        // home saves the flowers and leaves
        run(() -> StoreScreen2.setCurrentPage(null));
        key(40);
    }
}
