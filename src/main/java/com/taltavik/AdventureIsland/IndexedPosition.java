/*
 * Pairs an integer index with a position vector, storing both references as given.
 */
package com.taltavik.AdventureIsland;

import com.taltavik.engine.Vector32;

class IndexedPosition
{
    public int index;
    public Vector32 position;
    
    public IndexedPosition(final int index, final Vector32 position) {
        this.index = index;
        this.position = position;
    }
}
