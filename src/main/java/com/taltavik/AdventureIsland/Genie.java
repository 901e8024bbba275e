/*
 * Places a Spine-animated genie beside the player on every update and draws its skeleton. Normally
 * it sits one player-sprite width to the left or right of the player, depending on the player's
 * facing. It is raised by half the player's height and mirrors itself to match. While the green
 * dino attacks, a fixed 90-pixel gap replaces the sprite width. When smoothing is true, it ignores
 * the player and eases toward targetPos instead. The position is written before stage.update in
 * every branch, so the animation always sees the current placement.
 */
package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.PromoSpineState;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.SpineAnimation;

class Genie extends ActorBase {
    public Bone rootBone;
    public boolean smoothing ;
    public Vector32 targetPos;
    public Vector32 spawnPos;
    public Genie(){
        // The state wraps an animation loaded from the genie skeleton path; rootBone is looked up
        // in that skeleton so update can mirror the whole rig.
        stage = new PromoSpineState(this,new SpineAnimation("skeletons/gameworld/genie",0.1f ,null));
        stage.setAnimation(Constants.IDLE, false,-1);
        rootBone = stage.animation.skeleton.findBone("root");
        normalFrame = new Vector32();
        smoothing = false;
        spawnPos = new Vector32();
        targetPos = new Vector32();
    }

    @Override
    public void onEvent(int i) {}

    @Override
    public void onEvent(int i, float v, String s) {

    }

    @Override
    public boolean collidesWith(ActorBase actorBase) {
        return false;
    }

    @Override
    public void update() {
        if(smoothing){
            // Eases each coordinate toward targetPos with a factor of 0.012 per update, giving a
            // slow glide that approaches the target gradually.
            normalFrame.x = MathTables.lerp(normalFrame.x,targetPos.x,0.012f);
            normalFrame.y = MathTables.lerp(normalFrame.y,targetPos.y,0.012f);
        }
        else {
            if (Player.isGreenDino && GamePlayView.player.isAttacking()) {
                positionAhead();
            } else {
                // The player's flipX picks the side: when flipped, the genie goes to the player's
                // right with its own skeleton flipped; otherwise it goes to the left, unflipped.
                if (GamePlayView.player.skeletonRoot.getSkeleton().getFlipX()) {
                    normalFrame.x = GamePlayView.player.normalFrame.x + GamePlayView.player.sprite.width();
                    // Raised by half the player sprite's height from the player's frame position.
                    normalFrame.y = GamePlayView.player.normalFrame.y - GamePlayView.player.sprite.height() * 50 / 100;
                    rootBone.getSkeleton().setFlipX(true);
                } else {
                    normalFrame.x = GamePlayView.player.normalFrame.x - GamePlayView.player.sprite.width();
                    normalFrame.y = GamePlayView.player.normalFrame.y - GamePlayView.player.sprite.height() * 50 / 100;
                    rootBone.getSkeleton().setFlipX(false);
                }
            }
        }
        // Runs after positioning in every branch, so the skeleton animates at the position just
        // set.
        stage.update();
    }

    // fixed horizontal distance from the player, used while the green dino dashes
    private void positionAhead(){
        // Uses the same side rule as update, but a constant 90-pixel gap replaces the sprite
        // width, so the distance does not depend on sprite size.
        if (GamePlayView.player.skeletonRoot.getSkeleton().getFlipX()) {
            normalFrame.x = GamePlayView.player.normalFrame.x + 90;
            normalFrame.y = GamePlayView.player.normalFrame.y - GamePlayView.player.sprite.height() * 50 / 100;
            rootBone.getSkeleton().setFlipX(true);
        } else {
            normalFrame.x = GamePlayView.player.normalFrame.x - 90;
            normalFrame.y = GamePlayView.player.normalFrame.y - GamePlayView.player.sprite.height() * 50 / 100;
            rootBone.getSkeleton().setFlipX(false);
        }
    }
    @Override
    public void draw(PolygonSpriteBatch polygonSpriteBatch) {
        SpineAnimation.draw(polygonSpriteBatch,stage.animation.skeleton);
    }
}
