package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.Bitmap;

/**
 * Static state for a bar drawn from the fader bitmap at a target point. Its drawn width, offset,
 * is progress scaled into startX, and its height stays fixed. start begins an eased fill towards
 * maxProgress. Later updates then either ease in, decay while the player's world has zero units or
 * the player is hurt or hovering, or drain or refill at a fixed rate depending on the player's
 * animation. start must run before draw, because reset leaves texture and target null.
 */
public class ScreenFader {
    private static boolean active;
    private static float height;
    public static int maxProgress = 2000;
    private static float offset;
    private static float progress;
    private static float startX;
    private static Bitmap texture;
    private static Vector32 target;

    public static void reset() {
        target = null;
        progress = 0.0f;
        texture = null;
        active = false;
        startX = 0.0f;
        height = 0.0f;
        offset = 0.0f;
    }

    public static void start(Vector32 vector32, int i, int i2) {
        texture = Assets.faderBitmap;
        active = true;
        target = vector32;
        startX = (float) i;
        height = (float) i2;
        progress = 0.0f;
        // If the player is hurt or hovering, the fill is cancelled at once, and progress stays at
        // 0.
        if (GamePlayView.player != null && (GamePlayView.player.isHurt() || GamePlayView.player.isHovering())) {
            active = false;
        }
    }

    public static void update() {
        float f = 0.01f;
        if (active) {
            float f3 = progress;
            // Each step adds 5 percent of the remaining gap. With max 2000, progress goes from 0
            // to 100, then to 195. Past 99 percent, which is 1980, it snaps to the maximum and the
            // fill ends.
            progress = (((float) maxProgress) - f3) * 0.05f;
            progress += f3;
            progress = ((double) progress) > ((double) maxProgress) * 0.99d ? (float) maxProgress : progress;
            if (progress == ((float) maxProgress)) {
                active = false;
            }
            offset = (progress * startX) / ((float) maxProgress);
        } else if (GamePlayView.player.world.maxUnits == 0 || GamePlayView.player.isHurt() || GamePlayView.player.isHovering()) {
            // Decay towards a small floor value
            progress -= progress * 0.05f;
            // Below 0.01, progress is held at 0.01, so isActive keeps returning true while this
            // branch applies.
            if (!(progress < 0.01f)) {
                f = progress;
            }
            progress = f;
            offset = (progress * startX) / ((float) maxProgress);
        } else {
            if (GamePlayView.player.stage.currentAnimation == AnimationNames.progressDrainAnim) {
                // During the drain animation, progress falls 16.1666 per update down to 0.
                // Otherwise it rises 40 per update up to the maximum, so going from 0 to 2000
                // takes 50 updates.
                progress -= 16.1666f;
                progress = progress < 0.0f ? 0.0f : progress;
            } else {
                progress += 40.0f;
                progress = progress > ((float) maxProgress) ? (float) maxProgress : progress;
            }
            offset = (progress * startX) / ((float) maxProgress);
        }
    }

    public static void draw(PolygonSpriteBatch polygonSpriteBatch) {
        // The x scale is offset divided by the texture width, so the drawn width equals offset.
        // With startX 300 at full progress, the bar is 300 pixels wide.
        Bitmap.drawBitmapScaledAt(polygonSpriteBatch, texture, target.x, target.y, 0.0f, 0.0f, 0.0f, offset / ((float) texture.getWidth()), height / ((float) texture.getHeight()));
    }

    public static boolean isActive() {
        // This reads progress, not the active flag, so the fader counts as active through the
        // decay and drain phases as well.
        return progress > 0.0f;
    }
}
