package com.taltavik.engine;

/**
 * One segment of a Timeline: start values plus the amount each value changes per update. Timeline
 * updates once per 16 ms step, so a segment of duration ms moves from its start to its end values
 * in duration / 16 updates.
 */
public class TimelineFrame {
    public long duration;

    public float x;
    public float y;
    public int red;
    public int green;
    public int blue;
    public int alpha;
    public float angle;
    public float scale;
    public float opacity;

    public float deltaX;
    public float deltaY;
    public float deltaRed;
    public float deltaGreen;
    public float deltaBlue;
    public float deltaAlpha;
    public float deltaAngle;
    public float deltaScale;
    public float deltaOpacity;

    /**
     * Each value is given as a start/end pair, e.g. x0 then x1.
     */
    public TimelineFrame(float x0, float x1, float y0, float y1,
                         int red0, int red1, int green0, int green1, int blue0, int blue1, int alpha0, int alpha1,
                         float angle0, float angle1, float scale0, float scale1, float opacity0, float opacity1,
                         long duration) {
        this.duration = duration;
        // Float division, so durations that are not a multiple of 16 still spread evenly: 100 ms
        // is 6.25 steps, and x from 0 to 50 moves 8 per step. A duration of 0 gives 0 steps and
        // infinite deltas, or NaN where start equals end.
        float steps = duration / 16f;

        x = x0;
        y = y0;
        red = red0;
        green = green0;
        blue = blue0;
        alpha = alpha0;
        angle = angle0;
        scale = scale0;
        opacity = opacity0;

        deltaX = (x1 - x0) / steps;
        deltaY = (y1 - y0) / steps;
        // Colour deltas are floats although the colour values are ints: 0 to 255 over 1000 ms is
        // 62.5 steps of 4.08.
        deltaRed = (red1 - red0) / steps;
        deltaGreen = (green1 - green0) / steps;
        deltaBlue = (blue1 - blue0) / steps;
        deltaAlpha = (alpha1 - alpha0) / steps;
        deltaAngle = (angle1 - angle0) / steps;
        deltaScale = (scale1 - scale0) / steps;
        deltaOpacity = (opacity1 - opacity0) / steps;
    }
}
