/*
 * An object drawn with a Spine skeleton that, when the player touches it, leaps away in an arc and
 * then offers a video ad. init places it and builds its animation state, and update moves it
 * during the jump, fall or launch animations and converts its world position to screen space
 * through the camera. collidesWith starts the launch or shows the ad. onEvent then moves to the ad
 * offer, or flags removal when ads are unavailable. The static flags are shared by all instances.
 */
package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.bridge.AnalyticsBridge;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.ObjectManager;
import com.taltavik.engine.PromoSpineState;
import com.taltavik.engine.Rect;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.PackageMap;
import com.taltavik.platform.SpineAnimation;

public class SpineActor extends ActorBase {
	
    Vector32 worldPosition;

    public static int sequenceIndex = 0;
    public static boolean exitTriggered=false;
    public static boolean adWatched=false;

    public static void resetStatics() {
        sequenceIndex = 0;
        exitTriggered = false;
        adWatched = false;
    }

	/**
	 * velocity is added to hitFrame on every moving frame, so hitFrame is the per-frame step and
	 * velocity its acceleration.
	 */
	Vector32 velocity;
    Vector32 targetPosition;
    Bone rootBone;
    public final int maxCount = 10;
    
    public SpineActor() {
        super();
    }
    
    public void init(int id, float targetX, float targetY) {
        this.slotIndex = id;
        this.normalFrame = new Vector32();
        worldPosition = new Vector32(targetX,targetY);
        // Must run before the root bone lookup below, which reads the skeleton from the stage this
        // creates.
        setupAnimation();
        this.priority = 0;
        this.renderLayer = 0;
        this.sprite =new Rect(this, priority, renderLayer);
        // The offset is applied after sprite is created from the untouched position.
        this.worldPosition.x += 24;
        this.worldPosition.y += 24;
        this.hitFrame = new Vector32();
        velocity = new Vector32(0.1f,0.3f);
        targetPosition = new Vector32();
        rootBone = stage.animation.skeleton.findBone("root");
        // This clears a flag shared with every other instance.
        exitTriggered = false;
        stage.update();
        stage.update();
        stage.update();
    }

    private void setupAnimation() {
        SpineAnimation sa = new SpineAnimation(this, Assets.spineAtlas,Assets.spineSkeletonData);
        stage = new PromoSpineState(this, sa);
        stage.setAnimation(AnimationNames.STATE_WAIT, false, -1);
        stage.update();
        stage.update();
        stage.update();
    }


    @Override
    public void update() {
    	
    	// While flying off, accelerate and clamp at the target point
    	if(stage.currentAnimation == AnimationNames.STATE_JUMP || stage.currentAnimation==AnimationNames.STATE_FALL || stage.currentAnimation == AnimationNames.STATE_LAUNCH )
		{
    		// From the launch values, x steps grow 3.1, 3.2, 3.3 and y steps run -0.7, -0.4, -0.1,
    		// 0.2, so the object rises, then falls back and is clamped at its starting height.
    		hitFrame.x += velocity.x; hitFrame.y += velocity.y;
    		// The skeleton flipX marks a leftward launch, so x is clamped from below; otherwise from
    		// above.
    		if(rootBone.getSkeleton().getFlipX()) {
    			worldPosition.x += hitFrame.x;
    			if(worldPosition.x < targetPosition.x) {
    				worldPosition.x = targetPosition.x;
    				velocity.x = 0.0f;
    				hitFrame.x = 0.0f;
    			}
    		}else {
    			worldPosition.x += hitFrame.x;
    			if(worldPosition.x > targetPosition.x) {
    				worldPosition.x = targetPosition.x;
    				velocity.x = 0.0f;
    				hitFrame.x = 0.0f;
    			}
    		}
    		worldPosition.y += hitFrame.y;
			if(worldPosition.y > targetPosition.y) {
				worldPosition.y = targetPosition.y;
				velocity.y = 0.0f;
				hitFrame.y = 0.0f;
			}
		}
    	// Recomputed every frame, even at rest, so the object stays fixed in the world as the
    	// camera scrolls.
    	normalFrame.x = worldPosition.x - GamePlayView.tileMap.cameraX;
    	normalFrame.y = worldPosition.y - GamePlayView.tileMap.cameraY;
        this.stage.update();
		this.sprite.setFromEntity(this, priority, renderLayer);
    }

    @Override
    public void draw(PolygonSpriteBatch polyBatch ) {
        sprite.draw(polyBatch,1,this);
        SpineAnimation.draw(polyBatch, stage.animation.skeleton);
    }

    @Override
    public boolean collidesWith(ActorBase a) {
        // slotIndex 0 is what the Player cast relies on.
        if(a.slotIndex == 0) {
            Player e = (Player)a;
            if (e.isHurt() || e.isStumbling() || e.isTripping() || e.isDead()) {
                return  false;
            }
            switch (slotIndex)	{
                // Only slot 38 reacts; the ad-offer branch is the only path that returns true, and
                // its analytics entry is tagged like 2_5 for world 2, level 5.
                case 38	:
        			if(stage.currentAnimation == AnimationNames.STATE_AD_OFFER) {
        				adWatched = true;
						GamePlayView.currentView.adPending = true;
        				GameManager.showVideoAd(null,true);
        				PackageMap<String, Object> data = new PackageMap<String, Object>();
						data.put("world_level", GamePlayView.worldNumber+"_"+GamePlayView.levelNumber);
						data.put("unlockedLevels", GameManager.unlockedLevels);
                        
                        AnalyticsBridge.trackEvent("watched in game Ad", data, false);
                        return true;
        			}else if(stage.currentAnimation == AnimationNames.STATE_WAIT) {
        				stage.setAnimation(AnimationNames.STATE_LAUNCH, true, 1);
        				launchTowardTarget();
					}
			}
		}
		return false;
    }

	/**
	 * Flies away from the player, to a point three sprite widths out at the same height (120 units
	 * for a 40-wide sprite); flipX records the direction for update's clamp.
	 */
	private void launchTowardTarget()
	{
		if(normalFrame.x > GamePlayView.player.normalFrame.x) {
			hitFrame.x = 3.0f; hitFrame.y = -1.0f;
			targetPosition.x =  worldPosition.x +  sprite.width() * 3.0f;
			targetPosition.y =  worldPosition.y;
			rootBone.getSkeleton().setFlipX(false);
		}else {
			hitFrame.x = -3.0f; hitFrame.y = -1.0f;
			velocity.x = -Math.abs(velocity.x);
			targetPosition.x =  worldPosition.x -  sprite.width() * 3.0f;
			targetPosition.y =  worldPosition.y;
			rootBone.getSkeleton().setFlipX(true);
		}
	}

	@Override
	public void onEvent(int animID) {
        // Either removes the object and sets exitTriggered, or enters the ad-offer state that
        // collidesWith waits for.
        if(animID == AnimationNames.STATE_LAUNCH) {
			if(GameManager.adsUnavailable) {
				exitTriggered = true;
				ObjectManager.objectRemoved = true;
			}else {
				stage.setAnimation(AnimationNames.STATE_AD_OFFER, false, -1);
			}
		}	
    }


		@Override
	public void onEvent(int eventID, float track, String name)
	{
		if (eventID == 1)
		{
			SoundManager.playSound(AnimationNames.SOUND_LAUNCH);
		}		
		
	}

}
