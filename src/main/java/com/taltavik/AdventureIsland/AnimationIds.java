/*
 * Builds the int ids the game compares and plays: each animation id is PlatformService.hashString
 * of the animation's name, and each sound key is the hash of a clip name carrying the "sound:"
 * prefix. All of them are computed once, in declaration order, when the class is first
 * initialized. The alias constants then copy keys declared earlier instead of hashing again.
 * Because equal names give equal hashes, many constants here hold the same int, which counts
 * wherever code compares a playing animation with one of them. The closing numbers are plain
 * literals, not hashes.
 */
package com.taltavik.AdventureIsland;

import com.taltavik.platform.PlatformService;

/**
 * Animation ids of the gameplay actors and the menus (each the hash of the animation's name in its
 * skeleton, as SpineAnimation plays them), the sound keys SoundManager loads its clips under, and a
 * few shared numbers.
 */
public class AnimationIds {

    /**
     * Hashes the name with PlatformService.hashString, so two constants built from the same string
     * hold the same int: IDLE, BUNBUN_IDLE, CHASER_IDLE, chaserIdleAnim, simpleEnemyIdle and
     * SHOP_BUTTON_IDLE are all id("idle"). The value comes from a method call at class
     * initialization, so none of these fields is a compile-time constant and none can be a switch
     * case label.
     */
    private static int id(String animationName) {
        return PlatformService.hashString(animationName);
    }

    // Sound keys: SoundManager loads a clip under each of these.
    public static final int SOUND_ONE_UP = id("sound:1up");
    public static final int SOUND_BOSS_CLEAR = id("sound:bossClear");
    public static final int SOUND_CHECKPOINT = id("sound:checkpoint");
    public static final int SOUND_KITZU_DIE = id("sound:kitzuDie");
    public static final int SOUND_FLOWER_TAKEN = id("sound:flowerTaken");
    public static final int SOUND_GAME_OVER = id("sound:gameOver");
    public static final int SOUND_HEALTH_DRINK = id("sound:healthDrink");
    public static final int SOUND_KITZU_JUMP = id("sound:kitzuJump");
    public static final int SOUND_LEVEL_CLEAR = id("sound:levelClear");
    public static final int SOUND_BOUNCY_ELEMENT = id("sound:bouncyElement");
    public static final int SOUND_BOSS_HURT = id("sound:bossHurt");
    public static final int SOUND_DIRECTION = id("sound:direction");
    public static final int SOUND_BUG_JUMP = id("sound:bugJump");
    public static final int SOUND_FROG_JUMP = id("sound:frogJump");
    public static final int SOUND_KITZU_HURT = id("sound:kitzuHurt");
    public static final int SOUND_EGG_CRACK = id("sound:eggCrack");
    public static final int SOUND_ANIMAL_DIE = id("sound:animalDie");
    public static final int SOUND_GREEN_DINO_PUNCH = id("sound:greenDinoPunch");
    public static final int SOUND_PINK_DINO_ROLL = id("sound:pinkDinoRoll");
    public static final int SOUND_DINO_JUMP = id("sound:dinoJump");
    public static final int SOUND_DINO_HURT = id("sound:dinoHurt");
    public static final int SOUND_GLOG_SPIT = id("sound:glogSpit");
    public static final int SOUND_KITZU_FLYING = id("sound:kitzuFlying");
    public static final int SOUND_POWER_UP = id("sound:powerUp");
    public static final int SOUND_POWER_DOWN = id("sound:powerDown");
    public static final int SOUND_KITZU_SLEEPING = id("sound:kitzuSleeping");
    public static final int SOUND_GRASS_MONSTER_VOMIT = id("sound:grassMonsterVomit");
    public static final int SOUND_THUNDER = id("sound:thunder");
    public static final int SOUND_RABBIT_JUMP = id("sound:rabbitJump");
    public static final int SOUND_LEVEL_COMPLETE_CIRCLE = id("sound:level_complete_circle");
    public static final int SOUND_GOOD = id("sound:good");
    public static final int SOUND_NICE = id("sound:nice");
    public static final int SOUND_GREAT = id("sound:great");
    public static final int SOUND_PERFECT = id("sound:perfect");
    public static final int SOUND_BOSS = id("sound:boss");
    public static final int SOUND_BOSS_SECOND = id("sound:bossSecond");

    // Sounds the actors play: keys of the clips above.
    public static final int BOSS_ATTACK_02 = SOUND_BOSS_SECOND;
    /**
     * Each alias copies a key declared above it, so both names play one clip: DEATH_SOUND,
     * DIE_SOUND, ENEMY_DEATH_SOUND, enemyDeathSound, enemyDieSound and SOUND_ENEMY_DIE all equal
     * SOUND_ANIMAL_DIE. The aliases must stay below the keys they copy, because a static
     * initializer that reads a later non-constant static field by its simple name does not
     * compile.
     */
    public static final int BOSS_ATTACK_03 = SOUND_BOSS;
    public static final int HIT_BOSS_EFFECT = SOUND_BOSS_HURT;
    public static final int CHARGE_SOUND = SOUND_KITZU_FLYING;
    public static final int DEATH_SOUND = SOUND_ANIMAL_DIE;
    public static final int DIE_SOUND = SOUND_ANIMAL_DIE;
    public static final int ENEMY_DEATH_SOUND = SOUND_ANIMAL_DIE;
    public static final int enemyDeathSound = SOUND_ANIMAL_DIE;
    public static final int enemyDieSound = SOUND_ANIMAL_DIE;
    public static final int SOUND_ENEMY_DIE = SOUND_ANIMAL_DIE;
    public static final int SOUND_JUMP = SOUND_FROG_JUMP;
    public static final int SOUND_SHOOT = SOUND_GLOG_SPIT;
    public static final int shootSound = SOUND_GLOG_SPIT;
    public static final int SOUND_LAVITATION_ATTACK = SOUND_GRASS_MONSTER_VOMIT;
    public static final int rollerSound = SOUND_BOUNCY_ELEMENT;
    public static final int SOUND_BUNBUN_RISE = SOUND_RABBIT_JUMP;
    public static final int SOUND_BUNBUN_ALT_RISE = SOUND_BUG_JUMP;
    /**
     * The same clip AnimationNames uses for SND_DINO_MOUNT, SOUND_PURCHASE and SOUND_WATCH_AD, all
     * of which copy SOUND_POWER_UP.
     */
    public static final int magnetSound = SOUND_POWER_UP;
    public static final int messageSound = SOUND_DIRECTION;

    // HorsyBoss (boss.json)
    public static final int BOSS_STAND = id("horsyStand");
    public static final int BOSS_WALK = id("horsyWalk");
    /**
     * BOSS_ATTACK hashes "horsyHead", not a name like the constant's; the string passed to id is
     * what must exist in boss.json, whatever the constant is called.
     */
    public static final int BOSS_ATTACK = id("horsyHead");
    public static final int BOSS_ATTACK_ALT = id("horsyAttackAlt");
    public static final int BOSS_ATTACK_LOOP = id("horsyAttackLoop");
    public static final int BOSS_RUSH = id("horsyRush");
    public static final int BOSS_RUSH_START = id("horsyRushStart");
    public static final int BOSS_RUSH_END = id("horsyRushEnd");
    public static final int BOSS_ENTER = id("horsyEnter");
    public static final int BOSS_ENTER_LOOP = id("horsyEnterLoop");
    public static final int BOSS_HURT = id("horsyHurt");
    public static final int BOSS_DIE = id("horsyDie");
    public static final int BOSS_JUMP = id("horsyJump");

    // EnemyBunbun (bunbun.json)
    public static final int BUNBUN_IDLE = id("idle");
    /**
     * BUNBUN_IDLE and BUNBUN_FLY hash the same names as IDLE and FLY below, so they are equal
     * ints; an id only picks an animation within the skeleton it is played on.
     */
    public static final int BUNBUN_RISE = id("rise");
    public static final int BUNBUN_LAND = id("land");
    public static final int BUNBUN_FLY = id("fly");
    public static final int BUNBUN_DIVE = id("dive");
    public static final int BUNBUN_ALT_IDLE = id("altIdle");
    public static final int BUNBUN_ALT_RISE = id("altRise");
    public static final int BUNBUN_ALT_LAND = id("altLand");
    public static final int BUNBUN_ALT_FLY = id("altFly");
    public static final int BUNBUN_ALT_DIVE = id("altDive");

    // Enemies sharing common names
    public static final int IDLE = id("idle");
    /**
     * The repeated names here give equal ids: ENEMY_DEATH, deathAnim and walkerDie equal DIE;
     * PATROL_WALK, walkAnim, walkerWalk and shooterWalk equal one another; shooterRun equals RUN;
     * CHASER_IDLE equals IDLE. A test such as anim == DIE therefore also holds for ENEMY_DEATH.
     */
    public static final int WAIT = id("wait");
    public static final int JUMP = id("jump");
    public static final int ATTACK = id("attack");
    public static final int FLY = id("fly");
    public static final int RUN = id("run");
    public static final int DIE = id("die");
    public static final int DEAD = id("dead");
    public static final int ENEMY_DEATH = id("die");
    public static final int deathAnim = id("die");
    public static final int walkerDie = id("die");
    public static final int LEVITATE = id("levitate");
    public static final int LEVITATE_PATROL = id("levitatePatrol");
    public static final int PATROL_WALK = id("walk");
    public static final int FIREBALL = id("fireball");
    public static final int CHASER_IDLE = id("idle");
    public static final int CHASER_PULL = id("pull");
    public static final int CHASER_PUSH = id("push");
    public static final int chaserIdleAnim = id("idle");
    public static final int chaserAlertAnim = id("alert");
    public static final int chaserAttackAnim = id("attack");
    public static final int chaserHitAnim = id("hit");
    public static final int shooterWalk = id("walk");
    public static final int shooterRun = id("run");
    public static final int shooterDie = id("shooterDie");
    public static final int devilShooterWalk = id("devilWalk");
    public static final int devilShooterRun = id("devilRun");
    public static final int devilShooterDie = id("devilShooterDie");
    public static final int patrolMoveAnim1 = id("walk1");
    public static final int patrolMoveAnim2 = id("walk2");
    public static final int patrolDeathAnim1 = id("die1");
    public static final int patrolDeathAnim2 = id("die2");
    public static final int standAnim = id("stand");
    public static final int walkAnim = id("walk");
    public static final int walkerWalk = id("walk");
    public static final int hopperJump = id("hop");
    public static final int hopperPeak = id("hopPeak");
    public static final int simpleEnemyIdle = id("idle");
    public static final int ENEMY_183_MOVE = id("move183");
    public static final int ENEMY_184_MOVE = id("move184");
    public static final int ENEMY_320_MOVE = id("move320");
    public static final int ENEMY_344_MOVE = id("move344");
    public static final int ENEMY_351_MOVE = id("move351");
    public static final int ENEMY_359_MOVE = id("move359");

    // The player's animations as enemies test them (AnimationNames.DEATH and FALL)
    public static final int PLAYER_DEATH = id("death");
    /**
     * Built from the names AnimationNames.init hashes for DEATH and FALL, through the same
     * hashString, so PLAYER_DEATH equals AnimationNames.DEATH and PLAYER_FALL equals
     * AnimationNames.FALL; both sides must keep the same strings for an enemy's test of the
     * player's animation to match.
     */
    public static final int PLAYER_FALL = id("fall");

    // FlowerPickup (apple.json, fruit.json)
    public static final int APPLE_IDLE = id("appleIdle");
    public static final int APPLE_TAKEN = id("appleTaken");
    public static final int BONUS_ITEM_IDLE = id("bonusIdle");
    public static final int EGG_IDLE = id("eggIdle");
    public static final int EGG_ABILITY_KICK = id("eggAbilityKick");
    public static final int EGG_ABILITY_CRACK = id("eggAbilityCrack");
    public static final int EGG_ABILITY_REWARD = id("eggAbilityReward");
    /**
     * The bonus egg has kick and reward ids but no crack id, unlike the ability, fruit and special
     * eggs.
     */
    public static final int EGG_BONUS_KICK = id("eggBonusKick");
    public static final int EGG_BONUS_REWARD = id("eggBonusReward");
    public static final int EGG_FRUIT_KICK = id("eggFruitKick");
    public static final int EGG_FRUIT_CRACK = id("eggFruitCrack");
    public static final int EGG_FRUIT_REWARD = id("eggFruitReward");
    public static final int EGG_SPECIAL_KICK = id("eggSpecialKick");
    public static final int EGG_SPECIAL_CRACK = id("eggSpecialCrack");
    public static final int EGG_SPECIAL_REWARD = id("eggSpecialReward");
    public static final int FLOWER_RED = id("flowerRed");
    public static final int FLOWER_BLUE = id("flowerBlue");
    public static final int FLOWER_YELLOW = id("flowerYellow");
    public static final int FLOWER_PURPLE = id("flowerPurple");
    public static final int FLOWER_RED_TAKEN = id("flowerRedTaken");
    public static final int FLOWER_BLUE_TAKEN = id("flowerBlueTaken");
    public static final int FLOWER_YELLOW_TAKEN = id("flowerYellowTaken");
    public static final int FLOWER_PURPLE_TAKEN = id("flowerPurpleTaken");

    // Menus: treasure chest (images/PickUps/skeleton.json), timer ring, shop button, store skins
    public static final int chestIdle = id("chestIdle");
    public static final int chestLocked = id("chestLocked");
    public static final int chestClaim = id("chestClaim");
    public static final int timerCountdown = id("countdown");
    /**
     * Equal to IDLE and every other id("idle") above; DEFAULT_ANIMATION below likewise equals
     * standAnim, both hashing "stand".
     */
    public static final int SHOP_BUTTON_IDLE = id("idle");
    public static final int DEFAULT_ANIMATION = id("stand");

    // Numbers
    public static final int priceDivisor = 2;
    /**
     * priceDivisor, rewardDivisor, FLOWER_PRICE_DIVISOR and magnetDuration are literal constants,
     * so javac copies their values into each class that reads them; after changing one, those
     * classes must be recompiled as well or they keep the old number.
     */
    public static final int rewardDivisor = 5;
    public static final int FLOWER_PRICE_DIVISOR = 1;
    public static final float magnetDuration = 10f;
}
