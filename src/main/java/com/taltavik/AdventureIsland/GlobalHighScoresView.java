/*
 * Shows an online high score table. It reports an analytics event and waits until the engine
 * reports a UUID. It then fetches scores on a background thread while the screen shows loading, a
 * failure with retry, or the list with the player's rank. run, fetchScores and parseScores fill
 * names, scores and userRank, then set the isLoading, isLoaded and connectionFailed flags that
 * paint and pointerPressed read. The layout assumes an 800x480 screen, with the row count worked
 * out once from the font's line height.
 */
package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.bridge.AnalyticsBridge;
import com.taltavik.engine.BaseStage;
import com.taltavik.engine.BitmapFont;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Log2;
import com.taltavik.platform.PackageMap;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.Storage;

public class GlobalHighScoresView extends BaseStage  implements Runnable
{
    /**
     * startY and endY bound the rows vertically; rankX, nameX and scoreX are the column x
     * positions.
     */
    int startY;
    int endY;
    int rankX;
    int nameX;
    int scoreX;
    private boolean connectionFailed;
    private boolean isLoading;
    private boolean isLoaded;
    private Vector32 loadingPos;
    private Vector32 retryPos;
    private Vector32 zeroPos;
    private Bitmap backButton;
    private Bitmap exitButton;
    private Bitmap retryButton;
    private Bitmap background;
    private String[] names;
    private String[] scores;
    private String userRank;
    private final String title;
    private BitmapFont font;
    int lineHeight;
    int rowSpacing;
    /**
     * Number of rows that fit between startY and endY, counted in the constructor and used as the
     * paint loop bound.
     */
    int rowCount;

    public GlobalHighScoresView() {
       this.title = "GLOBAL HIGH SCORES";
       
       //Analytics Code
       
       try
       {

		// Analytics failures are only logged, so they never stop the view from being built.
		PackageMap view = new PackageMap();
		
		
		view.put("Lives ", "" + GamePlayView.lives);
		view.put("Launch Count ", Storage.getValueOrDefault("launchCount", "Unable To read Launch Count"));
		view.put("Current Flowers", "" + FlowerPickup.getCollectedFlowers());
		
		AnalyticsBridge.trackEvent("ViewScore", view, false );
		}catch(Exception e)
		{
			Log2.info("Error While Creating Analytics View Score Event");
		}
    	
       this.font = GameManager.gameplayFont;
       this.lineHeight = this.font.getLineHeight();
       // Order matters: createPositions reads the back button's height, so the buttons must load
       // first, and the fetch starts only after waitForLoader returns.
       this.initState();
       this.loadBackground();
       this.loadButtons();
       this.createPositions();
       this.waitForLoader();
       this.startFetch();
       // rowSpacing must be set before the loop below, whose step is lineHeight plus rowSpacing.
       this.rowSpacing = lineHeight;
        // For example, lineHeight 20 and a back button 80 high give startY 64, endY 340 and a step
        // of 40. Rows then start at 64, 104 and so on up to 304, making rowCount 7.
        int y;
        
        //Calculates the number of rows on the screen
        for (y = this.startY; y < this.endY; y += this.lineHeight + this.rowSpacing)
        {
            this.rowCount++;
        }
    }
    
    private void createPositions() {
       this.loadingPos = new Vector32(0.0f, (float)(480 - this.backButton.getHeight()));
       this.retryPos = new Vector32((float)(800 - this.exitButton.getWidth()), (float)(480 - this.exitButton.getHeight()));
       this.zeroPos = new Vector32(0.0f, 0.0f);
       // Rows run from below the title down to above "Your rank" and the bottom buttons.
       this.startY = 24 + this.lineHeight * 2;
       this.endY = 480 - this.backButton.getHeight() - this.lineHeight * 3;
       this.rankX = 160;
       this.nameX = 240;
       this.scoreX = 560;
    }
    
    @Override
    public void update() {
    }
    
    @Override
    public void paintGUI(PolygonSpriteBatch g) {
    }
    
    @Override
    public void paint(PolygonSpriteBatch g, float deltaTime) {
        try {
        	// The background is centred on the 800x480 screen before the overlay and title are
        	// drawn over it.
        	Bitmap.drawBitmap(g,this.background, 400 - this.background.getWidth() / 2, 240 - this.background.getHeight() / 2);
        	Bitmap.drawColorRect(g,0, 0, 800, 480, 0, 0, 0, 127);
            this.font.drawText(this.title, g,800/2-this.font.measureWidth(this.title)/2, 24);
            // Only one state is drawn, checked in the order loading, failed, loaded. The back
            // button shows while loading and when loaded, while the failed state shows the exit
            // and retry buttons instead.
            if (this.isLoading) {
                this.font.drawText("Loading", g,800/2-this.font.measureWidth("Loading")/2, 240 - this.font.getLineHeight() / 2);
                Bitmap.drawBitmap(g,this.backButton, 0, 480 - this.backButton.getHeight());
            }
            else if (this.connectionFailed) {
                this.font.drawText("Connection failed.Retry?", g, 400 - this.font.measureWidth("Connection failed.Retry?") / 2, 240);
                Bitmap.drawBitmap(g,this.exitButton, 0, 480 - this.exitButton.getHeight());
                Bitmap.drawBitmap(g,this.retryButton, 800 - this.retryButton.getWidth(), 480 - this.retryButton.getHeight());
            }
            else if (this.isLoaded) {
            	Bitmap.drawBitmap(g,this.backButton, 0, 480 - this.backButton.getHeight());
                for (int i = 0; i < this.rowCount; ++i) {
                    this.font.drawText(i + 1 + ". ", g,this.rankX, this.startY + (this.lineHeight + this.rowSpacing) * i);
                    this.font.drawText(this.names[i], g,this.nameX, this.startY + (this.lineHeight + this.rowSpacing) * i);
                    this.font.drawText(this.scores[i], g,this.scoreX, this.startY + (this.lineHeight + this.rowSpacing) * i);
                }
                // The outline is 120% of the rank text's width and starts 60% of that width left
                // of x 400, so it sits centred around the text.
                Bitmap.drawRectOutline(g,(float)(400 - this.font.measureWidth("Your rank: " + this.userRank) * 60 / 100), (float)(this.endY + this.lineHeight / 2), (float)(this.font.measureWidth("Your rank: " + this.userRank) * 120 / 100), (float)(this.lineHeight * 2), (byte)(-1), (byte)0, (byte)0, (byte)(-1));
                this.font.drawText("Your rank: " + this.userRank, g, 400 - this.font.measureWidth("Your rank: " + this.userRank) / 2, this.endY + this.lineHeight);
            }
        }
        catch (NullPointerException e) {
            // Only a NullPointerException is caught; it is logged with its stack trace and the
            // rest of that frame is skipped.
            Log2.info("NullPointerException caused in viewScore.java:paint() method");
            e.printStackTrace();
        }
        
    }

    @Override
    public void keyPressed(int keyCode) {
    }
    
    @Override
    public void keyReleased(int keyCode) {
    }
    
    @Override
    public void pointerPressed(int pointerID, int x, int y) {
        // The bottom-left back area leaves the view in every state, including while loading.
        if (x > 0 && x < this.backButton.getWidth() && y > 480 - this.backButton.getHeight() && y < 480) {
        	GameManager.playClickSound();
            this.returnToMenu();
        }
        else if (this.connectionFailed && x > 800 - this.backButton.getWidth() && x < 800 && y > 480 - this.backButton.getHeight() && y < 480) {
        	GameManager.playClickSound();
            this.retryFetch();
        }
    }
    
    /**
     * Each retry starts a fresh background thread through startFetch.
     */
    private void retryFetch() {
        this.startFetch();
        this.isLoading = true;
        this.connectionFailed = false;
    }
    
    private void returnToMenu() {
    	GameManager.changeState(601);
    }
    
    @Override
    public void pointerReleased(int pointerID, int x, int y) {
    }
    
    @Override
    public void pointerDragged(int pointerID, int x, int y) {
    }
    
    @Override
    public void onBackKey() {
        this.returnToMenu();
    }
    
    @Override
    public void handleSwipe(int combination, int keyCode) {
    }
    
    @Override
    public void pause() {
        MusicManager.stopAll2();
    }
    
    @Override
    public void resume() {
    	MusicManager.playMenuMusic();
    }
    
    @Override
    public void reset() {
        this.loadingPos = null;
        this.retryPos = null;
        this.zeroPos = null;
        this.backButton = null;
        this.exitButton = null;
        this.retryButton = null;
        this.background = null;
        this.names = null;
        this.scores = null;
        this.userRank = null;
    }
    
    @Override
    public void loadLevel(String loadedResource) {
    }
    
    @Override
    public void handleMessage(String skeletonAtlasPath) {
    }
    
    private void loadBackground() {
        this.background = new Bitmap("/images/gameworld/backgrounds/jungle.png");
    }
    
    private void loadButtons() {
        this.backButton = new Bitmap("images/gameworld/gui/buttonsAndHealth/backward.png");
        this.exitButton = new Bitmap("images/gameworld/gui/buttonsAndHealth/exit.png");
        this.retryButton = new Bitmap("images/gameworld/gui/buttonsAndHealth/retry.png");
    }
    
    private void initState() {
        this.connectionFailed = false;
        this.isLoading = true;
        this.isLoaded = false;
        this.names = new String[50];
        this.scores = new String[50];
        this.userRank = "NA";
    }
    
    private void waitForLoader() {
        // Loops until the engine reports a UUID, feeding appendIdSeed a random point below 800 by
        // 480 on each pass; the fetch that follows sends the stored UUID.
        while (!com.taltavik.engine.GameManager.hasUuid) {
        	com.taltavik.engine.GameManager.instance.appendIdSeed(PlatformService.randomBelow(800), PlatformService.randomBelow(480));
        }
    }
    
    private void startFetch() {
        this.connectionFailed = false;
        this.isLoaded = false;
        this.isLoading = true;
        // Each call starts a new thread that runs this object's run method.
        new Thread(this).start();
    }
    
    @Override
    public void run() {
        this.fetchScores();
        // Success is judged only by connectionFailed, which fetchScores sets on a null reply or on
        // any exception.
        if (!this.connectionFailed) {
            this.isLoaded = true;
            this.isLoading = false;
            this.connectionFailed = false;
        }
    }
    
    private void fetchScores() {
        Log2.info(" ======  Submitting Score: " + Storage.getValue("topScore") + " with Username: " + GameManager.statusText);
        
        // Sends the stored UUID, top name and top score to the score server and blocks this
        // background thread until it answers; a null reply counts as a failed connection.
        final String response = PlatformService.requestServer("http://scores.example/scores/JungleRun.php", "UUID=" + Storage.getValue("UUID") + "&fname=" + Storage.getValue("topName") + "&score=" + Storage.getValue("topScore"));
        Log2.info(response);
        try {
            if (response != null) {
                this.parseScores(response);
            }
            else {
                this.connectionFailed = true;
                this.isLoading = false;
                this.isLoaded = false;
            }
        }
        catch (Exception e) {
            // Any exception, including one thrown by parseScores on a reply that is too short,
            // marks the connection failed.
            this.connectionFailed = true;
            this.isLoading = false;
            this.isLoaded = false;
        }
    }
    
    // The response holds 30 "name|score|" pairs followed by "rank|"
    private void parseScores(final String ss) {
        int newCharacterPos = 0;
        for (int i = 0; i < 30; ++i) {
            // Each field runs up to the next '|'. If a separator is missing, indexOf returns -1
            // and substring throws, which fetchScores treats as a failure. For example,
            // "Ann|90|Bo|80|...|12|" gives names Ann and Bo, scores 90 and 80, and rank 12.
            this.names[i] = ss.substring(newCharacterPos, ss.indexOf("|", newCharacterPos));
            newCharacterPos = ss.indexOf("|", newCharacterPos) + 1;
            this.scores[i] = ss.substring(newCharacterPos, ss.indexOf("|", newCharacterPos));
            newCharacterPos = ss.indexOf("|", newCharacterPos) + 1;
        }
        this.userRank = ss.substring(newCharacterPos, ss.indexOf("|", newCharacterPos));
    }
}
