/*
 * Holds game-wide static state and forwards each lifecycle, drawing and input call to
 * currentScreen, logging instead when no screen is set. Key and pointer presses also build a seed
 * string that becomes a persisted UUID once it is long enough. A promotional overlay is drawn
 * above the screen's GUI and gets first claim on pointer presses.
 */
package com.taltavik.engine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameApp;
import com.taltavik.platform.Log2;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SoundClip;
import com.taltavik.platform.Storage;
import com.taltavik.riextensions.playgames.GooglePlayGames;

public class GameManager  
{
	public static GameManager instance;	
	public static BaseStage currentScreen;
	public static int clickSoundId;
	public static boolean soundEnabled;
	public static boolean hasUuid;
	public static String idSeed;
	public static String uuid;	
	public static CameraController soundManager;
	public static boolean reservedFlag;
	public static boolean reservedFlagTwo;
	
	/**
	 * Clears shared state before a new GameManager is built. reservedFlag and reservedFlagTwo keep
	 * their values.
	 */
	public static void reset(){
		
		GameManager.instance = null;
		GameManager.soundEnabled = false;
		GameManager.clickSoundId = 1;
		GameManager.soundManager = null;
		GameManager.currentScreen = null;
		GameManager.hasUuid = false;
		GameManager.idSeed = "";
		GameManager.uuid = "";
		
	}
	
	/**
	 * Reads GameApp.instance.spriteBatch, so the app instance must exist first. A stored UUID
	 * means no new seed is gathered.
	 */
	public GameManager() 
	{ 
		instance = this; 
		clickSoundId = SoundClip.getMaxInstances("/audio/click.wav");
		soundEnabled = PlatformService.isSupported();
		hasUuid = (Storage.getValue("UUID") != null);
		soundManager = new CameraController(GameApp.instance.spriteBatch);
	}
	
	public void update() 
	{
		if(currentScreen != null) currentScreen.update();
		else Log2.log("Game.update:->currentCanvas null", (short) 1);
	}
	
	public void paint(PolygonSpriteBatch spriteBatch,float zoomToUse) 
	{
		if(currentScreen != null) currentScreen.paint(spriteBatch,zoomToUse);
		else
		{
			Log2.log("Game.paint:->currentCanvas null", (short) 1);
			
			// Fallback frame: a black screen with the message centred on x 400 at y 240.
			final String s = "Please wait";
			Bitmap.setClearColor(Color2.BLACK);
			Bitmap.clearBuffer();
			Bitmap.drawFontText(spriteBatch, s, 400 - (Bitmap.getFontWidth(s) / 2), 240, 255, 255, 255, 255);				
		}
		
	}	
	
	public void paintGUI(PolygonSpriteBatch spriteBatch) 
	{
		if (currentScreen != null)
		{
			currentScreen.paintGUI(spriteBatch);
			// The overlay is drawn after the screen GUI so it sits on top. Its exceptions are
			// printed and do not stop the frame.
			try 
			{
				if(!com.taltavik.AdventureIsland.GameManager.adsBlocked)
					PromoAnimationClient.draw(spriteBatch);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else Log2. log("Game.paintGUI:->currentCanvas null", (short) 1);			
		
		// The cursor is drawn last, even when no screen is set.
		if (SelectorCursor.visible)
		{
			SelectorCursor.draw(spriteBatch);
		}
	}

	/**
	 * Set by pause when Play Games is connected and never cleared here. resume compares it with
	 * the current connection.
	 */
	boolean shouldReconnectGpgs = false;

	public void pause() 
	{
		if(currentScreen != null) currentScreen.pause();
		else Log2.log("Game.pause:->currentCanvas null", (short) 1);
		
		//save connect info
		if(GooglePlayGames.isConnected())
		{
			shouldReconnectGpgs = true;
		}
			
	}
	
	public void resume() 
	{
		if(currentScreen != null) currentScreen.resume();
		else Log2.log("Game.resume:->currentCanvas null", (short) 1);
		
		if (shouldReconnectGpgs && !GooglePlayGames.isConnected())
		{
			// A connection that existed at pause but is gone on resume stores "false" under
			// shouldConnectGPGS.
			Storage.saveValue("shouldConnectGPGS", "false");
		}
		
	}
	
	public void keyPressed(int key) 
	{ 		
		if(currentScreen != null) 
		{ 
			// While the cursor is visible it takes keys instead of the screen. Codes 23, 150 and
			// 157 also become a press at the cursor, with the key code as pointer id.
			if (SelectorCursor.visible)
			{
				SelectorCursor.onKeyDown(key);
				// these keys act as a press at the cursor position
				if (key == 23 || key == 150 || key == 157)
					pointerPressed(key, (int) SelectorCursor.selectorPosition.x, (int) SelectorCursor.selectorPosition.y);
			}
			else
				currentScreen.keyPressed(key); 
			
			// Code 156 calls onBackKey whether or not the cursor is visible.
			if (key == 156)
				onBackKey();
		}
		else Log2.log("Game.keyPressed:->currentCanvas null", (short) 1);		
		// Runs for every key, even when no screen is set.
		appendIdSeed(key, key);
	}
    
	public void keyReleased(int key)
	{
		if (currentScreen != null)
		{
			if (SelectorCursor.visible)
			{
				SelectorCursor.onKeyUp(key);
				if (key == 23 || key == 150 || key == 157)
					pointerReleased(key, (int) SelectorCursor.selectorPosition.x, (int) SelectorCursor.selectorPosition.y);
			}
			else
				currentScreen.keyReleased(key);
		}
		else Log2.log("Game.keyReleased:->currentCanvas null", (short) 1);		
	}	
	

	public void pointerDragged(int pointerId, int x, int y)
	{
		if(currentScreen != null) currentScreen.pointerDragged(pointerId, x, y);
		else Log2.log("Game.pointerDragged:->currentCanvas null", (short) 1);
	}
	
	public void pointerPressed(int pointerId, int x, int y)
	{
		// if PromoAnimation is drawn then only the pointTested over it should be calculated.
		if( PromoAnimationClient.handleClick(x, y) == true ) 
			return;
		// if PromoAnimation was not clicked,  then the events should be forwarded to game.
		if(currentScreen != null) currentScreen.pointerPressed(pointerId, x, y);
		else Log2.log("Game.pointerPressed:->currentCanvas null", (short) 1);
		// Presses taken by the overlay return early and add nothing to the seed.
		appendIdSeed(x, y);
	}
	
	public void pointerReleased(int pointerId, int x, int y)
	{
		if(currentScreen != null) currentScreen.pointerReleased(pointerId, x, y);
		else Log2.log("Game.pointerReleased:->currentCanvas null", (short) 1);
	}
		
	public void handleSwipe(int direction,int touchTime){
		if(currentScreen != null) currentScreen.handleSwipe(direction,touchTime);
		else Log2.log("Game.handleSwipe:->currentCanvas null", (short) 1);
	}
	
	public void onBackKey()
	{
		if(currentScreen != null) currentScreen.onBackKey();
		else Log2.log("Game.onBackKey:->currentCanvas null", (short) 1);
	}

	public void userSelectionReceived(int requestId, int selection)
	{
		try
		{
			// Forwards to onDialogAnswer; exceptions are logged and reported rather than passed on.
			if(currentScreen != null) currentScreen.onDialogAnswer(requestId, selection);
			else Log2.info("Game.onBackKey:->currentCanvas null");
		}
		catch (Exception e)
		{
			Log2.logException("GameManager->userSelectionReceived", e);
			PlatformService.reportError("GameManager->userSelectionReceived", e);
		}
	}
	
	/**
	 * While no UUID exists, this appends the decimal digits of both values, so a press at (120,
	 * 45) adds "12045". Once the seed exceeds 13 characters finishUuid runs, and nothing more is
	 * appended.
	 */
	public void appendIdSeed(int x, int y) 
	{
		if(!hasUuid) idSeed = idSeed + x + y;
		if(!hasUuid && idSeed.length() > 13) finishUuid();
	}
	
	public static void finishUuid() 
	{
		uuid = PlatformService.makeKey(idSeed);
		hasUuid = true;
		// Saving the UUID means the next GameManager starts with hasUuid set.
		Storage.saveValue("UUID", uuid);
	}	

	public void restart()
	{
		//reset promo client
		if (!com.taltavik.AdventureIsland.GameManager.adsBlocked) 
		{
			PromoAnimationClient.promoContainer = null;
			PromoAnimationClient.initialize();
		}
		
		//restart game
		com.taltavik.AdventureIsland.GameManager.initialize();
	}	

	
}
