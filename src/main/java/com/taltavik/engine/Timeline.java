/*
 * Animates a text string, the timeline's name, drawn with the gameplay font through a sequence of
 * keyframes. Each frame first sets absolute values for position, color, alpha, angle, scale and
 * opacity. It then adds its deltas on every update() until its duration in milliseconds has
 * passed. Frames must be added before start(), which needs at least one. Once the last frame has
 * expired, update() raises TimelineManager.timelineFinished for the manager to act on.
 */
package com.taltavik.engine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.AdventureIsland.GameManager;
import com.taltavik.platform.ObjectList;
import com.taltavik.platform.PlatformService;

public class Timeline {
    private long startTime;
    private long endTime;
    private float originX;
    private float originY;

    private float scale;
    private float opacity;
    private float angle;

    private int frameIndex;

    private String name;

    private BitmapFont spriteSheet;

    private int alpha;
    private int blue;
    private int green;
    private int red;

    private TimelineFrame frame;
    private ObjectList frames;
    private Vector32 position;

    public Timeline(String name) {
        this.name = name;
        this.spriteSheet = GameManager.gameplayFont;
        this.alpha = 255;
        this.blue = 255;
        this.green = 255;
        this.red = 255;
        this.frame = null;
        this.frames = new ObjectList();
        this.position = new Vector32();
    }

    public void start() {
        frame = (TimelineFrame)frames.get(0);
        startTime = PlatformService.currentTimeMillis();
        endTime = startTime + frame.duration;
        applyFrame(frame);
        frameIndex = 0;
    }

    /**
     * Deltas are applied once per call, not scaled by elapsed time. For example, alpha 255 with
     * deltaAlpha -5 reaches 205 after 10 calls.
     */
    public void update() {
        if (endTime < PlatformService.currentTimeMillis()) {
            frameIndex++;
            if (frameIndex >= frames.size()) {
                TimelineManager.timelineFinished = true;
                return;
            } else {
                frame = (TimelineFrame) frames.get(frameIndex);
                startTime = PlatformService.currentTimeMillis();
                endTime = startTime + frame.duration;
                applyFrame(frame);
            }
        }
        position.x += frame.deltaX;
        position.y += frame.deltaY;
        // The color fields are ints, so each compound addition truncates the float sum toward
        // zero.
        red += frame.deltaRed;
        green += frame.deltaGreen;
        blue += frame.deltaBlue;
        alpha += frame.deltaAlpha;
        angle += frame.deltaAngle;
        scale += frame.deltaScale;
        opacity += frame.deltaOpacity;

        // Color and alpha are clamped to 0..255. Scale and opacity are clamped only from below at
        // 0, and angle has no bound.
        red = red > 255 ? 255 : red;
        green = green > 255 ? 255 : green;
        blue = blue > 255 ? 255 : blue;
        alpha = alpha > 255 ? 255 : alpha;

        red = red < 0 ? 0 : red;
        green = green < 0 ? 0 : green;
        blue = blue < 0 ? 0 : blue;
        alpha = alpha < 0 ? 0 : alpha;

        scale = scale < 0 ? 0 : scale;
        opacity = opacity < 0 ? 0 : opacity;
    }

    /**
     * Centers the text on position: with position.x at 400 and a scaled width of 100, drawing
     * starts at x 350.
     */
    public void draw(PolygonSpriteBatch g) {
        Vector32 pivot = new Vector32(this.position.x - (spriteSheet.measureScaledWidth(name, scale)/2),
                this.position.y - (spriteSheet.getLineHeight()/2));
        spriteSheet.drawTextTransformed(name, g, (int)pivot.x, (int)pivot.y, red, green, blue, alpha, originX, originY, angle, scale, opacity);
    }

    public void addFrame(float deltaX, float deltaY, float deltaRed, float deltaGreen,
                            int x, int y, int red, int green, int blue, int alpha, int angle, int scale,
                            int originX, int originY,
                            float deltaBlue, float deltaAlpha, float deltaAngle, float deltaScale, float deltaOpacity, float opacity,
                            long duration) {
        // The timeline keeps a single origin, so the last addFrame call decides it for every
        // frame.
        this.originX = originX;
        this.originY = originY;
        TimelineFrame frame = new TimelineFrame(deltaX, deltaY, deltaRed, deltaGreen,
                x, y, red, green, blue, alpha, angle, scale,
                    deltaBlue, deltaAlpha, deltaAngle, deltaScale, deltaOpacity, opacity,
                    duration);
        frames.add(frame);
    }

    /**
     * Entering a frame jumps to that frame's absolute values, and whatever the previous frame's
     * deltas built up is dropped.
     */
    private void applyFrame(TimelineFrame frame) {
        this.position.x = frame.x;
        this.position.y = frame.y;
        this.red = frame.red;
        this.green = frame.green;
        this.blue = frame.blue;
        this.alpha = frame.alpha;
        this.angle = frame.angle;
        this.scale = frame.scale;
        this.opacity = frame.opacity;
    }

}
