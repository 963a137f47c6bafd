/*
 * Stateless static helpers on maps of sets, intervals, optionals and float values. getPartitions
 * builds on addToKeyedSets to group elements into hash sets that are created on first use.
 * getMergedIntervals combines getMinStart and getMaxEnd, which both reject an empty collection, so
 * it tests for emptiness first. The remaining methods sum, convert or join values.
 */
package com.alnono.util;

import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.alnono.util.collection.PrimitivesMap;
import com.alnono.util.function.IIntegerInterval;
import com.alnono.util.function.IntegerInterval;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RmUtils {

    private RmUtils() {
    }

    /**
     * Adds the value to the set kept under the key, creating the set when the key has none.
     */
    public static <K, V> void addToKeyedSets(Map<K, Set<V>> map, K key, V value) {
        // The set is created only for the first value of a key; later values for that key go into
        // the same set.
        Set<V> set = map.get(key);
        if (set == null) {
            set = Sets.newHashSet();
            map.put(key, set);
        }
        set.add(value);
    }

    public static <K, V> Map.Entry<K, V> createEntry(K key, V value) {
        return Maps.immutableEntry(key, value);
    }

    /**
     * The intervals that lie wholly within the container.
     */
    public static <T extends IIntegerInterval> Set<T> getContainedIntervals(IIntegerInterval container, Collection<? extends T> intervals) {
        Set<T> contained = Sets.newHashSet();
        for (T interval : intervals) {
            // Only the bounds are compared: container 2..9 holds 3..5 and 2..9, but not 1..4 or
            // 8..10.
            if (interval.getStart() >= container.getStart() && interval.getEnd() <= container.getEnd()) {
                contained.add(interval);
            }
        }
        return contained;
    }

    public static int getMinStart(Collection<? extends IIntegerInterval> intervals) {
        Preconditions.checkArgument(!intervals.isEmpty(), "intervals must not be empty");
        // Starting at MAX_VALUE works because the check above ensures at least one interval lowers
        // it; starts 5, 2 and 7 give 2.
        int min = Integer.MAX_VALUE;
        for (IIntegerInterval interval : intervals) {
            min = Math.min(min, interval.getStart());
        }
        return min;
    }

    public static int getMaxEnd(Collection<? extends IIntegerInterval> intervals) {
        Preconditions.checkArgument(!intervals.isEmpty(), "intervals must not be empty");
        // Likewise, this starts at MIN_VALUE and relies on at least one interval; ends 4, 9 and 6
        // give 9.
        int max = Integer.MIN_VALUE;
        for (IIntegerInterval interval : intervals) {
            max = Math.max(max, interval.getEnd());
        }
        return max;
    }

    /**
     * The interval from the earliest start to the latest end, gaps included: 2..4 and 8..9 give
     * 2..9. No intervals give the empty interval 0..-1.
     */
    public static IIntegerInterval getMergedIntervals(Collection<? extends IIntegerInterval> intervals) {
        // This is tested here because getMinStart and getMaxEnd throw IllegalArgumentException on
        // an empty collection.
        if (intervals.isEmpty()) {
            return new IntegerInterval(0, -1);
        }
        return new IntegerInterval(getMinStart(intervals), getMaxEnd(intervals));
    }

    /**
     * The greater of the value and the optional one; only the value when that is absent.
     */
    public static int getOptionalMax(int value, Optional<Integer> optional) {
        if (optional.isPresent()) {
            return Math.max(value, optional.get());
        }
        return value;
    }

    /**
     * Groups the elements by the key the function gives them; a null key is a group of its own.
     */
    public static <T, K> Map<K, Set<T>> getPartitions(Collection<? extends T> elements, Function<? super T, K> keyFunction) {
        Map<K, Set<T>> partitions = Maps.newHashMap();
        for (T element : elements) {
            // keyFunction is applied once per element, and elements with equal keys share one set,
            // so duplicates within a group collapse.
            addToKeyedSets(partitions, keyFunction.apply(element), element);
        }
        return partitions;
    }

    /**
     * The keys by descending value.
     */
    public static <K> List<K> getReverseOrderWithNumericalValues(final PrimitivesMap<K> map) {
        List<K> keys = Lists.newArrayList(map.keySet());
        Collections.sort(keys, new Comparator<K>() {
            @Override
            public int compare(K o1, K o2) {
                // Passing o2 before o1 sorts by descending value: a=1, b=3 and c=2 give [b, c, a].
                // Collections.sort is stable, so keys with equal values keep their keySet order.
                return Float.compare(map.get(o2), map.get(o1));
            }
        });
        return keys;
    }

    /**
     * With no arguments the loop never runs and the result is true.
     */
    public static boolean isAllFalse(boolean... values) {
        for (boolean value : values) {
            if (value) {
                return false;
            }
        }
        return true;
    }

    public static <T> Set<T> mergeToSet(Iterable<? extends Collection<? extends T>> collections) {
        Set<T> merged = Sets.newHashSet();
        for (Collection<? extends T> collection : collections) {
            merged.addAll(collection);
        }
        return merged;
    }

    public static float sum(float[] values) {
        // The values are summed in float, so each addition rounds; an empty array gives 0.
        float sum = 0;
        for (float value : values) {
            sum += value;
        }
        return sum;
    }

    public static double sumDoubles(Collection<Double> values) {
        double sum = 0;
        for (Double value : values) {
            // Each Double is unboxed, so a null element throws a NullPointerException.
            sum += value;
        }
        return sum;
    }

    public static float[] toFloatArray(double[] values) {
        float[] floats = new float[values.length];
        for (int i = 0; i < values.length; i++) {
            // The narrowing cast rounds to float precision and turns values beyond the float range
            // into infinity.
            floats[i] = (float) values[i];
        }
        return floats;
    }

    public static <K> String toString(Map<K, Float> map) {
        // Entries are joined in the map's iteration order, e.g. {a=1.0, b=2.5}.
        return "{" + Joiner.on(", ").withKeyValueSeparator("=").join(map) + "}";
    }
}
