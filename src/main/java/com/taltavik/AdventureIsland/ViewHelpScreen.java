package com.taltavik.AdventureIsland;

import com.taltavik.store.HelpScreen;

/**
 * How-to-play screen (state 604), opened from the main menu's help button: the help image centred
 * on the screen and a back button that returns to the menu, as the hardware back key does.
 */
public class ViewHelpScreen extends HelpScreen {

	public ViewHelpScreen() {
		// 604 is the state id of this screen; the image path has no leading slash.
		super(604, "images/help/help.png");
	}
}
