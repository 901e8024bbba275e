/*
 * Base for store popups drawn from a Spine skeleton. It draws the skeleton and then the subclass
 * content, advances the animation and hit boxes before subclass logic, and forwards pointer input
 * to abstract handlers. The popup plays an entry animation, then a looping idle, then an exit
 * animation. Events arriving through onEvent move entry on to idle, close the overlay on exit, and
 * pass any other id to onPress. Subclasses must assign screen and hitBoxes before render, update
 * or setState are called.
 */
package com.taltavik.store.input;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.SkeletonCollider;
import com.taltavik.platform.Clickable;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimation;
import com.taltavik.store.StoreScreen;
import com.taltavik.store.StoreScreen2;

public abstract class AbstractPopup implements Clickable {

    protected SpineAnimation screen;

    protected SkeletonCollider hitBoxes;

    /**
     * Hashed names of the entry, idle and exit animations. Indexes 0 to 2 match the values
     * setState accepts, and onEvent compares incoming event ids against the same hashes.
     */
    int [] stateIds={
            PlatformService.hashString("entry"),
            PlatformService.hashString("idle"),
            PlatformService.hashString("exit"),
    };

    protected int state;

    protected int itemId;

    protected StoreScreen owner;

    protected AbstractPopup(int itemId,StoreScreen owner){
        this.itemId=itemId;
        this.owner=owner;
    }

    public void render(PolygonSpriteBatch spriteBatch){
        SpineAnimation.draw(spriteBatch,screen.skeleton);
        drawContent(spriteBatch);
    }

    public void update(){

        screen.update();
        hitBoxes.refresh();

        updateLogic();
    }

    protected abstract void drawContent(PolygonSpriteBatch spriteBatch);

    protected abstract void updateLogic();


    public void pointerDown(int type, int x, int y) {
        onPointerDown(type,x,y);
    }

    public void pointerUp(int type, int x, int y) {
        onPointerUp(type,x,y);
    }

    public void pointerDragged(int slideStartX, int x, int y) {
        onPointerDragged(slideStartX, x,y);
    }

    protected abstract void onPointerDown(int type, int x, int y);

    protected abstract void onPointerUp(int type,int x,int y);

    protected abstract void onPointerDragged(int slideStartX, int x, int y);

    /**
     * Only 0, 1 and 2 start an animation, and only idle loops. Any other value is stored in state
     * but leaves the current animation playing.
     */
    public void setState(int state) {

        this.state=state;
        switch (state){
            case 0:
                setAnimation(stateIds[0],false);
                break;
            case 1:
                setAnimation(stateIds[1],true);
                break;
            case 2:
                setAnimation(stateIds[2],false);
                break;
        }
    }

    private void setAnimation(int animationId,boolean looping){
        screen.setAnimationById(animationId, looping);
    }

    /**
     * On the entry event the idle loop starts through setAnimation rather than setState, so state
     * keeps the value 0. An idle event does nothing and the exit event removes the overlay. Every
     * other id, such as a button-press animation event, goes to onPress.
     */
    @Override
    public void onEvent(int eventId) {
            if (eventId==stateIds[0]){
                setAnimation(stateIds[1],true);
            }
            else if (eventId==stateIds[1]){

            }
            else if (eventId==stateIds[2]){
                StoreScreen2.setOverlay(null);
            }
            else{
                onPress(eventId);
            }
    }

    public abstract void onPress(int id);

    @Override
    public void onEvent(int messageCode, float x, String message) {
        handleMessage(messageCode,x,message);
    }

    public abstract void handleMessage(int msgCode,float x,String message);

    public abstract void onCommand(int id);

}
