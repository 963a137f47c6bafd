package com.alnono.roadmap.common.stats;

import java.util.Set;

/**
 * The result of a call together with what was measured while making it.
 */
public interface MonitoredCallResult<T> {

    T getResult();

    Set<MonitorMetric<?>> getMetrics();
}
