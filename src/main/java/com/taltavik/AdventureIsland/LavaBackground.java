package com.taltavik.AdventureIsland;

/**
 * Level background of the lava levels (GamePlayView.currentLevel): one wrapping image layer that
 * TileMap scrolls through scrollBy.
 */
public class LavaBackground extends GrassBackground {

    public LavaBackground() {
        // The same scrolling layer as the grass levels; only the image differs.
        super("/images/gameworld/backgrounds/lava.png");
    }
}
