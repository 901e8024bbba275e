package com.taltavik.engine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;

/**
 * Wraps skeleton hit boxes, particularly useful
 * for SPINE animations.
 */
public class SkeletonCollider {

    Skeleton skeleton;
    SkeletonBounds bounds = new SkeletonBounds();

    /**
     * Bounds are computed once here; refresh must be called after the skeleton moves.
     */
    public SkeletonCollider(Skeleton skeleton) {
        this.skeleton = skeleton;
        refresh();
    }

    public void refresh() {
        skeleton.updateWorldTransform();
        bounds.update(skeleton, true);
    }

    private Vector32 pos1 = new Vector32();
    private Vector32 pos2 = new Vector32();
    private Vector32 pos3 = new Vector32();
    private Vector32 pos4 = new Vector32();

    public void draw(PolygonSpriteBatch canvas, Vector32 position) {
        bounds.getBoundingBoxes();
    }

    public boolean hitTest(float x, float y) {
        return bounds.aabbContainsPoint(x, y) && bounds.containsPoint(x, y) != null;
    }

    /**
     * Check if a point collides with any of the bounding box attachments, if so
     * get the name of the attachment and send it back.
     */
    public String getHitboxNameAt(float x, float y) {
        if (bounds.aabbContainsPoint(x, y)) {
            BoundingBoxAttachment hit = bounds.containsPoint(x, y);
            return hit != null ? hit.getName() : "";
        }
        return "";
    }


    public float getWidth() {
        return bounds.getMinY();
    }

    public float getHeight() {
        return bounds.getMaxY();
    }

    public float getX() {
        return bounds.getMinX();
    }

    public float getY() {
        return bounds.getMaxX();
    }
}
