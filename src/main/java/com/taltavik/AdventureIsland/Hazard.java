/*
 * Places an animated hazard at a world position chosen by a type code, and on each update converts
 * that position to screen space with the tile map camera, rebuilds the hitbox and copies it into
 * the Rect sprite. setup must run before update or draw, since it creates position, stage and
 * sprite and picks the per-type animation, draw offset and hitbox proportions. Type 6 draws a
 * looping Spine skeleton and knocks back the player on contact; other types draw a frame bitmap.
 * Contact with actor 2001 in animation 0 activates some types, which then flicker and after 75
 * updates set ObjectManager's removal flag.
 */
package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.FrameAnimation;
import com.taltavik.engine.ObjectManager;
import com.taltavik.engine.PromoSpineState;
import com.taltavik.engine.Rect;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.SpineAnimation;

public class Hazard extends ActorBase {

    /**
     * World coordinates, fixed after setup; normalFrame is this minus the camera position and
     * verticalOffset, so only the camera moves the hazard on screen.
     */
    Vector32 position;
    float drawOffsetY;
    /**
     * Set by collidesWith; while true, draw flickers and update counts toward removal. In the code
     * shown, only setup sets it back to false.
     */
    boolean activated;
    /**
     * Screen-space hitbox bounds around normalFrame, rebuilt by setHitbox on every update; left
     * and right are x values, top and bottom are y values.
     */
    float hitLeft, hitRight, hitTop, hitBottom;
    /**
     * Subtracted from the screen y of normalFrame. setup starts it at 12% of the animation height,
     * and setHitbox then overrides it for most types.
     */
    float verticalOffset;
    /**
     * frameWidth and frameHeight are captured once in setup, so later hitboxes use the size at
     * spawn rather than the current frame size.
     */
    private int frameWidth;
    private int frameHeight;
    private int activeTimer;
    private boolean usesSpecialRender = false;
    /**
     * Counts drawn frames while activated so draw can skip each seventh; collidesWith zeroes it on
     * every activating contact.
     */
    int drawCounter = 0;

    public Hazard() {
        this.normalFrame = new Vector32();
    }

    /**
     * Order matters: stage must exist before playSpawnSound selects its animation, getHeight is
     * read only after that selection, and the hitbox is built last from the cached frame size.
     */
    public void setup(int type, float x, float y) {
        slotIndex = type;
        this.normalFrame = new Vector32();
        position = new Vector32(x, y);

        // Type 6 wraps the Spine atlas and JSON named in Assets in a PromoSpineState; every other
        // code, including unknown ones, gets a FrameAnimation.
        switch (type) {
            case 6:
                SpineAnimation spineState = new SpineAnimation(this, Assets.spineAtlasName, Assets.spineJsonName);
                stage = new PromoSpineState(this, spineState);
                break;
            default:
                stage = new FrameAnimation(this);
                break;
        }

        playSpawnSound(type);
        position.x += 24;
        // Example: an animation 64 high moves y by 48 - 32 = 16.
        position.y += 48 - (stage.getHeight() / 2);
        verticalOffset = stage.getHeight() * 0.12f;

        // This first screen position uses the default 12% offset, so the hitbox built in setup can
        // differ from the one the first update builds with the per-type offset.
        normalFrame.x = position.x - GamePlayView.tileMap.cameraX;
        normalFrame.y = position.y - GamePlayView.tileMap.cameraY - verticalOffset;
        stage.update();

        sprite = new Rect(this, priority, renderLayer);
        drawOffsetY = 12;

        if (7 == slotIndex || 62 == slotIndex)
            drawOffsetY = 0;

        frameWidth = stage.getWidth();
        frameHeight = stage.getHeight();
        setHitbox(type);
        activated = false;
    }

    /**
     * Sets a per-type verticalOffset and four bounds as fractions of the cached frame size around
     * the current normalFrame. The x extents are symmetric except for types 15, 52 and 63.
     * Expressions such as frameWidth * 32 / 100 use integer division: a 50-wide frame gives 16,
     * and 70 * 35 / 100 gives 24. Types 53 and 72 keep the setup offset, and codes with no case
     * leave bounds and offset unchanged. A new offset only reaches normalFrame on the next update.
     */
    private void setHitbox(int type) {
        switch (type) {
            case 2:
                verticalOffset = stage.getHeight() * 0.04f;
                hitLeft = normalFrame.x - frameWidth * 0.25f;
                hitRight = normalFrame.x + frameWidth * 0.25f;
                hitTop = normalFrame.y - frameHeight * 35 / 100;
                hitBottom = normalFrame.y + frameHeight * 70 / 100;
                break;

            case 4:
                verticalOffset = stage.getHeight() * 0.15f;
                hitLeft = normalFrame.x - frameWidth * 32 / 100;
                hitRight = normalFrame.x + frameWidth * 32 / 100;
                hitTop = normalFrame.y - frameHeight * 15 / 100;
                hitBottom = normalFrame.y + frameHeight * 75 / 100;
                break;

            case 5:
                verticalOffset = stage.getHeight() * 0.12f;
                hitLeft = normalFrame.x - frameWidth * 30 / 100;
                hitRight = normalFrame.x + frameWidth * 30 / 100;
                hitTop = normalFrame.y - frameHeight * 30 / 100;
                hitBottom = normalFrame.y + frameHeight * 65 / 100;
                break;

            // Type 6 pulls the top up by a further 30% of the height: with a 100-high frame the
            // top is normalFrame.y - 2 - 30 and the bottom normalFrame.y + 50.
            case 6:
                verticalOffset = stage.getHeight() * 0.05f;
                hitLeft = normalFrame.x - frameWidth / 4;
                hitRight = normalFrame.x + frameWidth / 4;
                hitBottom = normalFrame.y + frameHeight * 1 / 2;
                hitTop = normalFrame.y - frameHeight * 2 / 100;
                hitTop -= (stage.getHeight() * 0.3);
                break;

            case 7:
                // The only negative offset, so normalFrame.y ends up 4% of the height larger than
                // position minus camera.
                verticalOffset = -stage.getHeight() * 0.04f;
                hitLeft = normalFrame.x - frameWidth * 0.35f;
                hitRight = normalFrame.x + frameWidth * 0.35f;
                hitTop = normalFrame.y - frameHeight * 43 / 100;
                hitBottom = normalFrame.y + frameHeight * 70 / 100;
                break;

            case 9:
                verticalOffset = stage.getHeight() * 0.15f;
                hitLeft = normalFrame.x - frameWidth / 4;
                hitRight = normalFrame.x + frameWidth / 4;
                hitTop = normalFrame.y - frameHeight * 10 / 100;
                hitBottom = normalFrame.y + frameHeight * 75 / 100;
                break;

            case 13:
                verticalOffset = stage.getHeight() * 0.04f;
                hitLeft = normalFrame.x - frameWidth * 45 / 100;
                hitRight = normalFrame.x + frameWidth * 45 / 100;
                hitTop = normalFrame.y - frameHeight * 43 / 100;
                hitBottom = normalFrame.y + frameHeight * 65 / 100;
                break;

            case 15:
                verticalOffset = stage.getHeight() * 0.038f;
                hitLeft = normalFrame.x - frameWidth * 30 / 100;
                hitRight = normalFrame.x + frameWidth * 20 / 100;
                hitTop = normalFrame.y - frameHeight * 15 / 100;
                hitBottom = normalFrame.y + frameHeight * 70 / 100;
                break;

            case 16:
                verticalOffset = stage.getHeight() * 0.03f;
                hitLeft = normalFrame.x - frameWidth * 15 / 100;
                hitRight = normalFrame.x + frameWidth * 15 / 100;
                hitTop = normalFrame.y - frameHeight * 30 / 100;
                hitBottom = normalFrame.y + frameHeight * 70 / 100;
                break;

            case 46:
                verticalOffset = stage.getHeight() * 0.20f;
                hitLeft = normalFrame.x - frameWidth * 35 / 100;
                hitRight = normalFrame.x + frameWidth * 35 / 100;
                hitTop = normalFrame.y - frameHeight * 30 / 100;
                hitBottom = normalFrame.y + frameHeight * 70 / 100;
                break;

            case 47:
                verticalOffset = stage.getHeight() * 0.07f;
                hitLeft = normalFrame.x - frameWidth * 30 / 100;
                hitRight = normalFrame.x + frameWidth * 30 / 100;
                hitTop = normalFrame.y - frameHeight * 30 / 100;
                hitBottom = normalFrame.y + frameHeight * 65 / 100;
                break;

            case 51:
                verticalOffset = stage.getHeight() * 0.2f;
                hitLeft = normalFrame.x - frameWidth * 40 / 100;
                hitRight = normalFrame.x + frameWidth * 40 / 100;
                hitTop = normalFrame.y - frameHeight * 19 / 100;
                hitBottom = normalFrame.y + frameHeight * 73 / 100;
                break;

            case 52:
                verticalOffset = stage.getHeight() * 0.21f;
                hitLeft = normalFrame.x - frameWidth * 37 / 100;
                hitRight = normalFrame.x + frameWidth * 40 / 100;
                hitTop = normalFrame.y - frameHeight * 19 / 100;
                hitBottom = normalFrame.y + frameHeight * 75 / 100;
                break;

            case 53:
                hitLeft = normalFrame.x - frameWidth * 40 / 100;
                hitRight = normalFrame.x + frameWidth * 40 / 100;
                hitTop = normalFrame.y - frameHeight * 15 / 100;
                hitBottom = normalFrame.y + frameHeight * 65 / 100;
                break;

            case 58:
                verticalOffset = stage.getHeight() * 0.1f;
                hitLeft = normalFrame.x - frameWidth * 30 / 100;
                hitRight = normalFrame.x + frameWidth * 30 / 100;
                hitTop = normalFrame.y - frameHeight * 25 / 100;
                hitBottom = normalFrame.y + frameHeight * 65 / 100;
                break;

            case 59:
                verticalOffset = stage.getHeight() * 0.2f;
                hitLeft = normalFrame.x - frameWidth * 45 / 100;
                hitRight = normalFrame.x + frameWidth * 45 / 100;
                hitTop = normalFrame.y - frameHeight * 33 / 100;
                hitBottom = normalFrame.y + frameHeight * 75 / 100;
                break;

            case 60:
                verticalOffset = stage.getHeight() * 0.2f;
                hitLeft = normalFrame.x - frameWidth * 45 / 100;
                hitRight = normalFrame.x + frameWidth * 45 / 100;
                hitTop = normalFrame.y - frameHeight * 20 / 100;
                hitBottom = normalFrame.y + frameHeight * 75 / 100;
                break;

            case 61:
                verticalOffset = stage.getHeight() * 0.11f;
                hitLeft = normalFrame.x - frameWidth * 30 / 100;
                hitRight = normalFrame.x + frameWidth * 30 / 100;
                hitTop = normalFrame.y - frameHeight * 25 / 100;
                hitBottom = normalFrame.y + frameHeight * 65 / 100;
                break;

            case 62:
                verticalOffset = 0;
                hitLeft = normalFrame.x - frameWidth * 20 / 100;
                hitRight = normalFrame.x + frameWidth * 20 / 100;
                hitTop = normalFrame.y - frameHeight * 47 / 100;
                hitBottom = normalFrame.y + frameHeight * 70 / 100;
                break;

            case 63:
                verticalOffset = stage.getHeight() * 0.2f;
                hitLeft = normalFrame.x - frameWidth * 30 / 100;
                hitRight = normalFrame.x + frameWidth * 40 / 100;
                hitTop = normalFrame.y - frameHeight * 28 / 100;
                hitBottom = normalFrame.y + frameHeight * 75 / 100;
                break;

            case 65:
                verticalOffset = stage.getHeight() * 0.2f;
                hitLeft = normalFrame.x - frameWidth * 35 / 100;
                hitRight = normalFrame.x + frameWidth * 35 / 100;
                hitTop = normalFrame.y - frameHeight * 15 / 100;
                hitBottom = normalFrame.y + frameHeight * 75 / 100;
                break;

            case 72:
                // Type 72 shares hazardAnim9 with type 9 but has its own bounds and keeps the
                // offset set in setup.
                hitLeft = normalFrame.x - frameWidth / 4;
                hitRight = normalFrame.x + frameWidth / 4;
                hitTop = normalFrame.y - frameHeight * 2 / 100;
                hitBottom = normalFrame.y + frameHeight * 60 / 100;
                break;

            case 318:
            case 319:
                verticalOffset = stage.getHeight() * 0.01f;
                hitLeft = normalFrame.x - frameWidth * 30 / 100;
                hitRight = normalFrame.x + frameWidth * 30 / 100;
                hitTop = normalFrame.y - frameHeight * 35 / 100;
                hitBottom = normalFrame.y + frameHeight * 70 / 100;
                break;
        }
    }

    /**
     * Selects the starting animation for the type: most codes call setAnimation with an Assets
     * animation and 1000, types 9 and 72 share hazardAnim9, and codes not listed get no animation
     * call.
     */
    private void playSpawnSound(int type) {
        switch (type) {
            case 2:
                stage.setAnimation(Assets.hazardAnim2, 1000);
                break;
            case 4:
                stage.setAnimation(Assets.hazardAnim4, 1000);
                break;
            case 5:
                stage.setAnimation(Assets.hazardAnim5, 1000);
                break;
            // Type 6 loops the Spine animation with true and -1, switches draw to the skeleton
            // path, and updates the stage once more before setup reads its height.
            case 6:
                usesSpecialRender = true;
                stage.setAnimation(Constants.spineLoop, true, -1);
                stage.update();
                break;
            case 58:
                stage.setAnimation(Assets.hazardAnim58, 1000);
                break;
            case 59:
                stage.setAnimation(Assets.hazardAnim59, 1000);
                break;
            case 60:
                stage.setAnimation(Assets.hazardAnim60, 1000);
                break;
            case 61:
                stage.setAnimation(Assets.hazardAnim61, 1000);
                break;
            case 62:
                stage.setAnimation(Assets.hazardAnim62, 1000);
                break;
            case 63:
                stage.setAnimation(Assets.hazardAnim63, 1000);
                break;
            case 65:
                stage.setAnimation(Assets.hazardAnim65, 1000);
                break;
            case 7:
                stage.setAnimation(Assets.hazardAnim7, 1000);
                break;
            case 9:
            case 72:
                stage.setAnimation(Assets.hazardAnim9, 1000);
                break;
            case 13:
                stage.setAnimation(Assets.hazardAnim13, 1000);
                break;
            case 15:
                stage.setAnimation(Assets.hazardAnim15, 1000);
                break;
            case 16:
                stage.setAnimation(Assets.hazardAnim16, 1000);
                break;
            case 46:
                stage.setAnimation(Assets.hazardAnim46, 1000);
                break;
            case 47:
                stage.setAnimation(Assets.hazardAnim47, 1000);
                break;
            case 51:
                stage.setAnimation(Assets.hazardAnim51, 1000);
                break;
            case 52:
                stage.setAnimation(Assets.hazardAnim52, 1000);
                break;
            case 53:
                stage.setAnimation(Assets.hazardAnim53, 1000);
                break;
            case 318:
                stage.setAnimation(Assets.hazardAnim318, 1000);
                break;
            case 319:
                stage.setAnimation(Assets.hazardAnim319, 1000);
                break;
        }
    }

    @Override
    public void update() {
        // Screen position is refreshed first so the stage update and the hitbox both use this
        // frame's camera; rebuilding the hitbox before this step would leave it one camera move
        // behind.
        normalFrame.x = position.x - GamePlayView.tileMap.cameraX;
        normalFrame.y = position.y - GamePlayView.tileMap.cameraY - verticalOffset;
        stage.update();
        setHitbox(slotIndex);
        syncShape();

        // activeTimer reaches 76 on the 76th activated update; from then on each update sets the
        // shared flag again.
        if (activated) {
            activeTimer++;
            if (activeTimer > 75) {
                ObjectManager.objectRemoved = true;
            }
        }
    }

    /**
     * The extent built with a plus (hitBottom) becomes the Rect's top and the one built with a
     * minus (hitTop) becomes its bottom.
     */
    private void syncShape() {
        sprite.left = hitLeft;
        sprite.right = hitRight;
        sprite.bottom = hitTop;
        sprite.top = hitBottom;
    }

    @Override
    public void draw(PolygonSpriteBatch spriteBatch) {
        // While activated, every seventh frame is skipped so the hazard flickers
        if (activated) {
            drawCounter++;
            if (drawCounter > 6) {
                drawCounter = 0;
                return;
            }
        }

        // Spine hazards draw the skeleton directly and do not use normalFrame or drawOffsetY here.
        if (usesSpecialRender) {
            SpineAnimation.draw(spriteBatch, stage.animation.skeleton);
        } else {
            // The current frame is centred on normalFrame, with x truncated to int before half the
            // width is subtracted, and shifted in y by drawOffsetY.
            Bitmap.drawBitmap(spriteBatch, stage.frames[stage.currentAnimation][stage.currentFrame],
                    (int) normalFrame.x - stage.getWidth() / 2,
                    (int) (normalFrame.y - stage.getHeight() / 2 + drawOffsetY));
        }

        sprite.draw(spriteBatch, this);
    }

    /**
     * Returns false in every branch; a contact acts only through knockback or activation.
     */
    @Override
    public boolean collidesWith(ActorBase other) {
        // Actor 0 is cast to Player in knockBackPlayer, so it must be one; only type 6 reacts to
        // it.
        if (other.slotIndex == 0) {
            if (this.slotIndex == 6) {
                knockBackPlayer(other);
            }
        } else if (other.slotIndex == 2001 && other.stage.currentAnimation == 0 && isTimedType()) {
            // Repeated contacts keep it activated and restart the flicker cycle, but activeTimer
            // keeps counting.
            activated = true;
            drawCounter = 0;
        }
        return false;
    }

    /**
     * Thirteen codes can be activated: 2, 3, 5, 7, 13, 46, 51, 52, 53, 58, 59, 60 and 61; all
     * others, including 6, never activate.
     */
    private boolean isTimedType() {
        return slotIndex == 2 || slotIndex == 3 || slotIndex == 5 || slotIndex == 13 || slotIndex == 7
                || slotIndex == 46 || slotIndex == 51 || slotIndex == 52 || slotIndex == 53
                || slotIndex == 58 || slotIndex == 59 || slotIndex == 60 || slotIndex == 61;
    }

    /**
     * The check reads GamePlayView.player but damages the colliding actor; damage is skipped only
     * when the player is both flickering and attacking.
     */
    private void knockBackPlayer(ActorBase other) {
        if (!GamePlayView.player.flickering || !GamePlayView.player.isAttacking()) {
            // Direction is -1 when the hazard is right of the player and +1 otherwise, including
            // equal x.
            float direction = normalFrame.x > ((Player) other).normalFrame.x ? -1.0f : 1.0f;
            ((Player) other).takeDamage(false, 1, direction, 2);
        }
    }

    @Override
    public void onEvent(int eventCode) {
    }

    @Override
    public void onEvent(int eventCode, float x, String data) {
    }
}
