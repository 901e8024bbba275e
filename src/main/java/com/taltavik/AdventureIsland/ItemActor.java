/*
 * A fixed-position item that cycles through Assets.itemActorFrames, follows the camera on each
 * update, and draws its current frame centred on its screen position. Any single-argument event
 * requests its removal through ObjectManager.objectRemoved. init must run before update or draw,
 * because it creates the position, the screen vector and the frame animation.
 */
package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.FrameAnimation;
import com.taltavik.engine.ObjectManager;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.Bitmap;

class ItemActor extends ActorBase {
    Vector32 position;

    public ItemActor() {
    }

    public void init(float f, float f2) {
        // The slot index is always 103, whatever position init receives.
        this.slotIndex = 103;
        this.position = new Vector32(f, f2);
        this.normalFrame = new Vector32();
        this.normalFrame.x = this.position.x - GamePlayView.tileMap.cameraX;
        this.normalFrame.y = this.position.y - GamePlayView.tileMap.cameraY;
        this.stage = new FrameAnimation(this);
        // The frame set is loaded with 300 as its second argument, and then animation 0 is
        // selected with looping on.
        this.stage.setAnimation(Assets.itemActorFrames, 300);
        this.stage.setAnimation(0, true, 1);
    }

    @Override
    public void update() {
        this.normalFrame.x = this.position.x - GamePlayView.tileMap.cameraX;
        this.normalFrame.y = this.position.y - GamePlayView.tileMap.cameraY;
        this.stage.update();
    }

    @Override
    public void draw(PolygonSpriteBatch polygonSpriteBatch) {
        // The frame is drawn at the screen position minus half the stage size. At x 400 with width
        // 32, it starts at x 384.
        Bitmap.drawBitmapAt(polygonSpriteBatch, this.stage.frames[this.stage.currentAnimation][this.stage.currentFrame], this.normalFrame.x - (this.stage.getWidth() / 2), this.normalFrame.y - (this.stage.getHeight() / 2));
    }

    @Override
    public boolean collidesWith(ActorBase actorBase) {
        return false;
    }

    @Override
    public void onEvent(int i) {
        ObjectManager.objectRemoved = true;
    }

    @Override
    public void onEvent(int i, float f, String str) {
    }
}
