/*
 * Shows a logo centred on a full-screen filled rectangle for at least four seconds, then hands
 * control to another state. The state it picks depends on whether the platform has its own startup
 * screen. The static flags logoFinished and MainMenuScreen.introPending record which path was
 * taken.
 */
package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.BaseStage;
import com.taltavik.engine.SelectorCursor;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameApp;
import com.taltavik.platform.PlatformService;

public class LogoSplashView extends BaseStage
{
    public static boolean logoFinished;
    Bitmap logoImage;
    long startTime;
    
    public LogoSplashView() {
        this.layerId = 613;
        this.logoImage = new Bitmap("/images/company_logo.png");
        this.startTime = PlatformService.currentTimeMillis();
        SelectorCursor.initialize();
    }
    
    @Override
    public void update() {
        // Nothing happens while introPending is already true; otherwise the switch waits until
        // more than 4000 ms have passed since construction.
        if (!MainMenuScreen.introPending && PlatformService.currentTimeMillis() - this.startTime > 4000L) {
            // With a startup screen it marks the logo finished and moves to state 612. Without one
            // it sets introPending first, which also stops this check from firing again, and moves
            // to state 601.
            if (GameApp.instance.platform.hasStartupScreen()) {
                LogoSplashView.logoFinished = true;
                GameManager.changeState(612);
            }
            else {
                MainMenuScreen.introPending = true;
                GameManager.changeState(601);
            }
        }
    }
    
    @Override
    public void paintGUI(PolygonSpriteBatch g) {
    	Bitmap.drawColorRect(g,0, 0, 800, 480, 255, 255, 255, 255);
        Bitmap.drawBitmap(g,this.logoImage, 400 - this.logoImage.getWidth() / 2, 240 - this.logoImage.getHeight() / 2);
    }
    
    @Override
    public void paint(PolygonSpriteBatch g, float deltaTime) {
    }
    
    @Override
    public void keyPressed(int keyCode) {
    }
    
    @Override
    public void keyReleased(int keyCode) {
    }
    
    @Override
    public void pointerPressed(int pointerID, int x, int y) {
    }
    
    @Override
    public void pointerReleased(int pointerID, int x, int y) {
    }
    
    @Override
    public void pointerDragged(int pointerID, int x, int y) {
    }
    
    @Override
    public void onBackKey() {
    }
    
    @Override
    public void handleSwipe(int combination, int keyCode) {
    }
    
    @Override
    public void pause() {
    }
    
    @Override
    public void resume() {
    }
    
    @Override
    public void reset() {
        Disposer.dispose(this.logoImage);
        this.logoImage = null;
    }
    
    @Override
    public void loadLevel(String loadedResource) {
    }
    
    @Override
    public void handleMessage(String skeletonAtlasPath) {
    }
}
