/*
 * A platform whose vertical motion depends on slotIndex. Slot 10 adds 1 to its y each update while
 * its screen y is below 480 minus its height. Slot 1 subtracts 1 each update, and once its screen
 * y falls below minus its height it is placed again at height + 480. Other slots do not move.
 * Meeting a non-empty tile map cell sets velocity.y to 0, which stops any movement from then on.
 * The static lastY holds the spawn y of whichever platform updated last, taken before it moves.
 */
package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.FrameAnimation;
import com.taltavik.engine.Rect;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.Bitmap;

public class VerticalPlatform
  extends ActorBase
{
  public static float lastY;
  Vector32 spawnPos;
  Vector32 velocity;
  
  public static void resetLastY()
  {
    lastY = 0.0F;
  }
  
  public void init(int paramInt, float paramFloat1, float paramFloat2)
  {
    this.slotIndex = paramInt;
    this.normalFrame = new Vector32();
    this.spawnPos = new Vector32();
    this.spawnPos.x = paramFloat1;
    this.spawnPos.y = paramFloat2;
    this.stage = new FrameAnimation(this);
    this.stage.setAnimation(Assets.platformAnim, 100);
    this.spawnPos.x = (paramFloat1 + 24.0F);
    if (this.slotIndex == 1) {
      // Slot 1 starts with screen y equal to height + 480; a height of 32 puts it at 512.
      this.spawnPos.y = (this.stage.getHeight() + 480 + GamePlayView.tileMap.cameraY);
    }
    this.sprite = new Rect(this, this.priority, this.renderLayer);
    this.velocity = new Vector32(2.0F, -1.0F);
    this.normalFrame.x = (this.spawnPos.x - GamePlayView.tileMap.cameraX);
    this.normalFrame.y = (this.spawnPos.y - GamePlayView.tileMap.cameraY);
    this.stage.update();
  }
  
  public void update()
  {
    lastY = this.spawnPos.y;
    if ((this.slotIndex == 10) && (this.normalFrame.y < 480 - this.stage.getHeight())) {
      // velocity.y is −1, so subtracting it adds 1.
      this.spawnPos.y -= this.velocity.y;
    } else if (this.slotIndex == 1) {
      this.spawnPos.y += this.velocity.y;
    }
    // Checks the cell at the previous update's screen position, since normalFrame is refreshed
    // only below. Once set to 0, velocity.y is not restored anywhere in this class.
    if (GamePlayView.tileMap.getCellAt((int)this.normalFrame.x, (int)this.normalFrame.y) != null) {
      this.velocity.y = 0.0F;
    }
    this.normalFrame.x = (this.spawnPos.x - GamePlayView.tileMap.cameraX);
    this.normalFrame.y = (this.spawnPos.y - GamePlayView.tileMap.cameraY);
    // Example with height 32: a slot-1 platform at screen y −33 gets a spawn y that puts it back
    // at 512 on the next update.
    if ((this.normalFrame.y < -this.stage.getHeight()) && (this.slotIndex == 1)) {
      this.spawnPos.y = (this.stage.getHeight() + 480 + GamePlayView.tileMap.cameraY);
    }
    this.stage.update();
    this.sprite.setFromEntity(this, this.priority, this.renderLayer);
  }
  
  public void draw(PolygonSpriteBatch paramPolygonSpriteBatch)
  {
    this.sprite.draw(paramPolygonSpriteBatch);
    // The frame is centred on the screen position, after the sprite rectangle.
    Bitmap.drawBitmapAt(paramPolygonSpriteBatch, this.stage.frames[this.stage.currentAnimation][this.stage.currentFrame], this.normalFrame.x - this.stage.getWidth() / 2, this.normalFrame.y - this.stage.getHeight() / 2);
  }
  
  public boolean collidesWith(ActorBase paramActorBase)
  {
    return false;
  }
  
  public void onEvent(int paramInt, float paramFloat, String paramString) {}
  
  public void onEvent(int paramInt) {}
}
