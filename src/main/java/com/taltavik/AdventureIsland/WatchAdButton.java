/*
 * Draws an animated watch-ad button from a Spine skeleton in one of two modes. The first
 * constructor fixes it at a screen position and animates watchAdSkeleton directly, as the menu
 * uses it. The second keeps a world position and, on each update, recomputes its screen frame from
 * the tile-map camera while driving a PromoSpineState. When the skeleton raises an event while its
 * "reward" animation is set, grantAdReward spawns one of five random pickups near the button.
 */
package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.ObjectManager;
import com.taltavik.engine.PromoSpineState;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimation;

public class WatchAdButton extends ActorBase {
    /**
     * Set only by the second constructor: the camera offset at creation plus the given screen
     * coordinates.
     */
    Vector32 worldPosition;
    SpineAnimation watchAdSkeleton;
    /**
     * False after the first constructor, so update() and draw() use watchAdSkeleton instead of
     * stage.
     */
    boolean useWorldPosition;

    public WatchAdButton(float x, float y)
    {
        slotIndex = 11111;
        normalFrame=new Vector32(x, y);
        watchAdSkeleton = new SpineAnimation("skeletons/watchAd","skeleton", 0.27f,this);
        // In screen mode the skeleton is placed once and never moved again.
        watchAdSkeleton.skeleton.setPosition(normalFrame.x, normalFrame.y);
        watchAdSkeleton.setAnimationByNameCount(AnimationNames.RESUME_WATCHAD, -1);

    }
    public WatchAdButton(float x, float y, boolean isAttachedToTile) {
        slotIndex = 11111;
        this.useWorldPosition = isAttachedToTile;
        normalFrame = new Vector32();

        // Example: with cameraX 1000 and x 368, the world x is 1368; when the camera later reaches
        // 1200, update() sets normalFrame.x to 168.
        worldPosition = new Vector32(GamePlayView.tileMap.cameraX + x,GamePlayView.tileMap.cameraY + y);
        watchAdSkeleton = new SpineAnimation("skeletons/watchAd","skeleton", 0.27f,null);
        stage = new PromoSpineState(this, watchAdSkeleton);
        watchAdSkeleton.setAnimationByNameCount(AnimationNames.RESUME_WATCHAD, -1);
        // Both the standalone skeleton and the one inside stage start the looping resume
        // animation.
        stage.animation.setAnimationByNameCount(AnimationNames.RESUME_WATCHAD, -1);
    }
    @Override
    public void update(){
        if (useWorldPosition) {
        	normalFrame.x = worldPosition.x -  GamePlayView.tileMap.cameraX;
        	normalFrame.y = worldPosition.y - GamePlayView.tileMap.cameraY;
            stage.update();
        } else {
            watchAdSkeleton.update();
        }
    }

    @Override
    public void draw(PolygonSpriteBatch polygonSpriteBatch){
        if (useWorldPosition) {
            SpineAnimation.draw(polygonSpriteBatch, stage.animation.skeleton);
        } else {
            SpineAnimation.draw(polygonSpriteBatch, watchAdSkeleton.skeleton);
        }
    }


    @Override
    public void onEvent(int msgId, float x, String y){

    }
    public void playAnimationLoop(String animName)
    {
        // A count of -1 loops the animation; playAnimationOnce passes 1.
        watchAdSkeleton.setAnimationByNameCount(animName, -1);
    }
    public void playAnimationOnce(String animName)
    {
        watchAdSkeleton.setAnimationByNameCount(animName, 1);
    }
    @Override
    public boolean collidesWith(ActorBase actorBase) {
        return false;
    }

    @Override
    public void onEvent(int trackIndex) {
        // Only events raised while the reward animation is set spawn a pickup.
        if(watchAdSkeleton.animationName=="reward"){
            grantAdReward();
        }
    }

    /**
     * Each value from 0 to 4 has a branch. Branch 0 plays a sound and spawns a PickupItem of type
     * 25, and branches 1 to 4 spawn a FlowerPickup of types 28, 33, 30 or 29. Items are placed at
     * the button's world position, 50 px above it for branches 0 and 1 and 10 px above for the
     * others.
     */
    public void grantAdReward() {

        int randomNum = PlatformService.randomBelow(5);

        if (randomNum == 0) {
            SoundManager.playSound(AnimationNames.SOUND_WATCH_AD);

            PickupItem blueDangerousBird = new PickupItem();
            blueDangerousBird.init(25, normalFrame.x+ GamePlayView.tileMap.cameraX,normalFrame.y+ GamePlayView.tileMap.cameraY - 50);
            blueDangerousBird.init(0, originX, originY);
            ObjectManager.activeObjects.add(blueDangerousBird);
        }
        else if(randomNum==1){
            FlowerPickup flower = new FlowerPickup();
            flower.launched = true;
            flower.initialize(28, normalFrame.x+ GamePlayView.tileMap.cameraX,normalFrame.y+ GamePlayView.tileMap.cameraY - 50);
            flower.initialize(0, originX, originY);
            ObjectManager.activeObjects.add(flower);
        }else if(randomNum==2) {
            FlowerPickup flower = new FlowerPickup();
            flower.launched = true;
            flower.initialize(33, normalFrame.x + GamePlayView.tileMap.cameraX, normalFrame.y + GamePlayView.tileMap.cameraY - 10);
            flower.initialize(0, originX, originY);
            flower.launched=true;
            ObjectManager.activeObjects.add(flower);
        }else if(randomNum==3){
            FlowerPickup flower = new FlowerPickup();
            flower.launched = true;
            flower.initialize(30, normalFrame.x+ GamePlayView.tileMap.cameraX, normalFrame.y+ GamePlayView.tileMap.cameraY - 10);
            flower.initialize(0, originX, originY);
            flower.launched = true;
            ObjectManager.activeObjects.add(flower);
        }else if(randomNum==4){
            FlowerPickup flower1 = new FlowerPickup();
            flower1.launched = true;
            flower1.initialize(29, normalFrame.x+ GamePlayView.tileMap.cameraX,normalFrame.y+ GamePlayView.tileMap.cameraY - 10);
            flower1.initialize(0, originX, originY);
            flower1.launched = true;
            ObjectManager.activeObjects.add(flower1);
        }

        // Set after every branch, once the new object has been added to
        // ObjectManager.activeObjects.
        ObjectManager.objectRemoved = true;

    }
}
