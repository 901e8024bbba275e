/*
 * A stationary actor at a spawn point whose facing follows the view's facingLeft flag; it draws a
 * shadow, a wide sprite rectangle and its animation frame. When collidesWith is called with the
 * slot-0 actor while this enemy's screen x lies between 200 and 560 and the view is in state 203,
 * it starts the level-complete sequence. In view state 206, update counts frames, and after 97 of
 * them it requests the level end and calls onLevelClear. collidesWith returns false for every
 * actor.
 */
package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.FrameAnimation;
import com.taltavik.engine.Rect;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.Bitmap;

class PatrolEnemy
  extends ActorBase
{
  Vector32 spawnPos;
  /**
   * Frame size cached in init and used by updateSprite in place of the live size.
   */
  float spriteWidth;
  float spriteHeight;
  /**
   * Counts updates made in state 206; it goes back to 0 only after passing 96, not when the state
   * changes.
   */
  private int frameCounter;
  
  public PatrolEnemy() {}
  
  public void init(int paramInt, float paramFloat1, float paramFloat2)
  {
    this.slotIndex = paramInt;
    this.normalFrame = new Vector32();
    this.spawnPos = new Vector32(paramFloat1, paramFloat2);
    this.spawnPos.y += 24.0F;
    this.stage = new FrameAnimation(this);
    // The animation's facing is picked once, at spawn; later changes to facingLeft affect the
    // shadow and rectangle only.
    if (GamePlayView.currentView.facingLeft) {
      this.stage.setAnimation(Assets.patrolAnimFlipped, 100);
    } else {
      this.stage.setAnimation(Assets.patrolAnim, 100);
    }
    // Overwrites the y set above. Example: y = 192 and an 80-pixel-high frame give 48 + 192 − 36 =
    // 204.
    this.spawnPos.y = (48.0F + paramFloat2 - this.stage.getHeight() * 45 / 100);
    this.normalFrame.x = (this.spawnPos.x - GamePlayView.tileMap.cameraX);
    this.normalFrame.y = (this.spawnPos.y - GamePlayView.tileMap.cameraY);
    this.stage.update();
    this.sprite = new Rect(this, this.priority, this.renderLayer);
    this.spriteWidth = this.stage.getWidth();
    this.spriteHeight = this.stage.getHeight();
  }
  
  public void update()
  {
    this.normalFrame.x = (this.spawnPos.x - GamePlayView.tileMap.cameraX);
    this.normalFrame.y = (this.spawnPos.y - GamePlayView.tileMap.cameraY);
    this.stage.update();
    updateSprite();
    if (GamePlayView.viewState == 206)
    {
      this.frameCounter += 1;
      // The test is strictly greater, so the 97th update in state 206 fires, and counting then
      // starts again from 0.
      if (this.frameCounter > 96)
      {
        this.frameCounter = 0;
        Player.levelEndRequested = true;
        // A failure in onLevelClear is printed and swallowed, so the update completes.
        try
        {
          GamePlayView.currentView.onLevelClear();
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
      }
    }
  }
  
  private void updateSprite()
  {
    // The rectangle reaches 4.5 widths toward the facing side and 2.5 widths the other way; e.g.
    // width 40 facing right spans x − 100 to x + 180. On y it runs from y minus 4 heights to y
    // plus half a height.
    if (!GamePlayView.currentView.facingLeft)
    {
      this.sprite.left = (this.normalFrame.x - this.spriteWidth * 2.5F);
      this.sprite.right = (this.normalFrame.x + this.spriteWidth * 4.5F);
      this.sprite.bottom = (this.normalFrame.y - this.spriteHeight * 4.0F);
      this.sprite.top = (this.normalFrame.y + this.spriteHeight / 2.0F);
      return;
    }
    this.sprite.left = (this.normalFrame.x - this.spriteWidth * 4.5F);
    this.sprite.right = (this.normalFrame.x + this.spriteWidth * 2.5F);
    this.sprite.bottom = (this.normalFrame.y - this.spriteHeight * 4.0F);
    this.sprite.top = (this.normalFrame.y + this.spriteHeight / 2.0F);
  }
  
  public void draw(PolygonSpriteBatch paramPolygonSpriteBatch)
  {
    // When the player is hurt or hovering, drawWhileDying places the shadow 2 pixels further on y.
    // Otherwise the shadow is offset by its own width toward the facing side, with flip false when
    // facing left.
    if ((GamePlayView.player.isHurt()) || (GamePlayView.player.isHovering())) {
      drawWhileDying(paramPolygonSpriteBatch);
    } else if (GamePlayView.currentView.facingLeft) {
      Bitmap.drawBitmapFlip(paramPolygonSpriteBatch, Assets.patrolShadow, this.normalFrame.x - Assets.patrolShadow.getWidth(), this.normalFrame.y + this.stage.getHeight() / 2 - Assets.patrolShadow.getHeight(), false);
    } else {
      Bitmap.drawBitmapFlip(paramPolygonSpriteBatch, Assets.patrolShadow, this.normalFrame.x + Assets.patrolShadow.getWidth(), this.normalFrame.y + this.stage.getHeight() / 2 - Assets.patrolShadow.getHeight(), true);
    }
    this.sprite.draw(paramPolygonSpriteBatch, this);
    // The frame is never flipped; it is shifted a full width left of x and half its height on y.
    Bitmap.drawBitmapAt(paramPolygonSpriteBatch, this.stage.frames[this.stage.currentAnimation][this.stage.currentFrame], this.normalFrame.x - this.stage.getWidth(), this.normalFrame.y - this.stage.getHeight() / 2);
  }
  
  private void drawWhileDying(PolygonSpriteBatch paramPolygonSpriteBatch)
  {
    if (GamePlayView.currentView.facingLeft)
    {
      Bitmap.drawBitmapFlip(paramPolygonSpriteBatch, Assets.patrolShadow, this.normalFrame.x - Assets.patrolShadow.getWidth(), this.normalFrame.y + this.stage.getHeight() / 2 - Assets.patrolShadow.getHeight() + 2.0F, false);
      return;
    }
    Bitmap.drawBitmapFlip(paramPolygonSpriteBatch, Assets.patrolShadow, this.normalFrame.x + Assets.patrolShadow.getWidth(), this.normalFrame.y + this.stage.getHeight() / 2 - Assets.patrolShadow.getHeight() + 2.0F, true);
  }
  
  public boolean collidesWith(ActorBase paramActorBase)
  {
    // The x bounds are exclusive screen limits.
    if ((paramActorBase.slotIndex == 0) && (this.normalFrame.x > 200.0F) && (this.normalFrame.x < 560.0F) && (GamePlayView.viewState == 203)) {
      GamePlayView.currentView.startLevelComplete();
    }
    return false;
  }
  
  public void onEvent(int paramInt, float paramFloat, String paramString) {}
  
  public void onEvent(int paramInt) {}
}
