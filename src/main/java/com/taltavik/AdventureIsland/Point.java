package com.taltavik.AdventureIsland;

/**
 * A mutable pair of integer coordinates with public fields.
 */
class Point {
    public int x;
    public int y;

    public Point() {
    }
}
