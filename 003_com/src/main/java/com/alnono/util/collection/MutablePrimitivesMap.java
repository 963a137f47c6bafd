package com.alnono.util.collection;

/**
 * A primitives map whose values can be set.
 */
public interface MutablePrimitivesMap<K> extends PrimitivesMap<K> {

    void put(K key, float value);
}
