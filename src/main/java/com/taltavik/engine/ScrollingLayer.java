/*
 * A background layer that scrolls horizontally and wraps by drawing a second copy of its texture
 * beside the first. scroll moves it by whole pixels and passes the vertical offset to
 * scrollHorizontal and to EnemyLavitation.bobOffset.
 */
package com.taltavik.engine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.AdventureIsland.GamePlayView;
import com.taltavik.enemies.EnemyLavitation;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.SpriteFrame;

import java.io.IOException;

public class ScrollingLayer 
{
	public Bitmap texture;
	public int tileWidth, tileHeight, offsetX;		
	public float scrollX;
	public boolean verticalLocked;

	public ScrollingLayer(String filename) { this(filename, false); }
	
	public ScrollingLayer(String filename, boolean pivot) 
	{		
		if(pivot) 
		{
			try 
			{ 
				SpriteFrame f = SpriteFrame.loadSprites(filename)[0];
				texture = f.region; 
				texture.sprite = f.region.sprite; 
				texture.sprite.setBounds(texture.sprite.getX(), texture.sprite.getY(), texture.sprite.getWidth() + 2.0f, texture.sprite.getHeight());
				tileWidth = texture.getWidth() - 2;
			}
			catch (IOException e) { e.printStackTrace(); } 
		}
		else 
		{ 
			texture = new Bitmap(filename); 
			tileWidth = texture.getWidth(); 
		}

		tileHeight = texture.getHeight();
		offsetX = 0;		
	}
	
	public void scroll(float offsetX, float offsetY) 
	{		
		this.offsetX = (int) (this.offsetX - offsetX);
		EnemyLavitation.bobOffset=offsetY;
		scrollHorizontal(offsetY);
	}
	

	public void scrollHorizontal(float offset)
	{
		// Moves scrollX against the offset, scaled by tileHeight over the level's pixel height:
		// tileHeight 960 in a 1920-pixel level moves it 5 for an offset of 10. It is then held
		// between 480 minus tileHeight and 0, checked only in the direction of travel.
		scrollX += -offset * ((float) tileHeight / GamePlayView.tileMap.levelPixelHeight);
		if(offset > 0 && scrollX + tileHeight < 480) scrollX = 480 - tileHeight;
		else if(offset < 0 && scrollX > 0) scrollX = 0;
	}

	public void draw(PolygonSpriteBatch g, float zoom)
	{
	float newScale = 1/zoom;

	// Zoom 0.5 gives scale 2, so an 800-wide texture shifts left 400 and the enlarged image stays
	// centred.
	Bitmap.drawBitmapScaled(g, texture, offsetX-(int) (tileWidth*newScale-tileWidth)/2, 0, 
	0, texture.getHeight()/2, 0, newScale, newScale);
	
	// draw a second copy so the layer wraps around horizontally
	if(offsetX + tileWidth < 800) 
	{
	Bitmap.drawBitmapScaled(g, texture, offsetX-(int) (tileWidth*newScale-tileWidth)/2 + (int) (tileWidth*newScale), 0, 
	0, texture.getHeight()/2, 0, newScale, newScale);	
	// offsetX wraps back to 0 once a full scaled width has scrolled past, in either direction.
	if(offsetX + tileWidth * newScale <= 0) offsetX = 0;
	}
	else if(offsetX > 0)
	{
	Bitmap.drawBitmapScaled(g, texture, offsetX-(int) (tileWidth*newScale-tileWidth)/2 - (int) (tileWidth*newScale), 0,
	0, texture.getHeight()/2, 0, newScale, newScale); 		
	if(offsetX >= tileWidth * newScale ) offsetX = 0;
	}
	}
	
}
