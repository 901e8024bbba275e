package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.ScrollingLayer;

/**
 * Level background of the castle levels (GamePlayView.currentLevel): one wrapping image layer that
 * TileMap scrolls through scrollBy.
 */
public class CastleBackground extends SpriteBase {

    public CastleBackground() {
        frames = new ScrollingLayer[] { new ScrollingLayer("/images/gameworld/backgrounds/castle.png") };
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
