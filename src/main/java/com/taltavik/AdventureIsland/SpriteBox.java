/*
 * A single-frame sprite with an integer kind tag, centred on (x, y). create computes the hit
 * bounds once, and contains tests against them. Changing x, y, width or height afterwards moves
 * the drawing but not the hit box.
 */
package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.platform.Bitmap;

public class SpriteBox {
    Bitmap[] frames;
    int width;
    int x;
    int y;
    private int bottom;
    private int frame;
    private int kind;
    private int left;
    private int right;
    private int top;
    int height;

    public static SpriteBox create(int i, Bitmap bitmap, int i2, int i3, int i4, int i5) {
        SpriteBox spriteBox = new SpriteBox();
        spriteBox.frame = 0;
        spriteBox.kind = i;
        spriteBox.frames = new Bitmap[1];
        spriteBox.frames[0] = bitmap;
        spriteBox.x = i2;
        spriteBox.y = i3;
        spriteBox.width = i4;
        spriteBox.height = i5;
        // Halving uses integer division. A width of 21 at x 100 gives left 90 and right 110, so
        // the hit box is 20 wide.
        spriteBox.left = i2 - (i4 / 2);
        spriteBox.right = (i4 / 2) + i2;
        spriteBox.top = i3 - (i5 / 2);
        spriteBox.bottom = (i5 / 2) + i3;
        return spriteBox;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public int getKind() {
        return this.kind;
    }

    public void draw(PolygonSpriteBatch polygonSpriteBatch) {
        // The frame is centred on the bitmap's own size, not on the width and height fields.
        Bitmap.drawBitmap(polygonSpriteBatch, this.frames[this.frame], this.x - (this.frames[this.frame].getWidth() / 2), this.y - (this.frames[this.frame].getHeight() / 2));
    }

    public boolean contains(int i, int i2) {
        // The comparisons are strict, so a point lying exactly on an edge misses.
        return i > this.left && i < this.right && i2 > this.top && i2 < this.bottom;
    }

    public static void reset() {
    }
}
