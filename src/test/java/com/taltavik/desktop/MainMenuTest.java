package com.taltavik.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taltavik.AdventureIsland.AboutScreen;
import com.taltavik.AdventureIsland.GameManager;
import com.taltavik.AdventureIsland.MainMenuScreen;
import com.taltavik.AdventureIsland.TreasureChest;
import com.taltavik.AdventureIsland.ViewHelpScreen;
import com.taltavik.AdventureIsland.Wallet;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.PromoSpineState;
import com.taltavik.platform.Storage;
import com.taltavik.store.StoreScreen2;

import org.junit.Test;

/** The main menu's buttons. */
public class MainMenuTest extends GameTestBase {
    static MainMenuScreen menu() throws Exception {
        // This is cleared before the menu opens, and the sleep gives the menu time before the
        // first tap.
        MainMenuScreen.introPending = false;
        MainMenuScreen menu = open(601, MainMenuScreen.class);
        sleep(300);
        return menu;
    }

    static void tapBox(MainMenuScreen menu, String anim, String box) throws Exception {
        // The centre is taken from the menu animation's current pose, read by reflection.
        int[] c = boxCenter(((PromoSpineState) field(menu, anim)).animation, box);
        tap(c[0], c[1]);
    }

    @Test
    public void menuButtons() throws Exception {
        MainMenuScreen menu = menu();
        // sound: open the options, then toggle; the setting is saved
        boolean sound = GameManager.gameStarted;
        tapBox(menu, "cornerButtonsAnim", "boundingBoxMoreOptions");
        // The options get a second to open before the sound box is tapped.
        sleep(1000);
        tapBox(menu, "cornerButtonsAnim", "boundingBoxSound");
        assertEquals(!sound, GameManager.gameStarted);
        assertEquals("" + !sound, Storage.getValue("PREF_SOUND"));
        // links and more games open without leaving the menu
        tap(471 + 5, 432 + 5);
        tapBox(menu, "cornerButtonsAnim", "boundingBoxMoreGames");
        // exit asks first; "no" stays
        tapBox(menu, "menuButtonsAnim", "boundingBoxExit");
        // Button 1 refuses, so the menu stays.
        answerDialog(11, 1);
        // treasure chest: on the first launch it opens at once; its reward adds flowers and starts the wait
        int flowers = Wallet.getFruitCount();
        tap(720, 384);
        waitFor("chest reward", 10000, () -> TreasureChest.rewardClaimed);
        tap(400, 384); // the CLAIM label: the claim box lies under it
        waitFor("flowers", 5000, () -> Wallet.getFruitCount() > flowers);
        sleep(1000); // and no menu button does: no dialog, no other screen
        // This asserts that no dialog is recorded after the claim tap.
        assertEquals(-1, DesktopLauncher.bridge.lastDialogId);
        assertTrue(screen() == menu);
        assertTrue(Storage.getValue("treasure_chest_start_time") != null);
        // boss rush: with too few flowers it offers the flower shop (once bought: start it); "no" stays
        run(() -> Wallet.setFruitCount(0));
        tap(400, 48);
        // Another test may already have bought the rush in this JVM. Then dialog 5 offers the
        // start; otherwise dialog 7 offers the shop.
        answerDialog(MainMenuScreen.bossRushUnlocked ? 5 : 7, 1);
        // watch ad: the stand-in has no video, the menu says so
        ActorBase ad = field(menu, "watchAdButton");
        tap((int) ad.normalFrame.x, (int) ad.normalFrame.y);
        answerDialog(9, 0);
        sleep(300);
        assertTrue(screen() == menu);

        // menu() opens the menu again each time, since each of these buttons leaves it.
        tapBox(menu(), "menuButtonsAnim", "boundingBoxHelp");
        waitScreen(ViewHelpScreen.class, 8000);
        tapBox(menu(), "menuButtonsAnim", "boundingBoxCredits");
        waitScreen(AboutScreen.class, 8000);
        tapBox(menu(), "menuButtonsAnim", "boundingBoxPlay");
        assertTrue(waitScreen(StoreScreen2.class, 8000).isCharacterPage);
    }
}
