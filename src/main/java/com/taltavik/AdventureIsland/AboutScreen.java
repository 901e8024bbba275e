/*
 * Shows the about screen: a credits list that scrolls on its own each update, can be dragged by
 * one touch pointer, and is sped up or reversed while certain keys are held. The constructor sends
 * an analytics event, decides whether the privacy button is shown, then builds fonts, the credits
 * tree and images in that order. Each update moves scrollY and lays the tree out at it, paint
 * draws background, buttons and list, and pointer releases on the buttons leave the screen or open
 * the consent dialog. The exiting flag, set by pause, makes every later update call exitScreen.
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
import com.taltavik.platform.Storage;
import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.consent.ConsentDialog;

import java.io.IOException;

/**
 * About screen: a scrolling credits list with a back button and, where needed, a privacy settings button.
 */
public class AboutScreen extends BaseStage {

    private Bitmap backButtonImage;
    private Bitmap backgroundImage;
    private SpriteBox backButton;
    private SpriteBox privacyButton;
    private Bitmap privacyButtonImage;

    private LayoutNode creditsList;
    /**
     * Id of the pointer whose drags scroll the list; pointerReleased sets it to -99 so drags are
     * ignored until the next press.
     */
    private int touchPointer;
    private Vector32 buttonLayout;
    private float scrollSpeed;
    /**
     * Vertical movement of the last drag event, added to scrollY on each update until the next
     * drag or a release zeroes it.
     */
    private float dragSpeed;
    private float lastTouchY;
    /**
     * Vertical position passed to creditsList.layout; falls by scrollSpeed each update.
     */
    private float scrollY;
    private boolean exiting;
    private boolean showPrivacyButton;


    public AboutScreen() {

        // The event is wrapped so a failure while collecting values or sending it only logs and
        // never stops the screen from opening.
        try {
            PackageMap map = new PackageMap();
            map.put("Lives ", "" + GamePlayView.lives);
            map.put("Launch Count ", Storage.getValueOrDefault("launchCount", "Unable To read Launch Count"));
            map.put("Current Flowers", "" + FlowerPickup.getCollectedFlowers());
            AnalyticsBridge.trackEvent("ViewAbout", map, false);
        } catch (Exception e) {
            Log2.info("Error While Creating Analytics View About Event");
        }

        ExtensionManager.countryCode = ExtensionManager.detectCountry();
        // The privacy button is shown when no country code is found (null or empty) or the code is
        // an EU country, and hidden only for a known non-EU code.
        if (ExtensionManager.countryCode == null || ExtensionManager.countryCode.isEmpty() || ExtensionManager.isEuCountry(ExtensionManager.countryCode)) {
            showPrivacyButton = true;
        } else {
            showPrivacyButton = false;
        }

        MusicManager.playMenuMusic();
        scrollSpeed = 1.0F;
        // Must be set before buildCredits, which does the first layout at this position.
        scrollY = 336.0F;
        // Fonts are configured before any TextItem or ColorTextItem is created in buildCredits;
        // loadAssets must run before the first paint, which uses the bitmaps and buttons it
        // creates.
        loadFonts();
        buildCredits();
        loadAssets();
        exiting = false;
    }

    private void loadFonts() {

        // An IOException is only printed, so construction goes on with whatever font state
        // TextItem and ColorTextItem already had.
        try {
            TextItem.configure(new BitmapFont("fonts/about/fonts"), 10);
            ColorTextItem.configure(new BitmapFont("fonts/about/fonts"), 5);

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void buildCredits() {
        //create title
        LayoutNode textItem = new TextItem("Adventure Story");
        textItem.addChild(new TextItem("Revenge of Chingu"));
        textItem.addChild(new ColorTextItem("Version 4.0"));

        //create information
        LayoutNode informationSection = buildInfoSection();

        //create credits
        LayoutNode creditsSection = buildCreditsSection();

        //create facebook page details
        LayoutNode fbFanPage = new TextItem("LIKE US ON FACEBOOK");
        fbFanPage.addChild(new ColorTextItem("facebook.com/ExampleStudio"));

        //create list
        creditsList = new TextItem("");
        creditsList.addChild(textItem);
        creditsList.addChild(new TextItem(""));
        creditsList.addChild(informationSection);
        creditsList.addChild(new TextItem(""));
        creditsList.addChild(creditsSection);
        creditsList.addChild(new TextItem(""));
        creditsList.addChild(fbFanPage);
        creditsList.addChild(new TextItem(""));
        creditsList.addChild(new TextItem("THANKS FOR PLAYING!!"));
        creditsList.layout((int) scrollY);

    }

    @Override
    public void update() {
        if (exiting) {
            exitScreen();
        } else {
            // Scroll speed and drag are combined each update: with scrollSpeed 1 and dragSpeed 5,
            // scrollY rises by 4.
            scrollY -= scrollSpeed;
            scrollY += dragSpeed * 1.0F;
            creditsList.layout(scrollY);
            // Once the list's end value drops below 0 or its start value passes 480, scrolling
            // restarts from 480; the new position is laid out on the next update.
            if (creditsList.end < 0) {
                scrollY = 480;
            }
            if (creditsList.start > 480) {
                scrollY = 480;
            }
        }

    }

    @Override
    public void paintGUI(PolygonSpriteBatch polygonSpriteBatch) {

    }

    @Override
    public void paint(PolygonSpriteBatch spriteBatch, float totalTime) {

        // Centres the background on (400, 240); the privacy button is drawn before the list and
        // the back button after it.
        Bitmap.drawBitmap(spriteBatch, backgroundImage, 400 - backgroundImage.getWidth() / 2, 240 - backgroundImage.getHeight() / 2);
        if (showPrivacyButton) {
            privacyButton.draw(spriteBatch);
        }
        creditsList.draw(spriteBatch);
        backButton.draw(spriteBatch);
    }

    @Override
    public void keyPressed(int keyCode) {
        // Key 114 doubles the speed on each press (1, 2, 4...); key 115 negates and doubles it, so
        // from 1 it becomes -2 and scrollY then grows by 2 per update; key 101 leaves the screen.
        if (keyCode == 114) {
            //scroll faster
            scrollSpeed *= 2;
        } else if (keyCode == 115) {
            //reverse scroll direction
            scrollSpeed = -scrollSpeed * 2;
        } else if (keyCode == 101) {
            exitScreen();
        }
    }

    @Override
    public void keyReleased(int keyCode) {
        // Releasing either speed key restores the normal speed of 1, whatever the press sequence
        // was.
        if (keyCode == 114 || keyCode == 115) {
            scrollSpeed = 1.0F;
        }
    }

    @Override
    public void pointerPressed(int id, int x, int y) {
        // A new press takes over scrolling for this pointer and clears any leftover drag so the
        // list does not jump.
        touchPointer = id;
        dragSpeed = 0.0F;
        lastTouchY = y;
    }

    @Override
    public void pointerReleased(int id, int x, int y) {
        // Button hits are checked for any pointer id, not only the tracked one, and both checks
        // run independently.
        if (backButton.contains(x, y)) {
            GameManager.playClickSound();
            exitScreen();
        }

        if (showPrivacyButton && privacyButton.contains(x, y)) {
            GameManager.playClickSound();
            ConsentDialog.showConsentDialog("https://privacy.example/PrivacyPolicyGDPR/permission.php");
        }

        // Clearing the drag and the tracked pointer stops the list drifting after the finger
        // lifts.
        dragSpeed = 0.0F;
        touchPointer = -99;
    }

    @Override
    public void pointerDragged(int id, int x, int y) {
        if (touchPointer == id) {
            // Difference from the previous drag position: moving from y 200 to y 206 gives
            // dragSpeed 6.
            dragSpeed = (y - lastTouchY);
            lastTouchY = y;
            // a drag that leaves the screen never gets a release event, so treat leaving the bounds as a release
            if (isOutsideBounds(x, y)) {
                pointerReleased(id, x, y);
            }
        }
    }

    @Override
    public void handleSwipe(int x, int y) {

    }

    @Override
    public void pause() {
        // The next update then calls exitScreen, and keeps calling it on every update while the
        // flag stays set.
        exiting = true;
    }

    @Override
    public void resume() {

    }

    @Override
    public void onBackKey() {
    }

    @Override
    public void reset() {
        // Drops the configured fonts and unloads every bitmap package, including the one loaded in
        // loadAssets.
        TextItem.clearFont();
        ColorTextItem.clearFont();
        Bitmap.unloadAllPackages();
    }

    @Override
    public void loadLevel(String s) {

    }

    @Override
    public void handleMessage(String s) {

    }

    private boolean isOutsideBounds(int x, int y) {
        boolean result = false;
        // Keeps a 24-pixel margin at top and bottom and a 40-pixel margin at left and right of an
        // 800 by 480 area; for example y 10 or x 770 counts as outside.
        if (y < 24.0F || y > 480.0F - 24.0F || x < 40.0F || x > 800.0F - 40.0F) {
            result = true;
        }
        return result;
    }

    private LayoutNode buildPrivacySection() {
        LayoutNode file = new TextItem("Privacy Policy");
        file.addChild(new ColorTextItem("www.studio.example/privacy"));
        return file;
    }

    private LayoutNode buildDisclaimerSection() {
        LayoutNode file = new TextItem("Disclaimer");
        file.addChild(new ColorTextItem("This software is provided without"));
        file.addChild(new ColorTextItem("warranty of any kind. Developer"));
        file.addChild(new ColorTextItem("will not be liable to any damages"));
        file.addChild(new ColorTextItem("or loss relating to your use"));
        file.addChild(new ColorTextItem("of this software"));
        file.addChild(new ColorTextItem("Visit www.studio.example"));
        file.addChild(new ColorTextItem("for more details"));
        return file;
    }

    private LayoutNode buildCreditsSection() {
        // Each role heading holds its entries as children, ending with an empty ColorTextItem that
        // leaves a blank line before the next heading.
        LayoutNode file = new TextItem("Project Lead");
        file.addChild(new ColorTextItem("Alex Morgan"));
        file.addChild(new ColorTextItem("Dana Rivera"));
        file.addChild(new ColorTextItem(""));

        LayoutNode prog = new TextItem("Programmers");
        prog.addChild(new ColorTextItem("Chris Taylor"));
        prog.addChild(new ColorTextItem("Jordan Lee"));
        prog.addChild(new ColorTextItem("Pat Kim"));
        prog.addChild(new ColorTextItem("Robin Clark"));
        prog.addChild(new ColorTextItem("Casey Brooks"));
        prog.addChild(new ColorTextItem(""));

        LayoutNode artist = new TextItem("Artists");
        artist.addChild(new ColorTextItem("Drew Evans"));
        artist.addChild(new ColorTextItem("Jamie Hall"));
        artist.addChild(new ColorTextItem("Morgan Price"));
        artist.addChild(new ColorTextItem("Riley Adams"));
        artist.addChild(new ColorTextItem("Taylor Reed"));
        artist.addChild(new ColorTextItem("Quinn Baker"));
        artist.addChild(new ColorTextItem(""));

        LayoutNode animator = new TextItem("Animation");
        animator.addChild(new ColorTextItem("Morgan Price"));
        animator.addChild(new ColorTextItem("Dana Rivera"));
        animator.addChild(new ColorTextItem(""));

        TextItem levelDesign = new TextItem("Level Design");
        levelDesign.addChild(new ColorTextItem("Avery Stone"));
        levelDesign.addChild(new ColorTextItem("Jesse Cole"));
        levelDesign.addChild(new ColorTextItem(""));

        TextItem testers = new TextItem("Testers");
        testers.addChild(new ColorTextItem("Avery Stone"));
        testers.addChild(new ColorTextItem("Jesse Cole"));
        testers.addChild(new ColorTextItem("Dana Rivera"));
        testers.addChild(new ColorTextItem(""));

        TextItem qa = new TextItem("Quality Assurance");
        qa.addChild(new ColorTextItem("Alex Morgan"));
        qa.addChild(new ColorTextItem("Dana Rivera"));
        qa.addChild(new ColorTextItem(""));

        TextItem music = new TextItem("Music");
        music.addChild(new ColorTextItem("Up To No Good Again"));
        music.addChild(new ColorTextItem("Cute"));
        music.addChild(new ColorTextItem("Can Can"));
        music.addChild(new ColorTextItem("Entry Of The Gladiators"));
        music.addChild(new ColorTextItem("Music by Kai Winter"));
        music.addChild(new ColorTextItem("www.music.example"));
        music.addChild(new ColorTextItem(""));

        LayoutNode creditsHeading = new TextItem("CREDITS");
        // The role groups are added in this order, so Music appears before Quality Assurance in
        // the scroll.
        creditsHeading.addChild(new TextItem(""));
        creditsHeading.addChild(file);
        creditsHeading.addChild(prog);
        creditsHeading.addChild(artist);
        creditsHeading.addChild(animator);
        creditsHeading.addChild(levelDesign);
        creditsHeading.addChild(testers);
        creditsHeading.addChild(music);
        creditsHeading.addChild(qa);

        return creditsHeading;
    }

    private LayoutNode buildInfoSection() {
        TextItem title = new TextItem("Copyright 2017");
        TextItem companyName = new TextItem("Example Studio");
        LayoutNode infoNode = new TextItem("Info and Support");
        infoNode.addChild(new ColorTextItem("www.studio.example"));
        infoNode.addChild(new ColorTextItem("support@studio.example"));
        LayoutNode privacy = buildPrivacySection();
        LayoutNode disclaimer = buildDisclaimerSection();

        LayoutNode informationSection = new TextItem("");
        informationSection.addChild(title);
        informationSection.addChild(new TextItem(""));
        informationSection.addChild(companyName);
        informationSection.addChild(new TextItem(""));
        informationSection.addChild(infoNode);
        informationSection.addChild(new TextItem(""));
        informationSection.addChild(privacy);
        informationSection.addChild(new TextItem(""));
        informationSection.addChild(disclaimer);
        return informationSection;
    }

    private void loadAssets() {
        // The package is loaded before the back button bitmap is created from its folder; reset
        // unloads it again.
        Bitmap.loadPackage("images/gameworld/gui/buttonsAndHealth/package");
        privacyButtonImage = new Bitmap("images/privacySetting_.png");
        backButtonImage = new Bitmap("images/gameworld/gui/buttonsAndHealth/backward.png");
        backgroundImage = new Bitmap("images/gameworld/backgrounds/credit_screen.png");

        buttonLayout = new Vector32();
        buttonLayout.x = 80.0F;
        // Puts the back button at (80, 432) near the bottom edge; the privacy button uses the same
        // x with y 48 near the top, both sized 100 by 100.
        buttonLayout.y = 480.0F - 48F;
        backButton = SpriteBox.create(4, backButtonImage, (int) buttonLayout.x, (int) buttonLayout.y, 100, 100);
        privacyButton = SpriteBox.create(8, privacyButtonImage, (int) buttonLayout.x, 48, 100, 100);
    }

    private void exitScreen() {
        // Leaves the screen by asking GameManager to change to state 601.
        GameManager.changeState(601);
    }
}
