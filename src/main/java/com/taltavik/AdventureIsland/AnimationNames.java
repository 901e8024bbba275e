/*
 * Gives the player, several actors and the menus int animation ids, kept in non-final static
 * fields that init() fills by hashing each animation's name, next to final sound keys copied from
 * AnimationIds, Storage key strings and tuning numbers. Java runs static initializers top to
 * bottom, so the sound keys read AnimationIds, initializing that class if needed, before the
 * static block calls init(). Until that call the id fields hold the int default 0. Equal names
 * give equal ids, so STATE_JUMP equals JUMP and checkpointIdle, WALL_IDLE and playerEntityIdle all
 * equal IDLE.
 */
package com.taltavik.AdventureIsland;

import com.taltavik.platform.PlatformService;

/**
 * Animation ids of the player, the menus, the story and several actors (each the hash of the
 * animation's name in its skeleton), with the Storage keys of the player's progress, the sound keys
 * the player plays and a few tuning values. init() computes the ids; it runs when the class loads.
 */
public class AnimationNames {

    // Player (skeletons/gameworld/{player,greenDino,pinkDino}/CHARn/CHARn.json)
    public static int RUN, RUN_START, RUN_JUMP, RUN_JUMP_LOOP, STAND, IDLE, TURN, BRAKE, JUMP, DOUBLE_JUMP, FALL,
            FALL_START, LAND, HARD_LAND, HOVER, DRINK, DROWN, DEATH, HURT, STUMBLE, TRIP, BOUNCE, SLEEP, SLEEP_START,
            DINO_MOUNT, DINO_LOST, DINO_JUMP, DINO_RUN_JUMP, DINO_FALL, DINO_RUN_FALL, DINO_DROP, DINO_ATTACK,
            DINO_AIR_ATTACK, GREEN_DINO_IDLE, GREEN_DINO_IDLE_START, PINK_DINO_IDLE, progressDrainAnim;

    // Other actors' animations as the player's code tests them
    public static int ENEMY_DIE, ENEMY_STUN, WALL_IDLE, WALL_BREAK, CRUMBLE, CRUMBLED;

    // Actors
    public static int ANIM_PICKUP_1, ANIM_PICKUP_2, ANIM_PICKUP_3, ANIM_PICKUP_4, ANIM_PROJECTILE, checkpointIdle,
            checkpointReached, checkpointDone, edgeTrackerAnim, orientedActorAnim, playerEntityIdle,
            playerEntityTrigger, STATE_WAIT, STATE_LAUNCH, STATE_AD_OFFER, STATE_JUMP, STATE_FALL, chaserSmallMove,
            chaserBigMove, chaserSmallHit, chaserBigHit, chaserIgnoreGround;

    // Main menu (skeletons/menu2/...)
    public static int MENU_BACKGROUND_1, MENU_BACKGROUND_2, MENU_INTRO, MENU_TAP_TO_CONTINUE, MENU_CONTINUE, MENU_PLAY,
            MENU_HELP, MENU_CREDITS, MENU_EXIT, CORNER_IDLE, CORNER_OPTIONS_IDLE, CORNER_OPEN_OPTIONS,
            CORNER_CLOSE_OPTIONS, CORNER_MORE_GAMES, CORNER_FEEDBACK, CORNER_SOUND_ON, CORNER_SOUND_OFF;

    // Story (skeletons/story/starting, skeletons/story/ending)
    public static int storyStartPart1, storyStartPart2, storyStartPart3, storyEndPart1, storyEndPart2;

    // Watch-ad button (skeletons/watchAd/skeleton.json), played by name
    public static final String RESUME_WATCHAD = "resume";
    /**
     * These are passed as names, not hashed ids, so each must match an animation name in the
     * watch-ad skeleton exactly.
     */
    public static final String RELOAD_WATCHAD = "reload";
    public static final String ANIM_NO_NET = "noNet";

    // Sound keys (clips SoundManager loads)
    public static final int SND_JUMP = AnimationIds.SOUND_KITZU_JUMP;
    /**
     * Each copies an AnimationIds key, so several names share one clip: SND_DINO_MOUNT,
     * SOUND_PURCHASE and SOUND_WATCH_AD all equal AnimationIds.SOUND_POWER_UP, and
     * playerEntitySound and SOUND_LAUNCH both equal SOUND_BOUNCY_ELEMENT. The first read of
     * AnimationIds here initializes that class if it has not been already.
     */
    public static final int SND_HURT = AnimationIds.SOUND_KITZU_HURT;
    public static final int SND_DEATH = AnimationIds.SOUND_KITZU_DIE;
    public static final int SND_HOVER = AnimationIds.SOUND_KITZU_FLYING;
    public static final int SND_SNORE = AnimationIds.SOUND_KITZU_SLEEPING;
    public static final int SND_DRINK = AnimationIds.SOUND_HEALTH_DRINK;
    public static final int SND_DINO_JUMP = AnimationIds.SOUND_DINO_JUMP;
    public static final int SND_DINO_HURT = AnimationIds.SOUND_DINO_HURT;
    public static final int SND_DINO_MOUNT = AnimationIds.SOUND_POWER_UP;
    public static final int SND_DINO_LOST = AnimationIds.SOUND_POWER_DOWN;
    public static final int SND_GREEN_ATTACK = AnimationIds.SOUND_GREEN_DINO_PUNCH;
    public static final int SND_PINK_ATTACK = AnimationIds.SOUND_PINK_DINO_ROLL;
    public static final int checkpointSound = AnimationIds.SOUND_CHECKPOINT;
    public static final int orientedActorSound = AnimationIds.SOUND_DIRECTION;
    public static final int playerEntitySound = AnimationIds.SOUND_BOUNCY_ELEMENT;
    public static final int SOUND_LAUNCH = AnimationIds.SOUND_BOUNCY_ELEMENT;
    public static final int SOUND_PURCHASE = AnimationIds.SOUND_POWER_UP;
    public static final int SOUND_WATCH_AD = AnimationIds.SOUND_POWER_UP;

    // Storage keys
    public static final String BOSS_RUSH_UNLOCKED_KEY = "BOSS_RUSH_UNLOCKED";
    /**
     * The strings are the keys themselves; renaming one makes reads under the new name miss
     * whatever was stored under the old one.
     */
    public static final String healthCapKey = "HEALTH_CAP";
    public static final String healthValueKey = "HEALTH_VALUE";
    public static final String healthKey = "SAVED_HEALTH";
    public static final String startLivesKey = "START_LIVES";
    public static final String flowersPerPickupKey = "FLOWERS_PER_PICKUP";
    public static final String checkpointFlagAKey = "CHECKPOINT_FLAG_A";
    public static final String checkpointFlagBKey = "CHECKPOINT_FLAG_B";
    public static final String checkpointFlagCKey = "CHECKPOINT_FLAG_C";
    public static final String checkpointFlagDKey = "CHECKPOINT_FLAG_D";
    public static final String savedCounterSKey = "SAVED_COUNTER_S";
    public static final String savedCounterTKey = "SAVED_COUNTER_T";
    public static final String savedCounterVKey = "SAVED_COUNTER_V";
    public static final String savedCounterWKey = "SAVED_COUNTER_W";
    public static final String checkpointCountKey = "CHECKPOINT_COUNT";

    // The source the player's hits pass to an enemy's damage methods
    public static final Object HIT_BY_PLAYER = "player";

    // Tuning
    public static int healthCap = 10;
    /**
     * healthCap and ADS_RETRY_LIMIT are not final, so any class may change them at run time and
     * readers see the current value; costUnit and FLOWER_REWARD are final literals that javac
     * copies into each class reading them.
     */
    public static int ADS_RETRY_LIMIT = 5;
    public static final int costUnit = 500;
    public static final int FLOWER_REWARD = 100;

    static {
        // Sits after every field initializer, so the final fields above are already set when
        // init() runs.
        init();
    }

    /**
     * Same hashing as AnimationIds.id, so one name gives one int in both classes.
     */
    private static int id(String animationName) {
        return PlatformService.hashString(animationName);
    }

    /**
     * Assigns each id field by hashing the animation name its skeleton uses; a further call writes
     * the same names again. Field and animation names often differ, so the string is what must
     * exist in the skeleton: RUN is "walk", RUN_START "walkStart", SLEEP "sleeping".
     */
    public static void init() {
        RUN = id("walk");
        RUN_START = id("walkStart");
        RUN_JUMP = id("runJump");
        RUN_JUMP_LOOP = id("runJumpLoop");
        STAND = id("stand");
        IDLE = id("idle");
        TURN = id("turn");
        BRAKE = id("brake");
        JUMP = id("jump");
        DOUBLE_JUMP = id("doubleJump");
        FALL = id("fall");
        FALL_START = id("fallStart");
        LAND = id("land");
        HARD_LAND = id("hardLand");
        HOVER = id("hover");
        DRINK = id("drink");
        DROWN = id("drown");
        // Hashes the same "death" as AnimationIds.PLAYER_DEATH, as FALL hashes the same "fall" as
        // PLAYER_FALL, so the enemies' tests against those constants match these fields.
        DEATH = id("death");
        HURT = id("hurt");
        STUMBLE = id("stumble");
        TRIP = id("trip");
        BOUNCE = id("bounce");
        SLEEP = id("sleeping");
        SLEEP_START = id("sleepingStart");
        DINO_MOUNT = id("dinoMount");
        DINO_LOST = id("dinoLost");
        DINO_JUMP = id("dinoJump");
        DINO_RUN_JUMP = id("dinoRunJump");
        DINO_FALL = id("dinoFall");
        DINO_RUN_FALL = id("dinoRunFall");
        DINO_DROP = id("dinoDrop");
        DINO_ATTACK = id("dinoAttack");
        DINO_AIR_ATTACK = id("dinoAirAttack");
        GREEN_DINO_IDLE = id("greenDinoIdle");
        GREEN_DINO_IDLE_START = id("greenDinoIdleStart");
        PINK_DINO_IDLE = id("pinkDinoIdle");
        // Copies SLEEP, which is set above, instead of hashing; placed before that assignment it
        // would copy 0.
        progressDrainAnim = SLEEP;

        ENEMY_DIE = id("die");
        ENEMY_STUN = id("stun");
        // The chained assignment gives playerEntityIdle and WALL_IDLE one value, which also equals
        // IDLE and checkpointIdle since all hash "idle".
        playerEntityIdle = WALL_IDLE = id("idle");
        playerEntityTrigger = WALL_BREAK = id("break");
        chaserSmallMove = id("small");
        chaserBigMove = id("big");
        chaserSmallHit = CRUMBLE = id("crumble");
        chaserBigHit = CRUMBLED = id("crumbled");
        // Reads CRUMBLED from the line before, so it equals chaserBigHit; it has to stay after
        // that line.
        chaserIgnoreGround = CRUMBLED;

        ANIM_PICKUP_1 = id("pickup1");
        ANIM_PICKUP_2 = id("pickup2");
        ANIM_PICKUP_3 = id("pickup3");
        ANIM_PICKUP_4 = id("pickup4");
        ANIM_PROJECTILE = id("projectile");
        checkpointIdle = id("idle");
        checkpointReached = id("reached");
        checkpointDone = id("done");
        edgeTrackerAnim = id("wave");
        orientedActorAnim = id("arrow");
        // STATE_JUMP and STATE_FALL hash the same names as JUMP and FALL and so equal them.
        STATE_WAIT = id("wait");
        STATE_LAUNCH = id("launch");
        STATE_AD_OFFER = id("adOffer");
        STATE_JUMP = id("jump");
        STATE_FALL = id("fall");

        // A menu id matches only if its string equals the animation name in the menu skeleton
        // letter for letter; any change yields a different int.
        MENU_BACKGROUND_1 = id("background1");
        MENU_BACKGROUND_2 = id("background2");
        MENU_INTRO = id("intro");
        MENU_TAP_TO_CONTINUE = id("tapToContinue");
        MENU_CONTINUE = id("continue");
        MENU_PLAY = id("play");
        MENU_HELP = id("help");
        MENU_CREDITS = id("credits");
        MENU_EXIT = id("exit");
        CORNER_IDLE = id("bigBush");
        CORNER_OPEN_OPTIONS = id("bigBushPressed");
        CORNER_OPTIONS_IDLE = id("bushButtonIdle");
        CORNER_CLOSE_OPTIONS = id("bigBushUnPressed");
        CORNER_MORE_GAMES = id("game");
        CORNER_FEEDBACK = id("messege");
        CORNER_SOUND_ON = id("soundOn");
        CORNER_SOUND_OFF = id("soundOff");

        storyStartPart1 = id("part1");
        storyStartPart2 = id("part2");
        storyStartPart3 = id("part3");
        storyEndPart1 = id("end1");
        storyEndPart2 = id("end2");
    }
}
