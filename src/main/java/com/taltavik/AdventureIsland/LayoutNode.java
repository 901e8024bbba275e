package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

/**
 * A vertical layout node. layout takes a start y and sets start and end, and a parent passes each
 * child's end on as the next child's start. The child methods do nothing unless a subclass
 * overrides them.
 */
public abstract class LayoutNode {
    protected float end;
    protected float start;

    abstract void draw(PolygonSpriteBatch polygonSpriteBatch);

    void addChild(LayoutNode layoutNode) {
    }

    LayoutNode getChild(int i) {
        return null;
    }

    public float getStart() {
        return this.start;
    }

    public float getEnd() {
        return this.end;
    }

    abstract void layout(float f);
}
