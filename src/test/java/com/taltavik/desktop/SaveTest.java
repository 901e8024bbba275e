/*
 * Writes progress and settings through the game's own savers, then reads the preferences file in
 * the home directory as XML properties and checks the stored strings under their keys. The second
 * half overwrites the in-memory values and calls the game's loaders, so the later asserts can pass
 * only on values that came back from storage. The level of item 35 is read before the upgrade, so
 * the stored value must be one more than that level: 2 if it started at 1.
 */
package com.taltavik.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.taltavik.AdventureIsland.GameManager;
import com.taltavik.AdventureIsland.MainMenuScreen;
import com.taltavik.AdventureIsland.StoreManager;
import com.taltavik.AdventureIsland.Wallet;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.junit.Test;

/** Flowers, unlocked levels, store items and the sound flag reach the preferences file and are read back. */
public class SaveTest extends GameTestBase {
    @Test
    public void progressAndSettingsAreSavedAndReadBack() throws Exception {
        MainMenuScreen.introPending = false;
        open(601, MainMenuScreen.class);
        int item = StoreManager.getLevel(35) + 1;
        run(() -> {
            Wallet.setFruitCount(777);
            Wallet.saveProgress();
            GameManager.unlockedLevels = 9;
            GameManager.saveUnlockedLevels();
            StoreManager.getItem(35).upgrade();
            com.taltavik.platform.Storage.saveValue("PREF_SOUND", "false");
        });
        Properties file = new Properties();
        try (FileInputStream in = new FileInputStream(new File(System.getProperty("user.home"), ".prefs/com.taltavik.Adventure_Story"))) {
            file.loadFromXML(in);
        }
        assertEquals("777", file.getProperty("STORE_FRUIT_COUNT"));
        assertEquals("9", file.getProperty("unLockedLevels"));
        assertEquals("" + item, file.getProperty("STORE_ITEM_35"));
        assertEquals("false", file.getProperty("PREF_SOUND"));
        // read back by the game's own loaders
        run(() -> {
            // Zero and one differ from the saved 777 and 9, so matching values afterwards can only
            // come from the loaders.
            Wallet.setFruitCount(0);
            GameManager.unlockedLevels = 1;
            GameManager.reloadData();
            Wallet.loadProgress();
            StoreManager.init();
        });
        assertEquals(777, Wallet.getFruitCount());
        assertEquals(9, GameManager.unlockedLevels);
        assertEquals(item, StoreManager.getLevel(35));
        open(601, MainMenuScreen.class);
        assertFalse(GameManager.gameStarted);
        // Puts the sound flag back to "true" after the test stored "false", because the
        // preferences file stays in the home directory after the test.
        run(() -> com.taltavik.platform.Storage.saveValue("PREF_SOUND", "true"));
    }
}
