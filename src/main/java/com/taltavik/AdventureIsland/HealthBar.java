/*
 * Shows a health bar whose layout depends on the owner's slotIndex. Slot 0 gets the player bar at
 * the top left, with a lives label. Slot 150 gets a larger bar at (696, 96). Any other slot gets
 * no position or images and draws nothing. update recomputes the target width from the per-unit
 * width and the current unit count, then eases currentWidth toward it; draw renders from
 * currentWidth, so update has to run each frame for the bar to move. For the player, update also
 * swaps the fill image, tint colour and unit sizes to match the current dino form.
 */
package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Log2;

public class HealthBar
{
    public Vector32 pos;
    private float fullWidth;
    private ActorBase owner;
    /**
     * Unit count fixed at construction; the full bar is unitWidth * totalUnits.
     */
    public int totalUnits;
    private float unitWidth;
    /**
     * For the player bar, update overwrites this with the current health, so it is the unit count
     * the bar shrinks or grows to.
     */
    public int maxUnits;
    private float targetWidth;
    private boolean animating;
    /**
     * Width actually drawn; it starts at 0, so the bar grows in from empty.
     */
    float currentWidth;
    /**
     * For the player bar this is the drawn height; for the animal bar it is the full width that is
     * divided into units.
     */
    private float barSize;
    boolean flipped ;
    Bitmap fillImage ;
    Bitmap backImage;
    Bitmap frameImage;
    Bitmap trackImage;
    boolean isAnimalBar ;
    Vector32 labelPos;
    /**
     * Tint for backImage in the player bar; only update sets these, and only for slot 0.
     */
    public int colorR, colorG ,colorB,colorA;
    private String label;

    public HealthBar(ActorBase act, int maxUnits){
        owner = act;
        pos = new Vector32();
        switch (act.slotIndex){
            case 150:
                pos.x = 696;
                pos.y = 96;
                this.maxUnits = maxUnits;
                targetWidth = 0;
                flipped =false;
                fillImage = Assets.animalFill;
                backImage = Assets.animalBack;
                frameImage = Assets.animalFrame;
                trackImage = Assets.animalTrack;
                // If frameImage is null, fullWidth stays at its default of 0.
                if(frameImage!=null)fullWidth = frameImage.getWidth();
                barSize = 170;
                // For example, 10 units gives 17 pixels per unit.
                unitWidth = barSize/maxUnits;
                totalUnits = maxUnits;
                isAnimalBar = true;
                Log2.info("Initializing animal healthbar");
                animating = false;
                break;
            case 0:
                pos.x = 24;
                pos.y = 9;
                fullWidth = 112.8f;
                barSize = 14.4f;
                this.maxUnits = maxUnits;
                targetWidth = fullWidth;
                // For example, 4 units gives 28.2 pixels per unit.
                unitWidth = fullWidth/maxUnits;
                totalUnits = maxUnits;
                flipped =false;
                fillImage = Assets.humanFill;
                backImage = Assets.humanBack;
                frameImage = Assets.humanFrame;
                trackImage = Assets.humanTrack;
                labelPos = new Vector32(62.4f,53.760002f);
                currentWidth = 0;
                Log2.info("Initializing player healthbar");
                animating = false;
                isAnimalBar = false;
                break;
            default:
                this.maxUnits = maxUnits;
                targetWidth = 0;
                unitWidth = barSize/maxUnits;
                totalUnits = maxUnits;
                animating = false;
                break;
        }
        // Runs after every branch, overriding the earlier assignment in the player case.
        currentWidth = 0;
    }

    public void update(){
        // Only the player bar follows the dino form; other owners keep the widths fixed at
        // construction.
        if(owner.slotIndex == 0){
            if(Player.isGreenDino){
                fillImage = Assets.greenFill;
                colorR = 142;
                colorG = 165;
                colorB = 70;
                colorA = 255;
                // Dino forms size each unit by the dino's maximum health and fill to its current
                // health: a maximum of 6 and health of 4 give 18.8-pixel units and a 75.2-pixel
                // target.
                unitWidth = fullWidth/Player.dinoMaxHealth;
                maxUnits = Player.dinoHealth;
            }else if (Player.isPinkDino){
                fillImage = Assets.pinkFill;
                colorR = 224;
                colorG = 117;
                colorB = 221;
                colorA = 255;
                unitWidth = fullWidth/Player.dinoMaxHealth;
                maxUnits = Player.dinoHealth;
            }
            else {
                fillImage = Assets.humanFill;
                colorR = 252;
                colorG = 176;
                colorB = 63;
                colorA = 255;
                // Human form uses the world's unit count: with totalUnits 4 and 3 units left, the
                // target is 84.6.
                unitWidth = fullWidth / totalUnits;
                maxUnits = GamePlayView.player.world.maxUnits;
            }
        }
         targetWidth = unitWidth * maxUnits;

        if(animating){
            // Fills toward the full bar and snaps to it once within 1%, which ends the animation.
            currentWidth = MathTables.lerp(currentWidth,unitWidth*totalUnits,0.05f);
            if(currentWidth>=unitWidth*totalUnits*0.99f){
                currentWidth = unitWidth*totalUnits;
                animating = false;
            }
        }else {
            // Otherwise eases with a factor of 0.05 toward the width of the current units, so
            // losses and gains slide rather than jump.
            currentWidth =  MathTables.lerp(currentWidth,unitWidth*maxUnits,0.05f);;
        }
    }

    public void draw(PolygonSpriteBatch g){
        if(owner.slotIndex == 0)
            drawPlayerBar(g);
        else if(owner.slotIndex == 150)
            drawAnimalBar(g);
    }

    private void drawPlayerBar(PolygonSpriteBatch g){
        // The whole player bar is hidden while viewState is 202.
        if(GamePlayView.viewState!=202) {
            // Scales the frame image so its drawn width equals currentWidth and its height equals
            // barSize.
            float xS = currentWidth / frameImage.getWidth();
            float yS = barSize / frameImage.getHeight();
            //bar track
            Bitmap.drawBitmapTinted(g, trackImage, (int) pos.x, (int) pos.y, 255,255,255,150);
            //health
            Bitmap.drawBitmapScaledAt(g, frameImage, pos.x + backImage.getWidth()*33/100, pos.y + backImage.getHeight()*45/100 - barSize/2, 0, 0, 0, xS,yS);
            // Drawn after the track and the scaled frame, so the fader covers them, while the back
            // image, fill and label are drawn over it.
            ScreenFader.draw(g);
            Bitmap.drawBitmapTinted(g, backImage, (int) pos.x, (int) pos.y, colorR, colorG, colorB, colorA);
            Bitmap.drawBitmapAt(g, fillImage, pos.x, pos.y);
            if(Player.infiniteLives) label = "X`";
            else label = "X"+ GamePlayView.lives;
            // Centres the label horizontally on labelPos.x plus the icon width, and vertically on
            // labelPos.y.
            GameManager.gameplayFont.drawTextAt(label, g, labelPos.x + Assets.labelIcon.getWidth() - GameManager.gameplayFont.measureWidth(label)/2, labelPos.y - GameManager.gameplayFont.getLineHeight()/2);
        }
    }

    private void drawAnimalBar(PolygonSpriteBatch g){
        Bitmap.drawBitmapAt(g,frameImage, pos.x, pos.y);
        // A copy of the track placed 46 pixels below pos, with currentWidth passed among its
        // region arguments.
        Bitmap.drawBitmapFull(g,trackImage,(int)pos.x,(int)pos.y+46,0,(int)currentWidth,trackImage.getWidth(),trackImage.getHeight(),255,255,255,255,0,0,0,1,1);
        Bitmap.drawBitmapAt(g,backImage, pos.x, pos.y);
        Bitmap.drawBitmapFull(g, trackImage, (int)pos.x,(int)pos.y,-1,-1,-1,-1,255,255,255,255,0,0,0,0,0);
        // For variant 109, the fill is shifted left by 10% of its width and down by 8% of its
        // height.
        if(HorsyBoss.variant==109)Bitmap.drawBitmapAt(g,fillImage,pos.x-fillImage.getWidth()*0.1f, pos.y+fillImage.getHeight()*0.08f);
        else
            Bitmap.drawBitmapAt(g, fillImage, pos.x, pos.y);
    }
}
