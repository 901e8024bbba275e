package com.taltavik.AdventureIsland;

import com.taltavik.engine.Vector32;
import com.taltavik.platform.Bitmap;

/**
 * One node of the world select carousel: its image drawn at texture (top-left), its world number
 * in layer, and whether it can be opened. Nodes past the ten playable worlds are "coming soon"
 * (persistent); a node built with a link is the promo node (isNamed), which has no number or lock.
 */
class BackgroundSpec
{
    public int layer;
    public Vector32 texture;
    public Bitmap animation;
    public boolean enabled;
    public boolean persistent;
    public boolean isNamed;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    
    public BackgroundSpec(final Vector32 texture, final int layer, final Bitmap animation, final boolean enabled) {
        this.texture = texture;
        this.layer = layer;
        this.animation = animation;
        this.enabled = enabled;
        // Worlds 1 to 10 are playable; any higher number is a coming-soon node and is persistent
        // even when enabled.
        this.persistent = layer > 10;
    }
    
    public BackgroundSpec(final Vector32 texture, final int layer, final Bitmap animation, final String url) {
        this.texture = texture;
        this.layer = layer;
        this.animation = animation;
        // The promo node is always persistent and never enabled, whatever its layer.
        this.persistent = true;
        this.isNamed = true;
    }
}
