/*
 * Releases bitmaps, texture atlases and the atlas held by a spine animation. Null references are
 * skipped, so callers can pass arrays or objects that were only partly filled.
 */
package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonData;
import com.taltavik.engine.PromoSpineState;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.SpineAnimation;

public class Disposer {
    private static boolean cleared = false;

    /**
     * A null array is ignored, and dispose(Bitmap) skips null entries one by one.
     */
    public static void disposeAll(Bitmap[] bitmapArr) {
        if (bitmapArr != null) {
            for (int i = 0; i < bitmapArr.length; i++) {
                dispose(bitmapArr[i]);
            }
        }
    }

    public static void dispose(SkeletonData skeletonData) {
    }

    public static void reset() {
        cleared = false;
    }

    public static void dispose(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.dispose();
        }
    }

    public static void dispose(PromoSpineState promoSpineState) {
        // The promoSpineState argument itself must not be null. Only its animation is
        // null-checked, in the next overload.
        dispose(promoSpineState.animation);
    }

    public static void dispose(SpineAnimation spineAnimation) {
        if (spineAnimation != null) {
            dispose(spineAnimation.atlas);
            // The atlas reference is cleared after disposal, so a second call on the same
            // animation finds null and does not dispose the atlas again.
            spineAnimation.atlas = null;
        }
    }

    public static void dispose(TextureAtlas textureAtlas) {
        if (textureAtlas != null) {
            textureAtlas.dispose();
        }
    }
}
