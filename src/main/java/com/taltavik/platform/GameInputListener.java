/*
 * Declares activate and deactivate callbacks that take a DisplayObject and return a boolean.
 */
package com.taltavik.platform;

import com.taltavik.engine.DisplayObject;

public interface GameInputListener {

	public abstract boolean onActivate(DisplayObject displayObject);

	public abstract boolean onDeactivate(DisplayObject displayObject);

}
