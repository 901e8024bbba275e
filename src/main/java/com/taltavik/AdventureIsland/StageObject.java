/*
 * Places a scenery object of a given type id at a world position and draws it relative to the tile
 * map camera. setImageForType runs first, because the placement code reads the image or animation
 * size and the alignment flags that it sets. Those flags pin an object to the screen bottom or to
 * the vertical centre. update reapplies them every frame as the camera moves, then recomputes
 * screen coordinates. After that, objects whose reference point lies far outside the 800-by-480
 * view raise the shared ObjectManager.objectRemoved flag, except type 49. Types 49 and 50 are
 * drawn mirrored according to facing, with offsets that depend on the player's form.
 */
package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.ObjectManager;
import com.taltavik.engine.PromoSpineState;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.SpineAnimation;

public class StageObject extends ActorBase
{
    /**
     * True only for type 79, whose Spine state replaces the bitmap, so image stays null for that
     * type.
     */
    private boolean usesAnimation = false;
    private Vector32 spawnPos;
    private boolean alignBottom;
    /**
     * Subtracted from the screen y; only type 71 sets it.
     */
    float yOffset = 0;
    private Bitmap image;
    public boolean centerVertically, disabled;

    public StageObject(int type, float X, float Y){
        slotIndex = type;
        normalFrame = new Vector32();
        // Must run before spawnPos is built, because it sets image, stage and the alignment flags
        // read below.
        setImageForType(type);
        spawnPos = new Vector32(X,Y);
        // Shifts (X, Y) by 24 on both axes, then back by half the object's size, centring it on
        // that point: a 40-by-30 image at (100, 200) starts at (104, 209).
        spawnPos.x+=24;
        spawnPos.y+=24;
        if(usesAnimation){
            spawnPos.x-=stage.getWidth()/2;
            spawnPos.y-=stage.getHeight()/2;
        }else {
            spawnPos.x -= image.getWidth() / 2;
            spawnPos.y -= image.getHeight() / 2;
        }
        if(type == 64 ){
            // Type 64 ends at Y + 72 minus 1.5 times its height: a 30-pixel image gives Y + 27.
            spawnPos.y += 48 - image.getHeight();
        }

        if(type == 50){
            // Type 50 replaces the centred y with its own ratio: a 62-pixel image gives Y - 1.
            spawnPos.y = Y+24- image.getHeight()/2.48f;
        }

        // Only types with an image set alignBottom or centerVertically, so these helpers never
        // read type 79's null image.
        if(alignBottom && isAboveScreenBottom()){
            snapToBottom();
        }
        if(centerVertically){
            centerOnScreen();
        }
        switch (type){
            case 71:
                // The negative offset moves the type 71 image down by 5% of its height on screen.
                yOffset = -image.getHeight()*0.05f;
                break;
            default:break;
        }
        normalFrame.x = spawnPos.x-GamePlayView.tileMap.cameraX;
        normalFrame.y = spawnPos.y-GamePlayView.tileMap.cameraY-yOffset;
    }

    public boolean isOnScreen(){
        // Tests only horizontal overlap with the 800-pixel width.
        return (normalFrame.x < 800 && normalFrame.x+image.getWidth()>0);
    }

    private void setImageForType(int type){
        switch (type) {
            case 49:
                image = Assets.spriteType49;
                break;
            case 50:
                image = Assets.spriteType50;
                break;
            case 64:
                image = Assets.spriteType64;
                break;
            case 66:
                image = Assets.spriteType66;
                alignBottom = true;
                break;
            case 67:
                image = Assets.spriteType67;
                alignBottom = true;
                break;
            case 68:
                image = Assets.spriteType68;
                alignBottom = true;
                break;
            case 69:
                image = Assets.spriteType69;
                alignBottom = true;
                break;
            case 71:
                image = Assets.spriteType71;
                alignBottom = true;
                break;
            case 72:
                image = Assets.spriteType72;
                centerVertically = true;
                break;
            case 73:
                image = Assets.spriteType73;
                alignBottom = true;
                break;
            case 74:
                image = Assets.spriteType74;
                break;
            case 75:
                image = Assets.spriteType75;
                centerVertically = true;
                break;
            case 76:
                image = Assets.spriteType76;
                alignBottom = true;
                break;
            case 77:
                image = Assets.spriteType77;
                alignBottom = true;
                break;
            case 78:
                image = Assets.spriteType78;
                centerVertically = true;
                break;
            case 79:
                SpineAnimation spine = new SpineAnimation(this, Assets.spineAtlas, Assets.spineSkeleton);
                usesAnimation = true;
                stage = new PromoSpineState(this, spine);
                stage.setAnimation(Constants.BOUNCE, true, 2760);
                break;
            case 325:
                // Types 325 to 327 and 333 to 335 index shared arrays; 334 uses index 2 and 335
                // uses index 1.
                image = Assets.spriteTypes325[0];
                break;
            case 326:
                image = Assets.spriteTypes325[1];
                break;
            case 327:
                image = Assets.spriteTypes325[2];
                break;
            case 332:
                image = Assets.spriteType332;
                break;
            case 333:
                image = Assets.spriteTypes333[0];
                break;
            case 334:
                image = Assets.spriteTypes333[2];
                break;
            case 335:
                image = Assets.spriteTypes333[1];
                break;
            // Types not listed leave image null.
            default:
                break;
        }
    }

    private void snapToBottom(){
        // Puts the bottom edge on the 480-pixel screen bottom: a 100-pixel image with cameraY 200
        // gets y = 580, which is screen y 380.
        spawnPos.y = 480-image.getHeight()+GamePlayView.tileMap.cameraY;
    }

    private void centerOnScreen(){
        // Centres on screen y 240 in world terms: a 100-pixel image with cameraY 200 gets 350.
        spawnPos.y = 240-image.getHeight()/2+GamePlayView.tileMap.cameraY;
    }

    @Override
    public void onEvent(int i) {

    }

    @Override
    public void onEvent(int i, float v, String s) {

    }

    @Override
    public boolean collidesWith(ActorBase actorBase) {
        return false;
    }

    @Override
    public void update() {
        // Repeated every frame because cameraY changes. The snap happens only while the bottom
        // edge is above the screen bottom, so the object is pushed down to it but never pulled up.
        if(alignBottom && isAboveScreenBottom()){
            snapToBottom();
        }
        if(centerVertically){
            centerOnScreen();
        }
        normalFrame.x = spawnPos.x-GamePlayView.tileMap.cameraX;
        normalFrame.y = spawnPos.y-GamePlayView.tileMap.cameraY-yOffset;
        // Only type 79 builds a stage in this class.
        if(stage!=null)
            stage.update();
        checkOffscreen();
    }

    private void checkOffscreen(){
        float camX = normalFrame.x;
        float camY = normalFrame.y;
        if(slotIndex != 50 && image !=null ){
            // Uses the image centre, except for type 50 and objects without an image, which use
            // the top-left corner.
            camX += (float)(image.getWidth()/2);
            camY += (float)(image.getHeight()/2);
        }
        // Type 49 is never flagged, however far away it is.
        if(isOutOfBounds(camX,camY) && slotIndex !=49)
            ObjectManager.objectRemoved = true;
    }

    private boolean isOutOfBounds(float camX, float camY){
        // The margins are 400 pixels horizontally and 192 vertically beyond the screen: an object
        // centred at x = -401 is out.
        return (camX < -400 || camX > (800+400) || camY < -192 || camY > 480+192);
    }

    //true while the object's bottom edge is above the screen bottom
    private boolean isAboveScreenBottom(){
        return spawnPos.y-GamePlayView.tileMap.cameraY + image.getHeight() < 480;
    }

    @Override
    public void draw(PolygonSpriteBatch g) {
        // With a stage, animated objects draw their skeleton; otherwise the current frame is drawn
        // 2 pixels left and raised by 73% of the stage height.
        if(stage!=null){
            if(usesAnimation)
                SpineAnimation.draw(g,stage.animation.skeleton);
            else
                Bitmap.drawBitmapAt(g,stage.frames[stage.currentAnimation][stage.currentFrame],normalFrame.x-2,normalFrame.y-stage.getHeight()*0.73f);
        }
        else {
            if(slotIndex==50) {
                // Hidden during dialogs and cutscenes, during an active boss sequence, and while
                // FollowerEnemy.cameraCatching is set.
                if (GamePlayView.currentView.isDialogOpen || GamePlayView.currentView.isCutscene || BossSequence.isActive || FollowerEnemy.cameraCatching) return;
                // Facing left draws the image unmirrored at x - 1; otherwise it is mirrored, with
                // x moved right by its width plus 1. The green dino raises y by 1 more than half
                // the height; the human branch raises it by 6.
                if (Player.isGreenDino) {
                    if(GamePlayView.currentView.isFacingLeft){
                    Bitmap.drawBitmapFlip(g, image, normalFrame.x-1, normalFrame.y - image.getHeight() / 2 - 1, false);
                    }else {
                        Bitmap.drawBitmapFlip(g, image, normalFrame.x + image.getWidth()+1, normalFrame.y - image.getHeight() / 2 - 1, true);
                    }
                } else if (Player.isGreenDino) {//green player
                        if(GamePlayView.currentView.isFacingLeft){
                            Bitmap.drawBitmapFlip(g, image, normalFrame.x-1, normalFrame.y - image.getHeight() / 2 - 8, false);
                            }else {
                            Bitmap.drawBitmapFlip(g, image, normalFrame.x + image.getWidth()+1, normalFrame.y - image.getHeight() / 2 - 8, true);
                        }
                }
                else {  //human
                    if(GamePlayView.currentView.isFacingLeft){
                        Bitmap.drawBitmapFlip(g, image, normalFrame.x-1, normalFrame.y - image.getHeight() / 2 - 6, false);
                    }else {
                        Bitmap.drawBitmapFlip(g, image, normalFrame.x + image.getWidth()+1, normalFrame.y - image.getHeight() / 2 - 6, true);
                    }
                }
            }else if(slotIndex==49){
                // Dino forms sit 2 pixels lower than the human form; both use the same x offsets,
                // width/1.818 to the left and width*1.455 to the right.
                if(Player.isGreenDino||Player.isPinkDino){
                    if(GamePlayView.currentView.facingLeft){
                        Bitmap.drawBitmapFlip(g, image, normalFrame.x - (image.getWidth()/1.818f), normalFrame.y - (image.getHeight()/2.42f)+2, false);
                    }else {
                        Bitmap.drawBitmapFlip(g, image, normalFrame.x + (image.getWidth()*1.455f), normalFrame.y - (image.getHeight()/2.42f)+2, true);
                    }
                }
                else {
                    if (GamePlayView.currentView.facingLeft) {
                        Bitmap.drawBitmapFlip(g, image, normalFrame.x - (image.getWidth() / 1.818f), normalFrame.y - (image.getHeight() / 2.42f), false);
                    } else {
                        Bitmap.drawBitmapFlip(g, image, normalFrame.x + (image.getWidth() * 1.455f), normalFrame.y - (image.getHeight() / 2.42f), true);
                    }
                }
            }
            else {
                // All other types draw at integer-truncated coordinates.
                Bitmap.drawBitmapFull(g, image, (int) normalFrame.x, (int) normalFrame.y, -1, -1, -1, -1, 255, 255, 255, 255, 0, 0, 0, 1, 1);
            }
        }
    }
}
