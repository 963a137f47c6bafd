package com.alnono.roadmap.common.scheduling.retrafo.stats.cap;

import com.alnono.roadmap.scheduling.data.solution.IWorkAssignment;

import java.util.Set;

/**
 * The capacity of one resource in one interval and the work assigned to it there.
 */
public interface ResourceIntervalCapacityStatistic {

    /**
     * The resource id.
     */
    String getId();

    float getCapacity();

    Set<IWorkAssignment> getWorkAssignments();
}
