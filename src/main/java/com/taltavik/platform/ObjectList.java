/*
 * Generic list that passes each call straight to a private ArrayList.
 */
package com.taltavik.platform;

import java.util.ArrayList;

public class ObjectList<T> {
    private ArrayList<T> items;

    public ObjectList() {
        this.items = new ArrayList<T>();
    }

    /**
     * length sets the initial capacity only; the list starts empty.
     */
    public ObjectList(int length) {
        this.items = new ArrayList<T>(length);
    }

    public void add(T item) {
        items.add(item);
    }

    public T get(int index) {
        return items.get(index);
    }

    /**
     * Removes the first equal element, if any; removeAt removes by position and shifts later items
     * down.
     */
    public void remove(T item) {
        items.remove(item);
    }

    public void removeAt(int index) {
        items.remove(index);
    }

    public void clear() {
        items.clear();
    }

    public int size() {
        return items.size();
    }

    @Override
    public String toString() {

        return items.toString();
    }
}
