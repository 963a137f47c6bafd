package com.alnono.util.collection;

import com.google.common.base.Predicate;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public final class RmCollectionUtils {

    private RmCollectionUtils() {
    }

    public static <K> MutablePositivePrimitivesMap<K> newMutablePositiveMap() {
        return new MutablePositiveTroveMap<K>(0);
    }

    public static <K> MutablePositivePrimitivesMap<K> newMutablePositiveMap(int expectedSize) {
        return new MutablePositiveTroveMap<K>(expectedSize);
    }

    public static <K> MutablePositivePrimitivesMap<K> newMutablePositiveMap(PositivePrimitivesMap<K> source) {
        return MutablePositiveTroveMap.create(source);
    }

    /**
     * A map that keeps every value, also 0 and negative ones.
     */
    public static <K> MutablePrimitivesMap<K> newMutableMap(int expectedSize) {
        return new MutableTroveMap<K>(expectedSize);
    }

    /**
     * A copy holding only the entries whose key the predicate accepts.
     */
    public static <K> PositivePrimitivesMap<K> filterKeys(PositivePrimitivesMap<K> source, Predicate<? super K> predicate) {
        MutablePositivePrimitivesMap<K> filtered = newMutablePositiveMap(source.size());
        for (K key : source.keySet()) {
            if (predicate.apply(key)) {
                filtered.put(key, source.get(key));
            }
        }
        return filtered;
    }

    public static <T> Set<T> getMergedSet(Collection<? extends Set<? extends T>> sets) {
        Set<T> merged = Sets.newHashSet();
        for (Set<? extends T> set : sets) {
            merged.addAll(set);
        }
        return merged;
    }

    /**
     * Cuts the list into runs of partitionSize elements, where the first run ends at the offset:
     * offset 2 and size 7 give runs of 2, 7, 7, ... elements. An offset that is a multiple of the
     * size gives full runs from the start; the last run may be shorter.
     */
    public static <T> List<List<T>> getPartitions(List<T> list, int offset, int partitionSize) {
        List<List<T>> partitions = Lists.newArrayList();
        int start = 0;
        int end = Math.floorMod(offset, partitionSize);
        if (end == 0) {
            end = partitionSize;
        }
        while (start < list.size()) {
            int cut = Math.min(end, list.size());
            partitions.add(Lists.newArrayList(list.subList(start, cut)));
            start = cut;
            end = start + partitionSize;
        }
        return partitions;
    }
}
