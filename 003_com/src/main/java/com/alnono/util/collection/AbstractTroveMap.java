/*
 * Read operations shared by the float-valued maps, all forwarded to one TObjectFloatHashMap.
 * Subclasses write to that map through a package-visible field. Equality and hash code come from
 * the inner map, so any two subclasses holding the same entries are equal.
 */
package com.alnono.util.collection;

import gnu.trove.map.hash.TObjectFloatHashMap;

import java.util.Collections;
import java.util.Set;

/**
 * Read side shared by the trove-backed primitives maps. Two such maps are equal when they hold
 * the same entries.
 */
abstract class AbstractTroveMap<K> implements PrimitivesMap<K> {

    /**
     * The field is package-visible so the subclasses can change it directly; this class only reads
     * it.
     */
    final TObjectFloatHashMap<K> map;

    AbstractTroveMap(TObjectFloatHashMap<K> map) {
        this.map = map;
    }

    @Override
    public float get(K key) {
        // the map's no-entry value is 0
        return map.get(key);
    }

    @Override
    public boolean containsKey(K key) {
        return map.containsKey(key);
    }

    @Override
    public Set<K> keySet() {
        // The view is read-only, so callers cannot remove keys past the subclasses' put rules.
        return Collections.unmodifiableSet(map.keySet());
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public float getValueSum() {
        float sum = 0;
        // An empty map sums to 0; the sum is kept in float.
        for (float value : map.values()) {
            sum += value;
        }
        return sum;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof AbstractTroveMap && map.equals(((AbstractTroveMap<?>) obj).map);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
