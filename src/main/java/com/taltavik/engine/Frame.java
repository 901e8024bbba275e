package com.taltavik.engine;

import com.taltavik.platform.Bitmap;

/**
 * Holds an image together with its frame coordinates.
 */
class Frame {
    public Bitmap image;
    public int frameX;
    public int frameY;
}
