/*
 * Holds one map tile's id, world position, optional occupying actor and three blocking flags;
 * toString reports only the id and position.
 */
package com.taltavik.AdventureIsland;

import com.taltavik.engine.ActorBase;
import com.taltavik.engine.Vector32;

public class TileInfo {
    public int tileId;
    public ActorBase occupant;
    public Vector32 position = new Vector32(0, 0);
    public Flags flags = new Flags();

    @Override
    public String toString() {
        return "TileID :" + tileId + ", Position:" + position.x + "," + position.y;
    }

    public class Flags {
        public boolean topBlocked, bottomBlocked, sideBlocked;
    }
}
