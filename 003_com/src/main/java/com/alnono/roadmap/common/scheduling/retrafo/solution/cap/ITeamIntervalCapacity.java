package com.alnono.roadmap.common.scheduling.retrafo.solution.cap;

import com.alnono.roadmap.common.scheduling.retrafo.solution.IResourceTypeDescription;

import java.util.List;

/**
 * The capacity of a team in one interval: start and end as instants (the end is the start of the
 * day after).
 */
public interface ITeamIntervalCapacity {

    int getIndex();

    long getStart();

    long getEnd();

    List<IResourceTypeDescription> getBottlenecks();

    List<IResourceTypeDescription> getFreeCapacities();
}
