/*
 * Pairs a call's result with an immutable snapshot of its metrics. The constructor is private, so
 * instances come only from wrap.
 */
package com.alnono.roadmap.common.stats;

import com.google.common.collect.ImmutableSet;

import java.util.Set;

/**
 * Holds a call's result and its metrics.
 */
public final class MonitoredCallResultWrapper<T> implements MonitoredCallResult<T> {

    private final T result;

    private final Set<MonitorMetric<?>> metrics;

    private MonitoredCallResultWrapper(T result, Set<MonitorMetric<?>> metrics) {
        this.result = result;
        this.metrics = metrics;
    }

    public static <T> MonitoredCallResult<T> wrap(T result, Set<? extends MonitorMetric<?>> metrics) {
        // ImmutableSet.copyOf snapshots the set and widens its element type. Later changes to the
        // caller's set do not show, and a null set or null element throws.
        return new MonitoredCallResultWrapper<T>(result, ImmutableSet.<MonitorMetric<?>>copyOf(metrics));
    }

    @Override
    public T getResult() {
        return result;
    }

    @Override
    public Set<MonitorMetric<?>> getMetrics() {
        return metrics;
    }
}
