package com.alnono.util.collection;

import gnu.trove.map.hash.TObjectFloatHashMap;

import javax.annotation.concurrent.NotThreadSafe;

/**
 * Trove-backed map that keeps any value, also 0 and negative ones.
 */
@NotThreadSafe
class MutableTroveMap<K> extends AbstractTroveMap<K> implements MutablePrimitivesMap<K> {

    MutableTroveMap(int expectedSize) {
        super(new TObjectFloatHashMap<K>(Math.max(expectedSize, 1)));
    }

    @Override
    public void put(K key, float value) {
        map.put(key, value);
    }
}
