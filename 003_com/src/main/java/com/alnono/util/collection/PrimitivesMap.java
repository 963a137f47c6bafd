package com.alnono.util.collection;

import java.util.Set;

/**
 * Maps keys to primitive float values.
 */
public interface PrimitivesMap<K> {

    /**
     * The value of the key, 0 when the key has none.
     */
    float get(K key);

    boolean containsKey(K key);

    Set<K> keySet();

    int size();

    boolean isEmpty();

    /**
     * The sum of all values.
     */
    float getValueSum();
}
