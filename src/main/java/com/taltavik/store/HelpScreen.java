package com.taltavik.store;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.AdventureIsland.GameManager;
import com.taltavik.AdventureIsland.LogoSplashView;
import com.taltavik.engine.BaseStage;
import com.taltavik.engine.DisplayObject;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.PlatformService;

/**
 * Help screen that shows the remote control image.
 * <p>
 * While the logo flag is set, the back button is hidden and the screen
 * moves on by itself after six seconds; otherwise the back button leaves it.
 */
public class HelpScreen extends BaseStage {

	/**
	 * Time at which this screen was created.
	 */
	private long startTime;

	private Bitmap remoteImage;
	private boolean backPressed;
	DisplayObject backButton;
	public HelpScreen() {
		this(612, "images/help/remote.png");
	}

	/** The how-to-play screen (ViewHelpScreen) is this screen with its own layer and image. */
	protected HelpScreen(int layer, String image) {
		layerId = layer;
		remoteImage = new Bitmap(image);

		startTime = PlatformService.currentTimeMillis();

		backButton = DisplayObject.createSingleFrame(101, 40, 33, new Bitmap("images/levelSelect/back.png"));
	}

	public void updateLogic() { }

	@Override
	public void update() {

		// Auto-advance needs both more than six seconds since construction and the logo flag.
		// Clearing the flag first makes it fire once, and later visits show the back button again.
		if(PlatformService.currentTimeMillis() - startTime > 6000 && LogoSplashView.logoFinished){
			LogoSplashView.logoFinished = false;
			GameManager.changeState(601);
		}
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
		// Centres the image on (400, 240). For example, a 200 by 100 image is drawn at (300, 190).
		Bitmap.drawBitmap(batch, remoteImage, 400 - remoteImage.getWidth() / 2, 240 - remoteImage.getHeight() / 2);
		if(!LogoSplashView.logoFinished){
			backButton.draw(batch);
		}
	}

	@Override
	public void keyPressed(int button) {}

	@Override
	public void keyReleased(int command) {
	}

	@Override
	public void pointerPressed(int pointer, int x, int y) {
		// Touches on the button are ignored while it is hidden by the logo flag.
		if(backButton.contains(x,y) && !LogoSplashView.logoFinished){
			backPressed = true;
		}
	}

	@Override
	public void pointerReleased(int pointer, int x, int y) {
	}

	@Override
	public void pointerDragged(int pointer, int x, int y) {
	}

	@Override
	public void loadLevel(String message) {}
	@Override
	public void handleMessage(String message) {}

	@Override
	public void onBackKey() {
		// Hardware back leaves even while the logo flag hides the on-screen button.
		backPressed = true;
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void reset() {
	}

	@Override
	public void handleSwipe(int i, int i1) {}
}
