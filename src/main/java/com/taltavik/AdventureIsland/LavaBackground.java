package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.ScrollingLayer;

/**
 * Level background of the lava levels (GamePlayView.currentLevel): one wrapping image layer that
 * TileMap scrolls through scrollBy.
 */
public class LavaBackground extends SpriteBase {

    public LavaBackground() {
        frames = new ScrollingLayer[] { new ScrollingLayer("/images/gameworld/backgrounds/lava.png") };
    }

    @Override
    public void update() {
    }

    @Override
    public void setPosition(float x, float y) {
        for (ScrollingLayer layer : frames) layer.offsetX = (int) x;
    }

    @Override
    public void render(PolygonSpriteBatch batch) {
        for (ScrollingLayer layer : frames) layer.draw(batch, 1.0f);
    }
}
