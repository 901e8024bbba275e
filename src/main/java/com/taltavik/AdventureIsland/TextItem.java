/*
 * A heading line drawn at 1.1 scale in a fixed red, centred on x 400, with its child nodes laid
 * out below it. layout places the heading and then passes each child's end on as the next child's
 * start. It adds spacing after the heading and after the last child. The font and spacing are
 * static and shared, so configure must run before layout or draw.
 */
package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.BitmapFont;
import com.taltavik.platform.ObjectList;

public class TextItem extends LayoutNode {
    private static BitmapFont font;
    private static int spacing;
    ObjectList children;
    private String text;

    public static void reset() {
        font = null;
        spacing = 0;
    }

    public TextItem(String str) {
        this.children = new ObjectList();
        this.text = str.toUpperCase();
    }

    @Override
    public void addChild(LayoutNode node) {
        this.children.add(node);
    }

    @Override
    LayoutNode getChild(int i) {
        return (LayoutNode) this.children.get(i);
    }

    @Override
    public void layout(float f) {
        this.start = f;
        // The first child starts below the heading's line height plus spacing. A start of 100 with
        // line height 30 and spacing 10 gives 140.
        float lineHeight = ((float) spacing) + (this.start + getFont().getLineHeight());
        for (int i = 0; i < this.children.size(); i++) {
            LayoutNode child = getChild(i);
            child.layout(lineHeight);
            lineHeight = child.getEnd();
            // Spacing is added again only after the last child. With no children, end is start
            // plus line height plus one spacing.
            if (i == this.children.size() - 1) {
                lineHeight += (float) spacing;
            }
        }
        this.end = lineHeight;
    }

    @Override
    void draw(PolygonSpriteBatch polygonSpriteBatch) {
        // The unscaled width is multiplied by 1.1 to centre the scaled text. A width of 200 places
        // the text at x 400 - 110 = 290.
        font.drawTextScaled(this.text, polygonSpriteBatch, (int) (400.0f - ((((float) font.measureWidth(this.text)) * 1.1f) / 2.0f)), (int) getStart(), 255, 0, 46, 255, 1.1f);
        for (int i = 0; i < this.children.size(); i++) {
            getChild(i).draw(polygonSpriteBatch);
        }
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
