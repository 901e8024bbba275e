/*
 * Pairs a tile id with a position and flags. toString joins the id, x and y with no separators
 * between the values.
 */
package com.taltavik.AdventureIsland;

import com.taltavik.engine.Vector32;

public class TileInfo2 {
    public Vector32 position = new Vector32();
    public int tileId;
    public ItemFlags flags = new ItemFlags();


    @Override
    public String toString() {
        return "tileID: " + tileId + "" + position.x + "" + position.y;
    }
}
