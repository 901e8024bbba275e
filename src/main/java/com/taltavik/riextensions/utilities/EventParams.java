/*
 * A thin wrapper over a HashMap with Object keys and values; put replaces any earlier value for
 * the same key.
 */
package com.taltavik.riextensions.utilities;

import java.util.HashMap;

/**
 * Key/value parameters handed between the extension modules (ids, analytics events, ad data).
 */
public class EventParams {
    public HashMap<Object, Object> map = new HashMap<Object, Object>();

    /**
     * A snapshot array in HashMap order, which is unspecified, so ScreenUtils.toPostData emits
     * pairs in no fixed order.
     */
    public Object[] keys() {
        return map.keySet().toArray();
    }

    public Object get(Object key) {
        return map.get(key);
    }

    public void put(Object key, Object value) {
        map.put(key, value);
    }

    public Object remove(Object key) {
        return map.remove(key);
    }

    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }
}
