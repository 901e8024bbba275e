/*
 * Keeps the flower balance, skin choice and unlock flag in static fields and persists them through
 * Storage under string keys. setFruitCount, addFruits and loadProgress mirror the balance into
 * FlowerPickup.totalFlowers; reset sets defaults in memory only and does not mirror or save.
 * addFruits and spendFruits save at once, setFruitCount does not. The text helpers queue a
 * two-frame Timeline with TimelineManager.
 */
package com.taltavik.AdventureIsland;

import com.taltavik.engine.Timeline;
import com.taltavik.engine.TimelineManager;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.Log2;
import com.taltavik.platform.Storage;

public class Wallet {

    public static int bonusCount;
    public static boolean unlocked;
    private static int fruitCount;
    private static int reservedCount;
    private static Player.Skin currentSkin;
    private static int selectedSlot = -1;

    public static int fruitLimit = 1000;
    public static int flowerLimit = 1000;
    public static int lifeLimit = 1000;
    public static int coinLimit = 1000;

    public static void reset() {
        selectedSlot = -1;
        fruitCount = 100;
        reservedCount = 0;
        bonusCount = 0;
        fruitLimit = 1000;
        flowerLimit = 1000;
        lifeLimit = 1000;
        coinLimit = 1000;
        unlocked = false;
        currentSkin = null;
    }

    public static void onExit() {
    }

    public static void saveProgress() {
        Storage.saveValue("STORE_FRUIT_COUNT", fruitCount + "");
        FlowerPickup.totalFlowers = fruitCount;

        // Lives are saved only while a gameplay view exists and no boss sequence is active.
        if (GamePlayView.currentView != null && !BossSequence.isActive) {
            Storage.saveValue(Constants.livesKey, GamePlayView.lives + "");
        }
    }

    public static void loadProgress() {
        // A missing value defaults to 100; a stored value that is not an integer makes parseInt
        // throw NumberFormatException.
        fruitCount = Integer.parseInt(Storage.getValueOrDefault("STORE_FRUIT_COUNT", "100"));
        FlowerPickup.totalFlowers = fruitCount;
        // Saving straight after loading writes the count back, and the lives too when the save
        // condition holds.
        saveProgress();
        // Only the exact stored string true unlocks.
        unlocked = Storage.getValueOrDefault(Constants.unlockedKey, "false").equals("true");
    }

    public static int getFruitCount() {
        return fruitCount;
    }

    public static void setFruitCount(int count) {
        fruitCount = count;
        FlowerPickup.totalFlowers = fruitCount;
    }

    public static Player.Skin getSkin() {
        return currentSkin;
    }

    public static void setSkin(Player.Skin s) {
        currentSkin = s;
    }

    public static void loadSkin() {
        setSkin(fetchStoredSkin());
    }

    /**
     * A missing or unrecognised value falls back to CHAR1.
     */
    public static Player.Skin fetchStoredSkin() {
        String v = Storage.getValue("PLAYER_SKIN_STORAGE");

        if (v == null)
            return Player.Skin.CHAR1;
        if (v.equals("CHAR1"))
            return Player.Skin.CHAR1;
        if (v.equals("CHAR5"))
            return Player.Skin.CHAR5;
        if (v.equals("CHAR3"))
            return Player.Skin.CHAR3;
        if (v.equals("CHAR2"))
            return Player.Skin.CHAR2;
        if (v.equals("CHAR4"))
            return Player.Skin.CHAR4;

        return Player.Skin.CHAR1;
    }

    public static void saveSkin(Player.Skin skin) {
        setSkin(skin);
        // Stores skin.toString(), which fetchStoredSkin reads back only if it is one of the five
        // names it compares.
        Storage.saveValue("PLAYER_SKIN_STORAGE", skin.toString());
    }

    public static boolean hasFruits(int amount) {
        return getFruitCount() >= amount;
    }

    /**
     * Subtracts without checking hasFruits, then saves; the text shows only when a player exists
     * and viewState is 203, placed 180 left of the player with y reduced by half its sprite
     * height.
     */
    public static void spendFruits(int amount) {
        setFruitCount(getFruitCount() - amount);
        saveProgress();

        if (GamePlayView.player != null && GamePlayView.viewState == 203) {
            showYellowText("- " + amount + " Flowers", new Vector32(GamePlayView.player.normalFrame.x - 180,
                    GamePlayView.player.normalFrame.y - (GamePlayView.player.sprite.height() / 2.0f)));
        }
        Log2.info("Remaining fruits " + fruitCount + " after paying " + amount);
    }

    /**
     * Unlike setFruitCount, this saves immediately.
     */
    public static void addFruits(int amount) {
        fruitCount += amount;
        FlowerPickup.totalFlowers = fruitCount;
        saveProgress();
    }

    /**
     * Queues two frames whose y arguments run from textPos.y to textPos.y - 100, then on to
     * textPos.y - 150, with x unchanged. The blue and yellow helpers differ only in their second
     * and third groups of four values.
     */
    public static void showBlueText(String text, Vector32 textPos) {
        Timeline frames = new Timeline(text);
        frames.addFrame(textPos.x, textPos.x, textPos.y, textPos.y - 100,
                146, 146, 255, 255,
                115, 115, 255, 255,
                0, 0, 00, 00,
                1, 1, 1, 1,
                700);
        frames.addFrame(textPos.x, textPos.x, textPos.y - 100, textPos.y - 150,
                146, 146, 255, 255,
                115, 115, 255, 255,
                0, 0, 00, 00,
                1, 1, 1, 1,
                350);
        TimelineManager.play(frames);
    }

    public static void showYellowText(String text, Vector32 textPos) {
        Timeline frames = new Timeline(text);
        frames.addFrame(textPos.x, textPos.x, textPos.y, textPos.y - 100,
                255, 255, 0, 0,
                0, 0, 255, 255,
                0, 0, 00, 00,
                1, 1, 1, 1,
                700);
        frames.addFrame(textPos.x, textPos.x, textPos.y - 100, textPos.y - 150,
                255, 255, 0, 0,
                0, 0, 255, 255,
                0, 0, 00, 00,
                1, 1, 1, 1,
                350);
        TimelineManager.play(frames);
    }
}
