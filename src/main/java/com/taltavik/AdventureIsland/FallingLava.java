/*
 * Draws a column of falling lava: a looping Spine skeleton stretched down the screen, with one
 * lava segment bitmap drawn over its top. The constructor fixes a world position and builds the
 * animation once. Each update converts that position to screen space by subtracting the tile map
 * camera, skips all work when the lava is outside the 800-by-480 view, then moves the skeleton and
 * stretches its subroot bone. draw repeats the same visibility test, so the two tests must be kept
 * in step.
 */
package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.SpineAnimation;

public class FallingLava extends ActorBase
{

    private SpineAnimation lavaSprite;
    private Bone subRootBone;

    private float segmentHeight;

    private int segmentsToDraw;
    private int totalSegments;

    private Vector32 startPos;
    private float segmentWidth;
    public FallingLava(float x, float y){
        slotIndex = 321;
        // Centres the segment bitmap on the point 24 pixels right of and below (x, y); a 40-wide
        // segment at x = 100 gives lavaX = 104.
        float lavaX = x + 24 - Assets.lavaSegment.getWidth()/2;
        float lavaY = 24+y - (Assets.lavaSegment.getHeight()/2);
        startPos = new Vector32(lavaX,lavaY);
        normalFrame = new Vector32();
        normalFrame.x = startPos.x-GamePlayView.tileMap.cameraX;
        normalFrame.y = startPos.y-GamePlayView.tileMap.cameraY;
        initLava();
    }

    private void initLava(){
        lavaSprite = new SpineAnimation(this,Assets.lavaAtlas,Assets.lavaSkeleton);
        lavaSprite.skeleton.setX(normalFrame.x);
        lavaSprite.skeleton.setY(normalFrame.y);
        lavaSprite.setAnimationByName("fallingLava",true);
        // Two updates run before the bounds are read so the skeleton has a posed size;
        // segmentHeight then keeps 2 pixels of overlap between segments.
        lavaSprite.update();
        lavaSprite.update();
        subRootBone = lavaSprite.skeleton.findBone("subroot");
        segmentWidth = lavaSprite.bounds.getWidth();
        segmentHeight = lavaSprite.bounds.getHeight()-2;
        // Enough segments to cover the 480-pixel height, plus one: a segmentHeight of 40 gives 13.
        totalSegments = (int)(480/segmentHeight)+1;
    }

    @Override
    public void update() {
        normalFrame.x = startPos.x-GamePlayView.tileMap.cameraX;
        normalFrame.y = startPos.y-GamePlayView.tileMap.cameraY;
        if(normalFrame.x>800||normalFrame.x+Assets.lavaSegment.getWidth()<0||normalFrame.y>480)return;

        float yStartPos = normalFrame.y + Assets.lavaSegment.getHeight()/2;
        // Clamps the start to the top edge; the negated test also turns NaN into 0.
        if(!(yStartPos>0))yStartPos = 0;
        segmentsToDraw = (int)((480-yStartPos)/segmentHeight)+1;
        // Centres the skeleton's width on the centre of the segment bitmap.
        float xStartPos = normalFrame.x +Assets.lavaSegment.getWidth()/2 - segmentWidth/2;
        lavaSprite.skeleton.setX(xStartPos);
        lavaSprite.skeleton.setY(yStartPos);
        lavaSprite.update();
        // Scaling the subroot bone by totalSegments stretches the single skeleton into a
        // full-height column.
        subRootBone.setScaleY(totalSegments);
    }

    @Override
    public void draw(PolygonSpriteBatch g) {
        if(normalFrame.x>800||normalFrame.x+Assets.lavaSegment.getWidth()<0||normalFrame.y>480)return;
        SpineAnimation.draw(g,lavaSprite.skeleton);
        // Drawn after the skeleton so the segment image sits on top of the column.
        Bitmap.drawBitmapAt(g,Assets.lavaSegment,normalFrame.x, normalFrame.y);

    }

    @Override
    public boolean collidesWith(ActorBase actorBase) {
        // Always reports no collision.
        return false;
    }

    @Override
    public void onEvent(int i) {

    }

    @Override
    public void onEvent(int i, float v, String s) {

    }
}
