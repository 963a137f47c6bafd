package com.alnono.util.collection;

import com.google.common.base.Optional;

import gnu.trove.map.hash.TObjectFloatHashMap;

import java.util.Map;

import javax.annotation.concurrent.Immutable;

/**
 * Trove-backed map of at least one positive value; it is built from a copy of its source.
 */
@Immutable
public final class ImmutableNonEmptyPositiveTroveMap<K> extends AbstractTroveMap<K>
        implements ImmutableNonEmptyPositivePrimitivesMap<K> {

    private ImmutableNonEmptyPositiveTroveMap(TObjectFloatHashMap<K> map) {
        super(map);
    }

    /**
     * Keeps the entries with a positive value; absent when none has one. Null values count as
     * none.
     */
    public static <K> Optional<ImmutableNonEmptyPositivePrimitivesMap<K>> tryCreate(Map<K, Float> source) {
        TObjectFloatHashMap<K> positive = new TObjectFloatHashMap<K>(Math.max(source.size(), 1));
        for (Map.Entry<K, Float> entry : source.entrySet()) {
            if (entry.getValue() != null && entry.getValue() > 0) {
                positive.put(entry.getKey(), entry.getValue());
            }
        }
        return create(positive);
    }

    /**
     * A fixed copy of the map; absent when it is empty.
     */
    public static <K> Optional<ImmutableNonEmptyPositivePrimitivesMap<K>> tryCreate(PositivePrimitivesMap<K> source) {
        TObjectFloatHashMap<K> positive = new TObjectFloatHashMap<K>(Math.max(source.size(), 1));
        for (K key : source.keySet()) {
            positive.put(key, source.get(key));
        }
        return create(positive);
    }

    private static <K> Optional<ImmutableNonEmptyPositivePrimitivesMap<K>> create(TObjectFloatHashMap<K> positive) {
        if (positive.isEmpty()) {
            return Optional.absent();
        }
        return Optional.<ImmutableNonEmptyPositivePrimitivesMap<K>>of(new ImmutableNonEmptyPositiveTroveMap<K>(positive));
    }
}
