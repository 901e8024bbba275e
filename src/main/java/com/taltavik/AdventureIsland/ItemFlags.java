/*
 * Three public boolean flags, all false by default, that TileInfo2 carries for each tile.
 */
package com.taltavik.AdventureIsland;

public class ItemFlags {
    public boolean isHidden;
    public boolean isSelected;
    public boolean isHighlighted;
}
