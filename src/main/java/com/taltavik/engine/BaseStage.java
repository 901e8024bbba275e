/*
 * Defines what a game stage or layer must provide: painting of the scene and its GUI, a per-tick
 * update, lifecycle calls (pause, resume, reset, level loading), messages, and input from
 * pointers, swipes, keys and the back key. Dialog answers and both Clickable event callbacks do
 * nothing by default, so a subclass overrides only the ones it needs.
 */
package com.taltavik.engine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.platform.Clickable;
import com.taltavik.platform.ObjectList;

public abstract class  BaseStage implements Clickable {

	public int layerId;

	public ObjectList childObjects;

	public abstract void pause();

	public abstract void paint(PolygonSpriteBatch g, float deltaTime);

	public abstract void paintGUI(PolygonSpriteBatch g);

	public abstract void update();

	public abstract void reset();

	public abstract void loadLevel(String id);

	public abstract void onBackKey();

	public void onDialogAnswer(int dialogId, int button) {
	}

	@Override
	public void onEvent(int type, float currentTime, String eventName) {
	}

	@Override
	public void onEvent(int type) {
	}

	public abstract void handleMessage(String message);

	public abstract void resume();

	public abstract void handleSwipe(int vX, int vY);

	public abstract void pointerReleased(int pointerId, int x, int y);

	public abstract void pointerDragged(int pointerId, int x, int y);

	public abstract void pointerPressed(int pointerId, int x, int y);

	public abstract void keyPressed(int keyCode);

	public abstract void keyReleased(int keyCode);

	/**
	 * The base value is -1; a subclass overrides this only if it needs a different type.
	 */
	public int getType() {
		return -1;
	}
}
