/*
 * Callbacks that ExtensionManager forwards to each registered listener for host lifecycle, back
 * key and activity-result events.
 */
package com.taltavik.riextensions;

public interface ExtensionListener
{

	public abstract void onPause(Object activity);

	public abstract void onResume(Object activity);

	public abstract void onBackKey(Object activity);

	public abstract void onExit(Object activity);

	public abstract void onActivityResult2(int requestCode, int resultCode, Object data);

	public abstract void onStop();

}
