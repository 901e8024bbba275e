/*
 * Rectangle with float edges where width is right minus left and height is top minus bottom.
 * setFromEntity centres a box of the stage's current frame size on the entity's screen position,
 * then insets it.
 */
package com.taltavik.engine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

/**
 * Axis-aligned rectangle given by its four edges.
 */
public class Rect {

    public float left = -1, right = -1, bottom = -1, top = -1;

    public Rect(ActorBase entity, int ih, int iv) {
        setFromEntity(entity, ih, iv);
    }

    public Rect(float width, float height) {
    }

    public float width() {
        return right - left;
    }

    public float height() {
        return top - bottom;
    }

    public void set(float left, float right, float bottom, float top) {
        this.left = left;
        this.right = right;
        this.bottom = bottom;
        this.top = top;
    }

    public void inset(int ih, int iv) {
        float w = right - left;
        float h = top - bottom;
        // ih is the percentage of the width removed in total, split over both sides: ih 50 with
        // width 80 gives +20 and -20, leaving 40. Negative values grow the box.
        left = left + ih * w / 2 / 100;
        right = right - ih * w / 2 / 100;
        bottom = bottom + iv * h / 2 / 100;
        top = top - iv * h / 2 / 100;
    }

    public void setFromEntity(ActorBase entity, int ih, int iv) {

        int width = entity.stage.getWidth();
        int height = entity.stage.getHeight();
        set(entity.normalFrame.x - width / 2
                , entity.normalFrame.x + width / 2
                , entity.normalFrame.y - height / 2
                , entity.normalFrame.y + height / 2);
        inset(ih, iv);
    }

    public void draw(PolygonSpriteBatch canvas) {
    }

    public void draw(PolygonSpriteBatch canvas, ActorBase entity) {
    }

    public void draw(PolygonSpriteBatch canvas, int strokeScale, ActorBase entity) {
    }


    public void drawOutline(PolygonSpriteBatch canvas) {
    }

    @Override
    public String toString() {
        return "Rect: " + left + "," + right + "," + bottom + "," + top;
    }
}
