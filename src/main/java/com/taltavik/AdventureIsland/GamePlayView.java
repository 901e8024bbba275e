package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.BaseStage;
import com.taltavik.engine.LevelChanger;
import com.taltavik.engine.ObjectManager;
import com.taltavik.engine.TimelineManager;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Storage;

/**
 * The level screen (state 602). It loads the map of worldNumber/levelNumber (or the boss-rush
 * map), builds the player, runs the view states 202 intro, 203 play, 206 level clear, 220 message
 * and 222 continue offer, and draws the map, the objects and the HUD. Coordinates are screen
 * pixels, y down; world pixels are screen pixels plus the tile map's camera.
 */
public class GamePlayView extends BaseStage {

    /**
     * Vertical scroll mode set by the map tiles 41 (up), 42 (down) and 43 (normal).
     */
    public static class TileState {
        public boolean upTile, downTile;
    }

    /** Map cell (layer 1) where the player starts. */
    static final int SPAWN_TILE = 48;

    public static GamePlayView currentView;
    public static Player player;
    public static TileMap tileMap;
    public static SpriteBase currentLevel;
    public static TileState tileState;
    public static int worldNumber = 1;
    public static int levelNumber = 1;
    public static int worldIndex, levelIndex;
    public static int viewState;
    public static boolean gamePaused;
    public static boolean inputLocked;
    public static float gameSpeed = 1.0f;
    public static int lives, startLives, startLivesCopy, deathCount;
    public static boolean playerDiedThisLevel;
    public static boolean enemyKilled, enemyDefeated, instantKill, playerHit, bonusCollected, eggRewardTaken;
    public static HorsyBoss bonusController;
    public static Vector32 respawnTarget;

    public ObjectManager entityManager;
    public ActorBase focusObject;
    public Vector32 spawnPoint;
    public Vector32 checkpointPoint = new Vector32();
    public Vector32 respawnPosition = new Vector32();
    public Vector32 bossTarget = new Vector32();
    public boolean respawnAtStart = true;
    public float scrollSpeed;
    public float scrollStep = 3.0f;
    public float scrollAccel = 5.0f;
    public float scrollEdge = 240.0f;
    public float triggerX = 400.0f;
    public boolean leftScroll, rightScroll, fixedCamera, atRightEdge;
    public boolean facingLeft, isFacingLeft, cameraFacingLeft;
    public boolean cutsceneActive, isCutscene, isDialogOpen, isPaused;
    public boolean leftHeld, rightHeld;
    public boolean buttonsEnabled = true, touchEnabled = true;
    public int flowerCount, bonusMeter;
    public boolean stateSaved = true;
    public boolean floatAllowed = true;
    public boolean chaseLeft, movingRight, movingLeft, chaseOver;
    public boolean adPending, rewardPending, videoPending;

    private Vector32 levelStart;
    private SaveMeNpc saveMe;
    /** Game key held by each touch pointer (0 = none); libGDX numbers up to 20 pointers. */
    private int[] touchKeys = new int[20];
    /** Screen to open on the next update, set by the LevelChanger hooks (0 = none). */
    private int pendingState;
    /** The boss-rush boss died: the next one is loaded after this frame's object updates. */
    private boolean pendingBoss;
    /** resetLevel() came from the level changer: the map is reloaded on the next update. */
    private boolean pendingReset;

    public GamePlayView() {
        currentView = this;
        layerId = 602;
        resetLevelState();
        viewState = 202;
        tileState = new TileState();
        worldIndex = worldNumber;
        levelIndex = levelNumber;
        Player.levelCleared = false;
        Player.gameOver = false;

        tileMap = new TileMap(800, 480);
        entityManager = new ObjectManager();
        if (BossSequence.isActive) {
            BossSequence.initQueue();
        } else {
            tileMap.loadMap("/maps/level" + worldNumber + "_" + levelNumber + ".txt");
            HorsyBoss.loadVariant();
            if (levelNumber == 5) {
                currentLevel = new LavaBackground();
            } else if (levelNumber == 4) {
                currentLevel = new CastleBackground();
            } else {
                currentLevel = new GrassBackground();
            }
        }
        SoundManager.loadGameplaySounds();
        findSpawn();
        player = new Player(entityManager);
        focusObject = player;
        lives = startLives;
        beginLevel();
        MusicManager.playGamePlayMusic2();
    }

    /**
     * Finds the spawn cell, sets the level direction from it, and moves the camera so the spawn is
     * on screen. Must run after the map is loaded and before the player is placed.
     */
    private void findSpawn() {
        levelStart = tileMap.findTilePosition(0, 0, TileMap.mapPixelWidth, TileMap.mapPixelHeight, SPAWN_TILE);
        spawnPoint = levelStart == null ? null : new Vector32(levelStart.x, levelStart.y);
        facingLeft = isFacingLeft = cameraFacingLeft = chaseLeft = levelStart != null && levelStart.x > TileMap.mapPixelWidth / 2;
        atRightEdge = !facingLeft; // Player reads it as "the level ends at the right edge": face right, dead zone and walk-off to the right
        respawnAtStart = true;
        placeCamera();
    }

    private void placeCamera() {
        Player.cameraTargetY = 336.0f;
        if (spawnPoint != null) {
            tileMap.cameraX = Math.max(0, Math.min(spawnPoint.x - (facingLeft ? 560 : 240), TileMap.mapPixelWidth - 800));
            tileMap.cameraY = Math.max(0, Math.min(spawnPoint.y + 48 - 384, TileMap.mapPixelHeight - 480));
        }
    }

    /**
     * Common start of a level or a retry: counters, the flower target, and the player at the
     * spawn point in the intro state.
     */
    private void beginLevel() {
        enterIntro();
        tileMap.scrollSpeed = 0;
        cutsceneActive = false;
        bonusMeter = 0;
        FollowerEnemy.resetFlags();
        FlowerPickup.resetFlowers();
        FlowerPickup.flowerTarget = (tileMap.countTileId(26) + tileMap.countTileId(27) + tileMap.countTileId(31)
                + tileMap.countTileId(32)) * FlowerPickup.flowersPerPickup;
    }

    /**
     * Clears the objects and the used marks (collected flowers stay gone), then places the player
     * at point with full health.
     */
    private void respawnAt(Vector32 point) {
        entityManager.clearAll();
        for (int i = 0; i < tileMap.tileLayers.length; i++) {
            tileMap.resetLayerExceptItems(i);
        }
        spawnPoint = point == null ? null : new Vector32(point.x, point.y);
        placeCamera();
        if (MusicManager.bossPlaying) {
            MusicManager.pauseBossMusic();
            MusicManager.unloadBossMusic();
            MusicManager.playGamePlayMusic2();
        }
        enterIntro();
        player.respawn();
    }

    /**
     * The intro state with no input held, controls on, and no boss or continue offer.
     */
    private void enterIntro() {
        viewState = 202;
        scrollSpeed = 0;
        saveMe = null;
        bonusController = null;
        resetInput();
        ControlState.enabled = true;
    }

    public static void resetLevelState() {
        viewState = 0;
        gamePaused = false;
        inputLocked = false;
        gameSpeed = 1.0f;
        bonusController = null;
    }

    public static void resetStatics() {
        resetLevelState();
        currentView = null;
        player = null;
        tileMap = null;
        currentLevel = null;
        tileState = null;
        worldNumber = 1;
        levelNumber = 1;
        worldIndex = levelIndex = 0;
        lives = startLives = 0;
    }

    public static void runGarbageCollection() {
        System.gc();
    }

    /**
     * Egg 28 was claimed: the progress has to be saved again.
     */
    public static void startSpecialPower() {
        currentView.stateSaved = false;
    }

    // ---- enemies announce themselves here once their init is done; ObjectManager holds them

    public void add(ActorBase actor) {
    }

    public void addActor(ActorBase actor) {
        add(actor);
    }

    public void addEntity(ActorBase actor) {
        add(actor);
    }

    public void addObject(ActorBase actor) {
        add(actor);
    }

    // ---- events from the player, the objects and the level changer

    public void addExtraLife() {
        lives++;
        SoundManager.playSound(AnimationIds.SOUND_ONE_UP);
        Wallet.showYellowText("1 UP", new Vector32(player.normalFrame.x, player.normalFrame.y - player.sprite.height() / 2.0f));
    }

    /**
     * The player started dying (lives already counted down).
     */
    public void onRespawn() {
        scrollSpeed = 0;
        resetInput();
    }

    /**
     * The death animation is over and lives are left: back to the last checkpoint, or the start.
     */
    public void onPlayerDeath() {
        // The checkpoint stores the bottom of its flag; a spawn point is the top of the cell above
        // the floor.
        respawnAt(respawnAtStart ? levelStart : new Vector32(checkpointPoint.x, checkpointPoint.y - 48));
    }

    /**
     * Death during the boss rush ends it.
     */
    public void onBossExit() {
        BossSequence.saveBestScore();
        GameManager.defaultValue = 52;
        LevelChanger.changeLevelDelayed(layerId);
    }

    /**
     * The genie has flown off: the level music comes back.
     */
    public void onExit() {
        MusicManager.resumeGamePlayMusicIfSet();
    }

    public void onSpecialPowerStart() {
        Wallet.showYellowText("Genie!", new Vector32(player.normalFrame.x, player.normalFrame.y - player.sprite.height() / 2.0f));
    }

    /**
     * The player reached the goal: walk off the screen in the level direction.
     */
    public void startLevelComplete() {
        viewState = 206;
        bossTarget.x = player.normalFrame.x + tileMap.cameraX;
        bossTarget.y = player.normalFrame.y + tileMap.cameraY;
        scrollSpeed = 0;
        resetInput();
        SoundManager.playSound(AnimationIds.SOUND_LEVEL_CLEAR);
        MusicManager.playPerfectBackground();
    }

    /**
     * Level done: unlock the next level, save the flowers, lives and score, then leave.
     */
    public void onLevelClear() {
        if (Player.levelCleared) {
            return;
        }
        Player.levelCleared = true;
        int index = (worldNumber - 1) * 5 + levelNumber;
        if (GameManager.unlockedLevels == index && index < 50) {
            GameManager.unlockedLevels++;
            GameManager.saveUnlockedLevels();
        }
        Wallet.saveProgress();
        saveScore();
        // World select reads these two for the slot's flowers and tick (LevelSlot).
        String key = "SCORE_W_" + worldNumber + "_" + levelNumber;
        Storage.saveValue(key, "" + Math.max(FlowerPickup.getCollectedFlowers(), Integer.parseInt(Storage.getValueOrDefault(key, "0"))));
        Storage.saveValue("Level" + index, "true");
        GameManager.defaultValue = 53;
        LevelChanger.changeLevelDelayed(layerId);
    }

    /**
     * Keeps the best flower count of a level as the score the high-score view submits.
     */
    private void saveScore() {
        int score = FlowerPickup.getCollectedFlowers();
        if (score > Integer.parseInt(Storage.getValueOrDefault("topScore", "0"))) {
            Storage.saveValue("topScore", "" + score);
        }
        Storage.saveValue("topName", GameManager.statusText.isEmpty() ? "Player" : GameManager.statusText);
    }

    public void finishLevel() {
        if (worldNumber == 10 && levelNumber == 5) {
            StoryView.setStoryType(2);
            pendingState = 607;
        } else {
            pendingState = 606;
        }
    }

    public void resetLevel() {
        pendingReset = true;
    }

    private void reloadLevel() {
        tileMap.releaseLayers();
        if (BossSequence.isActive) {
            BossSequence.initQueue();
        } else {
            tileMap.loadMap("/maps/level" + worldNumber + "_" + levelNumber + ".txt");
        }
        advanceLevel();
    }

    public void onGameOver() {
        Player.gameOver = true;
        MusicManager.stopAll2();
        if (BossSequence.isActive) {
            BossSequence.reset();
            pendingState = 601;
        } else {
            Wallet.saveProgress();
            saveScore();
            pendingState = 603;
        }
    }

    public void onBossTileReached() {
        scrollSpeed = 0;
        leftScroll = rightScroll = false;
    }

    /**
     * The boss's death animation is over: next boss in the boss rush, otherwise the level is won.
     */
    public void restartAfterDeath() {
        if (BossSequence.isActive) {
            pendingBoss = true;
        } else {
            startLevelComplete();
            onLevelClear();
        }
    }

    /**
     * A new map is loaded (next boss): start it like a fresh level, keeping lives and the player.
     */
    public void advanceLevel() {
        // The objects of the old map go without touching the new map's used marks.
        ObjectManager.activeObjects.clear();
        ObjectManager.mapObjects.clear();
        ObjectManager.foregroundObjects.clear();
        findSpawn();
        beginLevel();
        respawnAt(levelStart);
    }

    public void onSaveMeBack() {
        SoundManager.playSound(AnimationIds.SOUND_GAME_OVER);
        GameManager.defaultValue = 52;
        LevelChanger.changeLevelDelayed(layerId);
    }

    public void resumeAfterAd() {
        MusicManager.resumeGamePlayMusicIfSet();
    }

    // ---- input helpers

    public void resetInput() {
        leftHeld = false;
        rightHeld = false;
        player.movingLeft = false;
        player.movingRight = false;
        player.stopMoving();
    }

    public void clearButtons() {
        for (int i = 0; i < touchKeys.length; i++) {
            touchKeys[i] = 0;
        }
    }

    private void closeMessages() {
        for (int i = 0; i < ObjectManager.activeObjects.size(); i++) {
            Object obj = ObjectManager.activeObjects.get(i);
            if (obj instanceof MessageObject) {
                ((MessageObject) obj).checkReady();
            }
        }
    }

    private void setPaused(boolean paused) {
        gamePaused = isPaused = paused;
        if (paused) {
            resetInput();
            MusicManager.stopGamePlayMusic2();
        } else {
            MusicManager.resumeGamePlayMusicIfSet();
        }
    }

    // ---- BaseStage

    @Override
    public void update() {
        if (pendingState != 0) {
            int state = pendingState;
            pendingState = 0;
            GameManager.changeState(state);
            return;
        }
        if (gamePaused) {
            return;
        }
        if (pendingReset) {
            pendingReset = false;
            reloadLevel();
        }
        if (player.revived) {
            player.revived = false;
            respawnAt(new Vector32(respawnPosition.x, respawnPosition.y - 48));
        }
        isCutscene = cutsceneActive;
        isDialogOpen = viewState == 220;
        if (viewState == 222) {
            if (saveMe == null) {
                saveMe = new SaveMeNpc(400, 240);
            }
            saveMe.update();
        } else {
            player.update();
            entityManager.updateAll();
            tileMap.updateScroll(scrollSpeed);
            tileMap.spawnCounter++;
        }
        if (pendingBoss) {
            pendingBoss = false;
            BossSequence.nextBoss();
        }
        if (!inputLocked) {
            touchEnabled = true;
        }
        if (!stateSaved) {
            Wallet.saveProgress();
            stateSaved = true;
        }
    }

    @Override
    public void paint(PolygonSpriteBatch g, float deltaTime) {
        currentLevel.render(g);
        tileMap.drawParallaxLayer(g, 2);
        tileMap.drawParallaxLayer(g, 1);
        ObjectManager.renderMapObjects(g);
        entityManager.render(g);
        if (bonusController != null) {
            bonusController.draw(g);
        }
        player.draw(g);
        ObjectManager.renderForeground(g);
        tileMap.drawParallaxLayer(g, 0);
        TimelineManager.drawAll(g);
    }

    @Override
    public void paintGUI(PolygonSpriteBatch g) {
        player.world.draw(g);
        FlowerPickup.renderCounter(g);
        if (viewState == 222 && saveMe != null) {
            saveMe.draw(g);
        }
        if (gamePaused) {
            Bitmap.drawColorRectAt(g, 0, 0, 800, 480, 0, 0, 0, 150);
            GameManager.gameplayFont.drawTextAt("PAUSED", g, 400 - GameManager.gameplayFont.measureWidth("PAUSED") / 2, 220);
        }
    }

    @Override
    public void pause() {
        if (!gamePaused) {
            setPaused(true);
        }
        SoundManager.stopAllSounds();
    }

    @Override
    public void resume() {
    }

    /**
     * Leaving the screen: stop sounds and music and drop the level.
     */
    @Override
    public void reset() {
        MusicManager.stopAll2();
        SoundManager.unloadSounds();
        entityManager.clearAll();
        tileMap.releaseLayers();
        currentView = null;
        player = null;
        bonusController = null;
    }

    @Override
    public void loadLevel(String id) {
    }

    @Override
    public void handleMessage(String message) {
    }

    /**
     * Back pauses the level; back while paused leaves it.
     */
    @Override
    public void onBackKey() {
        if (gamePaused) {
            Wallet.saveProgress();
            if (BossSequence.isActive) {
                BossSequence.reset();
            }
            pendingState = 601;
        } else if (viewState == 203) {
            setPaused(true);
        }
    }

    @Override
    public void handleSwipe(int vX, int vY) {
    }

    /**
     * Touch controls: the left third of the lower half moves left and right, the right side
     * jumps (outer part) and attacks (inner part), the top right corner pauses.
     */
    @Override
    public void pointerPressed(int pointerId, int x, int y) {
        if (gamePaused) {
            setPaused(false);
        } else if (viewState == 222) {
            if (saveMe != null) {
                saveMe.handleButton(x, y);
            }
        } else if (viewState == 220) {
            closeMessages();
        } else if (x > 720 && y < 80) {
            onBackKey();
        } else if (touchEnabled) {
            int key = x < 133 ? 116 : x < 266 ? 117 : x >= 600 ? 153 : x >= 467 ? 151 : 0;
            if (key != 0) {
                touchKeys[pointerId] = key;
                keyPressed(key);
            }
        }
    }

    @Override
    public void pointerReleased(int pointerId, int x, int y) {
        if (touchKeys[pointerId] != 0) {
            int key = touchKeys[pointerId];
            touchKeys[pointerId] = 0;
            keyReleased(key);
        }
    }

    @Override
    public void pointerDragged(int pointerId, int x, int y) {
    }

    @Override
    public void keyPressed(int keyCode) {
        if (gamePaused) {
            if (keyCode == 157) {
                setPaused(false);
            }
            return;
        }
        if (viewState == 220) {
            if (keyCode == 157 || keyCode == 153 || keyCode == 23) {
                closeMessages();
            }
            return;
        }
        if (inputLocked || !ControlState.enabled || viewState != 203) {
            return;
        }
        switch (keyCode) {
            case 116:
                leftHeld = true;
                player.moveLeft();
                break;
            case 117:
                rightHeld = true;
                player.moveRight();
                break;
            case 114:
            case 153:
                // With triple jump bought the press after the double jump is a third jump, then hover.
                if (Player.isJumpStarted() && (!Player.airJumpUsed || Player.isAttackLocked())) {
                    player.hover();
                } else {
                    player.jump();
                }
                break;
            case 151:
                player.dinoAttack();
                break;
        }
    }

    @Override
    public void keyReleased(int keyCode) {
        // Dying or respawning: the player is left alone (stopMoving would stand up a dead player).
        if (inputLocked || !ControlState.enabled || viewState != 203 || player.isDead()) {
            return;
        }
        if (keyCode == 116) {
            leftHeld = false;
            player.movingLeft = false;
            if (rightHeld) {
                player.moveRight();
            } else {
                player.stopMoving();
            }
        } else if (keyCode == 117) {
            rightHeld = false;
            player.movingRight = false;
            if (leftHeld) {
                player.moveLeft();
            } else {
                player.stopMoving();
            }
        }
    }
}
