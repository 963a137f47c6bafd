/*
 * Float map that keeps only positive values. put stores a positive value and removes the key
 * otherwise, and both add methods go through put, so every change keeps that rule. create copies a
 * positive map by adding its entries into a new, empty map.
 */
package com.alnono.util.collection;

import gnu.trove.map.hash.TObjectFloatHashMap;

import javax.annotation.concurrent.NotThreadSafe;

/**
 * Trove-backed positive map: a key whose value drops to 0 or below loses its entry.
 */
@NotThreadSafe
public class MutablePositiveTroveMap<K> extends AbstractTroveMap<K> implements MutablePositivePrimitivesMap<K> {

    MutablePositiveTroveMap(int expectedSize) {
        super(new TObjectFloatHashMap<K>(Math.max(expectedSize, 1)));
    }

    public static <K> MutablePositiveTroveMap<K> create(PositivePrimitivesMap<K> source) {
        MutablePositiveTroveMap<K> copy = new MutablePositiveTroveMap<K>(source.size());
        copy.add(source);
        return copy;
    }

    @Override
    public void put(K key, float value) {
        // Zero, negative values and NaN all fail this test, so each of them removes the key.
        if (value > 0) {
            map.put(key, value);
        } else {
            map.remove(key);
        }
    }

    @Override
    public void add(K key, float value) {
        // An absent key reads as 0, so adding 3 to it stores 3; adding -5 to a value of 3 gives
        // -2, which removes the key.
        put(key, map.get(key) + value);
    }

    @Override
    public void add(PositivePrimitivesMap<K> other) {
        for (K key : other.keySet()) {
            add(key, other.get(key));
        }
    }
}
