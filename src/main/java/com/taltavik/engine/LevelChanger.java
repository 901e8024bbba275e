/*
 * Switches screens or ends play, either at once or after a delay. changeLevelDelayed drops
 * requests while one is pending and clears the flag only after the change has run. changeLevel
 * shuts the app down during a purchase. On the gameplay screen it acts on GameManager.defaultValue
 * and resets it to 50. Otherwise it opens the requested screen unless that layer is already
 * current.
 */
package com.taltavik.engine;

import com.badlogic.gdx.Gdx;
import com.taltavik.AdventureIsland.GamePlayView;
import com.taltavik.AdventureIsland.GameManager;
import com.taltavik.platform.GameApp;
import com.taltavik.platform.PlatformService;
import com.taltavik.riextensions.utilities.Logger;

public class LevelChanger {

    private static boolean isChanging;
    private static Thread changeThread;

    /**
     * Calls while a change is pending are dropped; another thread waits 1000 ms, then the change
     * runs on the game's thread.
     */
    public static void changeLevelDelayed(final int level) {
        if (!isChanging) {
            Logger.log("changinggggggggg");
            isChanging = true;
            changeThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    PlatformService.sleepThread(1000);
                    // postRunnable runs the change on the libGDX render thread rather than the
                    // sleeping thread.
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            changeLevel(level);
                            isChanging = false;
                        }
                    });
                }
            });
            changeThread.start();
        }
    }

    public static void changeLevel(int level) {

        if (GameManager.purchaseInProgress) {
            GameApp.instance.frozen = false;
            GameApp.instance.shutdown();
            return;
        }
        if (com.taltavik.engine.GameManager.currentScreen instanceof GamePlayView) {
            // 51 resets, 52 ends the game and 53 finishes the level. Any other value is also set
            // back to 50.
            switch (GameManager.defaultValue) {
                case 51:
                    GamePlayView.currentView.resetLevel();
                    break;
                case 52:
                    GamePlayView.currentView.onGameOver();
                    break;
                case 53:
                    GamePlayView.currentView.finishLevel();
                    break;
            }
            GameManager.defaultValue = 50;

        } else if (com.taltavik.engine.GameManager.currentScreen == null || com.taltavik.engine.GameManager.currentScreen.layerId != level) {
            GameManager.openScreen(level);
        }
    }

    public static void reset(){
        changeThread = null;
        isChanging = false;
    }
}
