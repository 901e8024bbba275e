/*
 * Holds one level tile on the world select screen: its level and world numbers, its position, a
 * lock flag and saved progress. It draws the tile with either a lock overlay or a row of flowers,
 * adding a crown for high scores. Progress is read from Storage only in the constructor, so a slot
 * must be rebuilt to show newer scores.
 */
package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Storage;

class LevelSlot {

    public int level, world;
    public Vector32 position;
    public boolean locked;
    public Bitmap levelImage;
    public boolean completed;
    private int starCount;
    private Vector32 starsPos;

    public LevelSlot(int levelNum, int worldNum, Vector32 pos, boolean isLocked) {
        level = levelNum;
        position = pos;
        locked = isLocked;
        world = worldNum;
        // The star count is stored as text under SCORE_W_<world>_<level>, defaulting to 0;
        // non-numeric text makes Integer.parseInt throw.
        starCount = Integer.parseInt(Storage.getValueOrDefault("SCORE_W_" + worldNum + "_" + levelNum, "0"));
        // The completion key uses a running level number with five levels per world: world 2,
        // level 3 reads Level8. parseBoolean yields false for anything except "true", ignoring
        // case.
        completed = Boolean.parseBoolean(Storage.getValueOrDefault("Level" + ((world - 1) * 5 + levelNum), "false"));

        // Only levels 1 to 5 get an image; any other level leaves levelImage null.
        switch (level) {
            case 1:
                levelImage = WorldSelectScreen.level1Image;
                break;
            case 2:
                levelImage = WorldSelectScreen.level2Image;
                break;
            case 3:
                levelImage = WorldSelectScreen.level3Image;
                break;
            case 4:
                levelImage = WorldSelectScreen.level4Image;
                break;
            case 5:
                levelImage = WorldSelectScreen.level5Image;
                break;
            default:
                break;
        }

        // Centres the flower row horizontally on the tile and offsets it by the tile's height from
        // the tile's y.
        float fX = position.x + (levelImage.getWidth() - WorldSelectScreen.flowerArrayImage.getWidth()) / 2;
        float fY = position.y + levelImage.getHeight();
        starsPos = new Vector32(fX, fY);
    }

    public void draw(PolygonSpriteBatch g) {
        Bitmap.drawBitmapAt(g, levelImage, position.x, position.y);
        if (!locked) {
            // This branch runs when locked is false and centres the lock image on the tile.
            Bitmap.drawBitmapAt(g, WorldSelectScreen.lockLevelImage, position.x + levelImage.getWidth() / 2 - WorldSelectScreen.lockLevelImage.getWidth() / 2, position.y + levelImage.getHeight() / 2 - WorldSelectScreen.lockLevelImage.getHeight() / 2);
        } else {
            Bitmap.drawBitmapAt(g, WorldSelectScreen.flowerArrayImage, starsPos.x, starsPos.y);
            // Each star adds a flower at 15%, 41.25% and 67.5% across the row; a fourth star adds
            // the crown, 30 pixels off the tile's y.
            if (starCount > 0) {
                Bitmap.drawBitmapAt(g, WorldSelectScreen.flowerImage, starsPos.x + WorldSelectScreen.flowerArrayImage.getWidth() * 0.15f, starsPos.y);
                if (starCount > 1) {
                    Bitmap.drawBitmapAt(g, WorldSelectScreen.flowerImage, starsPos.x + WorldSelectScreen.flowerArrayImage.getWidth() * 0.4125f, starsPos.y);
                    if (starCount > 2) {
                        Bitmap.drawBitmapAt(g, WorldSelectScreen.flowerImage, starsPos.x + WorldSelectScreen.flowerArrayImage.getWidth() * 0.675f, starsPos.y);
                        if (starCount > 3) {
                            Bitmap.drawBitmapAt(g, WorldSelectScreen.crownImage, position.x, position.y - 30);
                        }
                    }
                }
            }
        }
    }
}
