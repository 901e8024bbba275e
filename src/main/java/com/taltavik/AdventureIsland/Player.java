/*
 * The player actor for a side-scrolling platform level. Each tick, update() reads
 * GamePlayView.viewState and runs one of three paths: the level-end walk (202), the boss-chase run
 * (206), or full play, where easing, wall and ground probes, gravity, landing and camera scrolling
 * run in a fixed order. Almost all player state is the current skeleton animation: the is*
 * predicates compare skeleton.currentAnimation, input methods start animations, and onEvent moves
 * on when one ends. The on-foot form can swap to a green or pink dino form with its own skeleton
 * and health. Positions are screen pixels with y growing downward; adding the tile map's cameraX
 * and cameraY gives world pixels.
 */
package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.GameManager;
import com.taltavik.engine.LevelData;
import com.taltavik.engine.ObjectManager;
import com.taltavik.engine.PromoSpineState;
import com.taltavik.engine.Rect;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.Log2;
import com.taltavik.platform.SpineAnimation;
import com.taltavik.enemies.ChaserEnemy;
import com.taltavik.enemies.ChasingEnemy;
import com.taltavik.enemies.ChasingEnemy2;
import com.taltavik.enemies.DevilEnemy;
import com.taltavik.enemies.EnemyBunbun;
import com.taltavik.enemies.EnemyFlyer;
import com.taltavik.enemies.EnemyPatrol;
import com.taltavik.enemies.FlyingEnemy;
import com.taltavik.enemies.FlyingEnemy2;
import com.taltavik.enemies.JumpingEnemy;
import com.taltavik.enemies.PatrolEnemy;
import com.taltavik.enemies.PatrolEnemy2;
import com.taltavik.enemies.PatrolEnemy3;
import com.taltavik.enemies.ShooterEnemy;
import com.taltavik.enemies.SimpleEnemy;
import com.taltavik.enemies.SnakeEnemy;
import com.taltavik.enemies.StaticEnemy;
import com.taltavik.enemies.TurtleEnemy;
import com.taltavik.enemies.WalkingEnemy;
import com.taltavik.enemies.WalkingEnemy2;

/**
 * position is the body centre. In this class bodyBounds.top is used as the feet line and
 * bodyBounds.bottom as the head line: findTileBelow probes below top, and findCeilingCell probes
 * at bottom plus the upward velocity.
 */
public class Player extends ActorBase {
	/**
	 * Set when the air jump is spent and cleared whenever the player is put on ground. It is
	 * static, so other classes read it through isJumpStarted() and it outlives each Player until
	 * resetStatics.
	 */
	public static boolean jumpStarted;
	/**
	 * Holds the on-foot health units. Each normal tick copies health.maxUnits into it while no
	 * dino form is active, and removeDino writes it back. This lets a dino form take over
	 * health.maxUnits without losing the walker's count.
	 */
	public static int savedHealth;
	/**
	 * With airJumpUsed set, this marks that the extra air jump is spent. After that, the hover
	 * button starts a hover. It is cleared together with jumpStarted on landing.
	 */
	public static boolean attackLocked;
	/**
	 * While true, draw() renders neither player nor genie. It is set on contact with object 352
	 * and cleared by respawn.
	 */
	public static boolean skipDraw;
	/**
	 * While true, scrollVertically leaves the camera still.
	 */
	public static boolean isRespawning;
	/**
	 * While true, updateSkeletonAndCamera skips camera scrolling and keeps the body inside the
	 * 0..800 screen width.
	 */
	public static boolean isCutscene;
	/**
	 * Unlocks the second air jump branch in handleJumpInput, which spends attackLocked before a
	 * hover is allowed.
	 */
	public static boolean airJumpUsed;
	/**
	 * Like an active genie, this makes a stomp kill the enemy outright instead of damaging it.
	 */
	public static boolean forceDinoStrike;
	public static boolean unusedFlag;
	/**
	 * When lives are at zero and this is set, the end of the death sequence calls onPlayerDeath
	 * instead of opening the purchase screen.
	 */
	public static boolean gameOverPending;
	public static boolean spawnLocked;
	/**
	 * Screen y that the grounded vertical scroll in scrollVertically eases the player toward.
	 */
	public static float cameraTargetY;
	/**
	 * At most one of the two dino flags is true, since becomeGreenDino and becomePinkDino each
	 * clear the other. Both are static, so a new Player built while one is set starts in that
	 * form.
	 */
	public static boolean isGreenDino;
	public static boolean isPinkDino;
	/**
	 * Written by every ground probe path. It is static and shared with other classes.
	 */
	public static boolean isGrounded;
	public static float defaultSpeed = 3.0f;
	public static float maxDropSpeed = 10.0f;
	public static int lastTicks = 0;
	/**
	 * Genie time in ticks: once dinoTimer passes it, the genie starts leaving (see updateGenie).
	 */
	public static float cameraDeadzone = 1000.0f;
	/**
	 * Lower bound for the health bar size at construction: the bar gets max(maxHealth,
	 * savedHealth) units.
	 */
	public static int maxHealth = 6;
	/**
	 * Number of full-alpha peaks a hit flicker lasts. stopFlicker sets it back to 12, so a larger
	 * bought value covers only one flicker.
	 */
	static int flickerDuration = 12;
	/**
	 * Upward bounce velocity after a stomp. checkGround sets it to -7 for a dino and -9 on foot
	 * before each stomp.
	 */
	private static int attackSpeed = -7;
	/**
	 * While hovering where floatAllowed is set, each tick moves only velocity.y / hoverDivisor.
	 * With 5 and a fall speed of 10, the player sinks 2 px per tick.
	 */
	public static int hoverDivisor = 5;
	/**
	 * Dino hit points. Any hit as a dino removes exactly one, whatever the damage amount. At zero
	 * the dino-lost animation plays, and its end removes the dino.
	 */
	public static int dinoHealth = 3;
	public static int dinoMaxHealth = 3;
	public static int greenDinoMaxHealth = 3;
	public static int pinkDinoMaxHealth = 3;
	/**
	 * Damage dealt to enemies: the green dino's delayed attack hit uses the light value and the
	 * pink dino's dash uses the heavy value.
	 */
	public static int hitDamageLight = 1;
	public static int hitDamageHeavy = 2;
	public static float healthValue;
	public static int immuneTime;
	public static int savedCounterS, savedCounterT, savedCounterV, savedCounterW;
	public static boolean checkpointFlagD;
	public static boolean keepStateOnCheckpoint;
	public static int storedHealth, storedHealthMax;
	public static boolean doubleDamage;
	/**
	 * When set, die() takes no life.
	 */
	public static boolean infiniteLives;
	public static boolean dashEnabled;
	public static boolean triggerTileVisible;
	public static boolean playerNearby;
	public static boolean levelEndRequested;
	public static boolean levelCleared;
	public static boolean gameOver;
	/**
	 * Held direction flags, set by moveLeft and moveRight so that at most one is true. Many
	 * animation choices and the end of turn and brake read them.
	 */
	public boolean movingRight;
	public boolean movingLeft;
	/**
	 * Horizontal speed of the object being ridden, recomputed each tick by updatePlatformOffset
	 * and added to position.x after the player's own velocity.
	 */
	public float platformOffset;
	/**
	 * Screen x band used by scrollHorizontally: crossing either limit scrolls the map and pins the
	 * player on that limit. placeAtSpawn seeds the band and scrollHorizontally eases it toward the
	 * two target bands.
	 */
	public float rightLimit;
	public float leftLimit;
	/**
	 * Ticks the genie has been active. Compared against cameraDeadzone.
	 */
	public int dinoTimer;
	private int tickCounter;
	/**
	 * Object the player stands on when checkGround found ids 206, 17 or 18. It is null otherwise
	 * and drives platformOffset.
	 */
	private TileInfo ridingTile;
	/**
	 * Ticks spent in STAND or IDLE. Past 625 an idle or sleep animation starts.
	 */
	private int idleTicks;
	/**
	 * Consecutive ticks falling in an airborne animation. More than 25 turns an on-foot landing
	 * into a hard landing.
	 */
	private int airTicks;
	/**
	 * Set when a stumble or trip animation ends. The next stumble tick on the ground clears it and
	 * returns to standing.
	 */
	private boolean queuedAction;
	/**
	 * Arms a dino attack hit. The pink dash sets it on spine event 99. For the green dino, a
	 * contact during the attack sets it along with pendingHitTarget, and the hit lands at the next
	 * spine event.
	 */
	private boolean hitPending;
	private ActorBase pendingHitTarget;
	/**
	 * Ticks spent in the death animation. Past 187 the death is resolved in updateDying.
	 */
	public int flyTicks;
	/**
	 * Set when a turn or brake ends with a direction held. The next tick that finds the player
	 * standing switches to the run animation.
	 */
	private boolean dashQueued;
	private int skidTicks;
	/**
	 * Ticks spent in the hurt animation. Past 31 the hurt state ends in updateWaitState.
	 */
	private int waitTicks;
	/**
	 * While true, takeDamage and applyDinoHit ignore hits and draw() pulses the skeleton's alpha.
	 */
	public boolean flickering;
	/**
	 * Lerp factor for horizontal speed while a dino attacks with no direction held. The pink dash
	 * events set it to 0.05 at dash start and 0.15 at dash end.
	 */
	public float steerAccel;
	public float baseFallSpeed = -7.0f;
	/**
	 * Flicker pulse state for draw(): alpha moves 0.2 per draw between 0 and 1 and reverses at
	 * each end, and each return to 1 counts one flickerTick.
	 */
	float flickerAlpha = 1f;
	boolean flickerFading = false;
	int flickerTicks = 0;

	public boolean canMove = true;
	/**
	 * Upward speed of a normal jump. y grows downward, so negative means up; a high jump uses -20
	 * instead.
	 */
	final float jumpVelocity = -11.9f;
	/**
	 * Gravity is added only while velocity.y is below this, so fall speed tops out just above it.
	 * From 9.8, one more step gives 10.3 and then growth stops.
	 */
	private float maxFallSpeed = 10f;
	final float gravity = 0.5f;
	/**
	 * On-foot run speed in pixels per tick. moveLeft and moveRight set targetSpeed to plus or
	 * minus this.
	 */
	private int runSpeed = 6;
	/**
	 * Speed threshold used by updateGameSpeed.
	 */
	float minRunSpeed = 2f;
	/**
	 * Camera band targets. Walking past the left limit eases the band toward 480..520; passing the
	 * right limit eases it toward 240..280, which leaves more screen ahead of a player moving
	 * right.
	 */
	float leftTargetNormal = 480;
	float rightTargetNormal = 520;
	float leftTargetAlt = 240;
	float rightTargetAlt = 280;
	float cameraLerp = 0.03f;
	final float dropSpeed = -7.0f;
	public static enum Skin{
		CHAR1,CHAR2,CHAR3,CHAR4,CHAR5
	}

	/**
	 * Supplies the object-marker lookups (findMarkerAt, findHitAmong, findTargetAmong) used by
	 * every collision probe against level objects.
	 */
	public ObjectManager objectManager;
	/** The player's names for ActorBase's normalFrame, hitFrame, stage, sprite and world: the same objects. */
	public Vector32 position, velocity;
	/**
	 * The active form's animation state: the human skeleton or one of the dino skeletons. Every
	 * is* predicate reads its currentAnimation, so switching forms also switches which animation
	 * drives state.
	 */
	public LevelData skeleton;
	public Rect bodyBounds;
	/**
	 * In this class maxUnits holds the current health units and totalUnits the full amount: damage
	 * subtracts from maxUnits, and restores copy totalUnits into it.
	 */
	public HealthBar health;
	/**
	 * All three form skeletons are built once in the constructor. A form change only repoints
	 * stage and skeleton at one of them.
	 */
	private LevelData humanSkeleton;
	private LevelData greenDinoSkeleton;
	private LevelData pinkDinoSkeleton;
	/**
	 * Root bone of the active skeleton. Its skeleton's flipX is the facing: true means facing
	 * left, as moveLeft sets it.
	 */
	public Bone skeletonRoot;
	/**
	 * Horizontal velocity target that updateHorizontalSpeed eases velocity.x toward while a
	 * direction is held.
	 */
	public float targetSpeed;
	/**
	 * Reused by findCeilingCell for its probe position on every call.
	 */
	Vector32 probePoint;
	/**
	 * Always a Genie; the code casts it to Genie wherever it reads smoothing, spawnPos or
	 * targetPos. It is updated and drawn only while dinoActive.
	 */
	ActorBase dinoEntity;
	/**
	 * True while the genie is out. It blocks all damage and makes stomps and attacks kill
	 * outright.
	 */
	public boolean dinoActive;
	private float walkTargetSpeed;
	private float runTargetSpeed;
	/**
	 * Divisor in updateGameSpeed's speed formula.
	 */
	private int speedScale;
	/**
	 * Set when a drink is taken in the air, so onLanded retries takeHealthDrink once the player is
	 * down.
	 */
	boolean healthDrinkTaken;
	/**
	 * Limits stomps to one per fall. It is set on the first stomp and cleared in checkGround once
	 * nothing is below and the player moves down.
	 */
	boolean attackLatched;
	public boolean fruitCarried;
	/**
	 * One-shot requests consumed by the next normal update tick: one starts a hit flicker, the
	 * other refills health.
	 */
	public boolean blinkOnRespawn;
	public boolean restoreOnRespawn;
	public boolean revived;
	public boolean immovable;

	/**
	 * Builds all three form skeletons, places the player at the spawn point, creates the health
	 * bar and starts the screen fader. The steps rely on their order: bodyBounds must exist before
	 * placeAtSpawn, and loadState before the health bar.
	 */
	public Player(ObjectManager om) {
		// The player's object id. This class identifies other objects by comparing their slotIndex
		// values.
		slotIndex = 0;
		// Must run before the HealthBar is built at the end, which reads the savedHealth this
		// fills.
		PlayerProgress.loadState();
		normalFrame = position = new Vector32();
		hitFrame = velocity = new Vector32();
		objectManager = om;
		isRespawning = false;
		isCutscene = false;
		GamePlayView.currentView.cutsceneActive = false;
		// The skin folder comes from the stored skin choice; the same name selects the matching
		// green and pink dino skins below.
		humanSkeleton = new PromoSpineState(this, new SpineAnimation("skeletons/gameworld/player/" + Wallet.fetchStoredSkin(), 0.1f, null));

		// On an auto-scrolling level without a fixed camera, the player starts in the run
		// animation, because placeAtSpawn puts them off-screen to run in.
		stage = skeleton = humanSkeleton;
		if ((GamePlayView.currentView.leftScroll && !GamePlayView.currentView.fixedCamera) || (GamePlayView.currentView.rightScroll && !GamePlayView.currentView.fixedCamera))
			stage.setAnimation(AnimationNames.RUN, false, -1);
		else
			stage.setAnimation(AnimationNames.STAND, false, -1);
		greenDinoSkeleton = new PromoSpineState(this, new SpineAnimation("skeletons/gameworld/greenDino/" + Wallet.fetchStoredSkin(), 0.1f, null));
		pinkDinoSkeleton = new PromoSpineState(this, new SpineAnimation("skeletons/gameworld/pinkDino/" + Wallet.fetchStoredSkin(), 0.1f, null));
		// The mixes are set on the human skeleton only, since stage points at it here.
		stage.animation.setMix("stand", "walk", 0.004f);
		stage.animation.setMix("walk", "stand", 0.004f);
		stage.animation.setMix("stand", "sleepingStart", 0.008f);
		priority = 0;
		renderLayer = 10;
		// bodyBounds is also ActorBase's sprite, so sprite.width() and sprite.height() elsewhere
		// read the same rectangle.
		sprite = bodyBounds = new Rect(this, priority, renderLayer);
		// Looked up by the bone name "root" here; the form switches use getRootBone instead.
		skeletonRoot = stage.animation.skeleton.findBone("root");
		// Needs skeleton, bodyBounds and skeletonRoot set above. It also stops any camera scroll.
		placeAtSpawn();
		targetSpeed = 0;
		probePoint = new Vector32();
		// The genie exists from the start but is updated and drawn only while dinoActive is true.
		dinoEntity = new Genie();
		dinoActive = false;
		walkTargetSpeed = 3f;
		runTargetSpeed = 5f;
		speedScale = 9;
		updateFacing();
		healthDrinkTaken = false;
		attackLatched = false;
		// A dino flag still set from before this Player was built restores that form without the
		// mount animation or sound, through setDinoSkeleton.
		if (isGreenDino) {
			setDinoSkeleton(greenDinoSkeleton);
		} else if (isPinkDino) {
			setDinoSkeleton(pinkDinoSkeleton);
		}
		// loadState has put the bought health units, if any, in savedHealth.
		world = health = new HealthBar(this, Math.max(maxHealth, savedHealth));
		// Centre for the screen fader, placed at 52% of the width and 56% of the height of the
		// health bar's back image, offset from the bar's position.
		Vector32 pos = new Vector32();
		pos.x = health.pos.x + health.backImage.getWidth() * 0.52f;
		pos.y = health.pos.y + health.backImage.getHeight() * 0.56f;
		ScreenFader.start(pos, 68, 10);
		FlowerPickup.loadResources();
		skipDraw = false;
		// Blocks the calling thread for 20 ms; if interrupted, the stack trace is printed and
		// construction goes on.
		try {
			Thread.sleep(20L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mounts the green dino. The call does nothing if already green and replaces a pink form.
	 * Health switches to the dino count, while the walker's units stay in savedHealth because
	 * update stops copying once a dino flag is set.
	 */
	public void becomeGreenDino() {
		if (isGreenDino == false) {
			SoundManager.stopSound(AnimationNames.SND_PINK_ATTACK);
			// The flags must be set before switchSkeleton, which reads them to pick the render
			// layer.
			isGreenDino = true;
			isPinkDino = false;
			switchSkeleton(greenDinoSkeleton);
			dinoMaxHealth = greenDinoMaxHealth;
			health.maxUnits = greenDinoMaxHealth;
			dinoHealth = greenDinoMaxHealth;
			SoundManager.playSound(AnimationNames.SND_DINO_MOUNT);
			// switchSkeleton has already rebuilt bodyBounds with the old priority, so the new
			// value takes effect at the next setFromEntity.
			priority = 30;
		}
	}

	/**
	 * Mounts the pink dino, the same way as becomeGreenDino. It does nothing if already pink and
	 * does not stop the attack sound first.
	 */
	public void becomePinkDino() {
		if (isPinkDino == false) {
			isPinkDino = true;
			isGreenDino = false;
			switchSkeleton(pinkDinoSkeleton);
			dinoMaxHealth = pinkDinoMaxHealth;
			health.maxUnits = pinkDinoMaxHealth;
			dinoHealth = pinkDinoMaxHealth;
			SoundManager.playSound(AnimationNames.SND_DINO_MOUNT);
			priority = 20;
		}
	}

	public boolean isDino() {
		return isGreenDino || isPinkDino;
	}

	/**
	 * Swaps to another form's skeleton with the mount animation. It keeps the feet line and the
	 * facing across the swap and snaps an airborne player to ground first. The two updates before
	 * and after setting DINO_MOUNT give bodyBounds the new pose's size before the body is
	 * re-centred.
	 */
	private void switchSkeleton(LevelData skinSkeletonData) {
		if (isGrounded == false) {
			findSafeSpawn();
		}
		// bodyBounds.top is the feet line. It is kept so the new body stands on the same y.
		final float oldBottom = bodyBounds.top;
		boolean prevFacingLeft = skeletonRoot.getSkeleton().getFlipX();
		stage = skeleton = skinSkeletonData;
		skeletonRoot = stage.animation.skeleton.getRootBone();
		skeletonRoot.getSkeleton().setFlipX(prevFacingLeft);
		if (isGreenDino) {
			renderLayer = 10;
		} else if (isPinkDino) {
			renderLayer = 5;
		}
		skeleton.update();
		skeleton.update();
		stage.setAnimation(AnimationNames.DINO_MOUNT, false, 1);
		skeleton.update();
		skeleton.update();
		bodyBounds.setFromEntity(this, priority, renderLayer);
		// Re-centres on the old feet line: with feet at 400 and a new body 120 tall, position.y
		// becomes 340.
		position.y = oldBottom - bodyBounds.height() / 2.0f;
		targetSpeed = 0f;
	}

	/**
	 * Same swap as switchSkeleton without the mount animation, used when the constructor restores
	 * a carried dino form. A single update sizes the bounds.
	 */
	private void setDinoSkeleton(LevelData dinoSkeleton) {
		if (isGrounded == false) {
			findSafeSpawn();
		}
		final float oldBottom = bodyBounds.top;
		boolean prevFacingLeft = skeletonRoot.getSkeleton().getFlipX();
		stage = skeleton = dinoSkeleton;
		skeletonRoot = stage.animation.skeleton.getRootBone();
		skeletonRoot.getSkeleton().setFlipX(prevFacingLeft);
		if (isGreenDino) {
			renderLayer = 10;
		} else if (isPinkDino) {
			renderLayer = 5;
		}
		skeleton.update();
		bodyBounds.setFromEntity(this, priority, renderLayer);
		position.y = oldBottom - bodyBounds.height() / 2.0f;
		targetSpeed = 0f;
	}

	/**
	 * Walks downward from the body's bottom edge in 48-pixel steps until the tile map returns a
	 * cell at the player's x, then stands the player on top of that cell. If the probe passes the
	 * map height with no cell found, the player is left where it is.
	 */
	private void findSafeSpawn() {
		float bottom = bodyBounds.top;
		TileInfo2 tile;
		// Step down one tile at a time until a cell is found below the player.
		do {
			// Probes the cell at the player's x and the current probe y, in float pixels.
			tile = GamePlayView.tileMap.getCellAtFloat(normalFrame.x, bottom, false);
			if (tile == null || !GamePlayView.tileMap.isSolidTile(tile.tileId)) {
				bottom += 48.0f;
			}
		} while (tile == null && bottom < TileMap.mapPixelHeight);
		if (tile == null) {
			return;
		}
		// tile.position.y is the cell's top edge, and the body centre is placed half a body above
		// it. With a cell at 480 and a body 96 tall, y becomes 432.
		normalFrame.y = tile.position.y - sprite.height() / 2.0f;
		isGrounded = true;
		jumpStarted = false;
		attackLocked = false;
	}

	/**
	 * Dino defeat: when the DINO_LOST animation ends, onEvent removes the dino and starts a
	 * flicker.
	 */
	private void playGameOver() {
		SoundManager.playSound(AnimationNames.SND_DINO_LOST);
		stage.setAnimation(AnimationNames.DINO_LOST, false, 1);
	}

	/**
	 * Returns to the human skeleton while keeping the feet line and facing. It shrinks the health
	 * bar back to savedHealth, the on-foot units saved before mounting. priority is left at the
	 * dino's value.
	 */
	public void removeDino() {
		isGreenDino = false;
		isPinkDino = false;
		final float oldBottom = bodyBounds.top;
		boolean prevFacingLeft = skeletonRoot.getSkeleton().getFlipX();
		stage = skeleton = humanSkeleton;
		skeletonRoot = stage.animation.skeleton.getRootBone();
		skeletonRoot.getSkeleton().setFlipX(prevFacingLeft);
		renderLayer = 10;
		// Switches to stand or run before the bounds are rebuilt, so they take the human pose's
		// size.
		setGroundState(false, -1);
		bodyBounds.setFromEntity(this, priority, renderLayer);
		position.y = oldBottom - bodyBounds.height() / 2.0f;
		health.maxUnits = savedHealth;
	}

	/**
	 * Faces right on a level that starts at the right edge and faces left otherwise.
	 */
	private void updateFacing() {
		if (GamePlayView.currentView.atRightEdge)
			skeletonRoot.getSkeleton().setFlipX(false);
		else
			skeletonRoot.getSkeleton().setFlipX(true);
	}

	/**
	 * Puts the player on the level's spawn cell in screen coordinates and seeds the horizontal
	 * camera band. Auto-scrolling levels start off-screen or at a fixed x. If the view has no
	 * spawn point, only a log line is written and the scroll is still zeroed.
	 */
	public void placeAtSpawn() {
		if (GamePlayView.currentView.spawnPoint == null) {
			Log2.info(" spawn Tile Missing ");
		} else {
			// Three updates pose the skeleton so bodyBounds has its real size before it is used
			// below.
			skeleton.update();
			skeleton.update();
			skeleton.update();
			bodyBounds.setFromEntity(this, priority, renderLayer);

			isGrounded = true;
			jumpStarted = false;
			if (GamePlayView.currentView.atRightEdge) {
				// World to screen: subtracting cameraX gives screen x, and a right-edge start
				// shifts one 48-px cell further right.
				position.x = GamePlayView.currentView.spawnPoint.x - GamePlayView.tileMap.cameraX + 48.0f;
			} else {
				position.x = GamePlayView.currentView.spawnPoint.x - GamePlayView.tileMap.cameraX;
			}
			// Puts the feet on the spawn cell's lower edge: spawn y plus one 48-px cell, minus
			// half the body. For spawn y 288, cameraY 0 and a body 96 tall, y is 288.
			position.y = GamePlayView.currentView.spawnPoint.y - GamePlayView.tileMap.cameraY + 48.0f - bodyBounds.height() / 2.0f;

			skeleton.update();
			// The band starts at the player's x on one side and a fixed x on the other;
			// scrollHorizontally then eases it toward its targets.
			if (GamePlayView.currentView.atRightEdge) {
				leftLimit = position.x;
				rightLimit = 320;
			} else {
				leftLimit = 560;
				rightLimit = position.x;
			}
			// A free auto-scroll starts the player off-screen (-100 or 900 on the 800-px-wide
			// screen) to run in. A fixed camera starts them at 360 or 520.
			if (GamePlayView.currentView.leftScroll && !GamePlayView.currentView.fixedCamera) {
				skeletonRoot.getSkeleton().setFlipX(false);
				position.x = -100;
			} else if (GamePlayView.currentView.rightScroll && !GamePlayView.currentView.fixedCamera) {
				skeletonRoot.getSkeleton().setFlipX(true);
				position.x = 900;
			} else if (GamePlayView.currentView.leftScroll && GamePlayView.currentView.fixedCamera)
				position.x = 360;
			else if (GamePlayView.currentView.rightScroll && GamePlayView.currentView.fixedCamera)
				position.x = 520;
			else if (GamePlayView.currentView.atRightEdge)
				skeletonRoot.getSkeleton().setFlipX(false);
			else
				skeletonRoot.getSkeleton().setFlipX(true);
			bodyBounds.setFromEntity(this, priority, renderLayer);
		}
		GamePlayView.currentView.scrollSpeed = 0;
	}

	/**
	 * Per-tick step. In normal play the order is fixed: state handlers first, then horizontal
	 * speed, air checks, x movement, ground and side collision, landing, level clamp, and finally
	 * skeleton and camera. Each step reads what the one before it left.
	 */
	@Override
	public void update() {
		// Level-end walk: moves the player until the view leaves state 202.
		if (GamePlayView.viewState == 202) {
			handleLevelEnd();
			updateGameSpeed();
			updateSkeletonAndCamera();
		} else if (GamePlayView.viewState == 206) {
			updateGenie();
			moveAwayFromBoss();
			updateGameSpeed();
			if (!isDino()) {
				position.y += 28.0f;
				skeleton.update();
				position.y -= 28.0f;
			} else if (isGreenDino) {
				position.y += 53.0f;
				skeleton.update();
				position.y -= 53.0f;
			} else {
				position.y += 38.0f;
				skeleton.update();
				position.y -= 38.0f;
			}
			GamePlayView.currentView.scrollSpeed = 0;
			scrollVertically();
			bodyBounds.setFromEntity(this, priority, renderLayer);
		} else {
			// Normal play. The animation picks one handler per tick in priority order: brake,
			// hurt, stumble or trip, dead, then free movement.
			if (!isGreenDino && !isPinkDino)
				savedHealth = health.maxUnits;
			health.update();
			// Checkpoint purchases (CheckpointEntity): full health, and the hit flicker, during which
			// no damage is taken, for the bought flickerDuration.
			if (restoreOnRespawn) {
				restoreOnRespawn = false;
				health.maxUnits = health.totalUnits;
			}
			if (blinkOnRespawn) {
				blinkOnRespawn = false;
				flickering = true;
				flickerTicks = 0;
			}
			ScreenFader.update();
			tickCounter++;
			updateGenie();
			if (isBraking()) {
				updateBrake();
				updateSkeletonAndCamera();
			} else if (isHurt()) {
				updateWaitState();
				updateSkeletonAndCamera();
			} else if (!isStumbling() && !isTripping()) {
				if (isDead()) {
					updateDying();
					updateSkeletonAndCamera();
				} else {
					updateHorizontalSpeed();
					// Ceiling and wall checks run only while rising or falling, or when carried by
					// a platform.
					if (isRunJumping() || isJumping() || isDoubleJumping() || isDinoJumping() || platformOffset != 0f) {
						checkCeiling();
						pushOutOfWalls();
						// Near the top of a jump arc, with vy between 0 and 1, the on-foot jump
						// turns into the fall-start animation.
						if (isJumping() && velocity.y > 0f && velocity.y < 1f && !isDino()) {
							playFallStart();
						}
					}
					releaseStaleSounds();
					if (isBouncing()) {
						pushOutOfWalls();
					}
					// An air attack that finds ground ends at once, returning to stand.
					if (isAirAttacking() && isGrounded) {
						setGroundState(false, -1);
					}
					updateAirTicks();
					updateGameSpeed();
					onPostMove();
					updatePlatformOffset();
					// Own velocity first, then the ridden platform's speed. Both are applied
					// before checkGround and checkSideCollision so the probes see the moved body.
					position.x += velocity.x;
					position.x += platformOffset;
					checkGround();
					checkSideCollision();
					updateIdle();
					// onLanded runs on every grounded tick, not just the first one. It resets
					// velocity.y to 1, so the next ground probe still reaches the floor.
					if (isGrounded) {
						onLanded();
						if (FollowerEnemy.cameraCatching) {
						}
					}
					clampToLevel();
					updateSkeletonAndCamera();
					// Completes a turn or brake that ended with a direction held: the stand set at
					// the animation's end becomes a run.
					if (isStanding() && dashQueued && (movingRight || movingLeft)) {
						dashQueued = false;
						playRunAnimation();
					}
					// While the camera scrolls and the player runs or is airborne off any
					// platform, facing follows the scroll direction: a positive scrollSpeed faces
					// right and a negative one faces left.
					if (GamePlayView.currentView.scrollSpeed > 0 && (isRunningAnim() || isAirborne()) && !GamePlayView.currentView.rightScroll && !GamePlayView.currentView.leftScroll && ridingTile == null) {
						skeletonRoot.getSkeleton().setFlipX(false);
					} else if (GamePlayView.currentView.scrollSpeed < 0 && (isRunningAnim() || isAirborne()) && !GamePlayView.currentView.rightScroll && !GamePlayView.currentView.leftScroll && ridingTile == null) {
						skeletonRoot.getSkeleton().setFlipX(true);
					}
				}
			} else {
				updateStumble();
				updateSkeletonAndCamera();
			}
		}
	}

	/**
	 * Stops looping sounds whose animation is over: hover, snore, and the pink attack. isHovering
	 * may itself end a hover here.
	 */
	private void releaseStaleSounds() {
		if (isHovering() == false)
			SoundManager.stopSound(AnimationNames.SND_HOVER);
		if (skeleton.currentAnimation != AnimationNames.SLEEP)
			SoundManager.stopSound(AnimationNames.SND_SNORE);
		if (isAttacking() == false && isPinkDino) {
			SoundManager.stopSound(AnimationNames.SND_PINK_ATTACK);
		}
	}

	/**
	 * Counts consecutive falling ticks (vy above 0 in an airborne or fall-start animation);
	 * anything else resets the count to 0.
	 */
	private void updateAirTicks() {
		if (velocity.y > 0f && (isAirborne() || isFallStarting())) {
			airTicks++;
		} else {
			airTicks = 0;
		}
	}

	/**
	 * After more than 625 ticks in STAND or IDLE, starts the sleep or dino idle animation for the
	 * current form. It does nothing while sleeping already or in view state 204.
	 */
	private void updateIdle() {
		if (isSleeping() == false && GamePlayView.viewState != 204) {
			if (skeleton.currentAnimation != AnimationNames.IDLE && skeleton.currentAnimation != AnimationNames.STAND) {
				idleTicks = 0;
			} else {
				idleTicks++;
				if (idleTicks > 625) {
					idleTicks = 0;
					if (isGreenDino) {
						stage.setAnimation(AnimationNames.GREEN_DINO_IDLE_START, false, 1);
					} else if (isPinkDino) {
						stage.setAnimation(AnimationNames.PINK_DINO_IDLE, false, 1);
					} else {
						stage.setAnimation(AnimationNames.SLEEP_START, false, 1);
					}
				}
			}
		}
	}

	private boolean isDinoIdleAnim() {
		return skeleton.currentAnimation == AnimationNames.GREEN_DINO_IDLE || skeleton.currentAnimation == AnimationNames.GREEN_DINO_IDLE_START || skeleton.currentAnimation == AnimationNames.PINK_DINO_IDLE;
	}

	private void onPostMove() {
	}

	/**
	 * Genie timer: after cameraDeadzone ticks (1000, or the bought EVA time) the genie starts flying to an off-screen
	 * point at y -48 on the facing side. Within 48 pixels of it, the genie is released; on state
	 * 203 with no boss music, the view exits.
	 */
	private void updateGenie() {
		if (dinoActive) {
			dinoEntity.update();
			if (!((Genie) dinoEntity).smoothing) {
				dinoTimer++;
				if (dinoTimer > cameraDeadzone) {
					((Genie) dinoEntity).smoothing = true;
					dinoTimer = 0;
					((Genie) dinoEntity).spawnPos.x = position.x;
					((Genie) dinoEntity).spawnPos.y = position.y;
					// With flipX set (facing left), the exit point is x 848, past the right edge;
					// otherwise it is x -48, past the left edge.
					if (skeletonRoot.getSkeleton().getFlipX()) {
						((Genie) dinoEntity).targetPos.x = 848;
						((Genie) dinoEntity).targetPos.y = -48f;
					} else {
						((Genie) dinoEntity).targetPos.x = -48;
						((Genie) dinoEntity).targetPos.y = -48f;
					}
				}
			} else if (MathTables.squaredDistance(dinoEntity.normalFrame, ((Genie) dinoEntity).targetPos) < 48 * 48) {
				releaseGenie();
				if (GamePlayView.viewState == 203 && !MusicManager.bossPlaying) {
					GamePlayView.currentView.onExit();
				}
			}
		}
	}

	/**
	 * Ends the genie at once: it stops drawing and updating, its timer resets, and its music is
	 * paused and unloaded.
	 */
	private void releaseGenie() {
		dinoActive = false;
		((Genie) dinoEntity).smoothing = false;
		dinoTimer = 0;
		MusicManager.pauseGenieMusic();
		MusicManager.unloadGenieMusic();
	}

	/**
	 * Boss chase: while the boss target is within 480 world px of the player, the player moves 5
	 * px per tick in the chase direction. Ground is probed only while the player is on screen (x
	 * between 0 and 800), and the run animation is kept playing.
	 */
	private void moveAwayFromBoss() {
		if (MathTables.absDiffInt(GamePlayView.currentView.bossTarget.x, GamePlayView.player.normalFrame.x + GamePlayView.tileMap.cameraX) < 480) {
			if (GamePlayView.currentView.chaseLeft) {
				position.x -= 5.0f;
			} else {
				position.x += 5.0f;
			}
		}
		if (position.x > 0 && position.x < 800f) {
			checkGround();
		}
		if (!isRunningAnim()) {
			playRunAnimation();
		}
	}

	/**
	 * Picks the fall animation. A dino uses the running fall when the truncated velocity.x is
	 * nonzero (0.9 truncates to 0 and gives the standing fall), and a dino mid-attack keeps its
	 * attack.
	 */
	private void playMoveAnimation() {
		if (isDino()) {
			if (isAttacking() == false)
				if ((int) velocity.x != 0) {
					stage.setAnimation(AnimationNames.DINO_RUN_FALL, false, 1);
				} else {
					stage.setAnimation(AnimationNames.DINO_FALL, false, 1);
				}
		} else
			stage.setAnimation(AnimationNames.FALL, false, -1);
	}

	public void playFallStart() {
		stage.setAnimation(AnimationNames.FALL_START, false, 1);
	}

	/**
	 * Starts a drink. On foot while running, standing or braking with no genie, it plays DRINK and
	 * stops in place. In the air or bouncing, it sets healthDrinkTaken so onLanded retries it. As
	 * a dino or with the genie on the ground, it only clears that flag. The drink sound plays in
	 * every case unless already playing.
	 */
	public void takeHealthDrink() {
		if (!isRunningAnim() && !isStanding() && !isBraking() || isDino() || dinoActive) {
			if (!isAirborne() && !isBouncing()) {
				if (isDino() || dinoActive) {
					healthDrinkTaken = false;
				}
			} else {
				healthDrinkTaken = true;
				Log2.info("isHealthDrinkTaken true");
			}
		} else {
			stage.setAnimation(AnimationNames.DRINK, false, 1);
			velocity.x = 0;
			targetSpeed = 0;
			healthDrinkTaken = false;
		}
		if (SoundManager.isSoundPlaying(AnimationNames.SND_DRINK) == false) {
			SoundManager.playSound(AnimationNames.SND_DRINK);
		}
	}

	/**
	 * Restarts the hover sound from the beginning and starts the looping hover animation.
	 */
	public void startHover() {
		SoundManager.stopSound(AnimationNames.SND_HOVER);
		SoundManager.playSound(AnimationNames.SND_HOVER);
		stage.setAnimation(AnimationNames.HOVER, false, -1);
	}

	/**
	 * True while DRINK plays. Movement input is refused during it except under a fixed camera, and
	 * the hit flicker is held in place.
	 */
	private boolean isSkidAnim() {
		return skeleton.currentAnimation == AnimationNames.DRINK;
	}

	/**
	 * Runs each tick of state 202. It puts the player on the ground and returns to stand or run,
	 * then switches to 203. With a fixed-camera cutscene, it sets the view scrolling against the
	 * scroll direction. With a free auto-scroll, it first walks the player by scrollAccel until
	 * they pass scrollEdge. Otherwise it switches at once with a dust puff.
	 */
	private void handleLevelEnd() {
		isGrounded = true;
		jumpStarted = false;
		attackLocked = false;
		setGroundState(false, -1);
		if (GamePlayView.currentView.cutsceneActive && GamePlayView.currentView.fixedCamera) {
			if (GamePlayView.currentView.rightScroll) {
				GamePlayView.currentView.scrollSpeed = -GamePlayView.currentView.scrollStep;
			} else {
				GamePlayView.currentView.scrollSpeed = GamePlayView.currentView.scrollStep;
			}
			GamePlayView.viewState = 203;
		} else if (GamePlayView.currentView.atRightEdge) {
			Log2.info("right side end.....................");
			if (GamePlayView.currentView.leftScroll) {
				position.x += GamePlayView.currentView.scrollAccel;
				if (position.x > GamePlayView.currentView.scrollEdge) {
					GamePlayView.viewState = 203;
					GamePlayView.currentView.scrollSpeed = GamePlayView.currentView.scrollStep;
				}
			} else {
				GamePlayView.viewState = 203;
				spawnDustEffect();
			}
		} else {
			Log2.info("left side end.....................");
			if (GamePlayView.currentView.rightScroll) {
				if (!GamePlayView.currentView.fixedCamera) position.x -= GamePlayView.currentView.scrollAccel;
				Log2.info("left side scrolling.....................");
				if (position.x < GamePlayView.currentView.scrollEdge) {
					Log2.info("left side scroll.........11111");
					GamePlayView.viewState = 203;
					GamePlayView.currentView.scrollSpeed = -GamePlayView.currentView.scrollStep;
					Log2.info("--- speed: " + GamePlayView.currentView.scrollSpeed);
				}
			} else {
				GamePlayView.viewState = 203;
				spawnDustEffect();
			}
		}
	}

	/**
	 * Stumble or trip tick: speed eases toward zero with the usual collision steps. When the
	 * stumble animation has ended (queuedAction) and ground is found, the player returns to
	 * standing.
	 */
	private void updateStumble() {
		velocity.x = MathTables.lerp(velocity.x, 0, 0.03f);
		position.x += velocity.x;
		clampToLevel();
		updateGameSpeed();
		checkGround();
		pushOutOfWalls();
		checkSideCollision();
		if (isGrounded && queuedAction) {
			setGroundState(false, -1);
			queuedAction = false;
		}
	}

	/**
	 * Hurt tick. The hurt state ends on the 32nd tick (waitTicks over 31). If health is left, the
	 * player then goes to stand when grounded, to the form's jump animation when rising (vy below
	 * 0), or to a fall; the run target is cleared.
	 */
	private void updateWaitState() {
		waitTicks++;
		if (waitTicks > 31) {
			if (health.maxUnits >= 1) {
				if (isGrounded) {
					setGroundState(false, -1);
				} else if (velocity.y < 0) {
					if (isDino() == false)
						stage.setAnimation(AnimationNames.JUMP, false, 1);
					else
						stage.setAnimation(AnimationNames.DINO_JUMP, false, 1);
				} else playFall();
			}
			waitTicks = 0;
			clearTargetSpeed();
		}
		velocity.x = MathTables.lerp(velocity.x, 0, 0.08f);
		position.x += velocity.x;
		clampToLevel();
		pushOutOfWalls();
		checkGround();
		checkSideCollision();
	}

	/**
	 * Stops upward motion when the head probe finds a cell that is neither in the solid set nor a
	 * background tile. The head is placed 1 px under that cell's lower edge: a cell at y 192 and a
	 * body 96 tall give y 192 + 48 + 48 + 1 = 289.
	 */
	private void checkCeiling() {
		TileInfo2 tile = findCeilingCell();
		if (tile != null && !isSolidCell(tile) && !MathTables.contains(GamePlayView.tileMap.backgroundTileIds, tile.tileId)) {
			velocity.y = 0;
			if (isDead() == false)
				playFall();
			normalFrame.y = tile.position.y + 48.0f + sprite.height() / 2.0f + 1.0f;
		}
	}

	/**
	 * Probes the edge behind the facing direction (flipX true means facing left, so the right
	 * edge) and pushes the body forward off whatever is there. The listed object ids are passed
	 * through without a push, and with no object hit the tile map's side cells are used instead.
	 */
	private void pushOutOfWalls() {
		final boolean left = true;
		TileInfo tile = findSideMarker(!skeletonRoot.getSkeleton().getFlipX());
		if (tile != null) {
			if (tile.occupant.slotIndex != 74 && tile.occupant.slotIndex != 53 && tile.occupant.slotIndex != 2001
					&& tile.occupant.slotIndex != 206 && tile.occupant.slotIndex != 207 && tile.occupant.slotIndex != 1
					&& tile.occupant.slotIndex != 10 && tile.occupant.slotIndex != 208 && tile.occupant.slotIndex != 3
					&& tile.occupant.slotIndex != 34) {
				if (skeletonRoot.getSkeleton().getFlipX())
					normalFrame.x = tile.occupant.sprite.left - sprite.width() * 50.0f / 100.0f;
				else
					normalFrame.x = tile.occupant.sprite.right + sprite.width() * 50.0f / 100.0f;
			}
		} else {
			TileInfo2 mapTile = findSideCell(skeletonRoot.getSkeleton().getFlipX() ? false : left);
			if (mapTile != null && !MathTables.contains(GamePlayView.tileMap.backgroundTileIds, mapTile.tileId)) {
				if (skeletonRoot.getSkeleton().getFlipX())
					normalFrame.x = mapTile.position.x - sprite.width() * 50.0f / 100.0f;
				else
					normalFrame.x = mapTile.position.x + 48.0f + sprite.width() * 50.0f / 100.0f;
			}
		}
	}

	/**
	 * Death tick. Knockback eases out; a drowning player sinks under gravity and any other player
	 * is kept on ground. On the 188th tick, a boss sequence calls onBossExit, no lives left opens
	 * the purchase screen unless gameOverPending is set, and otherwise onPlayerDeath respawns.
	 */
	private void updateDying() {
		velocity.x = MathTables.lerp(velocity.x, 0, 0.025f);
		position.x += velocity.x;
		updateGameSpeed();
		checkCeiling();
		pushOutOfWalls();
		if (isDrowning()) {
			applyFall();
		} else {
			checkGround();
		}
		checkSideCollision();
		flyTicks++;
		if (flyTicks > 187) {
			if ((GamePlayView.lives <= 0 && !gameOverPending) || BossSequence.isActive) {
				if (BossSequence.isActive) {
					GamePlayView.currentView.onBossExit();
				} else {
					showPurchaseScreen();
				}
			} else {
				GamePlayView.currentView.onPlayerDeath();
			}
			flyTicks = 0;
		}
	}

	/**
	 * View state 222 is the purchase screen shown when lives run out.
	 */
	public void showPurchaseScreen() {
		Log2.info("Purchase screen first");
		GamePlayView.viewState = 222;
	}

	/**
	 * Plain fall with no ground probe, used while drowning. It adds gravity only below
	 * maxFallSpeed.
	 */
	private void applyFall() {
		position.y += velocity.y;
		if (velocity.y < maxFallSpeed) {
			velocity.y += gravity;
		}
	}

	/**
	 * Eases velocity.x toward targetSpeed while a direction is held. Without one, a dino attack
	 * eases toward targetSpeed at steerAccel so the pink dash events set its speed, and every
	 * other case eases toward 0.
	 */
	private void updateHorizontalSpeed() {
		if (movingRight || movingLeft) {
			velocity.x = MathTables.lerp(velocity.x, targetSpeed, 0.05f);
		} else {
			if (isAttacking() && isDino()) {
				velocity.x = MathTables.lerp(velocity.x, targetSpeed, steerAccel);
			} else
				velocity.x = MathTables.lerp(velocity.x, 0, 0.05f);
		}
	}

	/**
	 * Called on every grounded tick and picks the ground animation. A bounce with a direction held
	 * goes to run. Outside the jump and land animations, or with no direction held, a hover ends
	 * in land or run, and any other airborne animation ends in a hard landing for dinos or after
	 * more than 25 falling ticks, or else a normal land. A jump animation with a direction held
	 * goes to run.
	 */
	private void onLanded() {
		// Keeps a small downward speed so the next tick's ground probe still looks below the feet.
		velocity.y = 1;
		if (isBouncing() && (movingRight || movingLeft)) {
			playRunAnimation();
		} else if (!isJumping() && !isRunJumping() && !isDoubleJumping() && !isLanding() || !movingRight && !movingLeft) {
			if (isHovering()) {
				if (!movingRight && !movingLeft) {
					playLandAnimation();
				} else {
					playRunAnimation();
				}
			} else if (!isRunStarting() && !isRunning() && !isDead() && !isBraking() && !isAttacking() && !isStumbling() && !isTripping() && !isTurning() && !isStanding() && !isSkidAnim() && !isDinoMountAnim() && !isDinoLostAnim() && !isSleeping() && !isLanding()) {
				if (!movingRight && !movingLeft)
					velocity.x = 0;
				if (isDino()) {
					playHeavyLanding();
				} else if (airTicks > 25) {
					playHeavyLanding();
				} else {
					playLandAnimation();
				}
			}
		} else {
			playRunAnimation();
		}
		// Completes a drink taken in mid-air now that the player is on the ground.
		if (healthDrinkTaken)
			takeHealthDrink();
		jumpStarted = false;
	}

	private void playLandAnimation() {
		stage.setAnimation(AnimationNames.LAND, false, 1);
	}

	private boolean isDinoMountAnim() {
		return skeleton.currentAnimation == AnimationNames.DINO_MOUNT;
	}

	private boolean isDinoLostAnim() {
		return skeleton.currentAnimation == AnimationNames.DINO_LOST;
	}

	/**
	 * Also true during the dino idle animations, so a dino is treated as sleeping by updateIdle,
	 * the jump rules and moveLeft and moveRight.
	 */
	public boolean isSleeping() {
		return skeleton.currentAnimation == AnimationNames.SLEEP_START
				|| skeleton.currentAnimation == AnimationNames.SLEEP
				|| isDinoIdleAnim();
	}

	/**
	 * Objects 17 and 18 are Projectiles and report their speed through getSpeed(). Any other
	 * ridden object, id 206 being the only other one checkGround stores, is read as a
	 * MovingPlatform's velocity.x.
	 */
	private void updatePlatformOffset() {
		platformOffset = 0;
		if (ridingTile != null) {
			if (ridingTile.tileId != 17 && ridingTile.tileId != 18) {
				platformOffset = ((MovingPlatform) ridingTile.occupant).velocity.x;
			} else {
				platformOffset = ((Projectile) ridingTile.occupant).getSpeed();
			}
		}
	}

	/**
	 * Brake tick: strong easing toward zero speed. Unlike the main path, the ridden platform's
	 * speed is added after the ground check, followed by a push out of walls.
	 */
	private void updateBrake() {
		velocity.x = MathTables.lerp(velocity.x, 0, 0.15f);
		skidTicks++;
		position.x += velocity.x;
		clampToLevel();
		checkSideCollision();
		checkGround();
		position.x += platformOffset;
		pushOutOfWalls();
	}

	/**
	 * Whatever the first branch computes, gameSpeed ends at 1.0, and the sound manager's zoom is
	 * set to that value.
	 */
	private void updateGameSpeed() {
		if (Math.abs(velocity.x) >= minRunSpeed)
			GamePlayView.gameSpeed = 1.0f - 0.0f * Math.abs(velocity.x) / speedScale;
		else
			GamePlayView.gameSpeed = MathTables.lerp(GamePlayView.gameSpeed, 1.0f, 0.01f);

		GamePlayView.gameSpeed = 1.0f;
		GameManager.soundManager.zoom = GamePlayView.gameSpeed;
	}

	/**
	 * Keeps the player inside the level. On a free auto-scroll, a runner or jumper behind
	 * scrollEdge is nudged 2 px per tick forward; otherwise the body's right edge may not pass
	 * levelPixelWidth. Falling below screen y 672 kills, and under a fixed camera leaving the
	 * screen behind the scroll kills while running ahead is capped.
	 */
	private void clampToLevel() {
		if (GamePlayView.currentView.leftScroll && !GamePlayView.currentView.fixedCamera) {
			if (position.x < GamePlayView.currentView.scrollEdge)
				if (isRunningAnim() || isAirborne())
					position.x += 2;
		} else if (GamePlayView.currentView.rightScroll && !GamePlayView.currentView.fixedCamera) {
			if (position.x > GamePlayView.currentView.scrollEdge) {
				if (isRunningAnim() || isAirborne())
					position.x -= 2;
			}
		} else if (position.x + GamePlayView.tileMap.cameraX + bodyBounds.width() / 2 > GamePlayView.tileMap.levelPixelWidth) {
			// World to screen: with level width 4800, cameraX 4000 and a body 60 wide, x is capped
			// at 770.
			position.x = GamePlayView.tileMap.levelPixelWidth - bodyBounds.width() / 2 - GamePlayView.tileMap.cameraX;
		}
		if (position.y > 672.0f) {
			if (!isDead()) {
				// die() skips dinos, so the dino form is removed first and the fall then kills the
				// walker without knockback.
				if (isDino()) {
					removeDino();
					kill(9999);
				} else
					kill(9999);
			}
		} else if (GamePlayView.currentView.fixedCamera) {
			if (((position.x < -60) && GamePlayView.currentView.leftScroll) ||
				((position.x > 860) && GamePlayView.currentView.rightScroll)) {
				die(-1, true);
			} else if (GamePlayView.currentView.leftScroll && position.x > 760) {
				position.x = 760;
			} else if (GamePlayView.currentView.rightScroll && position.x < 24) {
				position.x = 24;
			}
		}
	}

	/**
	 * Airborne is read from the animation only, not from isGrounded. It calls isHovering, which
	 * can end a hover as a side effect.
	 */
	public boolean isAirborne() {
		return isRunJumping() || isJumping() || isDoubleJumping() || isDinoJumping() || isHovering() || isFallStarting() || isBouncing();
	}

	public boolean isDinoJumping() {
		return skeleton.currentAnimation == AnimationNames.DINO_JUMP || skeleton.currentAnimation == AnimationNames.DINO_DROP || skeleton.currentAnimation == AnimationNames.DINO_RUN_JUMP;
	}

	public boolean isDinoFalling() {
		return skeleton.currentAnimation == AnimationNames.DINO_FALL || skeleton.currentAnimation == AnimationNames.DINO_RUN_FALL;
	}

	/**
	 * Picks the dino fall animation like playMoveAnimation. A standing fall with a direction held
	 * also adds the dino run speed to targetSpeed on each call.
	 */
	public void playDinoFallAnimation() {
		if ((int) velocity.x != 0) {
			stage.setAnimation(AnimationNames.DINO_RUN_FALL, false, 1);
		} else {
			stage.setAnimation(AnimationNames.DINO_FALL, false, 1);
			if (GamePlayView.currentView.leftHeld)
				targetSpeed -= bounceSpeed();
			else if (GamePlayView.currentView.rightHeld)
				targetSpeed += bounceSpeed();
		}
	}

	/**
	 * Death knockback: plays the looping death animation, turns off player input, and adds 8 px
	 * per tick times faceDir to velocity.x, so faceDir -1 pushes 8 to the left.
	 */
	public void bounce(float faceLeft) {
		stage.setAnimation(AnimationNames.DEATH, true, 1);
		isGrounded = false;
		flyTicks = 0;
		ControlState.enabled = false;
		velocity.x += 8.0f * faceLeft;
	}

	private void clearTargetSpeed() {
		targetSpeed = 0;
	}

	/**
	 * Applies a hit unless the player is hurt, flickering, dead, protected by the genie, or losing
	 * a dino. A dino loses exactly one point whatever the amount: at 1 it falls to 0 and the
	 * dino-lost animation starts. On foot the amount comes off health, and at 0 or below the
	 * player dies.
	 */
	public void takeDamage(boolean loop, int trackIndex, float faceDir, int amount) {
		if (!isHurt() && !flickering && !isDead() && !dinoActive && !isDinoLostAnim()) {
			if (isDino()) {
				dinoHealth--;
				if (dinoHealth <= 0)
					playGameOver();
				else
					playHurt(loop, trackIndex, faceDir);
			} else {
				health.maxUnits -= amount;
				if (health.maxUnits <= 0) {
					kill(faceDir);
				} else {
					playHurt(loop, trackIndex, faceDir);
				}
			}
		}
	}

	public void kill(float faceDir) {
		die(faceDir, false);
	}

	/**
	 * Death for the on-foot player only: a dino is never killed here. Lives never drop below zero,
	 * and none is taken with unlimited lives.
	 * faceDir 9999 means death without knockback (drowning when reset is true); any other value
	 * knocks back through bounce().
	 */
	private void die(float faceDir, boolean reset) {
		if (!isDead() && !isDino()) {
			GamePlayView.playerDiedThisLevel = true;
			if (GamePlayView.lives > 0 && !infiniteLives) {
				GamePlayView.lives--;
			}
			health.maxUnits = 0;
			GamePlayView.currentView.onRespawn();
			releaseGenie();
			SoundManager.stopAllSounds();
			SoundManager.playSound(AnimationNames.SND_DEATH);
			if (faceDir == 9999.0f) {
				if (reset) {
					drown();
				} else {
					stage.setAnimation(AnimationNames.DEATH, true, 1);
				}
			} else if (faceDir >= 1.0f) {
				bounce(faceDir);
			} else {
				bounce(faceDir);
			}
			if (GamePlayView.currentView.rightScroll || GamePlayView.currentView.leftScroll) {
				GamePlayView.currentView.scrollSpeed = 0.0f;
			}
		}
	}

	/**
	 * Hurt reaction: plays the form's hurt sound and the hurt animation and starts the flicker
	 * that blocks further hits. Knockback of 6 px per tick in faceDir applies only when the level
	 * is not auto-scrolling.
	 */
	private void playHurt(boolean loop, int trackIndex, float faceDir) {
		if (!isGreenDino && !isPinkDino) {
			SoundManager.playSound(AnimationNames.SND_HURT);
		} else {
			SoundManager.playSound(AnimationNames.SND_DINO_HURT);
		}
		stage.setAnimation(AnimationNames.HURT, loop, trackIndex);
		flickering = true;
		flickerTicks = 0;
		if (!GamePlayView.currentView.leftScroll && !GamePlayView.currentView.rightScroll) {
			velocity.x = 6.0f * faceDir;
		}
	}

	/**
	 * Jump input. It acts only in play state 203 while no follower catch runs (or in the boss
	 * sequence), and not while hurt or busy. attack true is the hover button. Stand or run jumps from
	 * the ground give -11.9, or -20 for a high jump. The first air press gives a double jump;
	 * after that, hover, or a second air jump when airJumpUsed is set.
	 */
	private void handleJumpInput(boolean ground, boolean attack) {
		// Hover (attack true) is refused on the ground, and every jump needs state 203 and an
		// animation that is not locked.
		if ((!FollowerEnemy.cameraCatching || BossSequence.isActive) && (!attack || !isGrounded) && GamePlayView.viewState == 203
				&& !isHurt() && !isBouncing() && !isDead() && !isSkidAnim() && !isHovering() && !isSkidAnim() && !isDinoLostAnim()) {
			// A dino uses its own jump rules.
			if (isDino()) {
				handleDinoJump(ground);
			} else if (canStandJump() && !attack) {
				// Jumping in the middle of a turn finishes the turn at once: the facing flips and
				// run speed is set for the held direction.
				if (isTurning()) {
					skeletonRoot.getSkeleton().setFlipX(!skeletonRoot.getSkeleton().getFlipX());
					if (movingRight) {
						targetSpeed = runSpeed;
					} else if (movingLeft) {
						targetSpeed = -runSpeed;
					}
				}
				stage.setAnimation(AnimationNames.JUMP, false, 1);
				isGrounded = false;
				// A high jump gives -20 without the jump sound; a normal jump gives jumpVelocity
				// with the sound.
				if (ground) {
					velocity.y = -20.0f;
				} else {
					SoundManager.playSound(AnimationNames.SND_JUMP);
					velocity.y = jumpVelocity;
				}
				spawnDustEffect();
			} else if (canRunJump() && !attack) {
				if (isTurning()) {
					skeletonRoot.getSkeleton().setFlipX(!skeletonRoot.getSkeleton().getFlipX());
					if (movingRight) {
						targetSpeed = runSpeed;
					} else if (movingLeft) {
						targetSpeed = -runSpeed;
					}
				}
				stage.setAnimation(AnimationNames.RUN_JUMP, false, 1);
				isGrounded = false;
				if (ground) {
					velocity.y = -20.0f;
				} else {
					velocity.y = jumpVelocity;
					SoundManager.playSound(AnimationNames.SND_JUMP);
				}
				spawnDustEffect();
			} else if (!jumpStarted && !isGrounded && !attack) {
				stage.setAnimation(AnimationNames.DOUBLE_JUMP, false, 1);
				SoundManager.playSound(AnimationNames.SND_JUMP);
				velocity.y = jumpVelocity;
				jumpStarted = true;
				spawnDustEffect();
			} else if (jumpStarted && !isGrounded && attack && !airJumpUsed) {
				startHover();
			} else if (airJumpUsed) {
				if (!attackLocked && !isGrounded && !attack) {
					stage.setAnimation(AnimationNames.DOUBLE_JUMP, false, 1);
					SoundManager.playSound(AnimationNames.SND_JUMP);
					attackLocked = true;
					velocity.y = jumpVelocity;
					spawnDustEffect();
				} else if (attackLocked && !isGrounded && attack) {
					startHover();
				}
			}
		}
	}

	/**
	 * A dino gets a ground jump and one air jump. jumpStarted is set only when the jump starts in
	 * the air, so the second press uses it up. The green dino cannot jump mid-attack, and a run
	 * jump needs velocity.x exactly nonzero.
	 */
	private void handleDinoJump(boolean ground) {
		if (!jumpStarted && (!isGreenDino || !isAttacking())) {
			if (ground == false)
				SoundManager.playSound(AnimationNames.SND_DINO_JUMP);
			if (ground) {
				stage.setAnimation(AnimationNames.DINO_JUMP, false, 1);
				velocity.y = -20.0f;
			} else {
				if (velocity.x != 0) {
					stage.setAnimation(AnimationNames.DINO_RUN_JUMP, false, 1);
				} else
					stage.setAnimation(AnimationNames.DINO_JUMP, false, 1);
				velocity.y = jumpVelocity;
			}
			if (!isGrounded)
				jumpStarted = true;
			spawnDustEffect();
			isGrounded = false;
		}
	}

	/**
	 * Spawns a dust item at the feet on the edge behind the facing direction (the right edge when
	 * facing left), converted to world coordinates by adding the camera offsets.
	 */
	private void spawnDustEffect() {
		ItemActor item = new ItemActor();
		float xpos;
		float ypos;
		if (skeletonRoot.getSkeleton().getFlipX()) {
			float edgeX = position.x + bodyBounds.width() / 2;
			xpos = GamePlayView.tileMap.cameraX + edgeX;
			ypos = position.y + bodyBounds.height() / 2 + GamePlayView.tileMap.cameraY;
		} else {
			float edgeX = position.x - bodyBounds.width() / 2;
			xpos = GamePlayView.tileMap.cameraX + edgeX;
			ypos = position.y + bodyBounds.height() / 2 + GamePlayView.tileMap.cameraY;
		}
		item.init(xpos, ypos);
		ObjectManager.activeObjects.add(item);
	}

	/**
	 * Grounded and running, starting a run, turning or braking. canStandJump is checked first, so
	 * turning and braking take the standing JUMP.
	 */
	private boolean canRunJump() {
		return isGrounded && (isRunning() || isRunStarting() || isTurning() || isBraking());
	}

	private boolean canStandJump() {
		return isGrounded && (isStanding() || isSleeping() || isLanding() || isTurning() || isBraking());
	}

	/**
	 * Does nothing in the air, so run requests made mid-jump are dropped.
	 */
	public void playRunAnimation() {
		if (isGrounded)
			stage.setAnimation(AnimationNames.RUN, false, -1);
	}

	private void playTurnAnimation() {
		if (isGrounded)
			stage.setAnimation(AnimationNames.TURN, false, 1);
	}

	public void playBrake() {
		stage.setAnimation(AnimationNames.BRAKE, false, 1);
		skidTicks = 0;
		if (skeletonRoot.getSkeleton().getFlipX()) {
		}
	}

	/**
	 * Returns a grounded player to rest: a free auto-scroll keeps the run animation; otherwise the
	 * player stands, horizontal speed drops to 0 and both jump flags clear. A green dino's attack
	 * sound is cut in either case. In the air it does nothing.
	 */
	public void setGroundState(boolean loop, int trackIndex) {
		if (isGrounded) {
			if ((GamePlayView.currentView.leftScroll && !GamePlayView.currentView.fixedCamera) || (GamePlayView.currentView.rightScroll && !GamePlayView.currentView.fixedCamera)) {
				if (isAttacking() && isGreenDino) {
					SoundManager.stopSound(AnimationNames.SND_GREEN_ATTACK);
				}
				playRunAnimation();
			} else {
				if (isAttacking() && isGreenDino) {
					SoundManager.stopSound(AnimationNames.SND_GREEN_ATTACK);
				}
				stage.setAnimation(AnimationNames.STAND, loop, trackIndex);
				velocity.x = 0;
				jumpStarted = false;
				attackLocked = false;
			}
		}
	}

	/**
	 * Input release: returns to rest only when neither direction flag is set and no turn, brake,
	 * drink, hurt, dino mount, dino loss or attack animation is playing.
	 */
	public void stopMoving() {
		if (!GamePlayView.currentView.leftScroll && !GamePlayView.currentView.rightScroll && GamePlayView.currentView.fixedCamera) {
		}
		if (!movingRight && !movingLeft && !isSkidAnim() && !isDinoMountAnim() && !isDinoLostAnim() && !isTurning() && !isHurt() && !isAttacking()) {
			setGroundState(false, -1);
		}
	}

	public void playDinoAttack() {
		velocity.x = 0;
		stage.setAnimation(AnimationNames.DINO_ATTACK, false, 1);
	}

	public void playFall() {
		playMoveAnimation();
	}

	public boolean isDead() {
		return skeleton.currentAnimation == AnimationNames.DEATH || isDrowning();
	}

	/**
	 * Besides reporting a hover, this switches it to a fall once the screen fader is no longer
	 * active. Every caller, including isAirborne, can therefore end a hover.
	 */
	public boolean isHovering() {
		if (ScreenFader.isActive() == false && skeleton.currentAnimation == AnimationNames.HOVER)
			playFall();
		return skeleton.currentAnimation == AnimationNames.HOVER;
	}

	public boolean isStumbling() {
		return skeleton.currentAnimation == AnimationNames.STUMBLE;
	}

	public boolean isTripping() {
		return skeleton.currentAnimation == AnimationNames.TRIP;
	}

	public boolean isHurt() {
		return skeleton.currentAnimation == AnimationNames.HURT;
	}

	public boolean isBouncing() {
		return skeleton.currentAnimation == AnimationNames.BOUNCE;
	}

	public boolean isRunning() {
		return skeleton.currentAnimation == AnimationNames.RUN;
	}

	public boolean isRunStarting() {
		return skeleton.currentAnimation == AnimationNames.RUN_START;
	}

	public boolean isRunJumping() {
		return skeleton.currentAnimation == AnimationNames.RUN_JUMP || skeleton.currentAnimation == AnimationNames.RUN_JUMP_LOOP;
	}

	public boolean isJumping() {
		return skeleton.currentAnimation == AnimationNames.JUMP || isFallStarting() || skeleton.currentAnimation == AnimationNames.FALL || isDinoFalling() || isDinoDropping();
	}

	public boolean isFallStarting() {
		return skeleton.currentAnimation == AnimationNames.FALL_START;
	}

	public boolean isDoubleJumping() {
		return skeleton.currentAnimation == AnimationNames.DOUBLE_JUMP;
	}

	public boolean isBraking() {
		return skeleton.currentAnimation == AnimationNames.BRAKE;
	}

	public boolean isTurning() {
		return skeleton.currentAnimation == AnimationNames.TURN;
	}

	public boolean isStanding() {
		return skeleton.currentAnimation == AnimationNames.STAND;
	}

	public boolean isAttacking() {
		return skeleton.currentAnimation == AnimationNames.DINO_ATTACK || skeleton.currentAnimation == AnimationNames.DINO_AIR_ATTACK;
	}

	/**
	 * Poses the skeleton and follows it with the camera. The pose is made with y moved down by
	 * half the skeleton's height, so the skeleton's origin sits at the feet while position stays
	 * the centre. In a cutscene, camera scrolling stops and the body is kept inside the 800-px
	 * screen width.
	 */
	private void updateSkeletonAndCamera() {
		position.y += (float) (skeleton.getHeight() / 2);
		skeleton.update();
		position.y -= (float) (skeleton.getHeight() / 2);
		if (!isCutscene) {
			updateCamera();
		} else {
			GamePlayView.currentView.scrollSpeed = 0;
			GamePlayView.tileMap.scrollSpeed = 0;
			if (bodyBounds.left < 0f) {
				position.x = bodyBounds.width() / 2f;
			} else if (bodyBounds.right > 800f) {
				position.x = 800f - bodyBounds.width() / 2f;
			}
		}
		bodyBounds.setFromEntity(this, priority, renderLayer);
		// The green dino's attack reach: the hit box grows 100 px on the facing side, to the left
		// when flipX is set.
		if (isGreenDino && isAttacking()) {
			// The green dino's attack reaches past its body.
			if (skeletonRoot.getSkeleton().getFlipX()) {
				bodyBounds.left -= 100;
			} else {
				bodyBounds.right += 100;
			}
		} else if (isGreenDino == false && isPinkDino) {
		}
		if (isGreenDino) {
		}
	}

	/**
	 * Draws the genie behind the player, then the body rectangle and the skeleton at the flicker
	 * alpha. Each pass from 0 back to 1 counts one flickerTick, and the flicker stops once more
	 * than flickerDuration peaks have passed. Nothing is drawn while skipDraw is set.
	 */
	@Override
	public void draw(PolygonSpriteBatch batch) {
		if (flickering) {
			// The flicker count is held at 0 while DRINK plays, so hit protection lasts through
			// the drink.
			if (isSkidAnim()) {
				flickerTicks = 0;
			} else if (flickerTicks > flickerDuration) {
				stopFlicker();
				return;
			}
			if (flickerFading) {
				flickerAlpha += 0.2f;
			} else {
				flickerAlpha -= 0.2f;
			}
			// The clamps make the alpha land exactly on 0 and 1, which the equality checks below
			// need to reverse direction.
			flickerAlpha = flickerAlpha > 1f ? 1f : flickerAlpha;
			flickerAlpha = flickerAlpha < 0f ? 0f : flickerAlpha;
			if (flickerAlpha == 0f) {
				flickerFading = true;
			} else if (flickerAlpha == 1f) {
				flickerFading = false;
			}
			if (flickerAlpha == 1f)
				flickerTicks++;
		} else
			flickerAlpha = 1;
		if (skipDraw == false) {
			if (dinoActive) {
				dinoEntity.draw(batch);
			}
			bodyBounds.draw(batch, this);
			stage.animation.skeleton.setColor(new Color(1, 1, 1, flickerAlpha));
			SpineAnimation.draw(batch, stage.animation.skeleton);
		}
	}

	/**
	 * Ends the flicker and its hit protection and sets flickerDuration back to 12, so a longer
	 * bought flicker covers only the one that was running.
	 */
	private void stopFlicker() {
		flickerAlpha = 1f;
		flickerFading = false;
		flickerTicks = 0;
		flickering = false;
		flickerDuration = 12;
	}

	@Override
	public boolean collidesWith(ActorBase a) {
		return false;
	}

	/**
	 * Animation-end handler: moves to the next state for whatever animation just finished. The
	 * checks run in order, so earlier cases win, for example a dino fall before an attack.
	 */
	@Override
	public void onEvent(int track) {
		if (isDinoFalling()) {
			playDinoDrop();
		} else if (isLanding()) {
			setGroundState(false, -1);
		} else if (isFallStarting()) {
			playFall();
		} else if (skeleton.currentAnimation == AnimationNames.GREEN_DINO_IDLE_START) {
			stage.setAnimation(AnimationNames.GREEN_DINO_IDLE, false, -1);
		} else if (skeleton.currentAnimation == AnimationNames.PINK_DINO_IDLE) {
			setGroundState(false, -1);
		} else if (isDinoMountAnim()) {
			setGroundState(false, -1);
			if (GamePlayView.currentView.rightHeld)
				moveRight();
			else if (GamePlayView.currentView.leftHeld)
				moveLeft();
		} else if (isAttacking() && isGrounded) {
			setGroundState(false, -1);
			if (GamePlayView.currentView.rightHeld)
				moveRight();
			else if (GamePlayView.currentView.leftHeld)
				moveLeft();
		} else if (isAttacking() && !isGrounded) {
			playDinoFallAnimation();
		} else if (isDinoLostAnim()) {
			removeDino();
			flickering = true;
			flickerTicks = 0;
		} else if (isBraking()) {
			if (!movingRight && !movingLeft) {
				setGroundState(false, -1);
			} else {
				skeletonRoot.getSkeleton().setFlipX(!skeletonRoot.getSkeleton().getFlipX());
				setGroundState(false, -1);
				dashQueued = true;
				skeleton.update();
				skeleton.update();
				skeleton.update();
				skeleton.update();
			}
		} else if (track == AnimationNames.DINO_ATTACK) {
			setGroundState(false, -1);
		} else if (isSkidAnim()) {
			setGroundState(false, -1);
		} else if (isStumbling() || isTripping()) {
			queuedAction = true;
		} else if (isRunStarting()) {
			playRunAnimation();
		} else if (track == AnimationNames.DOUBLE_JUMP) {
			playFall();
		} else if (track == AnimationNames.SLEEP_START) {
			SoundManager.playSound(AnimationNames.SND_SNORE);
			stage.setAnimation(AnimationNames.SLEEP, false, 1);
		} else if (track == AnimationNames.TURN) {
			skeletonRoot.getSkeleton().setFlipX(!skeletonRoot.getSkeleton().getFlipX());
			if (!movingRight && !movingLeft) {
				setGroundState(false, -1);
			} else {
				setGroundState(false, -1);
				dashQueued = true;
			}
			if (movingRight) {
				targetSpeed = runSpeed;
			} else if (movingLeft) {
				targetSpeed = -runSpeed;
			}
			skeleton.update();
			skeleton.update();
			skeleton.update();
			skeleton.update();
		} else if (track == AnimationNames.SLEEP) {
			SoundManager.playSound(AnimationNames.SND_SNORE);
			stage.setAnimation(AnimationNames.SLEEP, true, 1);
		}
	}

	/**
	 * Probes the leading edge (the left edge when flipX is set) for a blocking object, passing it
	 * to handleTile. Object 8 is treated as absent, so the tile map's side cells are checked in
	 * its place. The other listed ids neither block nor lead to the tile map check.
	 */
	public void checkSideCollision() {
		TileInfo tile = findSideMarker(skeletonRoot.getSkeleton().getFlipX());
		if (tile != null && tile.occupant.slotIndex == 8)
			tile = null;
		if (tile != null) {
			if (tile.occupant.slotIndex != 6 && tile.occupant.slotIndex != 74 && tile.occupant.slotIndex != 53
					&& tile.occupant.slotIndex != 2001 && tile.occupant.slotIndex != 206 && tile.occupant.slotIndex != 207
					&& tile.occupant.slotIndex != 1 && tile.occupant.slotIndex != 10 && tile.occupant.slotIndex != 208
					&& tile.occupant.slotIndex != 38) {
				handleTile(tile);
			}
		} else {
			TileInfo2 mapTile = findSideCell(skeletonRoot.getSkeleton().getFlipX());
			if (mapTile != null && !MathTables.contains(GamePlayView.tileMap.backgroundTileIds, mapTile.tileId)) {
				snapToWall(mapTile);
			}
		}
	}

	/**
	 * Puts the body on the near side of a 48-px wall cell: a player left of the cell's midpoint
	 * goes to its left. With the cell at x 480 and the player at 500, 504 > 500 puts the player at
	 * 480 minus half a body.
	 */
	private void snapToWall(TileInfo2 tile) {
		if (tile.position.x + 24 > normalFrame.x)
			normalFrame.x = tile.position.x - sprite.width() / 2;
		else
			normalFrame.x = tile.position.x + 48.0f + sprite.width() / 2;
	}

	/**
	 * Object 34 in its idle state breaks when a grounded player walks or jumps into it. An object
	 * hit only at the top probe blocks only a grounded player, so a jump can clear a ledge corner;
	 * any other hit combination pushes the player out.
	 */
	private void handleTile(TileInfo tile) {
		if (tile.occupant.slotIndex == 34 && tile.occupant.stage.currentAnimation == AnimationNames.WALL_IDLE &&
				(isRunJumping() || isJumping() || isDoubleJumping() || isHovering() || isBouncing() || isStumbling()
						|| isTripping() || isRunStarting() || isRunning())) {
			if (isGrounded) {
				tile.occupant.stage.setAnimation(AnimationNames.WALL_BREAK, false, 1);
			}
		} else if (tile.flags.topBlocked && !tile.flags.sideBlocked && !tile.flags.bottomBlocked) {
			if (isGrounded) {
				snapToSide(tile.occupant);
			}
		} else if (tile.flags.topBlocked && tile.flags.sideBlocked && !tile.flags.bottomBlocked) {
			snapToSide(tile.occupant);
		} else if (tile.flags.topBlocked && tile.flags.sideBlocked && tile.flags.bottomBlocked) {
			snapToSide(tile.occupant);
		} else if (!tile.flags.topBlocked && !tile.flags.sideBlocked && tile.flags.bottomBlocked) {
			snapToSide(tile.occupant);
		} else if (!tile.flags.topBlocked && tile.flags.sideBlocked && tile.flags.bottomBlocked) {
			snapToSide(tile.occupant);
		} else if (!tile.flags.topBlocked && tile.flags.sideBlocked && !tile.flags.bottomBlocked) {
			snapToSide(tile.occupant);
		}
	}

	/**
	 * Pushes the player to the side of the object away from its centre and stops horizontal
	 * motion. Objects that are crumbling or crumbled do not block. The right-side offset is 60% of
	 * the body width, against 50% on the left.
	 */
	private void snapToSide(ActorBase actor) {
		if (actor.stage.currentAnimation != AnimationNames.CRUMBLE && actor.stage.currentAnimation != AnimationNames.CRUMBLED) {
			if (actor.normalFrame.x > position.x)
				position.x = actor.sprite.left - bodyBounds.width() * 50.0f / 100.0f;
			else
				position.x = actor.sprite.right + bodyBounds.width() * 60.0f / 100.0f;
			velocity.x = 0;
		}
	}

	/**
	 * Finds what is under the feet and applies its effect. It checks an object marker first, then
	 * platform markers, then the tile map. The outcomes are: hazard 329 drowns or dismounts, a
	 * stompable enemy is hit once per fall with a bounce, object 500 bounces when small, listed
	 * objects pass through to the tile map, and ids 206, 17 and 18 are ridden. The chosen surface
	 * then goes to checkStartFall and applyGravity.
	 */
	void checkGround() {
		ridingTile = null;
		TileInfo tile = findTileBelow();
		if (tile == null) {
			tile = findPlatformBelow();
		}
		if (tile == null) {
			tile = findGroundCell(0);
		} else if (tile.occupant.slotIndex == 329) {
			if (isDino()) {
				removeDino();
				return;
			} else if (skeleton.currentAnimation == AnimationNames.DEATH) {
				velocity.y = -5.0f;
				drown();
				return;
			} else {
				velocity.y = -5.0f;
				die(9999, true);
				return;
			}
		} else if (MathTables.contains(GamePlayView.tileMap.groundTileIds, tile.occupant.slotIndex)) {
			// Objects 30007 and 12000 end the ground check here, so no gravity or landing is
			// applied this tick.
			if (tile.occupant.slotIndex == 30007 || tile.occupant.slotIndex == 12000) return;
			if (isDino()) {
				attackSpeed = -7;
			} else {
				attackSpeed = -9;
			}
			// One stomp per fall, and only from an airborne or bounce animation; attackLatched
			// stays set until nothing is below again.
			if ((isAirborne() || isBouncing()) && !attackLatched) {
				attackLatched = true;
				if (tile.occupant.slotIndex == 183 || tile.occupant.slotIndex == 184 || tile.occupant.slotIndex == 344
						|| tile.occupant.slotIndex == 320 || tile.occupant.slotIndex == 359 || tile.occupant.slotIndex == 351) {
					PatrolEnemy2 patrolObject = (PatrolEnemy2) tile.occupant;
					if (patrolObject.stage.currentAnimation != AnimationNames.ENEMY_DIE && !patrolObject.knockedBack) {
						velocity.y = attackSpeed;
						if (dinoActive || forceDinoStrike) {
							GamePlayView.instantKill = true;
							patrolObject.die();
						} else {
							patrolObject.takeDamage(AnimationNames.HIT_BY_PLAYER, 1);
						}
					}
				} else if (tile.occupant.slotIndex == 167 || tile.occupant.slotIndex == 168) {
					WalkingEnemy2 walkObject = (WalkingEnemy2) tile.occupant;
					if (walkObject.stage.currentAnimation != AnimationNames.ENEMY_DIE) {
						velocity.y = attackSpeed;
						if (dinoActive || forceDinoStrike) {
							GamePlayView.instantKill = true;
							walkObject.die();
						} else {
							walkObject.takeHit(AnimationNames.HIT_BY_PLAYER, 1);
						}
					}
				} else if (tile.occupant.slotIndex == 191 || tile.occupant.slotIndex == 192) {
					DevilEnemy enemy = (DevilEnemy) tile.occupant;
					if (enemy.stage.currentAnimation != AnimationNames.ENEMY_DIE) {
						// hitFrame is the same vector as velocity, so these branches bounce the
						// player exactly like the velocity.y branches.
						hitFrame.y = attackSpeed;
						if (dinoActive || forceDinoStrike) {
							GamePlayView.instantKill = true;
							enemy.die();
						} else {
							enemy.takeHit(AnimationNames.HIT_BY_PLAYER, 1);
						}
					}
				} else if (tile.occupant.slotIndex == 215 || tile.occupant.slotIndex == 216) {
					WalkingEnemy enemy = (WalkingEnemy) tile.occupant;
					if (enemy.stage.currentAnimation != AnimationNames.ENEMY_DIE) {
						hitFrame.y = attackSpeed;
						if (dinoActive || forceDinoStrike) {
							GamePlayView.instantKill = true;
							enemy.die();
						} else {
							enemy.takeDamage(AnimationNames.HIT_BY_PLAYER, 1);
						}
					}
				} else if (tile.occupant.slotIndex == 200 || tile.occupant.slotIndex == 198 || tile.occupant.slotIndex == 199) {
					ChaserEnemy enemy = (ChaserEnemy) tile.occupant;
					if (enemy.stage.currentAnimation != AnimationNames.ENEMY_DIE) {
						velocity.y = attackSpeed;
						if (dinoActive || forceDinoStrike) {
							GamePlayView.instantKill = true;
							enemy.defeat();
						} else {
							enemy.takeDamage(AnimationNames.HIT_BY_PLAYER, 1);
						}
					}
				} else if (tile.occupant.slotIndex == 222 || tile.occupant.slotIndex == 223 || tile.occupant.slotIndex == 224) {
					FlyingEnemy enemy = (FlyingEnemy) tile.occupant;
					if (enemy.stage.currentAnimation != AnimationNames.ENEMY_DIE) {
						velocity.y = attackSpeed;
						if (dinoActive || forceDinoStrike) {
							GamePlayView.instantKill = true;
							enemy.die();
						} else {
							enemy.takeDamage(AnimationNames.HIT_BY_PLAYER, 1);
						}
					}
				} else if (tile.occupant.slotIndex == 360) {
					EnemyPatrol enemy = (EnemyPatrol) tile.occupant;
					if (enemy.stage.currentAnimation != AnimationNames.ENEMY_DIE) {
						velocity.y = attackSpeed;
						if (dinoActive || forceDinoStrike) {
							GamePlayView.instantKill = true;
							enemy.die();
						} else {
							enemy.takeDamage(AnimationNames.HIT_BY_PLAYER, 1);
						}
					}
				} else if (tile.occupant.slotIndex == 160 || tile.occupant.slotIndex == 159) {
					JumpingEnemy enemy = (JumpingEnemy) tile.occupant;
					if (enemy.stage.currentAnimation != AnimationNames.ENEMY_DIE) {
						hitFrame.y = attackSpeed;
						if (dinoActive || forceDinoStrike) {
							GamePlayView.instantKill = true;
							enemy.die();
						} else {
							enemy.takeDamage(AnimationNames.HIT_BY_PLAYER, 1);
						}
					}
				} else if (tile.occupant.slotIndex == 352) {
					ChasingEnemy enemy = (ChasingEnemy) tile.occupant;
					if (enemy.stage.currentAnimation != AnimationNames.ENEMY_DIE) {
						hitFrame.y = attackSpeed;
						if (dinoActive || forceDinoStrike) {
							GamePlayView.instantKill = true;
							enemy.die();
						} else {
							enemy.takeDamage(AnimationNames.HIT_BY_PLAYER, 1);
						}
					}
				} else if (tile.occupant.slotIndex == 190) {
					TurtleEnemy enemy = (TurtleEnemy) tile.occupant;
					// The turtle always bounces the player at -7, not at attackSpeed.
					hitFrame.y = -7.0f;
					if (dinoActive || forceDinoStrike) {
						GamePlayView.instantKill = true;
						enemy.die();
					} else {
						enemy.hurt(AnimationNames.HIT_BY_PLAYER);
					}
				} else if (tile.occupant.slotIndex == 136 || tile.occupant.slotIndex == 144) {
					PatrolEnemy3 enemy = (PatrolEnemy3) tile.occupant;
					if (enemy.stage.currentAnimation != AnimationNames.ENEMY_DIE) {
						hitFrame.y = attackSpeed;
						if (dinoActive || forceDinoStrike) {
							GamePlayView.instantKill = true;
							enemy.defeat();
						} else {
							enemy.takeDamage(AnimationNames.HIT_BY_PLAYER, 1);
						}
					}
				} else if (tile.occupant.slotIndex == 175 || tile.occupant.slotIndex == 176) {
					ShooterEnemy enemy = (ShooterEnemy) tile.occupant;
					if (enemy.stage.currentAnimation != AnimationNames.ENEMY_DIE) {
						hitFrame.y = attackSpeed;
						if (dinoActive || forceDinoStrike) {
							GamePlayView.instantKill = true;
							enemy.die();
						} else {
							enemy.takeDamage(AnimationNames.HIT_BY_PLAYER, 1);
						}
					}
				} else if (tile.occupant.slotIndex == 11) {
					onEnemyContact((StaticEnemy) tile.occupant);
				} else if (tile.occupant.slotIndex == 151 || tile.occupant.slotIndex == 152
						|| tile.occupant.slotIndex == 305 || tile.occupant.slotIndex == 306) {
					SnakeEnemy enemy = (SnakeEnemy) tile.occupant;
					if (enemy.stage.currentAnimation != AnimationNames.ENEMY_DIE) {
						hitFrame.y = attackSpeed;
						if (dinoActive || forceDinoStrike) {
							GamePlayView.instantKill = true;
							enemy.die();
						} else {
							enemy.hurt(AnimationNames.HIT_BY_PLAYER, 1);
						}
					}
				} else if (tile.occupant.slotIndex == 158 || tile.occupant.slotIndex == 44 || tile.occupant.slotIndex == 45) {
					EnemyFlyer enemy = (EnemyFlyer) tile.occupant;
					if (enemy.stage.currentAnimation != AnimationNames.ENEMY_DIE) {
						hitFrame.y = attackSpeed;
						if (dinoActive || forceDinoStrike) {
							GamePlayView.instantKill = true;
							enemy.die();
						} else {
							enemy.takeDamage(AnimationNames.HIT_BY_PLAYER, 1);
						}
					}
				} else if (tile.occupant.slotIndex == 174 || tile.occupant.slotIndex == 182) {
					EnemyBunbun enemy = (EnemyBunbun) tile.occupant;
					if (enemy.stage.currentAnimation != AnimationNames.ENEMY_DIE) {
						hitFrame.y = attackSpeed;
						if (dinoActive || forceDinoStrike) {
							GamePlayView.instantKill = true;
							enemy.die();
						} else {
							enemy.takeDamage(AnimationNames.HIT_BY_PLAYER, 1);
						}
					}
				} else if (tile.occupant.slotIndex == 112 || tile.occupant.slotIndex == 120
						|| tile.occupant.slotIndex == 37 || tile.occupant.slotIndex == 36) {
					FlyingEnemy2 enemy = (FlyingEnemy2) tile.occupant;
					if (enemy.stage.currentAnimation != AnimationNames.ENEMY_DIE) {
						hitFrame.y = attackSpeed;
						if (dinoActive || forceDinoStrike) {
							GamePlayView.instantKill = true;
							enemy.die();
						} else {
							enemy.takeDamage(AnimationNames.HIT_BY_PLAYER, 1);
						}
					}
				} else if (tile.occupant.slotIndex == 54 || tile.occupant.slotIndex == 53
						|| tile.occupant.slotIndex == 55 || tile.occupant.slotIndex == 56) {
					PatrolEnemy enemy = (PatrolEnemy) tile.occupant;
					if (enemy.stage.currentAnimation != AnimationNames.ENEMY_DIE) {
						hitFrame.y = attackSpeed;
						if (dinoActive || forceDinoStrike) {
							GamePlayView.instantKill = true;
							enemy.die();
						} else {
							enemy.takeDamage(AnimationNames.HIT_BY_PLAYER, 1);
						}
					}
				}
			}
			// After any stomp the tile map is probed, so the player can still land on ground below
			// the enemy.
			tile = findGroundCell(0);
		} else if (tile.occupant.slotIndex == 500) {
			ChasingEnemy2 enemy = (ChasingEnemy2) tile.occupant;
			if (enemy.stage.currentAnimation == AnimationNames.CRUMBLE || enemy.stage.currentAnimation == AnimationNames.CRUMBLED) {
				return;
			}
			// A small object 500 is bounced off; a big one lets the player fall through to the
			// tile map below.
			if (!enemy.isBig) {
				enemy.playAnimation();
				velocity.y = attackSpeed;
			} else {
				tile = findGroundCell(0);
			}
		} else if (tile.occupant.slotIndex == 6 || tile.occupant.slotIndex == 74
				|| tile.occupant.slotIndex == 150 || tile.occupant.slotIndex == 177) {
			tile = findGroundCell(0);
		} else if (tile.occupant.slotIndex == 206 || tile.occupant.slotIndex == 17 || tile.occupant.slotIndex == 18) {
			ridingTile = tile;
		}
		checkStartFall(tile);
		// Landing on object 34 in its idle state breaks it, and gravity is skipped this tick.
		if (tile != null && tile.occupant != null && tile.occupant.slotIndex == 34 &&
				tile.occupant.stage.currentAnimation == AnimationNames.WALL_IDLE &&
				(isRunJumping() || isJumping() || isDoubleJumping() || isHovering() || isBouncing() || isStumbling()
						|| isTripping() || isStanding() || isRunStarting() || isRunning())) {
			tile.occupant.stage.setAnimation(AnimationNames.WALL_BREAK, false, 1);
		} else {
			// While rising (vy below 0) nothing supports the player, so jumps pass up through
			// ledges; object 35 never supports.
			if (hitFrame.y < 0f || (tile != null && tile.occupant != null && tile.occupant.slotIndex == 35)) {
				tile = null;
			}
			if (tile == null && velocity.y > 0) {
				attackLatched = false;
			}
			applyGravity(tile);
		}
	}

	/**
	 * Looks ahead of the feet by the fall speed plus 5 px so a fast fall does not skip a thin
	 * object: feet at 400 with vy 10 probe y 415.
	 */
	private TileInfo findTileBelow() {
		float y = bodyBounds.top + Math.abs(velocity.y) + 5.0f;
		return objectManager.findMarkerAt((int) position.x, (int) y);
	}

	public boolean isSolid(TileInfo map) {
		return map != null && GamePlayView.tileMap.isSolidTile(map.tileId);
	}

	private boolean isSolidCell(TileInfo2 map) {
		return map != null && GamePlayView.tileMap.isSolidTile(map.tileId);
	}

	/**
	 * Walking off an edge starts the fall animation, unless a jump, stumble, hurt, death,
	 * dino-loss or bounce animation is already running, or a hover is allowed to float.
	 */
	private void checkStartFall(TileInfo tile) {
		if (tile == null && !isGrounded && velocity.y > 0 && !isRunJumping() && !isJumping() && !isDoubleJumping()
				&& !isStumbling() && !isTripping() && (!isHovering() || !GamePlayView.currentView.floatAllowed)
				&& !isHurt() && !isDinoLostAnim() && !isDead() && skeleton.currentAnimation != AnimationNames.BOUNCE) {
			playFall();
		}
	}

	/**
	 * Probes the left or right edge of the body at its top, centre and bottom-minus-one pixel.
	 * Objects 34 and 500 are returned at the first hit without flags. Otherwise the bottom probe's
	 * hit, or else the first top or middle hit, gets three flags: isSelected for top,
	 * isHighlighted for middle, isHidden for bottom.
	 */
	TileInfo findSideMarker(boolean left) {
		// Stays true unless the bottom probe misses.
		boolean bottomHit = true;
		float x;
		if (left) {
			x = bodyBounds.left;
		} else {
			x = bodyBounds.right;
		}
		Vector32[] topMarker = {new Vector32(x, position.y - bodyBounds.height() / 2.0f)};
		Vector32[] middleMarker = {new Vector32(x, position.y)};
		Vector32[] bottomMarker = {new Vector32(x, position.y + bodyBounds.height() / 2.0f - 1.0f)};
		TileInfo foundTile = objectManager.findHitAmong(topMarker);
		TileInfo firstHit = foundTile;
		boolean topHit;
		if (foundTile != null) {
			// Objects 34 and 500 are returned from the first probe that hits them, with no flags,
			// so callers handle them by id.
			if (foundTile.occupant.slotIndex == 34 || foundTile.occupant.slotIndex == 500) return foundTile;
			topHit = true;
		} else {
			topHit = false;
		}
		foundTile = objectManager.findHitAmong(middleMarker);
		boolean middleHit;
		if (foundTile != null) {
			if (foundTile.occupant.slotIndex == 34 || foundTile.occupant.slotIndex == 500) return foundTile;
			middleHit = true;
			if (firstHit == null)
				firstHit = foundTile;
		} else {
			middleHit = false;
		}
		foundTile = objectManager.findHitAmong(bottomMarker);
		if (foundTile != null) {
			if (foundTile.occupant.slotIndex == 34 || foundTile.occupant.slotIndex == 500) return foundTile;
		} else {
			bottomHit = false;
			foundTile = firstHit;
		}
		// When the bottom probe missed, the top or middle hit is flagged and returned instead.
		if (foundTile != null) {
			foundTile.flags.topBlocked = topHit;
			foundTile.flags.sideBlocked = middleHit;
			foundTile.flags.bottomBlocked = bottomHit;
		}
		return foundTile;
	}

	/**
	 * Probes the tile map at the given edge at three heights: 5% and 30% of the body below the
	 * head line, and 30% above the feet line. The first cell found is returned with a flag for
	 * each probe that hit (isSelected, isHighlighted, isHidden). Flags are only ever set here,
	 * never cleared.
	 */
	TileInfo2 findSideCell(boolean left) {
		float x;
		if (left) {
			x = bodyBounds.left;
		} else {
			x = bodyBounds.right;
		}
		Vector32[] markers = new Vector32[] {
				new Vector32(bodyBounds.width() * 0.0f / 100.0f + x, bodyBounds.bottom + bodyBounds.height() * 5.0f / 100.0f),
				new Vector32(bodyBounds.width() * 0.0f / 100.0f + x, bodyBounds.bottom + bodyBounds.height() * 30.0f / 100.0f),
				new Vector32(x + bodyBounds.width() * 0.0f / 100.0f, bodyBounds.top - bodyBounds.height() * 30.0f / 100.0f)};
		TileInfo2 foundTile = GamePlayView.tileMap.getHazardCell(markers[0], false);
		if (foundTile != null) {
			foundTile.flags.isSelected = true;
			if (GamePlayView.tileMap.getHazardCell(markers[1], false) != null) {
				foundTile.flags.isHighlighted = true;
			}
			if (GamePlayView.tileMap.getHazardCell(markers[2], false) != null) {
				foundTile.flags.isHidden = true;
			}
		} else {
			foundTile = GamePlayView.tileMap.getHazardCell(markers[1], false);
			if (foundTile != null) {
				foundTile.flags.isHighlighted = true;
				if (GamePlayView.tileMap.getHazardCell(markers[2], false) != null) {
					foundTile.flags.isHidden = true;
				}
			} else {
				foundTile = GamePlayView.tileMap.getHazardCell(markers[2], false);
				if (foundTile != null) {
					foundTile.flags.isHidden = true;
				}
			}
		}
		return foundTile;
	}

	/**
	 * Looks for a platform object under three columns: near the right edge (30% of the width in,
	 * or 20% for the pink dino), the centre, and the left edge. Each column probes the look-ahead
	 * point below the feet and the feet line, and the first column with a hit wins. A body 100
	 * wide with its right edge at 500 probes x 470 first.
	 */
	TileInfo findPlatformBelow() {
		TileInfo foundTile;
		if (isGreenDino && isAttacking()) {
			foundTile = findPlatformBelowAttacking();
		} else {
			float y = 5.0f + (bodyBounds.top + Math.abs(velocity.y));
			float offset = 30f;
			if (isPinkDino) {
				offset = 20f;
			}
			Vector32[] markers = new Vector32[] {new Vector32(bodyBounds.right - bodyBounds.width() * offset / 100, y),
					new Vector32(bodyBounds.right - offset * bodyBounds.width() / 100, bodyBounds.top)};
			foundTile = objectManager.findTargetAmong(markers);
			if (foundTile == null) {
				markers = new Vector32[] {new Vector32(position.x, y), new Vector32(position.x, bodyBounds.top)};
				foundTile = objectManager.findTargetAmong(markers);
			}
			if (foundTile == null) {
				markers = new Vector32[] {new Vector32(bodyBounds.left, y), new Vector32(bodyBounds.left, bodyBounds.top)};
				foundTile = objectManager.findTargetAmong(markers);
			}
		}
		return foundTile;
	}

	/**
	 * Same search for the green dino mid-attack, whose bounds are widened 100 px on the facing
	 * side. The columns are moved inward so they stay under the real body.
	 */
	private TileInfo findPlatformBelowAttacking() {
		TileInfo foundTile;
		if (skeletonRoot.getSkeleton().getFlipX()) {
			float y = 5.0f + (bodyBounds.top + Math.abs(velocity.y));
			Vector32[] markers = new Vector32[] {new Vector32(bodyBounds.right - 10.0f * bodyBounds.width() / 100, y),
					new Vector32(bodyBounds.right - 10.0f * bodyBounds.width() / 100, bodyBounds.top)};
			foundTile = objectManager.findTargetAmong(markers);
			if (foundTile == null) {
				markers = new Vector32[] {new Vector32(position.x, y), new Vector32(position.x, bodyBounds.top)};
				foundTile = objectManager.findTargetAmong(markers);
			}
			if (foundTile == null) {
				markers = new Vector32[] {new Vector32(bodyBounds.left + bodyBounds.width() * 60.0f / 100, y),
						new Vector32(bodyBounds.left + bodyBounds.width() * 60.0f / 100, bodyBounds.top)};
				foundTile = objectManager.findTargetAmong(markers);
			}
		} else {
			float y = 5.0f + (bodyBounds.top + Math.abs(velocity.y));
			Vector32[] markers = new Vector32[] {new Vector32(bodyBounds.right - bodyBounds.width() * 60.0f / 100, y),
					new Vector32(bodyBounds.right - bodyBounds.width() * 60.0f / 100, bodyBounds.top)};
			foundTile = objectManager.findTargetAmong(markers);
			if (foundTile == null) {
				markers = new Vector32[] {new Vector32(position.x, y), new Vector32(position.x, bodyBounds.top)};
				foundTile = objectManager.findTargetAmong(markers);
			}
			if (foundTile == null) {
				markers = new Vector32[] {new Vector32(bodyBounds.left, y), new Vector32(bodyBounds.left, bodyBounds.top)};
				foundTile = objectManager.findTargetAmong(markers);
			}
		}
		return foundTile;
	}

	/**
	 * Tile map probe at the player's x (plus offsetX) on the feet line and 20% of the body height
	 * below it: feet at 400 and a body 100 tall probe y 400 and 420.
	 */
	TileInfo findGroundCell(float offsetX) {
		int y = (int) (bodyBounds.top + 20.0f * bodyBounds.height() / 100);
		return findCellAt(new Vector32[] {new Vector32(position.x + offsetX, bodyBounds.top),
				new Vector32(position.x + offsetX, y)});
	}

	/**
	 * Returns the first interactable map cell among the markers, wrapped in a new TileInfo with
	 * only position and tileId copied. No occupant is filled in, which is why callers check
	 * occupant for null.
	 */
	TileInfo findCellAt(Vector32[] markers) {
		for (int i = 0; i < markers.length; i++) {
			TileInfo2 map = GamePlayView.tileMap.getInteractableCell((int) markers[i].x, (int) markers[i].y, false);
			if (map != null) {
				TileInfo tile = new TileInfo();
				tile.position = map.position;
				tile.tileId = map.tileId;
				return tile;
			}
		}
		return null;
	}

	/**
	 * Probes just above the head by the upward speed: the int cast truncates toward zero, so a vy
	 * of -11.9 probes 11 px above the head line.
	 */
	TileInfo2 findCeilingCell() {
		probePoint.x = position.x;
		probePoint.y = bodyBounds.bottom + (int) velocity.y;
		return GamePlayView.tileMap.getHazardCell(probePoint, false);
	}

	/**
	 * Adds gravity (a quarter of it during the green dino's air attack) and resolves the surface
	 * found below. A "none" tile stands the player on its object, a non-solid cell lets them fall
	 * through while a grounded player still lands, and a solid cell puts the feet on the cell top.
	 * With nothing below the player falls and is no longer grounded. Bounds are rebuilt at the
	 * end.
	 */
	void applyGravity(TileInfo tile) {
		if (velocity.y < maxFallSpeed) {
			if (isGrounded == false && isGreenDino && isAttacking()) {
				velocity.y += gravity / 4;
			} else {
				velocity.y += gravity;
			}
		}
		if (tile != null) {
			if (GamePlayView.tileMap.isNoneTile(tile.tileId)) {
				normalFrame.y = tile.occupant.sprite.bottom - sprite.height() / 2;
				isGrounded = true;
				jumpStarted = false;
				attackLocked = false;
			} else if (!isSolid(tile)) {
				if (isHovering() && GamePlayView.currentView.floatAllowed) {
					position.y += velocity.y / hoverDivisor;
					Log2.info("hower ignoreInvisibleObstacle y" + position.y);
				} else {
					Log2.info("!onGround ignoreInvisibleObstacle y" + position.y);
					position.y += velocity.y;
				}
				if (isGrounded) {
					jumpStarted = false;
					attackLocked = false;
					onLanded();
				}
			} else {
				// Object 12000 counts as ground without moving the feet onto the cell.
				if (tile.occupant == null || tile.occupant.slotIndex != 12000) {
					normalFrame.y = tile.position.y - sprite.height() / 2;
				}
				isGrounded = true;
				jumpStarted = false;
				attackLocked = false;
			}
		} else {
			if (isHovering() && GamePlayView.currentView.floatAllowed) {
				position.y += velocity.y / hoverDivisor;
			} else {
				position.y += velocity.y;
			}
			isGrounded = false;
		}
		bodyBounds.setFromEntity(this, priority, renderLayer);
	}

	/**
	 * Static fields outlive each Player, so this puts the listed ones back to their declared
	 * defaults and clears both dino forms.
	 */
	public static void resetStatics() {
		attackLocked = false;
		airJumpUsed = false;
		forceDinoStrike = false;
		unusedFlag = false;
		gameOverPending = false;
		spawnLocked = false;
		defaultSpeed = 3f;
		maxDropSpeed = 10f;
		lastTicks = 0;
		cameraDeadzone = 1000f;
		maxHealth = 6;
		flickerDuration = 12;
		attackSpeed = -7;
		hoverDivisor = 5;
		cameraTargetY = 0;
		isGreenDino = false;
		isPinkDino = false;
		isGrounded = false;
		jumpStarted = false;
		dinoHealth = 3;
		dinoMaxHealth = 3;
		greenDinoMaxHealth = 3;
		pinkDinoMaxHealth = 3;
		savedHealth = 0;
		hitDamageLight = 1;
		hitDamageHeavy = 2;
		skipDraw = false;
		isRespawning = false;
		isCutscene = false;
	}

	/**
	 * Vertical scrolling always runs. On a free auto-scroll the view moves the camera and nothing
	 * happens horizontally here; in a fixed-camera cutscene the player is carried along by
	 * scrollStep; otherwise the camera follows the player band.
	 */
	public void updateCamera() {
		scrollVertically();
		if (GamePlayView.currentView.leftScroll && !GamePlayView.currentView.fixedCamera) {
			if (GamePlayView.tileMap.cameraX + 800 < TileMap.mapWidthTiles * 48) {
			}
		} else if (GamePlayView.currentView.rightScroll && !GamePlayView.currentView.fixedCamera) {
			if (GamePlayView.tileMap.cameraX > 0) {
			}
		} else if (GamePlayView.currentView.cutsceneActive && GamePlayView.currentView.fixedCamera) {
			if (!isDead() && !isDinoLostAnim()) {
				if (GamePlayView.currentView.leftScroll) {
					position.x -= GamePlayView.currentView.scrollStep;
				} else if (GamePlayView.currentView.rightScroll) {
					position.x += GamePlayView.currentView.scrollStep;
				}
			}
		} else
			scrollHorizontally();
	}

	/**
	 * Follows the player horizontally. Unless riding a platform, the band eases toward the targets
	 * for the direction the player left it. Outside a boss sequence, crossing a limit turns the
	 * overshoot into this tick's scrollSpeed and pins the player on the limit, while the map edge
	 * allows it: rightLimit 280 and x 290 give scrollSpeed 10 and x 280.
	 */
	private void scrollHorizontally() {
		GamePlayView.currentView.scrollSpeed = 0;
		if (platformOffset == 0) {
			if (position.x < leftLimit) {
				leftLimit = MathTables.lerp(leftLimit, leftTargetNormal, cameraLerp);
				rightLimit = MathTables.lerp(rightLimit, rightTargetNormal, cameraLerp);
			} else if (position.x > rightLimit) {
				leftLimit = MathTables.lerp(leftLimit, leftTargetAlt, cameraLerp);
				rightLimit = MathTables.lerp(rightLimit, rightTargetAlt, cameraLerp);
			}
		}
		if (!BossSequence.isActive) {
			if (position.x < leftLimit && GamePlayView.tileMap.cameraX > 0) {
				GamePlayView.currentView.scrollSpeed = (int) (position.x - leftLimit);
				position.x = leftLimit;
			} else if (position.x > rightLimit && GamePlayView.tileMap.cameraX + 800 < TileMap.mapWidthTiles * 48) {
				GamePlayView.currentView.scrollSpeed = (int) (position.x - rightLimit);
				position.x = rightLimit;
			}
		}
	}

	/**
	 * Airborne, the player is kept between screen y 96 and 384 and any overshoot becomes the map's
	 * scroll, so y 400 scrolls 16 and sets y to 384. Grounded, the view eases toward
	 * cameraTargetY, or scrolls by the overflow when the feet would pass the screen bottom at 480.
	 * A scroll is applied only if the camera stays within the map height.
	 */
	private void scrollVertically() {
		GamePlayView.tileMap.scrollSpeed = 0;
		if (!isRespawning && !isDrowning()) {
			if (!isGrounded) {
				if (position.y > 384.0f) {
					if (!(GamePlayView.tileMap.cameraY >= TileMap.mapPixelHeight - 480)) {
						float dy = position.y - 384.0f;
						position.y = 384.0f;
						GamePlayView.tileMap.scrollSpeed = (int) dy;
					}
				} else if (position.y < 96.0f && !(GamePlayView.tileMap.cameraY <= 0.0f)) {
					float dy = position.y - 96.0f;
					position.y = 96.0f;
					GamePlayView.tileMap.scrollSpeed = (int) dy;
				}
			} else if (!GamePlayView.currentView.rightScroll && !GamePlayView.currentView.leftScroll || GamePlayView.viewState != 202) {
				float targetY = cameraTargetY;
				float newY = MathTables.lerp(position.y, targetY, 0.03f);
				float dy = position.y - newY;
				if (position.y + skeleton.getHeight() > 480.0f) {
					dy = position.y + skeleton.getHeight() - 480.0f;
				}
				if (GamePlayView.tileMap.cameraY + dy < TileMap.mapPixelHeight - 480 && GamePlayView.tileMap.cameraY + dy > 0.0f) {
					position.y -= dy;
					GamePlayView.tileMap.scrollSpeed = (int) dy;
				}
			}
		}
	}

	/**
	 * Spine event handler keyed by trackIndex. For the pink dash, event 0 starts moving at 10 px
	 * per tick in the facing direction, 1 slows it to a stop faster, and 99 arms the hit. For the
	 * green dino, an event lands a pending hit. A brake event stops the player dead, and event 20
	 * ends the pink attack sound.
	 */
	@Override
	public void onEvent(int trackIndex, float time, String eventName) {
		if (isPinkDino && isAttacking()) {
			if (trackIndex == 0) {
				if (skeletonRoot.getSkeleton().getFlipX()) {
					targetSpeed = -10f;
				} else {
					targetSpeed = 10f;
				}
				steerAccel = 0.05f;
			} else if (trackIndex == 1) {
				targetSpeed = 0f;
				steerAccel = 0.15f;
			} else if (trackIndex == 99) {
				hitPending = true;
			}
		} else if (isGreenDino && isAttacking()) {
			if (pendingHitTarget != null)
				applyGreenDinoHit(pendingHitTarget);
		} else if (isBraking()) {
			velocity.x = 0f;
		} else if (isAttacking()) {
			if (trackIndex == 1) {
				float fx = position.x;
				float fy = position.y - bodyBounds.height() * 7.0f / 100.0f;
			}
		} else if (!isJumping()) {
			if (!isStumbling() && !isTripping()) {
				if (isDead()) {
					velocity.x = 0f;
				}
			} else if (trackIndex == 1) {
				velocity.x = 0f;
			}
		}
		if (isPinkDino && trackIndex == 20) {
			SoundManager.stopSound(AnimationNames.SND_PINK_ATTACK);
		}
	}

	/**
	 * Resets the player after a death: back on the spawn point with full health, no flicker, no
	 * genie, no motion. It also clears the follower catch and resets flower pickups. world is the
	 * health bar, so savedHealth also becomes the full amount.
	 */
	public void respawn() {
		isRespawning = false;
		isCutscene = false;
		GamePlayView.respawnTarget = null;
		placeAtSpawn();
		targetSpeed = 0;
		stopFlicker();
		world.maxUnits = world.totalUnits;
		savedHealth = world.totalUnits;
		dinoTimer = 0;
		dinoActive = false;
		((Genie) dinoEntity).smoothing = false;
		queuedAction = false;
		velocity.x = 0;
		velocity.y = 0;
		attackLatched = false;
		GamePlayView.currentView.cutsceneActive = false;
		FollowerEnemy.cameraCatching = false;
		FlowerPickup.resetFlowers();
		skipDraw = false;
	}

	/**
	 * Left input. It is taken in play state 203 when no locked animation is running, and also
	 * during a drink under a fixed camera. On the ground, a dino runs at its form speed, a sleeper
	 * wakes running, a walker moving right brakes before reversing, and one standing or landing
	 * while facing right turns first with zero speed. In the air, the facing and target speed
	 * change at once.
	 */
	public void moveLeft() {
		if (GamePlayView.viewState == 203 && !isHurt() && !isDead() && !isAttacking() && !isDinoMountAnim()
				&& !isDinoLostAnim() && !isStumbling() && !isSkidAnim()
				|| isSkidAnim() && GamePlayView.currentView.fixedCamera) {
			if (isGrounded) {
				if (isDino()) {
					if (isAttacking() == false) {
						movingLeft = true;
						movingRight = false;
						targetSpeed = -bounceSpeed();
						playRunAnimation();
						skeletonRoot.getSkeleton().setFlipX(true);
					}
				} else if (isSleeping()) {
					Log2.info("RunState sleep");
					movingLeft = true;
					movingRight = false;
					targetSpeed = -runSpeed;
					playRunAnimation();
					skeletonRoot.getSkeleton().setFlipX(true);
				} else if (movingRight && !skeletonRoot.getSkeleton().getFlipX()) {
					movingRight = false;
					movingLeft = true;
					playBrake();
					targetSpeed = -runSpeed;
				} else {
					if (!skeletonRoot.getSkeleton().getFlipX() && (isStanding() || isLanding())) {
						targetSpeed = 0;
						playTurnAnimation();
					} else {
						targetSpeed = -runSpeed;
					}
					movingLeft = true;
					movingRight = false;
					if (isRunStarting()) {
						stage.setAnimation(AnimationNames.RUN_START, false, 1);
					} else if (!isBraking() && !isTurning())
						playRunAnimation();
				}
			} else {
				movingLeft = true;
				movingRight = false;
				skeletonRoot.getSkeleton().setFlipX(true);
				targetSpeed = -runSpeed;
			}
		}
	}

	/**
	 * Right input, mirroring moveLeft: brake when reversing out of a leftward run, turn first when
	 * facing left from stand or landing, and turn at once in the air.
	 */
	public void moveRight() {
		if (GamePlayView.viewState == 203 && !isHurt() && !isDead() && !isStumbling() && !isAttacking()
				&& !isDinoMountAnim() && !isDinoLostAnim() && !isSkidAnim()
				|| isSkidAnim() && GamePlayView.currentView.fixedCamera) {
			if (isGrounded) {
				if (isDino()) {
					if (isAttacking() == false) {
						movingLeft = false;
						movingRight = true;
						targetSpeed = bounceSpeed();
						playRunAnimation();
						skeletonRoot.getSkeleton().setFlipX(false);
					}
				} else if (isSleeping()) {
					movingLeft = false;
					movingRight = true;
					targetSpeed = runSpeed;
					playRunAnimation();
					skeletonRoot.getSkeleton().setFlipX(false);
				} else if (movingLeft && skeletonRoot.getSkeleton().getFlipX()) {
					movingLeft = false;
					movingRight = true;
					playBrake();
					targetSpeed = runSpeed;
				} else {
					if (skeletonRoot.getSkeleton().getFlipX() && (isStanding() || isLanding())) {
						targetSpeed = 0;
						playTurnAnimation();
					} else {
						targetSpeed = runSpeed;
					}
					movingRight = true;
					movingLeft = false;
					if (isRunStarting()) {
						stage.setAnimation(AnimationNames.RUN_START, false, 1);
					} else if (!isBraking() && !isTurning())
						playRunAnimation();
				}
			} else {
				movingRight = true;
				movingLeft = false;
				skeletonRoot.getSkeleton().setFlipX(false);
				targetSpeed = runSpeed;
			}
		}
	}

	/**
	 * Dino run speed: 6.5 for the green dino and 7.5 for the pink one (any call while not green).
	 */
	private float bounceSpeed() {
		return isGreenDino ? 6.5f : 7.5f;
	}

	/**
	 * Starts a dino attack unless hurt, already attacking, or mounting or losing the dino. The
	 * pink dino always uses the ground attack, even in the air; the green one uses the air attack
	 * when airborne. Attacking ends any flicker and with it the hit protection.
	 */
	public void dinoAttack() {
		if (isHurt() == false &&
			isDino() &&
			isAttacking() == false &&
			isDinoMountAnim() == false &&
			isDinoLostAnim() == false) {
			targetSpeed = 0;
			if (isGreenDino) {
				SoundManager.playSound(AnimationNames.SND_GREEN_ATTACK);
			} else {
				SoundManager.playSound(AnimationNames.SND_PINK_ATTACK);
			}
			if (isGrounded) {
				playDinoAttack();
			} else if (isPinkDino) {
				playDinoAttack();
			} else {
				playAirAttack();
			}
			stopFlicker();
		}
	}

	private void playAirAttack() {
		stage.setAnimation(AnimationNames.DINO_AIR_ATTACK, false, 1);
	}

	private boolean isAirAttacking() {
		return skeleton.currentAnimation == AnimationNames.DINO_AIR_ATTACK;
	}

	/**
	 * Enemy touch. Flicker protects only the walker here, so an attacking dino still deals its hit
	 * while flickering. Knockback points away from the enemy: an enemy to the right gives -1. The
	 * walker takes damage, except from object 352, which kills at once and hides the player. The
	 * green dino stores the hit while attacking and takes damage otherwise (object 30007 always
	 * damages it), and the pink dino goes through onTouch.
	 */
	public void onEnemyContact(ActorBase e) {
		float faceDir = -1.0f;
		if (GamePlayView.viewState == 203 && (!flickering || isPinkDino || isGreenDino) && !dinoActive && !isDead() && !isHurt() && !isDinoLostAnim() && !isTripping() && !isStumbling()) {
			if (!isStumbling() && !isTripping() && !isDino()) {
				if (e.slotIndex != 352) {
					takeDamage(false, 1, !(e.normalFrame.x > position.x) ? 1.0f : faceDir, getHitDamage(e));
				} else {
					if (isDino()) {
						takeDamage(false, 1, !(e.normalFrame.x > position.x) ? 1.0f : faceDir, getHitDamage(e));
					} else {
						kill(9999);
					}
					SoundManager.stopAllSounds();
					SoundManager.playSound(AnimationNames.SND_DEATH);
					skipDraw = true;
				}
			} else if (isGreenDino) {
				if (e.slotIndex != 30007) {
					if (isAttacking() == false) {
						takeDamage(false, 1, !(e.normalFrame.x > position.x) ? 1.0f : faceDir, getHitDamage(e));
					} else {
						hitPending = true;
						pendingHitTarget = e;
					}
				} else {
					takeDamage(false, 1, !(e.normalFrame.x > position.x) ? 1.0f : faceDir, getHitDamage(e));
				}
			} else if (isPinkDino) {
				onTouch(e);
			}
		}
	}

	/**
	 * Pink dino touch: while attacking, known enemy ids take heavy damage, or die outright with
	 * the genie, unless they are already dying or hurt, so one dash lands one hit per hurt
	 * animation. When not attacking, the dino takes the enemy's damage instead.
	 */
	private void onTouch(ActorBase enemy) {
		if (isAttacking()) {
			if (enemy.slotIndex == 183 || enemy.slotIndex == 184 || enemy.slotIndex == 344
					|| enemy.slotIndex == 320 || enemy.slotIndex == 359 || enemy.slotIndex == 351) {
				if (enemy.stage.currentAnimation != ((PatrolEnemy2) enemy).dieAnimId) {
					if (((PatrolEnemy2) enemy).stage.currentAnimation != ((PatrolEnemy2) enemy).hurtAnimId) {
						if (dinoActive == false) {
							((PatrolEnemy2) enemy).takeDamage(AnimationNames.HIT_BY_PLAYER, hitDamageHeavy);
						} else {
							GamePlayView.instantKill = true;
							((PatrolEnemy2) enemy).die();
						}
					}
					hitPending = false;
				}
			} else if (enemy.slotIndex == 167 || enemy.slotIndex == 168) {
				if (enemy.stage.currentAnimation != AnimationNames.ENEMY_DIE) {
					if (enemy.stage.currentAnimation != ((WalkingEnemy2) enemy).hurtAnimation) {
						if (dinoActive == false) {
							((WalkingEnemy2) enemy).takeHit(AnimationNames.HIT_BY_PLAYER, hitDamageHeavy);
						} else {
							GamePlayView.instantKill = true;
							((WalkingEnemy2) enemy).die();
						}
					}
					hitPending = false;
				}
			} else if (enemy.slotIndex == 191 || enemy.slotIndex == 192 || enemy.slotIndex == 308 || enemy.slotIndex == 309) {
				if (enemy.stage.currentAnimation != AnimationNames.ENEMY_STUN
						&& enemy.stage.currentAnimation != AnimationNames.ENEMY_STUN
						&& enemy.stage.currentAnimation != ((DevilEnemy) enemy).hurtAnimation) {
					if (dinoActive == false) {
						((DevilEnemy) enemy).takeHit(AnimationNames.HIT_BY_PLAYER, hitDamageHeavy);
					} else {
						GamePlayView.instantKill = true;
						((DevilEnemy) enemy).die();
					}
					hitPending = false;
				}
			} else if (enemy.slotIndex == 215 || enemy.slotIndex == 216) {
				if (enemy.stage.currentAnimation != AnimationNames.ENEMY_DIE
						&& enemy.stage.currentAnimation != ((WalkingEnemy) enemy).hurtAnimId) {
					if (dinoActive == false) {
						((WalkingEnemy) enemy).takeDamage(AnimationNames.HIT_BY_PLAYER, hitDamageHeavy);
					} else {
						GamePlayView.instantKill = true;
						((WalkingEnemy) enemy).die();
					}
					hitPending = false;
				}
			} else if (enemy.slotIndex == 200 || enemy.slotIndex == 198 || enemy.slotIndex == 199) {
				if (enemy.stage.currentAnimation != AnimationNames.ENEMY_DIE
						&& enemy.stage.currentAnimation != ((ChaserEnemy) enemy).hurtAnimId) {
					if (dinoActive == false) {
						((ChaserEnemy) enemy).takeDamage(AnimationNames.HIT_BY_PLAYER, hitDamageHeavy);
					} else {
						GamePlayView.instantKill = true;
						((ChaserEnemy) enemy).defeat();
					}
					hitPending = false;
				}
			} else if (enemy.slotIndex == 222 || enemy.slotIndex == 223 || enemy.slotIndex == 224) {
				if (enemy.stage.currentAnimation != AnimationNames.ENEMY_DIE) {
					if (dinoActive == false) {
						((FlyingEnemy) enemy).takeDamage(AnimationNames.HIT_BY_PLAYER, hitDamageHeavy);
					} else {
						GamePlayView.instantKill = true;
						((FlyingEnemy) enemy).die();
					}
					hitPending = false;
				}
			} else if (enemy.slotIndex == 360) {
				if (enemy.stage.currentAnimation != AnimationNames.ENEMY_DIE
						&& enemy.stage.currentAnimation != ((EnemyPatrol) enemy).hurtAnim) {
					if (dinoActive == false) {
						((EnemyPatrol) enemy).takeDamage(AnimationNames.HIT_BY_PLAYER, hitDamageHeavy);
					} else {
						GamePlayView.instantKill = true;
						((EnemyPatrol) enemy).die();
					}
					hitPending = false;
				}
			} else if (enemy.slotIndex == 160 || enemy.slotIndex == 159) {
				if (enemy.stage.currentAnimation != AnimationNames.ENEMY_DIE) {
					if (dinoActive == false) {
						((JumpingEnemy) enemy).takeDamage(AnimationNames.HIT_BY_PLAYER, hitDamageHeavy);
					} else {
						GamePlayView.instantKill = true;
						((JumpingEnemy) enemy).die();
					}
					hitPending = false;
				}
			} else if (enemy.slotIndex == 352) {
				if (enemy.stage.currentAnimation != AnimationNames.ENEMY_DIE
						&& enemy.stage.currentAnimation != ((ChasingEnemy) enemy).hurtAnimId) {
					if (dinoActive == false) {
						((ChasingEnemy) enemy).takeDamage(AnimationNames.HIT_BY_PLAYER, hitDamageHeavy);
					} else {
						GamePlayView.instantKill = true;
						((ChasingEnemy) enemy).die();
					}
					hitPending = false;
				}
			} else if (enemy.slotIndex == 136 || enemy.slotIndex == 144) {
				if (enemy.stage.currentAnimation != AnimationNames.ENEMY_DIE
						&& enemy.stage.currentAnimation != ((PatrolEnemy3) enemy).hurtAnimId) {
					if (dinoActive == false) {
						((PatrolEnemy3) enemy).takeDamage(AnimationNames.HIT_BY_PLAYER, hitDamageHeavy);
					} else {
						GamePlayView.instantKill = true;
						((PatrolEnemy3) enemy).defeat();
					}
					hitPending = false;
				}
			} else if (enemy.slotIndex == 175 || enemy.slotIndex == 176) {
				if (enemy.stage.currentAnimation != AnimationNames.ENEMY_DIE) {
					if (dinoActive == false) {
						((ShooterEnemy) enemy).takeDamage(AnimationNames.HIT_BY_PLAYER, hitDamageHeavy);
					} else {
						GamePlayView.instantKill = true;
						((ShooterEnemy) enemy).die();
					}
					hitPending = false;
				}
			} else if (enemy.slotIndex == 151 || enemy.slotIndex == 152 || enemy.slotIndex == 305 || enemy.slotIndex == 306) {
				if (enemy.stage.currentAnimation != AnimationNames.ENEMY_DIE) {
					if (dinoActive == false) {
						((SnakeEnemy) enemy).hurt(AnimationNames.HIT_BY_PLAYER, hitDamageHeavy);
					} else {
						GamePlayView.instantKill = true;
						((SnakeEnemy) enemy).die();
					}
					hitPending = false;
				}
			} else if (enemy.slotIndex == 158 || enemy.slotIndex == 44 || enemy.slotIndex == 45) {
				if (enemy.stage.currentAnimation != AnimationNames.ENEMY_DIE) {
					if (dinoActive == false) {
						((EnemyFlyer) enemy).takeDamage(AnimationNames.HIT_BY_PLAYER, hitDamageHeavy);
					} else {
						GamePlayView.instantKill = true;
						((EnemyFlyer) enemy).die();
					}
					hitPending = false;
				}
			} else if (enemy.slotIndex == 174 || enemy.slotIndex == 182) {
				if (enemy.stage.currentAnimation != AnimationNames.ENEMY_DIE) {
					if (dinoActive == false) {
						((EnemyBunbun) enemy).takeDamage(AnimationNames.HIT_BY_PLAYER, hitDamageHeavy);
					} else {
						GamePlayView.instantKill = true;
						((EnemyBunbun) enemy).die();
					}
					hitPending = false;
				}
			} else if (enemy.slotIndex == 112 || enemy.slotIndex == 120 || enemy.slotIndex == 37 || enemy.slotIndex == 36) {
				if (enemy.stage.currentAnimation != AnimationNames.ENEMY_DIE) {
					if (dinoActive == false) {
						((FlyingEnemy2) enemy).takeDamage(AnimationNames.HIT_BY_PLAYER, hitDamageHeavy);
					} else {
						GamePlayView.instantKill = true;
						((FlyingEnemy2) enemy).die();
					}
					hitPending = false;
				}
			} else if (enemy.slotIndex == 54 || enemy.slotIndex == 53 || enemy.slotIndex == 55 || enemy.slotIndex == 56) {
				if (enemy.stage.currentAnimation != AnimationNames.ENEMY_DIE) {
					if (dinoActive == false) {
						((PatrolEnemy) enemy).takeDamage(AnimationNames.HIT_BY_PLAYER, hitDamageHeavy);
					} else {
						GamePlayView.instantKill = true;
						((PatrolEnemy) enemy).die();
					}
					hitPending = false;
				}
			} else if (enemy.slotIndex == 312 && enemy.stage.currentAnimation != AnimationNames.ENEMY_DIE) {
				if (dinoActive == false) {
					((SimpleEnemy) enemy).takeHit(AnimationNames.HIT_BY_PLAYER, hitDamageHeavy);
				} else {
					GamePlayView.instantKill = true;
					((SimpleEnemy) enemy).die();
				}
				hitPending = false;
			}
		} else {
			takeDamage(false, 1, enemy.normalFrame.x > position.x ? -1.0f : 1.0f, getHitDamage(enemy));
		}
	}

	/**
	 * Green dino attack hit, applied at a spine event: light damage, or an outright kill with the
	 * genie. The turtle (190) always dies. hitPending is cleared when a listed enemy is hit, so
	 * one attack lands at most once.
	 */
	private void applyGreenDinoHit(ActorBase enemy) {
		if (isAttacking() && hitPending) {
			if (enemy.slotIndex == 183 || enemy.slotIndex == 184 || enemy.slotIndex == 344
					|| enemy.slotIndex == 320 || enemy.slotIndex == 359 || enemy.slotIndex == 351) {
				hitPending = false;
				if (enemy.stage.currentAnimation != AnimationNames.ENEMY_DIE) {
					if (dinoActive == false) {
						((PatrolEnemy2) enemy).takeDamage(AnimationNames.HIT_BY_PLAYER, hitDamageLight);
					} else {
						GamePlayView.instantKill = true;
						((PatrolEnemy2) enemy).die();
					}
				}
			} else if (enemy.slotIndex == 198) {
				if (enemy.stage.currentAnimation != AnimationNames.ENEMY_DIE) {
					if (dinoActive == false) {
						((ChaserEnemy) enemy).takeDamage(AnimationNames.HIT_BY_PLAYER, hitDamageLight);
					} else {
						GamePlayView.instantKill = true;
						((ChaserEnemy) enemy).defeat();
					}
					hitPending = false;
				}
			} else if (enemy.slotIndex == 190) {
				if (enemy.stage.currentAnimation != AnimationNames.ENEMY_DIE) {
					((TurtleEnemy) enemy).die();
					GamePlayView.instantKill = true;
					hitPending = false;
				}
			} else if (enemy.slotIndex == 167 || enemy.slotIndex == 168) {
				if (enemy.stage.currentAnimation != AnimationNames.ENEMY_DIE) {
					if (dinoActive == false) {
						((WalkingEnemy2) enemy).takeHit(AnimationNames.HIT_BY_PLAYER, hitDamageLight);
					} else {
						GamePlayView.instantKill = true;
						((WalkingEnemy2) enemy).die();
					}
					hitPending = false;
				}
			} else if (enemy.slotIndex == 191 || enemy.slotIndex == 192 || enemy.slotIndex == 308 || enemy.slotIndex == 309) {
				if (enemy.stage.currentAnimation != AnimationNames.ENEMY_DIE) {
					if (dinoActive == false) {
						((DevilEnemy) enemy).takeHit(AnimationNames.HIT_BY_PLAYER, hitDamageLight);
					} else {
						GamePlayView.instantKill = true;
						((DevilEnemy) enemy).die();
					}
					hitPending = false;
				}
			} else if (enemy.slotIndex == 215 || enemy.slotIndex == 216) {
				if (enemy.stage.currentAnimation != AnimationNames.ENEMY_DIE) {
					if (dinoActive == false) {
						((WalkingEnemy) enemy).takeDamage(AnimationNames.HIT_BY_PLAYER, hitDamageLight);
					} else {
						GamePlayView.instantKill = true;
						((WalkingEnemy) enemy).die();
					}
					hitPending = false;
				}
			} else if (enemy.slotIndex == 222 || enemy.slotIndex == 223 || enemy.slotIndex == 224) {
				if (enemy.stage.currentAnimation != AnimationNames.ENEMY_DIE) {
					if (dinoActive == false) {
						((FlyingEnemy) enemy).takeDamage(AnimationNames.HIT_BY_PLAYER, hitDamageLight);
					} else {
						GamePlayView.instantKill = true;
						((FlyingEnemy) enemy).die();
					}
					hitPending = false;
				}
			} else if (enemy.slotIndex == 360) {
				if (enemy.stage.currentAnimation != AnimationNames.ENEMY_DIE) {
					if (dinoActive == false) {
						((EnemyPatrol) enemy).takeDamage(AnimationNames.HIT_BY_PLAYER, hitDamageLight);
					} else {
						GamePlayView.instantKill = true;
						((EnemyPatrol) enemy).die();
					}
					hitPending = false;
				}
			} else if (enemy.slotIndex == 160 || enemy.slotIndex == 159) {
				if (enemy.stage.currentAnimation != AnimationNames.ENEMY_DIE) {
					if (dinoActive == false) {
						((JumpingEnemy) enemy).takeDamage(AnimationNames.HIT_BY_PLAYER, hitDamageLight);
					} else {
						GamePlayView.instantKill = true;
						((JumpingEnemy) enemy).die();
					}
					hitPending = false;
				}
			} else if (enemy.slotIndex == 136 || enemy.slotIndex == 144) {
				if (enemy.stage.currentAnimation != AnimationNames.ENEMY_DIE) {
					if (dinoActive == false) {
						((PatrolEnemy3) enemy).takeDamage(AnimationNames.HIT_BY_PLAYER, hitDamageLight);
					} else {
						GamePlayView.instantKill = true;
						((PatrolEnemy3) enemy).defeat();
					}
					hitPending = false;
				}
			} else if (enemy.slotIndex == 175 || enemy.slotIndex == 176) {
				if (enemy.stage.currentAnimation != AnimationNames.ENEMY_DIE) {
					if (dinoActive == false) {
						((ShooterEnemy) enemy).takeDamage(AnimationNames.HIT_BY_PLAYER, hitDamageLight);
					} else {
						GamePlayView.instantKill = true;
						((ShooterEnemy) enemy).die();
					}
					hitPending = false;
				}
			} else if (enemy.slotIndex == 151 || enemy.slotIndex == 152 || enemy.slotIndex == 305 || enemy.slotIndex == 306) {
				if (enemy.stage.currentAnimation != AnimationNames.ENEMY_DIE) {
					if (dinoActive == false) {
						((SnakeEnemy) enemy).hurt(AnimationNames.HIT_BY_PLAYER, hitDamageLight);
					} else {
						GamePlayView.instantKill = true;
						((SnakeEnemy) enemy).die();
					}
					hitPending = false;
				}
			} else if (enemy.slotIndex == 158 || enemy.slotIndex == 44 || enemy.slotIndex == 45) {
				if (enemy.stage.currentAnimation != AnimationNames.ENEMY_DIE) {
					if (dinoActive == false) {
						((EnemyFlyer) enemy).takeDamage(AnimationNames.HIT_BY_PLAYER, hitDamageLight);
					} else {
						GamePlayView.instantKill = true;
						((EnemyFlyer) enemy).die();
					}
					hitPending = false;
				}
			} else if (enemy.slotIndex == 174 || enemy.slotIndex == 182) {
				if (enemy.stage.currentAnimation != AnimationNames.ENEMY_DIE) {
					if (dinoActive == false) {
						((EnemyBunbun) enemy).takeDamage(AnimationNames.HIT_BY_PLAYER, hitDamageLight);
					} else {
						GamePlayView.instantKill = true;
						((EnemyBunbun) enemy).die();
					}
					hitPending = false;
				}
			} else if (enemy.slotIndex == 112 || enemy.slotIndex == 120 || enemy.slotIndex == 37 || enemy.slotIndex == 36) {
				if (enemy.stage.currentAnimation != AnimationNames.ENEMY_DIE) {
					if (dinoActive == false) {
						((FlyingEnemy2) enemy).takeDamage(AnimationNames.HIT_BY_PLAYER, hitDamageLight);
					} else {
						GamePlayView.instantKill = true;
						((FlyingEnemy2) enemy).die();
					}
					hitPending = false;
				}
			} else if (enemy.slotIndex == 54 || enemy.slotIndex == 53 || enemy.slotIndex == 55 || enemy.slotIndex == 56) {
				if (enemy.stage.currentAnimation != AnimationNames.ENEMY_DIE) {
					if (dinoActive == false) {
						((PatrolEnemy) enemy).takeDamage(AnimationNames.HIT_BY_PLAYER, hitDamageLight);
					} else {
						GamePlayView.instantKill = true;
						((PatrolEnemy) enemy).die();
					}
					hitPending = false;
				}
			} else if (enemy.slotIndex == 312 && enemy.stage.currentAnimation != AnimationNames.ENEMY_DIE) {
				if (dinoActive == false) {
					((SimpleEnemy) enemy).takeHit(AnimationNames.HIT_BY_PLAYER, hitDamageLight);
				} else {
					GamePlayView.instantKill = true;
					((SimpleEnemy) enemy).die();
				}
				hitPending = false;
			}
		}
	}

	/**
	 * Contact damage by enemy id: 2 for ids 168, 136, 144, 175, 166, 310, 311 and 12, and 1 for
	 * every other id. For example 175 gives 2 and 176 gives 1.
	 */
	public static int getHitDamage(ActorBase e) {
		int damage = 1;
		if (e.slotIndex != 191 && e.slotIndex != 192 && e.slotIndex != 309 && e.slotIndex != 308 && e.slotIndex != 500
				&& e.slotIndex != 215 && e.slotIndex != 216 && e.slotIndex != 222 && e.slotIndex != 223
				&& e.slotIndex != 224 && e.slotIndex != 360 && e.slotIndex != 120 && e.slotIndex != 37
				&& e.slotIndex != 36 && e.slotIndex != 112 && e.slotIndex != 53 && e.slotIndex != 54
				&& e.slotIndex != 55 && e.slotIndex != 56) {
			if (e.slotIndex == 168) {
				damage = 2;
			} else if (e.slotIndex != 167 && e.slotIndex != 159 && e.slotIndex != 160) {
				if (e.slotIndex == 136) {
					damage = 2;
				} else if (e.slotIndex == 144) {
					damage = 2;
				} else if (e.slotIndex != 128 && e.slotIndex != 176 && e.slotIndex != 177 && e.slotIndex != 11) {
					if (e.slotIndex == 175) {
						damage = 2;
					} else if (e.slotIndex != 183 && e.slotIndex != 184 && e.slotIndex != 344 && e.slotIndex != 320
							&& e.slotIndex != 152 && e.slotIndex != 359 && e.slotIndex != 351 && e.slotIndex != 151
							&& e.slotIndex != 306 && e.slotIndex != 305 && e.slotIndex != 190 && e.slotIndex != 200
							&& e.slotIndex != 198 && e.slotIndex != 199 && e.slotIndex != 158 && e.slotIndex != 44
							&& e.slotIndex != 45) {
						if (e.slotIndex != 166 && e.slotIndex != 311 && e.slotIndex != 310 && e.slotIndex != 12) {
							if (e.slotIndex != 54 && e.slotIndex != 53 && e.slotIndex != 174 && e.slotIndex != 182
									&& e.slotIndex != 30007 && e.slotIndex == 12000) {
							}
						} else {
							damage = 2;
						}
					}
				}
			}
		}
		return damage;
	}

	/**
	 * Boss touch in play state 203. A player not attacking and not flickering takes boss damage
	 * with knockback away from the boss; an attacking dino hurts the boss instead. The FALL
	 * animation and the drink also block contact.
	 */
	public void onBossContact(ActorBase e) {
		if (GamePlayView.viewState == 203 && !dinoActive && !isDead() && !isHurt() && !isDinoLostAnim() && !isTripping()
				&& !isStumbling() && !isSkidAnim() && skeleton.currentAnimation != AnimationNames.FALL) {
			if (!isAttacking()) {
				if (!flickering) {
					applyDinoHit(false, 1, e.normalFrame.x > position.x ? -1.0f : 1.0f, getBossDamage());
				}
			} else {
				((HorsyBoss) e).onHitByPlayer();
			}
		}
	}

	/**
	 * Boss version of takeDamage. It sets the level's bonus flag on world 5, level 5, and knocks a
	 * hurt walker back at 11 px per tick instead of 6.
	 */
	private void applyDinoHit(boolean loop, int trackIndex, float faceDir, int amount) {
		if (!isHurt() && !flickering && !isDead() && !dinoActive && !isDinoLostAnim()) {
			if (GamePlayView.worldIndex == 5 && GamePlayView.levelIndex == 5) {
				GamePlayView.bonusCollected = true;
			}
			if (isDino()) {
				dinoHealth--;
				if (dinoHealth <= 0) {
					playGameOver();
				} else {
					playHurt(loop, trackIndex, faceDir);
				}
			} else {
				health.maxUnits -= amount;
				if (health.maxUnits <= 0) {
					kill(faceDir);
				} else {
					SoundManager.playSound(AnimationNames.SND_HURT);
					stage.setAnimation(AnimationNames.HURT, loop, trackIndex);
					flickering = true;
					flickerTicks = 0;
					if (!GamePlayView.currentView.leftScroll && !GamePlayView.currentView.rightScroll) {
						velocity.x = 11.0f * faceDir;
					}
				}
			}
		}
	}

	/**
	 * Boss variants 101 to 109 and 1010 deal 1; any other variant deals 0, which still plays the
	 * hurt animation while leaving health unchanged.
	 */
	private int getBossDamage() {
		if (HorsyBoss.variant == 101 || HorsyBoss.variant == 102 || HorsyBoss.variant == 103 ||
				HorsyBoss.variant == 104 || HorsyBoss.variant == 105 || HorsyBoss.variant == 106
				|| HorsyBoss.variant == 107 || HorsyBoss.variant == 108 || HorsyBoss.variant == 109
				|| HorsyBoss.variant == 1010) {
			return 1;
		}

		return 0;
	}

	public boolean isRunningAnim() {
		return isRunStarting() || isRunning();
	}

	/**
	 * Boss hit, applied only to a grounded player, with knockback away from the boss.
	 */
	public void onBossHit(HorsyBoss boss) {
		if (isGrounded) {
			int damage = getBossDamage();
			if (boss.position.x > position.x) {
				if (GamePlayView.worldIndex == 5 && GamePlayView.levelIndex == 5) {
					GamePlayView.bonusCollected = true;
				}
				takeDamage(false, 1, -1.0f, damage);
			} else {
				if (GamePlayView.worldIndex == 5 && GamePlayView.levelIndex == 5) {
					GamePlayView.bonusCollected = true;
				}
				takeDamage(false, 1, 1.0f, damage);
			}
		}
	}

	/**
	 * A transform needs the walker form and no genie.
	 */
	public boolean canTransform() {
		return !isDino() && !dinoActive;
	}

	/**
	 * Egg rewards: the bonus egg gives the green dino and the ability egg the pink dino, only while
	 * a transform is allowed.
	 */
	public void applyBonusEgg() {
		if (canTransform())
			becomeGreenDino();
	}

	public void applyAbilityEgg() {
		if (canTransform())
			becomePinkDino();
	}

	/**
	 * Mounting or losing a dino takes over the player, so nothing is picked up meanwhile.
	 */
	public boolean isBusy() {
		return isDinoMountAnim() || isDinoLostAnim();
	}

	/**
	 * True while the drink started by takeHealthDrink() plays, so a fruit can be shown carried.
	 */
	public boolean canAct() {
		return isSkidAnim();
	}

	/**
	 * maxUnits holds the current units, so health is full when it has reached totalUnits.
	 */
	public boolean isHealthFull() {
		return world.maxUnits >= world.totalUnits;
	}

	/**
	 * Input entry points: a normal jump, the hover button, and the high jump at -20.
	 */
	public void jump() {
		handleJumpInput(false, false);
	}

	public void hover() {
		handleJumpInput(false, true);
	}

	public void highJump() {
		handleJumpInput(true, false);
	}

	public static boolean isJumpStarted() {
		return jumpStarted;
	}

	public static boolean isAttackLocked() {
		return attackLocked;
	}

	private void playHeavyLanding() {
		stage.setAnimation(AnimationNames.HARD_LAND, false, 1);
	}

	private boolean isLanding() {
		return skeleton.currentAnimation == AnimationNames.HARD_LAND || skeleton.currentAnimation == AnimationNames.LAND;
	}

	private void playDinoDrop() {
		stage.setAnimation(AnimationNames.DINO_DROP, false, -1);
	}

	private boolean isDinoDropping() {
		return skeleton.currentAnimation == AnimationNames.DINO_DROP;
	}

	/**
	 * Starts the drowning animation, which isDead counts as dead, and turns off player input;
	 * updateDying then sinks the player without ground checks.
	 */
	public void drown() {
		stage.setAnimation(AnimationNames.DROWN, false, -1);
		isGrounded = false;
		ControlState.enabled = false;
	}

	public boolean isDrowning() {
		return skeleton.currentAnimation == AnimationNames.DROWN;
	}

	/**
	 * Restores the stomp bounce and dino health to their defaults, leaving the other statics
	 * alone.
	 */
	public static void resetDinoStats() {
		attackSpeed = -7;
		dinoHealth = 3;
	}
}
