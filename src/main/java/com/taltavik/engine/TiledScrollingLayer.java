/*
 * Covers the 800 by 480 area with a grid of copies of one texture and moves them against the given
 * offsets. Any tile that leaves the area jumps to the opposite edge, so the pattern repeats
 * endlessly. Drawing ignores zoom.
 */
package com.taltavik.engine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.enemies.EnemyLavitation;
import com.taltavik.platform.Bitmap;

public class TiledScrollingLayer extends ScrollingLayer 
{
	private Tile[][] tiles;
	
	public TiledScrollingLayer(String filename) 
	{ 
		super(filename);

		// One column more than fits, plus another when the width does not divide 800: tileWidth
		// 300 gives 4 columns and tileWidth 400 gives 3.
		int w = (800 / tileWidth + 1);
		if (800 % tileWidth != 0) w++;
		int h = (480 / tileHeight + 1);
		if (480 % tileHeight != 0) h++;

		tiles = new Tile[w][h];
		for (int x = 0; x < tiles.length; x++)
		{
			for (int y = 0; y < tiles[x].length; y++)
			{
				tiles[x][y] = new Tile(tileWidth * x, tileHeight * y, tileWidth, tileHeight);
			}
		}
	}

	@Override public void scroll(float offsetX, float offsetY) 
	{
		EnemyLavitation.bobOffset=offsetY;
		
		offsetX = -offsetX * 1;
		offsetY = -offsetY;
		// verticalLocked stops vertical movement, though bobOffset has already received the raw
		// value.
		if (verticalLocked) offsetY = 0;
		// tiles that leave the screen are moved to the opposite side
		for (int x = 0; x < tiles.length; x++)
		{
			for (int y = 0; y < tiles[x].length; y++)
			{
				tiles[x][y].shiftX(offsetX);
				// A tile jumps by the whole grid's span only after leaving the area in the
				// direction of travel, which keeps the grid contiguous.
				if (offsetX < 0 && tiles[x][y].right < 0) tiles[x][y].shiftX(tileWidth  * tiles.length);
				else if (offsetX > 0 && tiles[x][y].left > 800) tiles[x][y].shiftX(-tileWidth  * tiles.length);

				tiles[x][y].shiftY(offsetY);
				if (offsetY < 0 && tiles[x][y].bottom < 0) tiles[x][y].shiftY(tileHeight * tiles[x].length);
				else if (offsetY > 0 && tiles[x][y].top > 480) tiles[x][y].shiftY(-tileHeight * tiles[x].length);
			}
		}
	}

	@Override public void draw(PolygonSpriteBatch g,float zoom)
	{
		for (int x = 0; x < tiles.length; x++)
		{
			for (int y = 0; y < tiles[x].length; y++)
			{
				Bitmap.drawBitmapScaledAt(g, texture, tiles[x][y].left, tiles[x][y].top,0,0,0,1,1);
			}
		}
	}

	class Tile 
	{
		float left, right, top, bottom;

		Tile(float x, float y, float w, float h)
		{
			left = x;
			right = left + w;
			top = y;
			bottom = top + h;
		}

		public void shiftX(float x) 
		{
			left += x;
			right += x;
		}

		public void shiftY(float y) 
		{
			top += y;
			bottom += y;
		}

		@Override
		public String toString() 
		{
			return "left: " + left + ", right: " + right + "top: " + top + ", btm: " + bottom;
		}
	}
}
