/*
 * Walks an enemy sideways at hitFrame.x times direction, drawn as a Spine skeleton scaled 1.7 when
 * big and 1.3 otherwise. Before it lands it falls under gravity and snaps onto floor cells. Once
 * checkHit finds an object with tile id 10 just past its edge, it rides VerticalPlatform.lastY
 * instead. Running into a solid cell or a non-listed object, or touching the player or a
 * solid-slot object, plays a hit animation. The end of that animation reaches onEvent and flags
 * the chaser for removal.
 */
package com.taltavik.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.AdventureIsland.AnimationNames;
import com.taltavik.AdventureIsland.Assets;
import com.taltavik.AdventureIsland.GamePlayView;
import com.taltavik.AdventureIsland.MathTables;
import com.taltavik.AdventureIsland.Player;
import com.taltavik.AdventureIsland.TileInfo;
import com.taltavik.AdventureIsland.TileInfo2;
import com.taltavik.AdventureIsland.VerticalPlatform;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.ObjectManager;
import com.taltavik.engine.PromoSpineState;
import com.taltavik.engine.Rect;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.Log2;
import com.taltavik.platform.SpineAnimation;

public class ChasingEnemy2 extends ActorBase{

    Bone bone;
    int direction;
    Vector32 position;
    public boolean isBig;

    private boolean hasLanded;

    /**
     * The root bone scale is set after the first stage.update and again on every update, so the
     * root keeps 1.7 or 1.3 whatever the pose update wrote.
     */
    public ChasingEnemy2(float x, float y, int dir, boolean isBig){
        slotIndex = 500;
        direction = dir;
        this.isBig = isBig;
        position = new Vector32(x, y);
        normalFrame = new Vector32();
        hitFrame = new Vector32(1,0);

        stage = new PromoSpineState(this,new SpineAnimation(this, Assets.chasingEnemyAtlas, Assets.chasingEnemySkeleton));
        bone = stage.animation.skeleton.getRootBone();

        if(isBig){
            stage.setAnimation(AnimationNames.chaserBigMove,false,-1);
            stage.update();
            bone.setScale(1.7f);
        }else {
            stage.setAnimation(AnimationNames.chaserSmallMove,false,-1);
            stage.update();
            bone.setScale(1.3f);
        }

        // Both values act as Rect inset percentages. Priority 50 halves the width, so a 100 px
        // frame loses 25 px per side, and renderLayer 80 keeps 20% of the height. The landed value
        // -10 instead grows the height by 10%.
        priority = 50;
        renderLayer = 80;
        sprite = new Rect(this, priority, renderLayer);
    }

    @Override
    public void update() {
        // Refreshed first so the width and height used by the movement probes match the current
        // frame.
        sprite.setFromEntity(this, priority, renderLayer);
        Log2.info(" velocity  " + hitFrame.y +"   "+hasLanded);
        position.x += hitFrame.x*direction;

        // After landing, y is tied to VerticalPlatform.lastY: big chasers sit 0.35 of their height
        // from it, small ones half their height.
        if(!hasLanded){
            applyGravity();
            snapToFloor();
        }else {
            renderLayer = -10;
            if(isBig){
                position.y = VerticalPlatform.lastY - sprite.height()*0.35f;
            }else position.y = VerticalPlatform.lastY - sprite.height()/2;
        }

        resolveGround();
        checkBounds();

        normalFrame.x = position.x - GamePlayView.tileMap.cameraX;
        normalFrame.y = position.y - GamePlayView.tileMap.cameraY;

        // The skeleton is flipped when moving with direction 1.
        bone.getSkeleton().setFlipX(direction == 1);
        stage.update();

        if(isBig){
            bone.setScale(1.7f);
        }else bone.setScale(1.3f);

        checkHit();
        sprite.setFromEntity(this,priority,renderLayer);
        // Lowering bottom by 20 makes the rect 20 px taller on its smaller-y edge.
        sprite.bottom -= 20;
    }

    private void checkHit() {
        if(stage.currentAnimation != AnimationNames.chaserIgnoreGround) {
            sprite.setFromEntity(this, priority, renderLayer);
            // Looks up an object at the screen x, 5 px beyond the rect's larger-y edge.
            TileInfo other = ObjectManager.findPickupAt((int)normalFrame.x, (int) sprite.top+5);
            if (other != null && !hasLanded) {
                renderLayer = - 10;
                // It lands only on an occupant with tile id 10 whose rect's smaller-y edge is
                // within 10 px. Vertical speed is zeroed so gravity stops.
                if(sprite.top < other.occupant.sprite.bottom+10 && other.tileId == 10) {
                    Log2.info("222222222222222222222");
                    hitFrame.y = 0;
                    hasLanded = true;
                }
            }
        }
    }

    private void resolveGround() {
        // Probes half the width ahead of centre. On a solid cell, x is reset so the leading edge
        // meets the cell face: the cell's x when moving with direction 1, x + 48 otherwise. The
        // camera x is added back to give a world x.
        TileInfo2 result = GamePlayView.tileMap.getCellAtFloat(position.x + sprite.width()/2*direction, position.y, true);
        if (result != null) {

            float correction = (direction == 1 ? result.position.x : result.position.x + 48.0F);
            position.x = correction + GamePlayView.tileMap.cameraX - sprite.width()/2 * direction;
            playAnimation();
        }
        // A second probe, one sprite height ahead in screen space, finds objects. Any occupant
        // outside the isBlockingTile list stops the chaser and starts its hit animation.
        TileInfo other = GamePlayView.currentView.entityManager.findHitAt((int) (normalFrame.x + sprite.height() * direction), (int) (normalFrame.y));
        if (other == null) return;

        if (!isBlockingTile(other.occupant.slotIndex)) {
            hitFrame.x = 0;
            playAnimation();
        }
    }

    /**
     * Checks whether the slot index belongs to an object type that does not stop this enemy.
     */
    private boolean isBlockingTile(int slotIndex) {
        // 500 is this class's own slot index, so chasers pass through each other.
        switch (slotIndex) {
            case 192:
            case 309:
            case 308:
            case 191:
            case 500:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void draw(PolygonSpriteBatch canvas) {
        SpineAnimation.draw(canvas,stage.animation.skeleton);
        sprite.drawOutline(canvas);
    }

    /**
     * Always returns false. An attacking player, a non-attacking player (after onEnemyContact) and
     * any object whose slot is in the tile map's solid ids all start the hit animation.
     */
    @Override
    public boolean collidesWith(ActorBase other) {
        // While a hit animation plays, contacts are ignored.
        if(stage.currentAnimation != AnimationNames.chaserSmallHit && stage.currentAnimation != AnimationNames.chaserBigHit) {
            if (other.slotIndex == 0) {
                Player player = (Player) other;
                if (!player.isAttacking()) {
                    ((Player) other).onEnemyContact(this);
                    playAnimation();
                } else playAnimation();
            } else if (MathTables.contains(GamePlayView.tileMap.solidTileIds, other.slotIndex)) {
                playAnimation();
            }
        }
        return false;
    }

    public void playAnimation(){
        if(!isBig){
            stage.setAnimation(AnimationNames.chaserSmallHit,false,1);
        }else {
            stage.setAnimation(AnimationNames.chaserBigHit,false,1);
        }
    }

    /**
     * Mark the unused object ready for removal
     */
    private void checkBounds() {
        if (normalFrame.x > 1600.0F || normalFrame.x < -800.0F || normalFrame.y > 576.0F) {
            ObjectManager.objectRemoved = true;
        }
    }

    private void snapToFloor() {
        // Probes the cell under the bottom centre. On a hit the chaser is placed so its half
        // height rests on the cell's y, with cameraY added to give a world y.
        TileInfo2 result = GamePlayView.tileMap.getInteractableCell((int) position.x, (int) (position.y + sprite.height()/2), true);
        if (result != null) {
            hitFrame.y = 0;
            position.y = result.position.y + GamePlayView.tileMap.cameraY - sprite.height()/2;
        }
    }

    /**
     * Apply Gravity
     */
    private void applyGravity() {
        // Gravity adds 1 per frame up to 10, so a fall from rest covers 1+2+...+10 = 55 px in ten
        // frames.
        hitFrame.y += 1;
        if (hitFrame.y > 10)
            hitFrame.y = 10;
        position.y += hitFrame.y;
    }

    @Override
    public void onEvent(int trackIndex) {
        // Ending either hit animation removes the chaser.
        if(trackIndex == AnimationNames.chaserSmallHit || trackIndex == AnimationNames.chaserBigHit) {
            ObjectManager.objectRemoved = true;
        }
    }


    @Override
    public void onEvent(int trackIndex,float time,String name) {

    }
}
