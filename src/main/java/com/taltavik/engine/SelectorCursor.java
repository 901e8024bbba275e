/*
 * Moves an on-screen cursor image with four directional keys. The key handlers set direction
 * flags, and update moves 5 units per call for each active flag and keeps the image inside an 800
 * by 480 area. draw paints the cursor only while visible is set. initialize must run first, since
 * update reads the image size.
 */
package com.taltavik.engine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.platform.Bitmap;

public class SelectorCursor {
    public static Bitmap selectorImage;
    public static Vector32 selectorPosition;

    private static boolean movingRight;
    private static boolean movingDown;
    private static boolean movingLeft;
    private static boolean movingUp;

    private static int moveSpeed;

    /**
     * Defaults to false, so nothing is drawn until it is set.
     */
    public static boolean visible;

    public static void initialize(){
        moveSpeed = 5;
        selectorImage = new Bitmap("images/selector.png");
        // Starts at the middle of the 800 by 480 area.
        selectorPosition = new Vector32(400f, 240f);
    }

    public static void draw(PolygonSpriteBatch quadBatch){
        if (selectorImage != null && selectorPosition != null && visible){
            Bitmap.drawBitmapAt(quadBatch, selectorImage, selectorPosition.x, selectorPosition.y);
        }
    }

    public static void update(){
        if (selectorPosition != null) {
            if (movingRight)
                selectorPosition.x += moveSpeed;
            // Moving down lowers y, so y grows upward in this space.
            if (movingDown)
                selectorPosition.y -= moveSpeed;
            if (movingLeft)
                selectorPosition.x -= moveSpeed;
            if (movingUp)
                selectorPosition.y += moveSpeed;

            // Clamped so the whole image stays inside the area; for example, x stays between 0 and
            // 736 for a 64-pixel-wide image. The int cast drops any fraction.
            selectorPosition.x = (int) Utils.clamp(0, 800 - selectorImage.getWidth(), selectorPosition.x);
            selectorPosition.y = (int) Utils.clamp(0, 480 - selectorImage.getHeight(), selectorPosition.y);
        }
    }

    public static void onKeyDown(int keyCode){
        switch (keyCode){
            case 114:
                movingDown = true;
                break;
            case 115:
                movingUp = true;
                break;
            case 116:
                movingLeft = true;
                break;
            case 117:
                movingRight = true;
                break;
        }
    }

    /**
     * Releasing either key of an axis stops both directions on that axis, so holding the opposite
     * key does not keep the cursor moving.
     */
    public static void onKeyUp(int keyCode){
        switch (keyCode){
            case 114:
            case 115:
                movingUp = false;
                movingDown = false;
                break;
            case 116:
            case 117:
                movingRight = false;
                movingLeft = false;
                break;
        }
    }
}
