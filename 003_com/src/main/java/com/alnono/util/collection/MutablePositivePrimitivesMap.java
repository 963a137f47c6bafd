package com.alnono.util.collection;

/**
 * A positive primitives map that can be changed. Whenever a key's value drops to 0 or below, its
 * entry is removed.
 */
public interface MutablePositivePrimitivesMap<K> extends PositivePrimitivesMap<K> {

    /**
     * Sets the value; a value of 0 or below removes the key.
     */
    void put(K key, float value);

    /**
     * Adds the value to the key's value (0 when absent).
     */
    void add(K key, float value);

    /**
     * Adds every value of the other map to this map's value of the same key.
     */
    void add(PositivePrimitivesMap<K> other);
}
