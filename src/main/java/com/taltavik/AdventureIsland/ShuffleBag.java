/*
 * Deals items in random order without repeats until each stored entry has been taken, then refills
 * the pool with the whole array. With items {A, B, C}, three takes return A, B and C once each in
 * some order, and the third take triggers a refill. An array that holds a value twice yields it
 * twice per round.
 */
package com.taltavik.AdventureIsland;

import com.taltavik.platform.ObjectList;
import com.taltavik.platform.PlatformService;

public class ShuffleBag<T> {
    private ObjectList<T> available;
    private T[] items;

    public ShuffleBag(T[] items) {
        this.items = items;
        refill();
    }

    public T takeRandom() {
        // The index is drawn from the current pool size, so only items not yet taken this round
        // can be chosen.
        int index = PlatformService.randomBelow(available.size());
        T item = available.get(index);
        available.removeAt(index);

        // Refilling right after the last item is taken keeps the pool non-empty for the next call.
        if (available.size() == 0) {
            refill();
        }

        return item;
    }

    private void refill() {
        // The list is created on the first refill only; later refills add to the same list, which
        // is empty at that point.
        if (available == null) {
            available = new ObjectList<>(items.length);
        }
        for (int i = 0; i < items.length; i++) {
            available.add(items[i]);
        }
    }

    @Override
    public String toString() {
        return available.toString();
    }
}
