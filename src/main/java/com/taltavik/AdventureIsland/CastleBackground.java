package com.taltavik.AdventureIsland;

/**
 * Level background of the castle levels (GamePlayView.currentLevel): one wrapping image layer that
 * TileMap scrolls through scrollBy.
 */
public class CastleBackground extends GrassBackground {

    public CastleBackground() {
        // GrassBackground does all the drawing and scrolling; only the image differs.
        super("/images/gameworld/backgrounds/castle.png");
    }
}
