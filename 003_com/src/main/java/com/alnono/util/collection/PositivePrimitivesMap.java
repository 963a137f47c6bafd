package com.alnono.util.collection;

/**
 * A primitives map that holds only positive values; a key without a positive value has no entry.
 */
public interface PositivePrimitivesMap<K> extends PrimitivesMap<K> {
}
