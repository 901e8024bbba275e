/*
 * Abstract base for scene actors: subclasses supply collision testing, event handling and drawing,
 * while update and dispose do nothing by default. All state sits in public fields that outside
 * code sets.
 */
package com.taltavik.engine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.AdventureIsland.HealthBar;
import com.taltavik.platform.Clickable;

public abstract class ActorBase implements Clickable {

    public int slotIndex;
    public int originX, originY, originZ;
    public Vector32 normalFrame;
    public Vector32 hitFrame;
    public LevelData stage;
    public int priority;
    public int renderLayer;
    public Rect sprite;
    public float rotation = 0, scale = 1;
    public HealthBar world;

    public abstract boolean collidesWith(ActorBase other);

    /**
     * Takes the depth value first, then x and y.
     */
    public void setOrigin(int originZ, int originX, int originY) {
        this.originX = originX;
        this.originY = originY;
        this.originZ = originZ;
    }

    @Override
    public abstract void onEvent(int id);

    public void update() {
    }

    public abstract void draw(PolygonSpriteBatch batch);

    public void dispose() {
    }
}
