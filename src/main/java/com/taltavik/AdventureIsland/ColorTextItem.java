/*
 * Lays out and draws one uppercased line of text, centred on x 400 in a fixed purple. The font and
 * spacing are static and shared by every instance, and configure sets them.
 */
package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.BitmapFont;

public class ColorTextItem extends LayoutNode {
    private static BitmapFont font;
    private static int spacing;
    private String text;

    public static void reset() {
        font = null;
        spacing = 0;
    }

    public ColorTextItem(String str) {
        this.text = str.toUpperCase();
    }

    @Override
    public void layout(float f) {
        this.start = f;
        // The line is as tall as the font's line height plus the shared spacing. configure must
        // have set the font before this runs, because the font starts null.
        this.end = getFont().getLineHeight() + spacing + this.start;
    }

    @Override
    void draw(PolygonSpriteBatch polygonSpriteBatch) {
        // The text is centred by subtracting half its measured width from 400. A width of 120
        // draws it at x 340.
        font.drawTextColored(this.text, polygonSpriteBatch, 400 - (font.measureWidth(this.text) / 2), (int) getStart(), 148, 0, 211, 255);
    }

    public BitmapFont getFont() {
        return font;
    }

    public static void configure(BitmapFont bitmapFont, int i) {
        font = bitmapFont;
        spacing = i;
    }

    public static void clearFont() {
        font = null;
    }
}
