package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.ScrollingLayer;

/**
 * Base for drawable objects built from scrolling layers.
 */
public abstract class SpriteBase {
    public ScrollingLayer[] frames;

    public abstract void update();

    public abstract void setPosition(float x, float y);

    public abstract void render(PolygonSpriteBatch batch);

    /**
     * Moves every layer by the camera's movement: dx when the camera moved sideways, dy by the
     * vertical scroll (TileMap.updateScroll).
     */
    public void scrollBy(float dx, float dy) {
        for (ScrollingLayer layer : frames) layer.scroll(dx, dy);
    }
}
