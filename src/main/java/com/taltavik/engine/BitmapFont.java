/*
 * Loads a bitmap font from a text sprite descriptor and a PNG atlas, cutting each described region
 * into a glyph Frame stored under its character. Every measure and draw method looks characters up
 * one at a time and advances the pen by the glyph's frameX. A character with no glyph advances by
 * spaceWidth instead. Glyphs sit at frameY minus baseline relative to the given y.
 */
package com.taltavik.engine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.PackageMap;
import com.taltavik.platform.TextFileLoader;

import java.io.IOException;

public class BitmapFont 
{
	 public PackageMap glyphs;
	 public int spaceWidth;	 
	 public int lineHeight;
	 public int baseline;
	 
	 public BitmapFont(String filename) throws IOException
	 {
		 glyphs = new PackageMap();
		 
		 String xml = TextFileLoader.readText(filename + ".sprites");		
		 // count the sprite entries in the descriptor
		 int count = 0, caret = 0;
		 while((caret = xml.indexOf("<spr", caret + 1)) != -1) count++;		 
		 Bitmap atlas = new Bitmap(filename + ".png");
		 
		 for(int i = 0; i < count; i++) 
		 {
			 // After the counting loop caret is -1, which indexOf treats as 0, so the first entry
			 // is found from the start. The 11 skips the tag text up to and including the quote
			 // that opens the name.
			 int start = xml.indexOf("<spr name=\"", caret) + 11;
			 // The name ends at the last quote before the x attribute.
			 caret = xml.lastIndexOf('"', xml.indexOf("x=", start));
			 String s = xml.substring(start, caret);
			 // An empty name is stored as the double-quote glyph. Whitespace-only names are never
			 // stored, so a space always falls back to spaceWidth.
			 if(s.equals("")) s = "\""; 
			 else if(s.trim().equals("")) continue;
			 
			 // Each attribute search starts where the previous one stopped, so the descriptor must
			 // list x, y, w, h, fx and fy in that order.
			 caret = xml.indexOf("x=\"", start) + 3;
			 int x = Integer.parseInt(xml.substring(caret, xml.indexOf("\"", caret))); 
			 caret = xml.indexOf("y=\"", caret) + 3;
			 int y = Integer.parseInt(xml.substring(caret, xml.indexOf("\"", caret)));
			 caret = xml.indexOf("w=\"", caret) + 3;
			 int width = Integer.parseInt(xml.substring(caret, xml.indexOf("\"", caret)));
			 caret = xml.indexOf("h=\"", caret) + 3;
			 int height = Integer.parseInt(xml.substring(caret, xml.indexOf("\"", caret)));
			 
			 caret = xml.indexOf("fx=\"", caret) + 4;
			 int fx = Integer.parseInt(xml.substring(caret, xml.indexOf("\"", caret)));
			 int fyStart = xml.indexOf("fy=\"", caret) + 4;
			 // Leaving caret on the closing quote of fy makes the next iteration search after this
			 // entry.
			 caret = xml.indexOf("\"", fyStart); 
			 int fy = Integer.parseInt(xml.substring(fyStart, caret));
			 			 
			 // Zero-sized entries are skipped only after parsing, so caret has still moved past
			 // them.
			 if(width == 0 || height == 0) continue;
			 			 
			 Frame f = new Frame(); 
			 f.image = Bitmap.createSubBitmap(atlas, x, y, width, height);
			 f.frameX = fx;
			 f.frameY = fy;
			 glyphs.put(s, f);
		 }
		 
		 // metrics come from "B", or from "2" for fonts without letters
		 try
		 {
			// If no "B" glyph is found, the resulting NullPointerException switches to "2". If
			// that is missing too, the second exception escapes the constructor.
			spaceWidth = ((Frame)glyphs.get("B")).image.getWidth();
			lineHeight = ((Frame)glyphs.get("B")).image.getHeight();	
			baseline= ((Frame)glyphs.get("B")).frameY;	
		}
		catch (NullPointerException e)
		{
			spaceWidth = ((Frame)glyphs.get("2")).image.getWidth();
			lineHeight = ((Frame)glyphs.get("2")).image.getHeight();
			baseline= ((Frame)glyphs.get("2")).frameY;
		}


	 }
	 
	 public Frame[] toGlyphs(String s) 
	 {
		 // Characters without a glyph give null entries, which every draw method treats as a
		 // space-width gap.
		 Frame[] frames = new Frame[s.length()];
		 for(int i = 0; i < s.length(); i++) frames[i] = (Frame) glyphs.get(String.valueOf(s.charAt(i)));
		 return frames;		 
	 }
	 
	 /**
	  * With A advancing 10, B advancing 12 and spaceWidth 8, "A B" measures 30.
	  */
	 public int measureWidth(String s) 
	 {
		 int w = 0;
		 for(int i =0; i< s.length();i++)
		 {
			 Frame f= (Frame)glyphs.get(String.valueOf(s.charAt(i)));
			 if(f==null)
				 w+=spaceWidth;
			 else 
			 {
				 w+=f.frameX;
			 }

		 }
		 return w;
		 
		 
	 }
	 
	 
	 public int measureScaledWidth(String s,float scale) 
	 {
		 int w = 0;
		 for(int i =0; i< s.length();i++)
		 {
			 Frame f= (Frame)glyphs.get(String.valueOf(s.charAt(i)));
			 if(f==null)
				 w+=spaceWidth;
			 else 
			 {
				 w+=f.frameX;
			 }

		 }
		 // Scale is applied once to the integer total and then truncated: 31 at 1.5 gives 46.
		 return (int)(w*scale);
		 
		 
	 }
	 
	  public int getLineHeight() { return lineHeight; }
	  
	  public void drawTinted(String s, PolygonSpriteBatch g, int x, int y, int a, int r, int gr, int b) 
	  {
		  Frame glyphs[] = toGlyphs(s);
		  for(int i = 0, xTemp = 0; i < glyphs.length; i++)
		  {
			  if(glyphs[i] == null)  xTemp += spaceWidth;
			  else {
				  Frame frame = glyphs[i];
				  // A glyph with frameY 3, drawn at y 100 with baseline 5, lands at 98.
				  Bitmap.drawBitmapTinted(g, frame.image, x + xTemp, frame.frameY + y - baseline, a, r, gr, b);
				  xTemp += glyphs[i].frameX;
			  }
		  }
	  }	 
	  
	  
	  public void drawText(String s, PolygonSpriteBatch g, int x, int y) 
	  {
		  Frame glyphs[] = toGlyphs(s);
		  for(int i = 0, xTemp = 0; i < glyphs.length; i++)
		  {
			  if(glyphs[i] == null)  xTemp += spaceWidth;
			  else {
				  Frame frame = glyphs[i];
				  Bitmap.drawBitmapTinted(g, frame.image, x + xTemp, frame.frameY + y - baseline, 1 * 255, 255, 255, 255);
				  xTemp += glyphs[i].frameX;		  
			  }
		  }
	  }	  
	  public void drawTextAt(String s, PolygonSpriteBatch g, float x, float y) 
	  {
		  Frame glyphs[] = toGlyphs(s);
		  for(int i = 0, xTemp = 0; i < glyphs.length; i++)
		  {
			  if(glyphs[i] == null)  xTemp += spaceWidth;
			  else {
				  Frame frame = glyphs[i];
				  Bitmap.drawBitmapTinted(g, frame.image, (int)x + xTemp, frame.frameY + (int)y - baseline, 1 * 255, 255, 255, 255);
				  xTemp += glyphs[i].frameX;		  
			  }
		  }
	  }	 
	  
	  
	  public void drawTextScaled(String s, PolygonSpriteBatch g, float x, float y, int a, int r, int gr, int b,float scale) 
	  {
		  Frame glyphs[] = toGlyphs(s);
		  // The pen stays a float, so fractional scaled advances are not lost between glyphs; only
		  // each draw position is truncated.
		  float xTemp=0;
		  for(int i = 0; i < glyphs.length; i++)
		  {
			  if(glyphs[i] == null)  xTemp += spaceWidth * scale;
			  else {
				  Bitmap.drawBitmapFull(g,glyphs[i].image,(int)(x + xTemp),(int)(glyphs[i].frameY * scale + y - baseline * scale),-1,-1,-1,-1,a,r,gr,b,0,0,0,scale,scale);
				  xTemp+= glyphs[i].frameX * scale;	
			  }
		  }
	  }	

	  
	  public void drawTextColored(String s, PolygonSpriteBatch g, float x, float y, int a, int r, int gr, int b) 
	  {
		  Frame glyphs[] = toGlyphs(s);
		  for(int i = 0, xTemp = 0; i < glyphs.length; i++)
		  {
			  if(glyphs[i] == null)  xTemp += spaceWidth;
			  else 
			  {
				  Frame frame = glyphs[i];
				  Bitmap.drawBitmapTinted(g, frame.image, (int)x + xTemp, frame.frameY + (int)y - baseline, a, r, gr, b);
				  xTemp += glyphs[i].frameX;		  
			  }
		  }
	  }
	  
	  
	  
	  public void drawTextTransformed(String s, PolygonSpriteBatch g, int x, int y, int a, int r, int gr, int b, float rotation, float px, float py, float scaleX, float scaleY) 
	  {
		  Frame glyphs[] = toGlyphs(s);
		  
		  for(int i = 0, xTemp = 0; i < glyphs.length; i++)
		  {
			  if(glyphs[i] == null)  xTemp += spaceWidth;
			  else {
				  Frame frame = glyphs[i];
				  Bitmap.drawBitmapFull(g,frame.image,x + xTemp, frame.frameY + y - baseline,-1,-1,-1,-1,a,r,gr,b,rotation,px,py,scaleX,scaleY);
				  // Compound assignment casts back to int, so frameX 7 at scaleX 1.5 moves the pen
				  // 10. Position and vertical offset are not scaled here.
				  xTemp += glyphs[i].frameX * scaleX;
			  }
		  }
	  }
	  
	public void drawTextCentered(String s, PolygonSpriteBatch g, float x, float y, byte a, byte r, byte green, byte b) 
	{	
		// background box behind the text
		float w = measureWidth(s + "  ");
		float h = getLineHeight() * 2;
		Bitmap.drawColorRectAt(g, (x + measureWidth(s) / 2) - w / 2, (y + getLineHeight() / 2) - h / 2, (int)w, (int)h, a, r, green, b);

		Frame glyphs[] = toGlyphs(s);
		for (int i = 0, xTemp = 0; i < glyphs.length; i++)
		{
			if (glyphs[i] == null)
			{
				xTemp += spaceWidth;
			}
			else
			{
				Bitmap.drawBitmapAt(g, glyphs[i].image, x + xTemp, glyphs[i].frameY + y - baseline);
				xTemp += glyphs[i].frameX;
			}
		}
	}
	  
	
}
