/*
 * Plays one of two story cut-scenes from a spine skeleton, chosen by the static type that
 * setStoryType sets before the view is created. Animation-end events chain the parts: the starting
 * story runs three parts and the ending story two, then exitStory changes state. A track event
 * pauses the cut-scene and shows a next button until the player taps anywhere but skip. Skip ends
 * the story at any time.
 */
package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.bridge.AnalyticsBridge;
import com.taltavik.engine.BaseStage;
import com.taltavik.engine.PromoSpineState;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Log2;
import com.taltavik.platform.PackageMap;
import com.taltavik.platform.SpineAnimation;
import com.taltavik.platform.Storage;

public class StoryView extends BaseStage
{
    /**
     * 1 selects the starting story and 2 the ending story; storyPath is derived from it.
     */
    private static int storyType;
    private static String storyPath;
    private PromoSpineState storyAnim;
    /**
     * True while the cut-scene is paused waiting for a tap; update stops advancing the animation
     * and paint adds the next button.
     */
    private boolean storyStarted;
    private SpriteBox nextButton;
    private SpriteBox skipButton;
    
    public static void resetStatics() {
        storyType = 0;
        StoryView.storyPath = null;
    }
    
    public StoryView() {
        this.layerId = 607;
        
        try
        {
        	 PackageMap view = new PackageMap();

     		view.put("Lives ", "" + GamePlayView.lives);
     		view.put("Launch Count ", Storage.getValueOrDefault("launchCount", "Unable To read Launch Count"));
     		view.put("Current Flowers", "" + FlowerPickup.getCollectedFlowers());

     		AnalyticsBridge.trackEvent("ViewStory", view, false);
        }catch(Exception e)
        {
        	Log2.info("Error While Creating Analytics ViewStory Event");
        }
        			
        
        // Any other type is only logged, and the view is still built from whatever storyPath
        // holds.
        if (StoryView.storyType != 1 && StoryView.storyType != 2) {
            Log2.log("setStoryType NEEDS TO BE CALLED BEFORE VIEW CHANGE", (short)4);
        }
        this.playAnimation();
        this.createButtons();
    }
    
    private void createButtons() {
        final Bitmap bm = new Bitmap("skeletons/story/next.png");
        // Both buttons sit at y 432 near opposite bottom corners and are sized 1.3 times their
        // bitmaps, truncated to int.
        this.nextButton = SpriteBox.create(1, bm, 720, 432, (int)(bm.getWidth() * 1.3f), (int)(bm.getHeight() * 1.3f));
        final Bitmap bm2 = new Bitmap("skeletons/story/skip.png");
        this.skipButton = SpriteBox.create(1, bm2, 80, 432, (int)(bm2.getWidth() * 1.3f), (int)(bm2.getHeight() * 1.3f));
    }
    
    private void playAnimation() {
    	this.storyAnim = PromoSpineState.create(this, new SpineAnimation(StoryView.storyPath, 1.0f, null));
        // Type 1 starts the first starting part, and type 2 also starts the perfect background
        // music before the first ending part. Any other type loads the skeleton but sets no
        // animation.
        if (StoryView.storyType == 1) {
            this.storyAnim.setAnimation(AnimationNames.storyStartPart1, true, 1);
        }
        else if (StoryView.storyType == 2) {
            MusicManager.playPerfectBackground();
            this.storyAnim.setAnimation(AnimationNames.storyEndPart1, true, 1);
        }
    }
    
    @Override
    public void update() {
        if (!this.storyStarted) {
            this.storyAnim.update();
        }
    }
    
    @Override
    public void paint(PolygonSpriteBatch g, float deltaTime) {
        try {
        	Bitmap.clearBuffer();
            SpineAnimation.draw(g,this.storyAnim.animation.skeleton);
            if (this.storyStarted) {
                this.nextButton.draw(g);
            }
            this.skipButton.draw(g);
        }
        catch (NullPointerException e) {
            Log2.info("NullPointerException caused in viewStory.java:paint() method");
            e.printStackTrace();
        }
    }

    
    @Override
    public void paintGUI(PolygonSpriteBatch g) {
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
        // A tap outside skip while paused resumes the cut-scene; a tap on skip exits whether or
        // not the cut-scene is paused.
        if (this.storyStarted && !this.skipButton.contains(x, y)) {
            this.storyStarted = false;
            GameManager.playClickSound();
        }
        else if (this.skipButton.contains(x, y)) {
            this.exitStory();
            GameManager.playClickSound();
        }
    }
    
    private void exitStory() {
        MusicManager.pauseVictoryMusic();
        // Type 1 goes to state 602, and any other type, including the ending story, goes to 605.
        if (StoryView.storyType == 1) {
            GameManager.changeState(602);
        }
        else {
            GameManager.changeState(605);
        }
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
        MusicManager.pauseVictoryMusic();
    }
    
    @Override
    public void resume() {
        MusicManager.onMusicChange(StoryView.storyType == 1);
    }
    
    @Override
    public void reset() {
        GameManager.releaseResources(this, null);
        MusicManager.unloadVictoryMusic();
        MusicManager.unloadPerfectMusic();
    }
    
    @Override
    public void onEvent(final int trackIndex, final float time, final String name) {
        // Only events on track 1 pause the cut-scene; the name and time are ignored.
        if (trackIndex == 1) {
            this.storyStarted = true;
        }
    }
    
    @Override
    public void onEvent(final int animationIndex) {
        // Each finished part starts the next one, and the last part of either story calls
        // exitStory.
        if (animationIndex == AnimationNames.storyStartPart1) {
            this.storyAnim.setAnimation(AnimationNames.storyStartPart2, false, 1);
        }
        else if (animationIndex == AnimationNames.storyStartPart2) {
            this.storyAnim.setAnimation(AnimationNames.storyStartPart3, false, 1);
        }
        else if (animationIndex == AnimationNames.storyStartPart3) {
            this.exitStory();
        }
        else if (animationIndex == AnimationNames.storyEndPart1) {
            this.storyAnim.setAnimation(AnimationNames.storyEndPart2, false, 1);
        }
        else if (animationIndex == AnimationNames.storyEndPart2) {
            this.exitStory();
        }
    }
    
    @Override
    public void loadLevel(String loadedResource) {
    }
    
    @Override
    public void handleMessage(String skeletonAtlasPath) {
    }
    
    public static void setStoryType(final int type) {
        StoryView.storyType = type;
        // Any type other than 1, including an invalid one, selects the ending skeleton path.
        if (StoryView.storyType == 1) {
            StoryView.storyPath = "skeletons/story/starting";
        }
        else {
            StoryView.storyPath = "skeletons/story/ending";
        }
    }
}
