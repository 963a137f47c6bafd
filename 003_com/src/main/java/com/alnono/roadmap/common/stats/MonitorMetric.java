package com.alnono.roadmap.common.stats;

/**
 * A named value measured during a call.
 */
public interface MonitorMetric<T> {

    String getId();

    T getValue();

    Unit getUnit();
}
