package com.taltavik.AdventureIsland;

import com.taltavik.platform.ObjectList;

/**
 * The five LevelSlots of one world on the world select screen; count is the world number.
 */
class ItemSlot
{
    public int count;
    public ObjectList source;
    
    /**
     * Keeps the given list itself, not a copy of it.
     */
    public ItemSlot(final int count, final ObjectList source) {
        this.count = count;
        this.source = source;
    }
}
