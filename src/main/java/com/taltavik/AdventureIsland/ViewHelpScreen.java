package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.BaseStage;
import com.taltavik.engine.DisplayObject;
import com.taltavik.platform.Bitmap;

/**
 * How-to-play screen (state 604), opened from the main menu's help button: the help image centred
 * on the screen and a back button that returns to the menu, as the hardware back key does.
 */
public class ViewHelpScreen extends BaseStage {

	private Bitmap helpImage;
	private boolean backPressed;
	DisplayObject backButton;

	public ViewHelpScreen() {
		layerId = 604;
		helpImage = new Bitmap("images/help/help.png");
		backButton = DisplayObject.createSingleFrame(101, 40, 33, new Bitmap("images/levelSelect/back.png"));
	}

	@Override
	public void update() {
		// Input callbacks only set this flag. The state change is made here, during update.
		if(backPressed) {
			backPressed = false;
			GameManager.changeState(601);
		}
	}

	@Override
	public void paint(PolygonSpriteBatch pbatch, float dt) {
	}

	@Override
	public void paintGUI(PolygonSpriteBatch batch) {
		Bitmap.drawBitmap(batch, helpImage, 400 - helpImage.getWidth() / 2, 240 - helpImage.getHeight() / 2);
		backButton.draw(batch);
	}

	@Override
	public void keyPressed(int button) {}

	@Override
	public void keyReleased(int command) {}

	@Override
	public void pointerPressed(int pointer, int x, int y) {
		if(backButton.contains(x,y)){
			GameManager.playClickSound();
			backPressed = true;
		}
	}

	@Override
	public void pointerReleased(int pointer, int x, int y) {}

	@Override
	public void pointerDragged(int pointer, int x, int y) {}

	@Override
	public void loadLevel(String message) {}

	@Override
	public void handleMessage(String message) {}

	@Override
	public void onBackKey() {
		backPressed = true;
	}

	@Override
	public void pause() {}

	@Override
	public void resume() {}

	@Override
	public void reset() {
		Disposer.dispose(helpImage);
		helpImage = null;
		backButton.dispose();
	}

	@Override
	public void handleSwipe(int i, int i1) {}
}
