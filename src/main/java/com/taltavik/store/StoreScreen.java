/*
 * Base for store pages: holds the popup skeleton assets shared by every page, plus the pointer and
 * drag fields that subclass touch handlers use to slide a row of slots sideways. Subclasses call
 * layoutItems after building slots, scrollItems while a pointer drags, and clampItems on frames
 * when no pointer is held.
 */
package com.taltavik.store;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.platform.Bitmap;
import com.taltavik.AdventureIsland.MathTables;
import com.taltavik.engine.BaseStage;
import com.taltavik.engine.SpineEntity;
import com.taltavik.engine.Utils;
import com.taltavik.platform.Clickable;

public abstract class StoreScreen implements Clickable {

    /**
     * Static, and loaded at most once, because loadPopUpSkeleton skips the load while popUpAtlas
     * is non-null.
     */
    public static TextureAtlas popUpAtlas;
    public static SkeletonData popUpSkeleton;
    // activePointer is -999 while no pointer is being tracked
    protected int activePointer = 1, lastDragPosition, dragDistance, id;
    /**
     * Smoothed drag delta. It is kept between drags, so a new drag blends from the last value
     * rather than from zero.
     */
    float scrollOffset = 0;
    private final BaseStage stage;

    public StoreScreen(int id, BaseStage baseStage) {
        this.id = id;
        this.stage = baseStage;

    }

    public static void preloadAssets() {
        loadPopUpSkeleton();
    }

    private static void loadPopUpSkeleton() {
        String url = "images/storeScreen/popUps/skeleton";
        if (popUpAtlas == null) {
            popUpAtlas = Bitmap.loadAtlas(url + ".atlas");

            SkeletonJson json = new SkeletonJson(popUpAtlas);
            json.setScale(1.0f);

            popUpSkeleton = json.readSkeletonData(Gdx.files.internal(url + ".json"));
        }
    }


    public void render(PolygonSpriteBatch g) {
        draw(g);
    }



    @Override
    public String toString() {
        return "Screen: " + id;
    }


    public abstract void touchDown(int pointer, int x, int y);


    protected abstract void draw(PolygonSpriteBatch g);


    public abstract void touchUp(int pointer, int x, int y);


    protected abstract void update();

    public abstract void touchDragged(int pointer, int x, int y);


    public abstract void onHide();

    public abstract void onShow();

    public abstract void deselectItems();

    public abstract void dispose();

    public abstract void refresh();


    /**
     * Delays grow by 50 in array order, so seven items get 50 through 350.
     */
    public static void layoutItems(SpineEntity[] items) {
        int offset = 50;
        for (int i = 0; i < items.length; i++) {
            items[i].delayTimer = offset;
            offset += 50;
        }
    }

    //Scroll

    public void scrollItems(int dragXPosition, int dragYPosition, SpineEntity[] items) {

        // The raw delta is the x change since the last event, for example 40 for a move from 300
        // to 340. It is blended into scrollOffset with factor 0.5.
        scrollOffset = Utils.lerp(scrollOffset, (dragXPosition - lastDragPosition), 0.5f);
        lastDragPosition = dragXPosition;
        // An offset above 100 moves nothing and adds no drag distance, but lastDragPosition has
        // already been updated. Negative offsets have no such limit.
        if (scrollOffset > 100)
            return;
        dragDistance += (int) (Math.abs(scrollOffset));
        for (SpineEntity item : items) {
            item.moveBy(scrollOffset, 0);
        }
    }
    ////Clamp

    public static void clampItems(SpineEntity[] items, float factor) {

        if (items == null)
            return;
        // If the first item's left edge is past 30, the row is pulled left toward 30; otherwise,
        // if the last item's right edge is short of 770, it is pushed right toward 770. For
        // example, minX 130 aims at a shift of -100, scaled by factor. The int cast drops
        // fractions. Needs at least one item.
        int width = items[0].getMinX() + 0 > 30 ?

                (int) MathTables.lerp(
                        0,
                        30 + -items[0].getMinX(),
                        factor) : (items[(items.length - 1)].getMaxX() + 0 < 770 ? 1 : 0) != 0 ? (int) MathTables.lerp(
                0,
                800 - items[(items.length - 1)].getMaxX() - 30,
                factor) : 0;

        for (SpineEntity item : items) {
            item.moveBy(width, 0);
        }


    }
}
