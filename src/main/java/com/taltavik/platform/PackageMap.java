/*
 * Generic wrapper over a HashMap that can also export its keys or values as Object arrays and copy
 * itself into a Hashtable; Bitmap uses it to map atlas file names to loaded atlases.
 */
package com.taltavik.platform;

import com.taltavik.engine.Utils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

public class PackageMap<K, V> {
    private HashMap<K, V> map;

    public PackageMap() {
        map = new HashMap<K, V> ();
    }

    public V get(K key) {
        return this.map.get(key);
    }

    public void put(K key, V value) {
        if (this.map.containsKey(key)) {
        }
        this.map.put(key, value);
    }
    public V remove(K key){
        return this.map.remove(key);
    }
    public boolean containsKey(K key) {
        return this.map.containsKey(key);
    }

    public Object[] valuesArray() {
        Iterator iterator = map.values().iterator();
        Object[] values = new Object[map.size()];
        for (int i = 0; iterator.hasNext(); i++) {
            // check the bounds
            if (i >= values.length) {
                values = (Object[]) Utils.resizeArray(values, 1);
            }
            // do the assignment
            values[i] = (V) iterator.next();
        }

        return values;
    }

    /**
     * Snapshot in HashMap iteration order, which is unspecified; callers can change the map while
     * walking the copy.
     */
    public Object[] keysArray() {
        Iterator iterator = map.keySet().iterator();
        Object[] keys = new Object[map.size()];
        for (int i = 0; iterator.hasNext(); i++)
            keys[i] = (K) iterator.next();
        return keys;
    }

    /**
     * Hashtable throws NullPointerException on a null key or value, so a null entry here makes the
     * copy fail.
     */
    public Hashtable<Object, Object> toHashtable() {
        Object[] keys = keysArray();
        Hashtable<Object, Object> hashtable = new Hashtable<Object, Object> ();
        for (int i = 0; i < keys.length; i++)
            hashtable.put(keys[i], get((K) keys[i]));
        return hashtable;
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
