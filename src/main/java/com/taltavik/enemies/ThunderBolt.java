/*
 * Runs a bolt created with an EnemyLavitation owner at given coordinates. It drifts left with the
 * view's scroll speed and falls under a 0.05 gravity. On reaching a tile it swaps its Spine
 * skeleton for a frame-based impact animation. It is removed 13 frames after landing or on leaving
 * the bounds, and it can hurt the player only while falling.
 */
package com.taltavik.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.AdventureIsland.Assets;
import com.taltavik.AdventureIsland.GamePlayView;
import com.taltavik.AdventureIsland.HealthBar;
import com.taltavik.AdventureIsland.MathTables;
import com.taltavik.AdventureIsland.Player;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.FrameAnimation;
import com.taltavik.engine.ObjectManager;
import com.taltavik.engine.PromoSpineState;
import com.taltavik.engine.Rect;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.SpineAnimation;

public class ThunderBolt extends ActorBase {

	Bone bone;
	FrameAnimation animation;

	private Vector32 currentPosition;
	private boolean landed;
	private int landedFrames;

	EnemyLavitation owner;

	Vector32 offset;
	private Vector32 gravity;

	public ThunderBolt(ActorBase parent, float x, float y) {
		slotIndex = 30007;
		owner = (EnemyLavitation) parent;

		normalFrame = new Vector32();
		hitFrame = new Vector32();

		createSkeleton();
		createHitbox();
		setPosition(x, y);

		world = new HealthBar(this, 1);
		offset = new Vector32();
		
		stage.setAnimation(MathTables.registerString("thunder"), false, -1);

		// Only the y component is used, in applyGravity.
		gravity = new Vector32(0, 0.05f);
		GamePlayView.currentView.addEntity(this);
	}

	private void createHitbox() {
		renderLayer = 20;
		priority = 97;
		sprite = new Rect(this, priority, renderLayer);
	}

	private void createSkeleton() {
		SpineAnimation spine = new SpineAnimation(this, Assets.thunderAtlas, Assets.thunderSkeleton);
		stage = new PromoSpineState(this, spine);

		animation = new FrameAnimation(this); 
		animation.setAnimation(Assets.thunderImpactFrames, 100);
		animation.setAnimation(0, false, 1);

		bone = spine.skeleton.findBone("root");
	}

	private void setPosition(float x, float y) {
		currentPosition = new Vector32(x, y);

		normalFrame = new Vector32();
		normalFrame.x = currentPosition.x;
		normalFrame.y = currentPosition.y;

		stage.update();
		animation.update();
	}

	@Override
	public void update() {

		// The position is kept directly in screen coordinates. Scroll moves it left, and
		// normalFrame copies it without any camera offset.
		currentPosition.x -= GamePlayView.currentView.scrollSpeed;
		// While falling, the velocity is added here and again in applyGravity. After 10 frames it
		// is 0.5, so the bolt drops about 1 unit per frame.
		currentPosition.y += hitFrame.y;

		normalFrame.x = currentPosition.x;
		normalFrame.y = currentPosition.y;

		checkBounds();

		// Landing switches from the Spine skeleton to the impact frames for both update and draw.
		if(!landed) {
			checkGround();
			applyGravity();
			stage.update();
		} else {
			animation.update();
		}
		
		sprite.setFromEntity(this, priority, renderLayer);
	}


	private void checkBounds() {
		// The bolt is removed beyond x 1600, before x -800, or below y 480.
		if(normalFrame.x > 1600 || normalFrame.x < -800 || normalFrame.y > 480)
			ObjectManager.objectRemoved = true;
		else if(landed) {
			landedFrames++;
			// The count starts at 0 on landing, so removal comes on the 13th landed frame.
			if(landedFrames > 12) {
				landedFrames = 0;
				ObjectManager.objectRemoved = true;
			}
		}
	}

	private void applyGravity() {
		hitFrame.y += gravity.y;
		currentPosition.y += hitFrame.y;
	}

	private void checkGround() {
		// The probe is the tile half a collider height below the bolt's point. A hit stops the
		// fall and zeroes the velocity.
		if(GamePlayView.tileMap.getCellAtFloat(normalFrame.x, normalFrame.y + sprite.height() / 2, false) != null) {
			landed = true;
			landedFrames = 0;
			hitFrame.y = 0;
		}
	}

	@Override
	public void draw(PolygonSpriteBatch spriteBatch) {
		// The impact frame is centred horizontally on x, with its top at y.
		if(!landed) {
			SpineAnimation.draw(spriteBatch, stage.animation.skeleton);
		}
		else Bitmap.drawBitmapAt(spriteBatch, animation.frames[animation.currentAnimation][animation.currentFrame],
				normalFrame.x - animation.getWidth() / 2, normalFrame.y);

	}

	@Override
	public boolean collidesWith(ActorBase other) {

		if(other.slotIndex == 0) {
			// Contact only counts while falling, and only against a player who is not riding the
			// dino, not hurt and not flickering.
			if(!landed && !((Player)other).dinoActive  && !GamePlayView.player.isHurt() && !GamePlayView.player.flickering) {
				((Player)other).onEnemyContact(this);
			}
		}

		return false;
	}

	@Override
	public void onEvent(int id) {}

	@Override
	public void onEvent(int id, float time, String eventName) {}

}
