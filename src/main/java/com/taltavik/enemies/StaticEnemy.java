/*
 * Runs a stationary hazard that shows a bitmap frame set chosen by object id and reports player
 * contact. initialize sets up the frames, a Rect collider and a centred spawn position, then
 * registers the hazard with the current view. Each update converts world to screen position,
 * advances the frames and rebuilds the Rect with per-id trims.
 */
package com.taltavik.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.AdventureIsland.Assets;
import com.taltavik.AdventureIsland.GamePlayView;
import com.taltavik.AdventureIsland.HealthBar;
import com.taltavik.AdventureIsland.Player;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.FrameAnimation;
import com.taltavik.engine.Rect;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.Bitmap;

public class StaticEnemy extends ActorBase {
    Vector32 position;

    public void initialize(int objectId, float x, float y) {
        slotIndex = objectId;
        normalFrame = new Vector32();
        hitFrame = new Vector32();
        setupAnimation(x);
        createCollider();
        placeAtSpawn(x, y);
        world = new HealthBar(this, 1);
        hitFrame = new Vector32();
        stage.update();
        sprite.setFromEntity(this, priority, renderLayer);
        GamePlayView.currentView.addObject(this);
    }

    private void setupAnimation(float x) {
        stage = new FrameAnimation(this);

        // Id 11 picks the large frame set with priority 30, 328 the medium set with 15, and 336
        // and 368 the small set with 5. Both the frame set and the priority feed the Rect built
        // next.
        if (slotIndex == 11) {
            priority = 30;
            stage.setAnimation(Assets.largeFrames, 1000);
        } else if (slotIndex == 328) {
            priority = 15;
            stage.setAnimation(Assets.mediumFrames, 1000);
        } else if (slotIndex == 336) {
            priority = 5;
            stage.setAnimation(Assets.smallFrames, 1000);
        } else if (slotIndex == 368) {
            priority = 5;
            stage.setAnimation(Assets.smallFrames, 1000);
        }
    }

    private void createCollider() {
        renderLayer = 0;
        sprite = new Rect(this, priority, renderLayer);
    }

    private void placeAtSpawn(float x, float y) {
        stage.update();
        stage.update();
        stage.update();
        sprite.setFromEntity(this, priority, renderLayer);
        position = new Vector32();
        position.x = x + 24;
        // The centre sits 24 pixels right of the spawn x and 55 pixels below the spawn y, minus
        // half the Rect height.
        position.y = y + 55 - sprite.height() / 2;
        normalFrame.x = position.x - GamePlayView.tileMap.cameraX;
        normalFrame.y = position.y - GamePlayView.tileMap.cameraY;
        stage.update();
    }

    @Override
    public void update() {
        position.x += hitFrame.x;
        position.y += hitFrame.y;
        normalFrame.x = position.x - GamePlayView.tileMap.cameraX;
        normalFrame.y = position.y - GamePlayView.tileMap.cameraY;

        updateIdle();
        stage.update();

        sprite.setFromEntity(this, priority, renderLayer);
        // Per-id trims reshape the collider: 336 loses 30 pixels on the right, 368 loses 50 on the
        // left and 40 on the right, and 328 has its bottom moved by 50.
        if (slotIndex == 336) {
            sprite.right -= 30;
        }
        if (slotIndex == 368) {
            sprite.left += 50;
            sprite.right -= 40;
        } else if (slotIndex == 328) {
            sprite.bottom += 50;
        }
    }


    @Override
    public void draw(PolygonSpriteBatch g) {
        // Bitmaps are drawn centred on the screen position, and id 368 is drawn mirrored.
        if (slotIndex == 368) {
            Bitmap.drawBitmapFlip(g, stage.frames[stage.currentAnimation][stage.currentFrame],
                    normalFrame.x - stage.getWidth() / 2,
                    normalFrame.y - stage.getHeight() / 2, true);

        } else
            Bitmap.drawBitmapAt(g, stage.frames[stage.currentAnimation][stage.currentFrame],
                    normalFrame.x - stage.getWidth() / 2,
                    normalFrame.y - stage.getHeight() / 2);

        sprite.draw(g, this);
    }

    @Override
    public boolean collidesWith(ActorBase other) {
        // Contact from slot 0, the player, is reported only when the player is not attacking. An
        // attacking player passes without effect, since this class defines no way to die.
        if (other.slotIndex == 0 && !((Player) other).isAttacking()) {
            ((Player) other).onEnemyContact(this);
        }
        return false;
    }

    private void updateIdle() {
    }

    @Override
    public void onEvent(int event) {
        //not required
    }

    @Override
    public void onEvent(int trackIndex, float totalDelta, String eventName) {
        //not required
    }
}
