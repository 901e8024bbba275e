/*
 * Wraps a string array by reference. The constructor stores the given array itself, not a copy.
 */
package com.taltavik.AdventureIsland;

public class StringArrayHolder {
    public String[] values;

    public StringArrayHolder(String[] values) {
        this.values = values;
    }
}
