/*
 * Walks the world-select screen through reflection on its private fields. It waits for the
 * carousel to stop transitioning, opens world 1, and checks screenState for 2002 in the level view
 * and 2001 after going back. With 150 flowers and one level unlocked, unlocking the next level
 * must cost 100 and be saved. The level after that must be refused with a message naming the 50
 * still missing. Swipes move currentWorld to 2 and back to 1, and the new level starts the game at
 * world 1, level 2.
 */
package com.taltavik.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taltavik.AdventureIsland.GameManager;
import com.taltavik.AdventureIsland.GamePlayView;
import com.taltavik.AdventureIsland.Wallet;
import com.taltavik.AdventureIsland.WorldSelectScreen;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameApp;
import com.taltavik.platform.ObjectList;
import com.taltavik.platform.Storage;

import org.junit.Test;

/** World select — open a world, unlock a level with flowers, a locked level, swipe, start a level. */
public class WorldSelectTest extends GameTestBase {
    static int state(WorldSelectScreen w) throws Exception {
        return field(w, "screenState");
    }

    /**
     * Finds the carousel node whose layer equals the world and taps the point stored in its
     * texture field plus half the size of the bitmap in its animation field. For (100, 50) and a
     * 200x120 bitmap, the tap lands at (200, 110). Does nothing if no node matches.
     */
    static void tapWorld(WorldSelectScreen w, int world) throws Exception {
        ObjectList worlds = field(w, "worlds");
        for (int i = 0; i < worlds.size(); i++) {
            Object node = worlds.get(i);
            if ((int) field(node, "layer") == world) {
                Vector32 at = field(node, "texture");
                Bitmap image = field(node, "animation");
                tap((int) at.x + image.getWidth() / 2, (int) at.y + image.getHeight() / 2);
                return;
            }
        }
    }

    /**
     * Presses at fromX, sends ten drags at evenly spaced x values on the row y=240, then releases
     * at toX. For 600 to 200, the drags go to 560, 520, and so on, ending at 200, because each
     * step is 400*i/10.
     */
    static void swipe(int fromX, int toX) throws Exception {
        press(fromX, 240);
        for (int i = 1; i <= 10; i++) {
            int x = fromX + (toX - fromX) * i / 10;
            run(() -> GameApp.instance.touchDragged(x, 240, 0));
        }
        release(toX, 240);
    }

    @Test
    public void pickUnlockSwipeAndStart() throws Exception {
        run(() -> {
            GameManager.unlockedLevels = 1;
            Storage.saveValue("unLockedLevels", "1");
            Wallet.setFruitCount(150);
        });
        WorldSelectScreen w = open(606, WorldSelectScreen.class);
        waitFor("carousel", 10000, () -> { try { return !(boolean) field(w, "transitioning"); } catch (Exception e) { return false; } });
        tapWorld(w, 1);
        waitFor("level view", 3000, () -> { try { return state(w) == 2002; } catch (Exception e) { return false; } });
        // level 2 is locked: the next one can be unlocked for 100 flowers
        tap(288 + 10, 72 + 10);
        answerDialog(13, 0);
        waitFor("unlocked", 3000, () -> GameManager.unlockedLevels == 2);
        assertEquals("2", Storage.getValue("unLockedLevels"));
        // 150 flowers less the 100 spent leaves 50, which is also the shortfall the next refusal
        // must name.
        assertEquals(50, Wallet.getFruitCount());
        // level 3 now costs more than is left
        tap(480 + 10, 72 + 10);
        answerDialog(9, 0);
        assertTrue(DesktopLauncher.bridge.lastDialogMessage, DesktopLauncher.bridge.lastDialogMessage.contains("need more 50"));
        // back to the worlds; a swipe moves the carousel to world 2 and back
        key(40);
        assertEquals(2001, state(w));
        swipe(600, 200);
        waitFor("world 2", 5000, () -> { try { return (int) field(w, "currentWorld") == 2 && (float) field(w, "scrollSpeed") == 0; } catch (Exception e) { return false; } });
        swipe(200, 600);
        waitFor("world 1", 5000, () -> { try { return (int) field(w, "currentWorld") == 1 && (float) field(w, "scrollSpeed") == 0; } catch (Exception e) { return false; } });
        // the unlocked level starts
        tapWorld(w, 1);
        waitFor("level view", 3000, () -> { try { return state(w) == 2002; } catch (Exception e) { return false; } });
        tap(288 + 10, 72 + 10);
        waitScreen(GamePlayView.class, 15000);
        assertEquals(1, GamePlayView.worldNumber);
        assertEquals(2, GamePlayView.levelNumber);
    }
}
