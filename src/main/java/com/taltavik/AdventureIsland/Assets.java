/*
 * Loads the art that gameplay objects and a few menus draw and keeps it in static fields: Spine
 * atlases and skeleton data, single bitmaps, frame strips, sprite frame sets and terrain tile
 * strips. A map load calls loadTile for each cell. The first such call triggers one bulk read of
 * all gameplay art, and each terrain id then reads its own tile strip once, guarded by a null
 * check. reset clears the fields and the loaded flag so the next map reads everything again. The
 * chest timer, the chest reward and the store stars are read on separate requests, and the reward
 * needs loadRewardSpine before initRewardSpine.
 */
package com.taltavik.AdventureIsland;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Log2;
import com.taltavik.platform.SpriteFrame;

import java.io.IOException;

/**
 * Art shared by the gameplay objects: atlases and skeleton data for the Spine actors, bitmaps, frame
 * strips and the terrain tiles. Everything is read from the assets folder the first time a map asks
 * for it through loadTile, and dropped again by reset.
 */
public class Assets {

    /**
     * Folder prefixes ending in "/", so file names are appended directly to them.
     */
    static final String ACTORS = "skeletons/gameworld/actors/";
    static final String OBJECTS = "images/gameworld/objects/";
    static final String HUD = "images/gameworld/gui/buttonsAndHealth/";
    static final String TILES = "images/gameworld/tiles/";

    // Spine actors: one atlas holds the regions of every actor skeleton below.
    public static TextureAtlas appleAtlas, atlas, bossSkeletonAtlas, bunbunAtlas, chaserAtlas, chasingEnemyAtlas,
            chasingEnemyAtlasPath, checkpointAtlas, devilAtlas, edgeTrackerAtlas, fireBallAtlas, flyerAtlas,
            FLYING_ENEMY_ATLAS, flyingEnemyAtlas, fruitAtlas, jumpingEnemyAtlas, lavaAtlas, lavitationAtlas,
            orientedActorAtlas, PATROL_ENEMY_ATLAS, patrolAtlas, patrolEnemyAtlasPath, playerEntityAtlas, rollerAtlas,
            shooterEnemyAtlas, simpleEnemyAtlas, snakeAtlas, spineAtlas, spineAtlasName, thunderAtlas, turtleAtlas,
            walkingEnemyAtlas, walkingEnemyAtlasPath;
    /**
     * Each field gets one skeleton file in loadGameplayAssets, and the file is fixed there, not by
     * the field's name: FLYING_ENEMY_SKELETON holds levitator.json, walkingEnemySkeleton
     * hopper.json and patrolEnemyJsonPath basicEnemy.json.
     */
    public static SkeletonData appleSkeleton, bossSkeletonData, bunbunSkeleton, chaserSkeleton, chasingEnemyJsonPath,
            chasingEnemySkeleton, checkpointSkeletonData, devilSkeleton, edgeTrackerSkeletonData, fireBallSkeleton,
            flyerSkeleton, FLYING_ENEMY_SKELETON, flyingEnemySkeleton, fruitSkeleton, jumpingEnemySkeleton, lavaSkeleton,
            lavitationSkeleton, orientedActorSkeletonData, PATROL_ENEMY_SKELETON, patrolEnemyJsonPath, patrolSkeleton,
            pickupSkeleton, playerEntitySkeletonData, projectileSkeleton, rollerSkeleton, shooterEnemySkeleton,
            simpleEnemySkeleton, snakeSkeleton, spineJson, spineJsonName, spineSkeleton, spineSkeletonData,
            thunderSkeleton, turtleSkeleton, walkingEnemyJsonPath, walkingEnemySkeleton;

    // Menu skeletons, loaded on request by the treasure chest and the store slots.
    public static TextureAtlas rewardAtlas, timerAtlas, starsAtlas;
    /**
     * Null until their load method runs, and null again after reset.
     */
    public static SkeletonData rewardSkeletonData, timerSkeletonData, starsSkeletonData;

    // Bitmaps
    public static Bitmap animalBack, animalFill, animalFrame, animalTrack, humanBack, humanFill, humanFrame, humanTrack,
            greenFill, pinkFill, labelIcon, faderBitmap, flowerCounterIcon, flowerCounterSpin, lavaSegment, patrolShadow,
            spriteType49, spriteType50, spriteType64, spriteType66, spriteType67, spriteType68, spriteType69,
            spriteType71, spriteType72, spriteType73, spriteType74, spriteType75, spriteType76, spriteType77,
            spriteType78, spriteType332;
    /**
     * Three-frame strips cut by loadStrip, like the frame tracks below.
     */
    public static Bitmap[] spriteTypes325, spriteTypes333;

    // Frame tracks for FrameAnimation
    public static Bitmap[] magnetFrames, projectileFrames, followerAnim, largeFrames, mediumFrames, smallFrames,
            movingPlatformAnim, patrolAnim, patrolAnimFlipped, pickupAnim, platformAnim, hazardAnim2, hazardAnim4,
            hazardAnim5, hazardAnim7, hazardAnim9, hazardAnim13, hazardAnim15, hazardAnim16, hazardAnim46, hazardAnim47,
            hazardAnim51, hazardAnim52, hazardAnim53, hazardAnim58, hazardAnim59, hazardAnim60, hazardAnim61,
            hazardAnim62, hazardAnim63, hazardAnim65, hazardAnim318, hazardAnim319;
    /**
     * Read through loadSprites, so each may be null when its file could not be read; readers must
     * allow for that.
     */
    public static SpriteFrame[] flowerTakenFrames, itemActorFrames, messageFrames, projectileBreakFrames,
            thunderImpactFrames;

    // Terrain tiles, indexed as TileMap.drawTile reads them
    public static Bitmap[] tiles81To111, tiles113To143, tiles145To173, tiles177To205, tiles209To245, tiles230To231,
            tiles238To240, tiles246To248, tiles249To269, tiles254To256, tiles271To280, tiles281To296, tiles297To298,
            tiles299To300, tiles301To302, tiles303To304, tiles313To314, tiles315To317, tiles324, tiles337To358,
            tiles361To367;

    /**
     * Set true at the start of loadGameplayAssets and false only by reset; loadTile tests it so
     * the bulk read runs once between resets.
     */
    static boolean gameplayLoaded;

    /**
     * Drops every loaded asset, so the next map loads them again.
     */
    public static void reset() {
        // Clearing the flag is what makes the next loadTile call run loadGameplayAssets again; the
        // nulled fields make every tile strip and menu skeleton load anew on its next request.
        gameplayLoaded = false;
        // Chained assignment: one statement sets each listed field to null, so a field left out of
        // a chain would keep its old object after reset.
        appleAtlas = atlas = bossSkeletonAtlas = bunbunAtlas = chaserAtlas = chasingEnemyAtlas = chasingEnemyAtlasPath =
                checkpointAtlas = devilAtlas = edgeTrackerAtlas = fireBallAtlas = flyerAtlas = FLYING_ENEMY_ATLAS =
                flyingEnemyAtlas = fruitAtlas = jumpingEnemyAtlas = lavaAtlas = lavitationAtlas = orientedActorAtlas =
                PATROL_ENEMY_ATLAS = patrolAtlas = patrolEnemyAtlasPath = playerEntityAtlas = rollerAtlas =
                shooterEnemyAtlas = simpleEnemyAtlas = snakeAtlas = spineAtlas = spineAtlasName = thunderAtlas =
                turtleAtlas = walkingEnemyAtlas = walkingEnemyAtlasPath = null;
        appleSkeleton = bossSkeletonData = bunbunSkeleton = chaserSkeleton = chasingEnemyJsonPath = chasingEnemySkeleton =
                checkpointSkeletonData = devilSkeleton = edgeTrackerSkeletonData = fireBallSkeleton = flyerSkeleton =
                FLYING_ENEMY_SKELETON = flyingEnemySkeleton = fruitSkeleton = jumpingEnemySkeleton = lavaSkeleton =
                lavitationSkeleton = orientedActorSkeletonData = PATROL_ENEMY_SKELETON = patrolEnemyJsonPath =
                patrolSkeleton = pickupSkeleton = playerEntitySkeletonData = projectileSkeleton = rollerSkeleton =
                shooterEnemySkeleton = simpleEnemySkeleton = snakeSkeleton = spineJson = spineJsonName = spineSkeleton =
                spineSkeletonData = thunderSkeleton = turtleSkeleton = walkingEnemyJsonPath = walkingEnemySkeleton = null;
        // The menu skeletons are cleared too, so loadRewardSpine, loadTimerSpine and
        // loadStarsAssets read their files again after reset.
        rewardAtlas = timerAtlas = starsAtlas = null;
        rewardSkeletonData = timerSkeletonData = starsSkeletonData = null;
        animalBack = animalFill = animalFrame = animalTrack = humanBack = humanFill = humanFrame = humanTrack = greenFill =
                pinkFill = labelIcon = faderBitmap = flowerCounterIcon = flowerCounterSpin = lavaSegment = patrolShadow =
                spriteType49 = spriteType50 = spriteType64 = spriteType66 = spriteType67 = spriteType68 = spriteType69 =
                spriteType71 = spriteType72 = spriteType73 = spriteType74 = spriteType75 = spriteType76 = spriteType77 =
                spriteType78 = spriteType332 = null;
        spriteTypes325 = spriteTypes333 = null;
        magnetFrames = projectileFrames = followerAnim = largeFrames = mediumFrames = smallFrames = movingPlatformAnim =
                patrolAnim = patrolAnimFlipped = pickupAnim = platformAnim = hazardAnim2 = hazardAnim4 = hazardAnim5 =
                hazardAnim7 = hazardAnim9 = hazardAnim13 = hazardAnim15 = hazardAnim16 = hazardAnim46 = hazardAnim47 =
                hazardAnim51 = hazardAnim52 = hazardAnim53 = hazardAnim58 = hazardAnim59 = hazardAnim60 = hazardAnim61 =
                hazardAnim62 = hazardAnim63 = hazardAnim65 = hazardAnim318 = hazardAnim319 = null;
        flowerTakenFrames = itemActorFrames = messageFrames = projectileBreakFrames = thunderImpactFrames = null;
        tiles81To111 = tiles113To143 = tiles145To173 = tiles177To205 = tiles209To245 = tiles230To231 = tiles238To240 =
                tiles246To248 = tiles249To269 = tiles254To256 = tiles271To280 = tiles281To296 = tiles297To298 =
                tiles299To300 = tiles301To302 = tiles303To304 = tiles313To314 = tiles315To317 = tiles324 =
                tiles337To358 = tiles361To367 = null;
    }

    /**
     * Called for every cell of a map while it loads (id 0 and unknown ids included). The first call
     * loads the art of the gameplay objects; each terrain id loads the tile strip it is drawn from.
     */
    public static void loadTile(int tileId) {
        // Ids that match no branch below, such as 112, 144, 174 to 176, 206 to 208, 270 and 273 to
        // 278, read no tile strip; for them only this bulk read can happen.
        if (!gameplayLoaded) {
            loadGameplayAssets();
        }
        // Branches are tested top to bottom and only the first match loads, so the narrow ranges
        // 230–231 and 238–240 sit before 209–245, and 254–256 before 249–269. Example: id 239
        // takes the 238–240 branch and reads the three-frame tiles238To240, never tiles209To245;
        // id 220 misses both narrow tests and reads the 25-frame tiles209To245.
        if (tileId >= 81 && tileId <= 111) {
            // The null test stops a second read: the next cell with an id in 81–111 finds the
            // strip set and does nothing. The count passed to loadStrip is the number of frames
            // cut from the image, not the width of the id range.
            if (tiles81To111 == null) tiles81To111 = loadStrip(TILES + "tiles81To111", 28);
        } else if (tileId >= 113 && tileId <= 143) {
            if (tiles113To143 == null) tiles113To143 = loadStrip(TILES + "tiles113To143", 28);
        } else if (tileId >= 145 && tileId <= 173) {
            if (tiles145To173 == null) tiles145To173 = loadStrip(TILES + "tiles145To173", 20);
        } else if (tileId >= 177 && tileId <= 205) {
            if (tiles177To205 == null) tiles177To205 = loadStrip(TILES + "tiles177To205", 20);
        } else if (tileId == 230 || tileId == 231) {
            if (tiles230To231 == null) tiles230To231 = loadStrip(TILES + "tiles230To231", 2);
        } else if (tileId >= 238 && tileId <= 240) {
            if (tiles238To240 == null) tiles238To240 = loadStrip(TILES + "tiles238To240", 3);
        } else if (tileId >= 209 && tileId <= 245) {
            if (tiles209To245 == null) tiles209To245 = loadStrip(TILES + "tiles209To245", 25);
        } else if (tileId >= 246 && tileId <= 248) {
            if (tiles246To248 == null) tiles246To248 = loadStrip(TILES + "tiles246To248", 3);
        } else if (tileId >= 254 && tileId <= 256) {
            if (tiles254To256 == null) tiles254To256 = loadStrip(TILES + "tiles254To256", 3);
        } else if (tileId >= 249 && tileId <= 269) {
            if (tiles249To269 == null) tiles249To269 = loadStrip(TILES + "tiles249To269", 15);
        } else if (tileId == 271 || tileId == 272 || tileId == 279 || tileId == 280) {
            if (tiles271To280 == null) tiles271To280 = loadStrip(TILES + "tiles271To280", 4);
        } else if (tileId >= 281 && tileId <= 296) {
            if (tiles281To296 == null) tiles281To296 = loadStrip(TILES + "tiles281To296", 16);
        } else if (tileId == 297 || tileId == 298) {
            if (tiles297To298 == null) tiles297To298 = loadStrip(TILES + "tiles297To298", 2);
        } else if (tileId == 299 || tileId == 300) {
            if (tiles299To300 == null) tiles299To300 = loadStrip(TILES + "tiles299To300", 2);
        } else if (tileId == 301 || tileId == 302) {
            if (tiles301To302 == null) tiles301To302 = loadStrip(TILES + "tiles301To302", 2);
        } else if (tileId == 303 || tileId == 304) {
            if (tiles303To304 == null) tiles303To304 = loadStrip(TILES + "tiles303To304", 2);
        } else if (tileId == 313 || tileId == 314) {
            if (tiles313To314 == null) tiles313To314 = loadStrip(TILES + "tiles313To314", 2);
        } else if (tileId >= 315 && tileId <= 317) {
            if (tiles315To317 == null) tiles315To317 = loadStrip(TILES + "tiles315To317", 3);
        } else if (tileId == 324) {
            // A one-frame strip: loadStrip still returns an array, so readers index it like the
            // others.
            if (tiles324 == null) tiles324 = loadStrip(TILES + "tiles324", 1);
        } else if (tileId >= 337 && tileId <= 358) {
            if (tiles337To358 == null) tiles337To358 = loadStrip(TILES + "tiles337To358", 18);
        } else if (tileId >= 361 && tileId <= 367) {
            if (tiles361To367 == null) tiles361To367 = loadStrip(TILES + "tiles361To367", 7);
        }
    }

    private static void loadGameplayAssets() {
        // The flag is set before any file is read, so if a read throws, later loadTile calls skip
        // the bulk read instead of retrying it until reset clears the flag; fields set before the
        // failure keep their objects.
        gameplayLoaded = true;
        // One atlas serves every actor skeleton, so it is read before any skeleton, whose
        // attachments look up their regions in it.
        TextureAtlas actors = Bitmap.loadAtlas(ACTORS + "actors.atlas");
        // The chained assignment makes each atlas field in the chain the same TextureAtlas object.
        appleAtlas = atlas = bossSkeletonAtlas = bunbunAtlas = chaserAtlas = chasingEnemyAtlas = chasingEnemyAtlasPath =
                checkpointAtlas = devilAtlas = edgeTrackerAtlas = fireBallAtlas = flyerAtlas = FLYING_ENEMY_ATLAS =
                flyingEnemyAtlas = fruitAtlas = jumpingEnemyAtlas = lavaAtlas = lavitationAtlas = orientedActorAtlas =
                PATROL_ENEMY_ATLAS = patrolAtlas = patrolEnemyAtlasPath = playerEntityAtlas = rollerAtlas =
                shooterEnemyAtlas = simpleEnemyAtlas = snakeAtlas = spineAtlas = spineAtlasName = thunderAtlas =
                turtleAtlas = walkingEnemyAtlas = walkingEnemyAtlasPath = actors;

        // Each readSkeleton call parses one JSON file against the shared atlas; a region the JSON
        // names but the atlas lacks makes that read throw and stops the rest of this method.
        appleSkeleton = readSkeleton(actors, ACTORS + "apple.json");
        fruitSkeleton = readSkeleton(actors, ACTORS + "fruit.json");
        bossSkeletonData = readSkeleton(actors, ACTORS + "boss.json");
        bunbunSkeleton = readSkeleton(actors, ACTORS + "bunbun.json");
        chaserSkeleton = readSkeleton(actors, ACTORS + "chaser.json");
        chasingEnemyJsonPath = readSkeleton(actors, ACTORS + "chasingEnemy.json");
        chasingEnemySkeleton = readSkeleton(actors, ACTORS + "chasingBall.json");
        checkpointSkeletonData = readSkeleton(actors, ACTORS + "checkpoint.json");
        devilSkeleton = readSkeleton(actors, ACTORS + "devil.json");
        edgeTrackerSkeletonData = readSkeleton(actors, ACTORS + "edgeTracker.json");
        fireBallSkeleton = readSkeleton(actors, ACTORS + "fireBall.json");
        flyerSkeleton = readSkeleton(actors, ACTORS + "flyer.json");
        FLYING_ENEMY_SKELETON = readSkeleton(actors, ACTORS + "levitator.json");
        flyingEnemySkeleton = readSkeleton(actors, ACTORS + "flyingEnemy.json");
        jumpingEnemySkeleton = readSkeleton(actors, ACTORS + "jumpingEnemy.json");
        lavaSkeleton = readSkeleton(actors, ACTORS + "lava.json");
        lavitationSkeleton = readSkeleton(actors, ACTORS + "lavitation.json");
        orientedActorSkeletonData = readSkeleton(actors, ACTORS + "arrow.json");
        PATROL_ENEMY_SKELETON = readSkeleton(actors, ACTORS + "patrolEnemy2.json");
        patrolSkeleton = readSkeleton(actors, ACTORS + "patrol.json");
        patrolEnemyJsonPath = readSkeleton(actors, ACTORS + "basicEnemy.json");
        pickupSkeleton = readSkeleton(actors, ACTORS + "pickup.json");
        playerEntitySkeletonData = readSkeleton(actors, ACTORS + "spring.json");
        projectileSkeleton = readSkeleton(actors, ACTORS + "projectile.json");
        rollerSkeleton = readSkeleton(actors, ACTORS + "roller.json");
        shooterEnemySkeleton = readSkeleton(actors, ACTORS + "shooter.json");
        simpleEnemySkeleton = readSkeleton(actors, ACTORS + "simpleEnemy.json");
        snakeSkeleton = readSkeleton(actors, ACTORS + "snake.json");
        spineJson = readSkeleton(actors, ACTORS + "boneActor.json");
        spineJsonName = readSkeleton(actors, ACTORS + "hazard.json");
        spineSkeleton = readSkeleton(actors, ACTORS + "bouncer.json");
        spineSkeletonData = readSkeleton(actors, ACTORS + "launcher.json");
        thunderSkeleton = readSkeleton(actors, ACTORS + "thunder.json");
        turtleSkeleton = readSkeleton(actors, ACTORS + "turtle.json");
        walkingEnemyJsonPath = readSkeleton(actors, ACTORS + "walkingEnemy.json");
        walkingEnemySkeleton = readSkeleton(actors, ACTORS + "hopper.json");

        // HUD pieces, each from its own PNG under the HUD folder; the fader below comes from the
        // gui folder one level up.
        animalBack = new Bitmap(HUD + "animalBack.png");
        animalFill = new Bitmap(HUD + "animalFill.png");
        animalFrame = new Bitmap(HUD + "animalFrame.png");
        animalTrack = new Bitmap(HUD + "animalTrack.png");
        humanBack = new Bitmap(HUD + "humanBack.png");
        humanFill = new Bitmap(HUD + "humanFill.png");
        humanFrame = new Bitmap(HUD + "humanFrame.png");
        humanTrack = new Bitmap(HUD + "humanTrack.png");
        greenFill = new Bitmap(HUD + "greenFill.png");
        pinkFill = new Bitmap(HUD + "pinkFill.png");
        labelIcon = new Bitmap(HUD + "labelIcon.png");
        flowerCounterIcon = new Bitmap(HUD + "flowerCounter.png");
        flowerCounterSpin = new Bitmap(HUD + "flowerCounterSpin.png");
        faderBitmap = new Bitmap("images/gameworld/gui/fader.png");

        // Single images of map objects; spriteTypes325 and spriteTypes333 below are three-frame
        // strips from the same folder instead.
        lavaSegment = new Bitmap(OBJECTS + "lavaSegment.png");
        patrolShadow = new Bitmap(OBJECTS + "patrolShadow.png");
        spriteType49 = new Bitmap(OBJECTS + "sprite49.png");
        spriteType50 = new Bitmap(OBJECTS + "sprite50.png");
        spriteType64 = new Bitmap(OBJECTS + "sprite64.png");
        spriteType66 = new Bitmap(OBJECTS + "sprite66.png");
        spriteType67 = new Bitmap(OBJECTS + "sprite67.png");
        spriteType68 = new Bitmap(OBJECTS + "sprite68.png");
        spriteType69 = new Bitmap(OBJECTS + "sprite69.png");
        spriteType71 = new Bitmap(OBJECTS + "sprite71.png");
        spriteType72 = new Bitmap(OBJECTS + "sprite72.png");
        spriteType73 = new Bitmap(OBJECTS + "sprite73.png");
        spriteType74 = new Bitmap(OBJECTS + "sprite74.png");
        spriteType75 = new Bitmap(OBJECTS + "sprite75.png");
        spriteType76 = new Bitmap(OBJECTS + "sprite76.png");
        spriteType77 = new Bitmap(OBJECTS + "sprite77.png");
        spriteType78 = new Bitmap(OBJECTS + "sprite78.png");
        spriteType332 = new Bitmap(OBJECTS + "sprite332.png");
        spriteTypes325 = loadStrip(OBJECTS + "sprites325", 3);
        spriteTypes333 = loadStrip(OBJECTS + "sprites333", 3);

        // The frame count given for each strip must match the image: loadStrip cuts exactly that
        // many frames, so a different count cuts the image differently.
        magnetFrames = loadStrip(OBJECTS + "magnet", 2);
        projectileFrames = loadStrip(OBJECTS + "bouncingProjectile", 2);
        followerAnim = loadStrip(OBJECTS + "follower", 2);
        // The spike and platform strips hold a single frame, still returned as an array.
        largeFrames = loadStrip(OBJECTS + "spikesLarge", 1);
        mediumFrames = loadStrip(OBJECTS + "spikesMedium", 1);
        smallFrames = loadStrip(OBJECTS + "spikesSmall", 1);
        movingPlatformAnim = loadStrip(OBJECTS + "movingPlatform", 1);
        platformAnim = loadStrip(OBJECTS + "verticalPlatform", 1);
        patrolAnim = loadStrip(OBJECTS + "goal", 2);
        patrolAnimFlipped = loadStrip(OBJECTS + "goalFlipped", 2);
        pickupAnim = loadStrip(OBJECTS + "pickupItem", 2);
        hazardAnim2 = loadStrip(OBJECTS + "hazard2", 2);
        hazardAnim4 = loadStrip(OBJECTS + "hazard4", 2);
        hazardAnim5 = loadStrip(OBJECTS + "hazard5", 2);
        hazardAnim7 = loadStrip(OBJECTS + "hazard7", 2);
        hazardAnim9 = loadStrip(OBJECTS + "hazard9", 2);
        hazardAnim13 = loadStrip(OBJECTS + "hazard13", 2);
        hazardAnim15 = loadStrip(OBJECTS + "hazard15", 2);
        hazardAnim16 = loadStrip(OBJECTS + "hazard16", 2);
        hazardAnim46 = loadStrip(OBJECTS + "hazard46", 2);
        hazardAnim47 = loadStrip(OBJECTS + "hazard47", 2);
        hazardAnim51 = loadStrip(OBJECTS + "hazard51", 2);
        hazardAnim52 = loadStrip(OBJECTS + "hazard52", 2);
        hazardAnim53 = loadStrip(OBJECTS + "hazard53", 2);
        hazardAnim58 = loadStrip(OBJECTS + "hazard58", 2);
        hazardAnim59 = loadStrip(OBJECTS + "hazard59", 2);
        hazardAnim60 = loadStrip(OBJECTS + "hazard60", 2);
        hazardAnim61 = loadStrip(OBJECTS + "hazard61", 2);
        hazardAnim62 = loadStrip(OBJECTS + "hazard62", 2);
        hazardAnim63 = loadStrip(OBJECTS + "hazard63", 2);
        hazardAnim65 = loadStrip(OBJECTS + "hazard65", 2);
        hazardAnim318 = loadStrip(OBJECTS + "hazard318", 2);
        hazardAnim319 = loadStrip(OBJECTS + "hazard319", 2);

        // These five go through loadSprites, the only reads here whose failure is caught: a
        // missing file leaves the field null and the load continues.
        flowerTakenFrames = loadSprites(OBJECTS + "flowerTaken");
        itemActorFrames = loadSprites(OBJECTS + "itemActor");
        messageFrames = loadSprites(OBJECTS + "message");
        projectileBreakFrames = loadSprites(OBJECTS + "projectileBreak");
        thunderImpactFrames = loadSprites(OBJECTS + "thunderImpact");
    }

    /**
     * The chest's reward burst: its atlas is read unless it already was.
     */
    public static void loadRewardSpine(boolean load) {
        // Tests the atlas only; the skeleton is read separately by initRewardSpine. A second call
        // finds the atlas set and returns.
        if (rewardAtlas == null) {
            rewardAtlas = Bitmap.loadAtlas("images/treasureBox/reward/skeleton.atlas");
        }
    }

    /**
     * Reads the reward skeleton with the atlas loadRewardSpine read.
     */
    public static void initRewardSpine() {
        // Precondition: loadRewardSpine has run since the last reset, because the skeleton's
        // regions are looked up in rewardAtlas and the read cannot proceed without it.
        if (rewardSkeletonData == null) {
            rewardSkeletonData = readSkeleton(rewardAtlas, "images/treasureBox/reward/skeleton.json");
        }
    }

    /**
     * The ring that counts down to the next chest: its atlas and skeleton are read unless they
     * already were.
     */
    public static void loadTimerSpine(boolean load) {
        // Tests the skeleton, then reads atlas and skeleton together; if the skeleton read throws,
        // the atlas field stays set and the next call reads both again.
        if (timerSkeletonData == null) {
            timerAtlas = Bitmap.loadAtlas("images/treasureBox/timer/skeleton.atlas");
            timerSkeletonData = readSkeleton(timerAtlas, "images/treasureBox/timer/skeleton.json");
        }
    }

    /**
     * The stars a store slot shows over an item's level.
     */
    public static void loadStarsAssets() {
        // Same pattern as the timer: the skeleton field decides, and atlas and skeleton are read
        // as a pair.
        if (starsSkeletonData == null) {
            starsAtlas = Bitmap.loadAtlas("images/storeScreen/stars/skeleton.atlas");
            starsSkeletonData = readSkeleton(starsAtlas, "images/storeScreen/stars/skeleton.json");
        }
    }

    private static SkeletonData readSkeleton(TextureAtlas textureAtlas, String path) {
        // A new SkeletonJson per call, bound to the given atlas so attachments resolve their
        // regions in it; Gdx.files.internal resolves the path among the application's packaged,
        // read-only files.
        return new SkeletonJson(textureAtlas).readSkeletonData(Gdx.files.internal(path));
    }

    /**
     * A strip of equal frames side by side in one image.
     */
    private static Bitmap[] loadStrip(String path, int frames) {
        // Callers pass the path without extension; ".png" is added here, and the whole image is
        // handed to Bitmap.splitBitmap with the frame count.
        return Bitmap.splitBitmap(new Bitmap(path + ".png"), 0, 0, frames, 1);
    }

    private static SpriteFrame[] loadSprites(String path) {
        // Only IOException is caught; other failures propagate to the caller.
        try {
            return SpriteFrame.loadSprites(path);
        } catch (IOException e) {
            // Logs the path with the exception so the failing file can be found, then returns null
            // instead of an array.
            Log2.logException("Assets.loadSprites " + path, e);
            return null;
        }
    }
}
