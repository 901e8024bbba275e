/*
 * A pickup placed 24 pixels on from its tile origin on both axes; it follows the camera and
 * animates each update. When collidesWith is called with the slot-0 actor, it grants an extra
 * life, marks its source tile in TileMap.tileUsed, sets collected and returns true. Any other
 * actor gets false and nothing changes.
 */
package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.FrameAnimation;
import com.taltavik.engine.Rect;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.Bitmap;

class PickupItem
  extends ActorBase
{
  Vector32 spawnPos;
  public boolean collected;
  
  public PickupItem() {}
  
  public void init(int paramInt, float paramFloat1, float paramFloat2)
  {
    this.slotIndex = paramInt;
    this.normalFrame = new Vector32();
    this.spawnPos = new Vector32();
    this.spawnPos.x = (paramFloat1 + 24.0F);
    this.spawnPos.y = (paramFloat2 + 24.0F);
    this.stage = new FrameAnimation(this);
    this.stage.setAnimation(Assets.pickupAnim, 100);
    this.normalFrame.x = (this.spawnPos.x - GamePlayView.tileMap.cameraX);
    this.normalFrame.y = (this.spawnPos.y - GamePlayView.tileMap.cameraY);
    this.sprite = new Rect(this, this.priority, this.renderLayer);
  }
  
  public void update()
  {
    this.normalFrame.x = (this.spawnPos.x - GamePlayView.tileMap.cameraX);
    this.normalFrame.y = (this.spawnPos.y - GamePlayView.tileMap.cameraY);
    this.stage.update();
    this.sprite.setFromEntity(this, this.priority, this.renderLayer);
  }
  
  public void draw(PolygonSpriteBatch paramPolygonSpriteBatch)
  {
    this.sprite.draw(paramPolygonSpriteBatch, this);
    // The sprite rectangle is drawn first, then the frame centred on the screen position.
    Bitmap.drawBitmapAt(paramPolygonSpriteBatch, this.stage.frames[this.stage.currentAnimation][this.stage.currentFrame], this.normalFrame.x - this.stage.getWidth() / 2, this.normalFrame.y - this.stage.getHeight() / 2);
  }
  
  public boolean collidesWith(ActorBase paramActorBase)
  {
    if (paramActorBase.slotIndex == 0)
    {
      GamePlayView.currentView.addExtraLife();
      // The array is indexed [z][y][x] with the actor's origin fields, so the tile this pickup
      // came from is recorded as used.
      TileMap.tileUsed[this.originZ][this.originY][this.originX] = true;
      this.collected = true;
      return true;
    }
    return false;
  }
  
  public void onEvent(int paramInt, float paramFloat, String paramString) {}
  
  public void onEvent(int paramInt) {}
}
