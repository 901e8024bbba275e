/*
 * A trigger that shows a full-screen message image and pauses play until it is dismissed. While
 * idle, it draws its animation frames at its world position. Contact from an actor whose slotIndex
 * is 0, when viewState is 203 and no cooldown is running, loads the image for this spawn id, sets
 * viewState to 220 and locks input. Each update grows the image toward full scale, centred on
 * (400, 240), and counts frames past 90% scale; checkReady starts closing only after enough of
 * those frames. Closing shrinks the image, then resets it, restores viewState 203, unlocks input
 * and starts a hold cooldown that blocks an instant re-trigger.
 */
package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.FrameAnimation;
import com.taltavik.engine.Rect;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Log2;

class MessageObject extends ActorBase {
    /**
     * startPosition is in world space; drawPosition is the screen-space top-left that keeps the
     * scaled image centred.
     */
    private Vector32 startPosition;
    private boolean showing;
    private boolean closing;
    private Bitmap bitmap;
    private Vector32 drawPosition;
    private float scale3;
    private float targetScale;
    private float maxScale;
    private int counter;
    private boolean holding;
    private int holdTimer;

    public MessageObject() {
    }

    public void spawn(int id, float x, float y) {
        slotIndex = id;

        normalFrame = new Vector32();
        startPosition = new Vector32();
        drawPosition = new Vector32();
        stage = new FrameAnimation(this);
        stage.setAnimation(Assets.messageFrames, 10000);

        // Tile offsets
        startPosition.x = 24 + x;
        // Worked example: y = 100 with a stage height of 40 gives 48 + 100 - 20 = 128.
        startPosition.y = 48 + y - stage.getHeight() / 2;
        normalFrame.x = startPosition.x - GamePlayView.tileMap.cameraX;
        normalFrame.y = startPosition.y - GamePlayView.tileMap.cameraY;

        sprite = new Rect(priority, renderLayer);
        scale3 = 0.1f;
        maxScale = 1f;
        targetScale = maxScale;
        counter = 0;
    }

    /**
     * Maps each known spawn id to its message image; any other id logs the id and returns null.
     */
    private Bitmap createBitmap(int id) {
        switch (id) {
            case 275:
                return new Bitmap("images/gameworld/messages/doubleJump.png");

            case 277:
                return new Bitmap("images/gameworld/messages/fly.png");

            case 278:
                return new Bitmap("images/gameworld/messages/dinoAttack.png");

            case 253:
                return new Bitmap("images/gameworld/messages/DinoRelease.png");

            case 270:
                return new Bitmap("images/gameworld/messages/enemyAttack.png");

            case 276:
                return new Bitmap("images/gameworld/messages/bossAttack.png");

            case 251:
                return new Bitmap("images/gameworld/messages/bossVibrate.png");

            default:
                Log2.info("MessageObject getBitmap returning null on ID: " + id);
                return null;
        }
    }

    @Override
    public void update() {
        normalFrame.x = startPosition.x - GamePlayView.tileMap.cameraX;
        normalFrame.y = startPosition.y - GamePlayView.tileMap.cameraY;
        updateLayout();
        if (closing) {
            // Centres the shrinking image on x 400; a width of 600 at scale 0.5 gives
            // drawPosition.x = 400 - 150 = 250.
            scale3 = MathTables.lerp(scale3, 0, 0.1f);
            drawPosition.x = 400 - (bitmap.getWidth() * scale3) / 2;
            drawPosition.y = 240 - (bitmap.getHeight() * scale3) / 2;
            // Setting holding before reset starts the cooldown that collidesWith checks.
            if (scale3 < 0.01) {
                holding = true;
                reset();
                GamePlayView.viewState = 203;
                GamePlayView.inputLocked = false;
            }

        } else if (showing) {
            scale3 = MathTables.lerp(scale3, targetScale, 0.06f);
            drawPosition.x = 400 - (bitmap.getWidth() * scale3) / 2;
            drawPosition.y = 240 - (bitmap.getHeight() * scale3) / 2;
            // With targetScale 1, counting starts once scale passes 0.9, which is the same
            // threshold draw uses for the prompt.
            if (scale3 > targetScale * 90 / 100) {
                counter++;
                if (counter > 187) {
                }
            }
        }
        updateHold();
        sprite.setFromEntity(this, priority, renderLayer);
        // Moves the bottom edge of the box down by 20 units after it is rebuilt from the entity.
        sprite.bottom -= 20;
    }

    private void reset() {
        closing = false;
        showing = false;
        scale3 = 0.0f;
        bitmap = null;
        counter = 0;
    }

    /**
     * The cooldown lasts until holdTimer exceeds 187, which is 188 updates, then resets to 0.
     */
    private void updateHold() {
        if (holding) {
            holdTimer++;
            if (holdTimer > 187) {
                holdTimer = 0;
                holding = false;
            }
        }
    }

    private void updateLayout() {

    }

    @Override
    public void draw(PolygonSpriteBatch batch) {
        // When idle, draws the current animation frame centred on the screen position; otherwise
        // it draws the scaled message image.
        if (!showing && !closing) {
            Bitmap.drawBitmapAt(batch, stage.frames[stage.currentAnimation][stage.currentFrame], normalFrame.x - stage.getWidth() / 2, normalFrame.y - stage.getHeight() / 2);
        } else {
            Bitmap.drawBitmapScaledAt(batch, bitmap, drawPosition.x, drawPosition.y, 0, 0, 0, scale3, scale3);
        }
        if (scale3 > targetScale * 90 / 100) {
            GameManager.gameplayFont.drawTextCentered("Tap to continue..", batch,
                    400 - GameManager.gameplayFont.measureWidth("Tap to continue..") / 2,
                    436 - GameManager.gameplayFont.getLineHeight() / 2, (byte) 0, (byte) 0, (byte) 0, (byte) -1);
        }
        sprite.draw(batch, this);
    }

    @Override
    public void onEvent(int eventID) {

    }

    @Override
    public boolean collidesWith(ActorBase other) {
        // All four conditions must hold: the touching actor's slotIndex is 0, no cooldown,
        // viewState 203 and no message already showing.
        if (other.slotIndex == 0 && !holding &&
                GamePlayView.viewState == 203 && !showing) {
            bitmap = createBitmap(slotIndex);
            showing = true;
            GamePlayView.viewState = 220;
            GamePlayView.inputLocked = true;
            GamePlayView.currentView.resetInput();
            GamePlayView.currentView.clearButtons();
            GamePlayView.currentView.buttonsEnabled = false;
            GamePlayView.currentView.touchEnabled = false;
            // messageSound Start
            SoundManager.stopSound(AnimationIds.messageSound);
        }
        return false;
    }

    @Override
    public void onEvent(int eventID, float f1, String other) {

    }

    public void checkReady() {
        // Has no effect until more than 93 frames have been counted past 90% scale, so a message
        // stays up for at least 94 frames at near-full size.
        if (counter > 93) {
            closing = true;
        }
    }

}
