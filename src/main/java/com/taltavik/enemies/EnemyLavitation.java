/*
 * Runs a hovering enemy that keeps pace with the player near the top of the screen and
 * periodically plays an attack animation whose event queues a ThunderBolt. Its position is held in
 * anchor in world units; each update moves it by hitFrame, records it in the static lastX and
 * lastY, derives screen coordinates, applies the player's horizontal motion and the shared
 * bobOffset, and advances the attack timer. The static fields keep the most recent instance's
 * data, so the static spawn method can recreate it at its last position once per spawn cell.
 */
package com.taltavik.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.AdventureIsland.Player;
import com.taltavik.AdventureIsland.FollowerEnemy;
import com.taltavik.AdventureIsland.SoundManager;
import com.taltavik.AdventureIsland.TileMap;
import com.taltavik.AdventureIsland.MathTables;
import com.taltavik.AdventureIsland.GamePlayView;
import com.taltavik.AdventureIsland.AnimationIds;
import com.taltavik.AdventureIsland.Assets;
import com.taltavik.AdventureIsland.HealthBar;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.ObjectManager;
import com.taltavik.engine.PromoSpineState;
import com.taltavik.engine.Rect;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.SpineAnimation;

public class EnemyLavitation extends ActorBase {
	 
    /**
     * Static and shared by every instance; each initialize overwrites them.
     */
    public static boolean isSpawned = false;	    
	public static float bobOffset;
    private static float lastX, lastY; 
    private static int spawnRow, spawnCol, spawnLayer;
    
    /**
     * Ticks between attacks are this divided by 16 in integer math: 5000 gives an attack after 313
     * ticks, and 4500 in world 7 gives 282.
     */
    public static int attackInterval = 5000;
    
	/**
	 * Integer ids registered for the animation names, compared with stage.currentAnimation and
	 * event ids.
	 */
	public static final int lavitationAnim = MathTables.registerString("lavitation");
	public static final int attackAnim = MathTables.registerString("attack");
	
	Vector32 anchor;
	 
	 Bone bone;
	 
	 /**
	  * hoverTarget.x holds the ±3 from computeFacing; attackQueued is set by any skeleton event
	  * with a payload and cleared once a bolt is fired.
	  */
	 Vector32 hoverTarget; private int attackTimer; private boolean attackQueued;

	 final int stateOne = 9001;
	 final int stateTwo = 9002;
	 final int stateThree = 9003;
	 final int stateFour = 9004;

	 int tickCount = 0;

	public void initialize(int type, float x, float y) {
        this.slotIndex = type;
        normalFrame = new Vector32();
        hitFrame = new Vector32();
        
        // x shifts by 24 here and again in placeAt, so an instance sits 48 right of the x it is
        // given, including when spawn passes lastX.
        x += 24.0f;
        
        // Must run first: placeAt and computeFacing use stage and bone, which exist only when the
        // skeleton asset is loaded.
        setupSkeleton();
        setupCollider();
        placeAt(x, 24.0f + y);
        world = new HealthBar(this, 1);
        hoverTarget = new Vector32();
        hoverTarget.x = computeFacing(x);
        stage.setAnimation(lavitationAnim, false, -1);
        GamePlayView.currentView.add(this);
        isSpawned = true;
        // remembered so spawn() can recreate this enemy
        spawnRow = originZ;
        spawnCol = originX;
        spawnLayer = originY;
        if (GamePlayView.worldNumber == 7){
        	attackInterval = 4500;
        }else{
        	attackInterval = 5000;
        }
        
    }

	private void setupCollider() {
		renderLayer = 0;
		sprite = new Rect(this, priority, renderLayer);
	}

	private float computeFacing(float x) {
		int i = 1;
		if (GamePlayView.player.normalFrame.x + GamePlayView.tileMap.cameraX < x) {
			i = -1;
			bone.getSkeleton().setFlipX(false);
		} else {
			bone.getSkeleton().setFlipX(true);
		}
		return i * 3;
	}

	private void placeAt(float x, float y) {
		anchor = new Vector32();
		anchor.x = 24.0f + x;
		normalFrame.x = anchor.x - GamePlayView.tileMap.cameraX;
		// The given y is not used; the enemy starts at screen y 57.6, and anchor.y is that plus
		// cameraY.
		normalFrame.y = 57.6f;
		anchor.y = normalFrame.y + GamePlayView.tileMap.cameraY;
		stage.update();
	}

	private void setupSkeleton() {
		if (Assets.lavitationSkeleton != null) {
			SpineAnimation spine = new SpineAnimation(this, Assets.lavitationAtlas, Assets.lavitationSkeleton);
			stage = new PromoSpineState(this, spine);
			bone = spine.skeleton.findBone("root");
		}
	}

	@Override
	public void update() {
		world.update();
		// hitFrame.x is set only by moveHorizontally, to ±5, and keeps that value each tick until
		// the other case changes it.
		anchor.x += hitFrame.x;
		anchor.y += hitFrame.y;
		// Saved every tick for spawn to reuse.
		lastX = anchor.x;
		lastY = anchor.y;
		
		normalFrame.x = anchor.x - GamePlayView.tileMap.cameraX;
		normalFrame.y = anchor.y - GamePlayView.tileMap.cameraY;
		moveHorizontally();
		updateAttackTimer();
		// A queued attack can wait several ticks until cameraCatching is set and viewState is not
		// 206.
		if (attackQueued && FollowerEnemy.cameraCatching && GamePlayView.viewState != 206) {
			fireProjectile();
		}
		
		stage.update();
		sprite.setFromEntity(this, priority, renderLayer);
		if (GamePlayView.viewState == 206) {
		}
		
		// Removed once in the die animation and below a 480-high screen.
		if (stage.currentAnimation == AnimationIds.DIE
				&& normalFrame.y - sprite.height() > 480.0f) {
			ObjectManager.objectRemoved = true;
		}

	}

	// Follows the player horizontally, staying within one sprite width of them.
	private void moveHorizontally() {
		// These change anchor after this tick's normalFrame was computed, so they show on the next
		// tick.
		anchor.x += GamePlayView.player.hitFrame.x;
		anchor.y += bobOffset;
		
		
		// More than one skeleton width right of the player, the screen x is clamped for this
		// tick's pose and hitFrame.x becomes -5 unless the player moves right; the left case
		// mirrors this with +5.
		if (normalFrame.x - stage.getWidth() > GamePlayView.player.normalFrame.x) {
			normalFrame.x = GamePlayView.player.normalFrame.x + stage.getWidth();
			if (GamePlayView.player.hitFrame.x < 0) {
				hitFrame.x = -3 + (-2);
			} else if (GamePlayView.player.hitFrame.x == 0.0f) {
				hitFrame.x = -3 + (-2);
			}
		} else if (normalFrame.x + stage.getWidth() < GamePlayView.player.normalFrame.x) {
			normalFrame.x = GamePlayView.player.normalFrame.x - stage.getWidth();
			if (GamePlayView.player.hitFrame.x > 0) {
				hitFrame.x = 3 + 2;
			} else if (GamePlayView.player.hitFrame.x == 0.0f) {
				hitFrame.x = 3 + 2;
			}
		} else if (GamePlayView.player.hitFrame.x == 0.0f) {
		}
	}

	private void updateAttackTimer() {
		attackTimer++;
		if (attackTimer > attackInterval / 16) {
			attackTimer = 0;
			// Plays attack once; its events queue the bolt and then restore the hover loop.
			stage.setAnimation(attackAnim, false, 1);
		}
	}

	@Override
	public void draw(PolygonSpriteBatch patch) {
		sprite.draw(patch, this);
		SpineAnimation.draw(patch, stage.animation.skeleton);
	}
	

	@Override
	public boolean collidesWith(ActorBase other) {
		if (other.slotIndex == 0 && stage.currentAnimation != AnimationIds.DIE && !((Player) other).dinoActive
				&& !GamePlayView.player.isHurt()) {
		}
		return false;
	}

	@Override
	public void onEvent(int arg0) {
		// An event carrying the attack animation's id restores the hover loop.
		if (arg0 == attackAnim) {
			this.stage.setAnimation(lavitationAnim, false, -1);
		}
	}

	@Override
	public void onEvent(int i, float f, String msg) {
			// Any event with this payload queues a shot, whatever its values.
			attackQueued = true;
	}
	
	 private void fireProjectile() {
		 SoundManager.playSound(AnimationIds.SOUND_LAVITATION_ATTACK);
		 // The bolt starts at the enemy's screen x, half the skeleton height below its screen y.
		 ObjectManager.activeObjects.add(new ThunderBolt(this, normalFrame.x, normalFrame.y + stage.getHeight() / 2));
		 attackQueued = false;
	}

		// Recreates the enemy at its last position unless its slot is already marked used.
		public static void spawn() {
			// tileUsed is indexed as row, layer, column and set afterwards, so a second call for
			// the same cell does nothing; type 307 is passed whatever the earlier slot was.
			if(!TileMap.tileUsed[spawnRow][spawnLayer][spawnCol]){
			EnemyLavitation lavitation = new EnemyLavitation();
			lavitation.setOrigin(spawnRow, spawnCol, spawnLayer);
			lavitation.initialize(307, lastX, lastY);
			ObjectManager.activeObjects.add(lavitation);
			TileMap.tileUsed[spawnRow][spawnLayer][spawnCol] = true;
			}
			
		}	

}
