/*
 * Holds the static state of a run of boss fights: whether it is active, the bag of boss ids, the
 * current id and how many bosses have fallen. start zeroes the count and reads the stored best,
 * and initQueue fills a shuffle bag with ids 1 to 10 and loads the first boss. Each nextBoss
 * records the win, draws a different id, loads its level and tells the gameplay view to advance.
 * loadBossLevel turns an id into a HorsyBoss variant, a map file and a background on GamePlayView.
 */
package com.taltavik.AdventureIsland;

import com.taltavik.platform.Storage;

public class BossSequence
{
    public static boolean isActive;
    public static ShuffleBag<Integer> bossQueue;
    public static int currentBossId;
    public static int bossesDefeated;
    public static int bestBossScore;
    public static final int[] bossPoints;
    
    /**
     * Clears the active flag, queue and id but leaves bossesDefeated as it is; start is what
     * zeroes it.
     */
    public static void reset() {
        BossSequence.isActive = false;
        BossSequence.bossQueue = null;
        BossSequence.currentBossId = 0;
    }
    
    public static void start() {
        BossSequence.isActive = true;
        BossSequence.bossesDefeated = 0;
        // A stored value that is not a decimal integer makes parseInt throw NumberFormatException;
        // a missing one reads as 0.
        BossSequence.bestBossScore = Integer.parseInt(Storage.getValueOrDefault("BOSS_SCORE", "0"));
    }
    
    public static void initQueue() {
        final Integer[] variants = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
        BossSequence.bossQueue = new ShuffleBag<Integer>(variants);
        // initQueue must run before nextBoss, which draws from bossQueue.
        BossSequence.currentBossId = BossSequence.bossQueue.takeRandom();
        loadBossLevel();
    }
    
    private static void loadBossLevel() {
        // Ids pair up on the same map and background, e.g. 3 and 4 both use boss1 with a grass
        // background, and only 1 and 2 also set levelNumber to 5. Any id outside 1 to 10, such as
        // the 0 left by reset, falls to the default, which matches id 10.
        switch (BossSequence.currentBossId) {
            case 1: {
                HorsyBoss.variant = 104;
                GamePlayView.tileMap.loadMap("/maps/boss5.txt");
                GamePlayView.levelNumber = 5;
                GamePlayView.currentLevel = new LavaBackground();
                break;
            }
            case 2: {
                HorsyBoss.variant = 101;
                GamePlayView.tileMap.loadMap("/maps/boss5.txt");
                GamePlayView.levelNumber = 5;
                GamePlayView.currentLevel = new LavaBackground();
                break;
            }
            case 3: {
                HorsyBoss.variant = 103;
                GamePlayView.tileMap.loadMap("/maps/boss1.txt");
                GamePlayView.currentLevel = new GrassBackground();
                break;
            }
            case 4: {
                HorsyBoss.variant = 102;
                GamePlayView.tileMap.loadMap("/maps/boss1.txt");
                GamePlayView.currentLevel = new GrassBackground();
                break;
            }
            case 5: {
                HorsyBoss.variant = 106;
                GamePlayView.tileMap.loadMap("/maps/boss2.txt");
                GamePlayView.currentLevel = new LavaBackground();
                break;
            }
            case 6: {
                HorsyBoss.variant = 107;
                GamePlayView.tileMap.loadMap("/maps/boss2.txt");
                GamePlayView.currentLevel = new LavaBackground();
                break;
            }
            case 7: {
                HorsyBoss.variant = 109;
                GamePlayView.tileMap.loadMap("/maps/boss3.txt");
                GamePlayView.currentLevel = new CastleBackground();
                break;
            }
            case 8: {
                HorsyBoss.variant = 108;
                GamePlayView.tileMap.loadMap("/maps/boss3.txt");
                GamePlayView.currentLevel = new CastleBackground();
                break;
            }
            case 9: {
                HorsyBoss.variant = 102;
                GamePlayView.tileMap.loadMap("/maps/boss4.txt");
                GamePlayView.currentLevel = new GrassBackground();
                break;
            }
            case 10: {
                HorsyBoss.variant = 105;
                GamePlayView.tileMap.loadMap("/maps/boss4.txt");
                GamePlayView.currentLevel = new GrassBackground();
                break;
            }
            default: {
                HorsyBoss.variant = 105;
                GamePlayView.tileMap.loadMap("/maps/boss4.txt");
                GamePlayView.currentLevel = new GrassBackground();
                break;
            }
        }
    }
    
    public static void nextBoss() {
        ++BossSequence.bossesDefeated;
        saveBestScore();
        // Redraws up to five more times while the drawn id equals the current one; if the sixth
        // draw still matches, that boss repeats.
        int nextId = BossSequence.bossQueue.takeRandom();
        if (nextId == BossSequence.currentBossId) {
            nextId = BossSequence.bossQueue.takeRandom();
        }
        if (nextId == BossSequence.currentBossId) {
            nextId = BossSequence.bossQueue.takeRandom();
        }
        if (nextId == BossSequence.currentBossId) {
            nextId = BossSequence.bossQueue.takeRandom();
        }
        if (nextId == BossSequence.currentBossId) {
            nextId = BossSequence.bossQueue.takeRandom();
        }
        if (nextId == BossSequence.currentBossId) {
            nextId = BossSequence.bossQueue.takeRandom();
        }
        BossSequence.currentBossId = nextId;
        loadBossLevel();
        // The map and background are replaced before advanceLevel is called.
        GamePlayView.currentView.advanceLevel();
    }
    
    /**
     * Rereads the stored best each time and writes only when the current count beats it: with 3
     * stored and bossesDefeated at 4 it saves 4, while a count of 3 or less leaves storage alone.
     */
    public static void saveBestScore() {
        BossSequence.bestBossScore = Integer.parseInt(Storage.getValueOrDefault("BOSS_SCORE", "0"));
        if (BossSequence.bestBossScore < BossSequence.bossesDefeated) {
            Storage.saveValue("BOSS_SCORE", "" + BossSequence.bossesDefeated);
        }
    }
    
    static {
        BossSequence.bossesDefeated = 0;
        BossSequence.bestBossScore = 0;
        bossPoints = new int[] { 100, 150, 200, 300 };
    }
}
