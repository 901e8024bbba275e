/*
 * A screen-anchored actor that stops the player from getting too far ahead of it and draws its
 * animation frame flipped or unflipped by camera direction. Each update turns its world spawn
 * position into a screen position. Outside pauses, cutscenes and boss sequences, it then pushes
 * the player's hitFrame back by 2 whenever the player passes a margin on the side the camera
 * faces. The static cameraCatching flag is shared by all instances. checkCameraLag sets it when
 * the player falls a third of a frame width behind, and while it is set the margin widens from an
 * eighth to a quarter of the width. Within this class only resetFlags clears it.
 */
package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.FrameAnimation;
import com.taltavik.engine.Rect;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.Bitmap;

public class FollowerEnemy
  extends ActorBase
{
  public static boolean cameraCatching;
  /**
   * World position; normalFrame is rebuilt from it minus the camera offset every update.
   */
  Vector32 spawnPos;
  
  public static void resetFlags()
  {
    cameraCatching = false;
  }
  
  public void init(int paramInt, float paramFloat1, float paramFloat2)
  {
    this.slotIndex = paramInt;
    this.normalFrame = new Vector32();
    this.spawnPos = new Vector32();
    this.stage = new FrameAnimation(this);
    this.stage.setAnimation(Assets.followerAnim, 100);
    this.spawnPos.x = (paramFloat1 + 24.0F);
    // Example: y = 192 and a 62-pixel-high animation give 192 + 24 − 25 = 191.
    this.spawnPos.y = (paramFloat2 + 24.0F - this.stage.getHeight() / 2.48F);
    this.normalFrame.x = (this.spawnPos.x - GamePlayView.tileMap.cameraX);
    this.normalFrame.y = (this.spawnPos.y - GamePlayView.tileMap.cameraY);
    this.sprite = new Rect(this, this.priority, this.renderLayer);
  }
  
  public void update()
  {
    this.normalFrame.x = (this.spawnPos.x - GamePlayView.tileMap.cameraX);
    // The screen y here is 2 less than the one set in init.
    this.normalFrame.y = (this.spawnPos.y - GamePlayView.tileMap.cameraY - 2.0F);
    if ((!GamePlayView.currentView.isPaused) && (!GamePlayView.currentView.isCutscene) && (!BossSequence.isActive)) {
      followPlayerCamera();
    }
    // Runs even while paused or in a cutscene, so the flag can be set on frames where
    // followPlayerCamera is skipped.
    checkCameraLag();
    this.stage.update();
    this.sprite.setFromEntity(this, this.priority, this.renderLayer);
  }
  
  private void checkCameraLag()
  {
    // With a 48-wide frame, the trigger point is 16 pixels from the follower, on the side opposite
    // the camera's facing.
    if ((GamePlayView.player.normalFrame.x < this.normalFrame.x - this.stage.getWidth() / 3) && (!GamePlayView.currentView.cameraFacingLeft)) {
      cameraCatching = true;
    } else if ((GamePlayView.player.normalFrame.x > this.normalFrame.x + this.stage.getWidth() / 3) && (GamePlayView.currentView.cameraFacingLeft)) {
      cameraCatching = true;
    }
  }
  
  private void followPlayerCamera()
  {
    if (!cameraCatching)
    {
      // Example with a 48-wide frame: before catching, the margin is 6, so a follower at x = 300
      // pushes a player at 307 back by 2; catching widens the margin to 12. Each branch returns
      // after one push, so at most one push happens per update.
      if ((GamePlayView.player.normalFrame.x > this.normalFrame.x + this.stage.getWidth() / 8) && (!GamePlayView.currentView.cameraFacingLeft))
      {
        GamePlayView.player.hitFrame.x -= 2.0F;
        return;
      }
      if ((GamePlayView.player.normalFrame.x < this.normalFrame.x - this.stage.getWidth() / 8) && (GamePlayView.currentView.cameraFacingLeft))
      {
        GamePlayView.player.hitFrame.x += 2.0F;
        return;
      }
    }
    else
    {
      if ((GamePlayView.player.normalFrame.x > this.normalFrame.x + this.stage.getWidth() / 4) && (!GamePlayView.currentView.cameraFacingLeft))
      {
        GamePlayView.player.hitFrame.x -= 2.0F;
        return;
      }
      if ((GamePlayView.player.normalFrame.x < this.normalFrame.x - this.stage.getWidth() / 4) && (GamePlayView.currentView.cameraFacingLeft)) {
        GamePlayView.player.hitFrame.x += 2.0F;
      }
    }
  }
  
  public void draw(PolygonSpriteBatch paramPolygonSpriteBatch)
  {
    // Nothing is drawn in the same states in which update skips the push.
    if ((GamePlayView.currentView.isPaused) || (GamePlayView.currentView.isCutscene) || (BossSequence.isActive)) {
      return;
    }
    // In dino form the frame is drawn by drawPlayerAnimation with other vertical offsets. The
    // sprite rectangle is drawn after the frame in every branch.
    if (GamePlayView.player.isDino())
    {
      drawPlayerAnimation(paramPolygonSpriteBatch);
      this.sprite.draw(paramPolygonSpriteBatch, this);
      return;
    }
    // The flip argument is false when the camera faces left and true otherwise; both branches
    // subtract 5 from the centred y.
    if (GamePlayView.currentView.cameraFacingLeft)
    {
      Bitmap.drawBitmapFlip(paramPolygonSpriteBatch, this.stage.frames[this.stage.currentAnimation][this.stage.currentFrame], this.normalFrame.x - this.stage.getWidth() / 2, this.normalFrame.y - this.stage.getHeight() / 2 - 5.0F, false);
      this.sprite.draw(paramPolygonSpriteBatch, this);
      return;
    }
    Bitmap.drawBitmapFlip(paramPolygonSpriteBatch, this.stage.frames[this.stage.currentAnimation][this.stage.currentFrame], this.normalFrame.x - this.stage.getWidth() / 2, this.normalFrame.y - this.stage.getHeight() / 2 - 5.0F, true);
    this.sprite.draw(paramPolygonSpriteBatch, this);
  }
  
  private void drawPlayerAnimation(PolygonSpriteBatch paramPolygonSpriteBatch)
  {
    // Hurt player: the frame is centred with no y offset. Otherwise 7 is subtracted from y.
    if (GamePlayView.player.isHurt())
    {
      if (GamePlayView.currentView.cameraFacingLeft)
      {
        Bitmap.drawBitmapFlip(paramPolygonSpriteBatch, this.stage.frames[this.stage.currentAnimation][this.stage.currentFrame], this.normalFrame.x - this.stage.getWidth() / 2, this.normalFrame.y - this.stage.getHeight() / 2, false);
        return;
      }
      Bitmap.drawBitmapFlip(paramPolygonSpriteBatch, this.stage.frames[this.stage.currentAnimation][this.stage.currentFrame], this.normalFrame.x - this.stage.getWidth() / 2, this.normalFrame.y - this.stage.getHeight() / 2, true);
      return;
    }
    if (GamePlayView.currentView.cameraFacingLeft)
    {
      Bitmap.drawBitmapFlip(paramPolygonSpriteBatch, this.stage.frames[this.stage.currentAnimation][this.stage.currentFrame], this.normalFrame.x - this.stage.getWidth() / 2, this.normalFrame.y - this.stage.getHeight() / 2 - 7.0F, false);
      return;
    }
    Bitmap.drawBitmapFlip(paramPolygonSpriteBatch, this.stage.frames[this.stage.currentAnimation][this.stage.currentFrame], this.normalFrame.x - this.stage.getWidth() / 2, this.normalFrame.y - this.stage.getHeight() / 2 - 7.0F, true);
  }
  
  public boolean collidesWith(ActorBase paramActorBase)
  {
    // The slotIndex test has an empty body, so the method returns false for every actor.
    if (paramActorBase.slotIndex == 0) {}
    return false;
  }
  
  public void onEvent(int paramInt, float paramFloat, String paramString) {}
  
  public void onEvent(int paramInt) {}
}
