package com.alnono.util.collection;

/**
 * A positive primitives map that cannot be changed and holds at least one entry.
 */
public interface ImmutableNonEmptyPositivePrimitivesMap<K> extends PositivePrimitivesMap<K> {
}
