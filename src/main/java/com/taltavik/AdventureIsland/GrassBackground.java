package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.ScrollingLayer;

/**
 * Level background of the grass (jungle) levels (GamePlayView.currentLevel): one wrapping image layer that
 * TileMap scrolls through scrollBy.
 */
public class GrassBackground extends SpriteBase {

    public GrassBackground() {
        this("/images/gameworld/backgrounds/jungle.png");
    }

    /** The lava and castle backgrounds are the same layer with their own image. */
    protected GrassBackground(String image) {
        frames = new ScrollingLayer[] { new ScrollingLayer(image) };
    }

    /**
     * Nothing moves on its own; the layer moves only through setPosition.
     */
    @Override
    public void update() {
    }

    @Override
    public void setPosition(float x, float y) {
        // Only the horizontal offset is used: y is ignored, and x is truncated to whole pixels
        // (12.9 gives 12, -3.5 gives -3).
        for (ScrollingLayer layer : frames) layer.offsetX = (int) x;
    }

    @Override
    public void render(PolygonSpriteBatch batch) {
        for (ScrollingLayer layer : frames) layer.draw(batch, 1.0f);
    }
}
