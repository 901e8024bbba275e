/*
 * Creates a platform that, for slot code 206, moves 2 units per update between 160 units either
 * side of its start on x and, for 207, within 144 units either side on y, reversing at each limit;
 * other codes stay still. setup must run before update or draw, and each update refreshes the
 * screen position and the Rect sprite.
 */
package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.FrameAnimation;
import com.taltavik.engine.Rect;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.Bitmap;

class MovingPlatform extends ActorBase
{
    Vector32 position;
    public Vector32 velocity;
    /**
     * Movement limits, fixed in setup around the adjusted start position.
     */
    float minX,maxX,minY,maxY;

    public MovingPlatform()
    {

    }

    public void setup(int id, float posX, float posY)
    {
        slotIndex=id;
        normalFrame=new Vector32();
        position = new Vector32();
        position.x=posX;
        position.y=posY;
        stage=new FrameAnimation(this);
        stage.setAnimation(Assets.movingPlatformAnim,100);
        // Shifts the start 24 right and by half the animation height in y, overwriting the values
        // just set.
        position.x=24+posX;
        position.y=stage.getHeight()/2+posY;
        priority=15;
        sprite=new Rect(this,priority,renderLayer);
        velocity=new Vector32(2,2);
        minX=position.x-160;
        maxX=position.x+160;
        minY=position.y-144;
        maxY=position.y+144;
        normalFrame.x = position.x - GamePlayView.tileMap.cameraX;
        normalFrame.y = position.y - GamePlayView.tileMap.cameraY;
        stage.update();
    }

    @Override
    public void update()
    {
        if(slotIndex==206)
        {
            // Overshoot is clamped and the velocity sign forced, so x stays in [minX, maxX]:
            // starting at minX + 160 and moving +2, it passes maxX on the 81st update and is set
            // back to maxX heading -2.
            position.x += velocity.x;
            if(position.x>maxX)
            {
                velocity.x=-Math.abs(velocity.x);
                position.x=maxX;
            }
            else if(position.x<minX)
            {
                velocity.x=Math.abs(velocity.x);
                position.x=minX;
            }
        }
        else if(slotIndex==207)
        {
            position.y += velocity.y;
            if(position.y>maxY)
            {
                position.y=maxY;
                velocity.y=-Math.abs(velocity.y);
            }
            else if(position.y<minY)
            {
                position.y=minY;
                velocity.y=Math.abs(velocity.y);
            }
        }
        normalFrame.x = position.x - GamePlayView.tileMap.cameraX;
        normalFrame.y = position.y - GamePlayView.tileMap.cameraY;
        stage.update();
        sprite.setFromEntity(this,priority,renderLayer);
    }

    @Override
    public void draw(PolygonSpriteBatch spriteBatch)
    {
        // The Rect is drawn first, then the current frame centred on normalFrame over it.
        sprite.draw(spriteBatch);
        Bitmap.drawBitmapAt(spriteBatch,stage.frames[stage.currentAnimation][stage.currentFrame],normalFrame.x-stage.getWidth()/2,normalFrame.y-stage.getHeight()/2);
    }

    @Override
    public boolean collidesWith(ActorBase e)
    {
        return false;
    }

    @Override
    public void onEvent(int eventID)
    {

    }

    @Override
    public void onEvent(int id, float value, String data) {
    }

}
