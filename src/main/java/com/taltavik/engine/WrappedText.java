package com.taltavik.engine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.platform.ObjectList;

/**
 * Splits a string into lines that fit a given width and draws them with per-line horizontal and
 * vertical alignment.
 */
public class WrappedText {
	public ObjectList<String> lines;
	public BitmapFont font;
	public float scale, fontScale;
	public int width, height;
	int lineCount;
	private String text;
	private int alignX, alignY;

	@Override
	public Object clone() {
		return copy();
	}

	@SuppressWarnings("unused")
	private WrappedText() {

	}

	/**
	 * 
	 * @param font
	 *            font used to draw the text
	 * @param width
	 *            max width of the text
	 * @param height
	 *            max height of the text, if text height goes beyond this it
	 *            would be clipped
	 * @param text
	 *            the text to be shown, if \n is in text it would create a new
	 *            line
	 * @param fontScale
	 *            the scale of text
	 */
	public WrappedText(BitmapFont font, int width, int height, String text, float fontScale) {
		this.text = text;
		this.font = font;
		this.width = width;
		this.height = height;
		this.fontScale = fontScale;
		scale = 1.0f;
		style = new Vector32();
		setAlignX(0);
		setAlignY(0);
		wrap();
	}

	public void setAlignX(int align) {
		alignX = align;
	}

	public void setAlignY(int align) {
		alignY = align;
	}

	private Vector32 style;

	/**
	 * 
	 * @param batch
	 *            PolygonSpriteBatch which draws texture
	 * @param x
	 *            left edge of the text box
	 * @param y
	 *            y location of text,
	 * 
	 */
	public void draw(PolygonSpriteBatch batch, float x, float y) {
		float xx = x;
		float yy = ((y));
		// Line spacing is the font line height plus a fixed 3-pixel gap, scaled by fontScale but
		// not by scale.
		float offset = ((font.lineHeight) + 3) * fontScale;

		for (int i = 0; i < lineCount; i++) {
			String l = lines.get(i);

			switch (alignX) {
			case 0:// left align default
				xx = x;
				break;
			case 1:// center align
				// Centre: for a 200-wide box and a 60-wide line at scale 1, xx = x + 100 - 30 = x
				// + 70.
				xx = x + (width) / 2 - font.measureWidth(l) * scale * fontScale * (0.5f);
				break;

			case 2:// right align
				xx = x + width - font.measureWidth(l) * scale * fontScale;
				break;
			}
			switch (alignY) {
			case 0:// top
				// default property that renders text from top
				yy = y + (i) * offset;
				break;
			case 1:// center,align vertically
				// Centre shifts the block up by half its total height, so 4 lines of offset 20 at
				// height 100 start at y + 50 - 40 = y + 10.
				yy = y + (i) * offset - (offset) * lineCount * 0.5f + ((height) / 2);
				break;
			case 2:// bottom
				yy = y + (i - lineCount + 1) * offset + (height) - (font.getLineHeight()) * scale * fontScale;
				break;

			}
			font.drawTextScaled(l, batch, xx, yy, 255, 255, 255, 255, scale * fontScale);
		}
	}

	/**
	 * Shallow copy: lines, font and style are shared with the original, so rewrapping either one
	 * replaces only that object's lines list.
	 */
	public WrappedText copy() {
		WrappedText cpy = new WrappedText();
		cpy.text = text;
		cpy.font = font;
		cpy.lines = lines;
		cpy.scale = scale;
		cpy.fontScale = fontScale;
		cpy.width = width;
		cpy.height = height;
		cpy.lineCount = lineCount;
		cpy.alignX = alignX;
		cpy.alignY = alignY;
		cpy.style = style;
		return cpy;
	}

	/*
	 * Wrap and constrain text within rectangle
	 */
	public void wrap() {
		// Only spaces split words here; newlines stay inside words and are split out when a line
		// is flushed.
		String[] words = text.split(" ");
		lines = new ObjectList<String>();

		String prevWord = "";

		for (int j = 0; j < words.length; j++) {

			String testWord = prevWord + " " + words[j];

			float measureTextSize = font.measureWidth(testWord) * fontScale;

			// When adding the word would overflow, the current line is flushed and the word starts
			// the next line; a single word wider than the box still goes on its own line.
			if (measureTextSize > width) {
				String[] newPrevWord = prevWord.split("\n");
				for (String temp : newPrevWord) {
					lines.add(temp.trim());
				}
				prevWord = words[j];
			} else {
				testWord = prevWord + " " + words[j];

				prevWord = testWord;
			}

		}
		String[] newPrevWord = prevWord.split("\n");
		for (String temp : newPrevWord) {
			lines.add(temp.trim());
		}
		// The first test string begins with a space, which can leave an empty first line; it is
		// kept only when the text itself opens with a newline.
		if (lines.get(0).equals("") && !text.startsWith("\n"))// weirdly "" comes
			// at 0th index
			lines.removeAt(0);
		// Lines that do not fit in height are kept in the list but never drawn; this count uses
		// fontScale, matching draw spacing.
		lineCount = (int) ((height) / ((font.lineHeight + 3) * fontScale));
		lineCount = lineCount > lines.size() ? lines.size() : lineCount;
	}

}
