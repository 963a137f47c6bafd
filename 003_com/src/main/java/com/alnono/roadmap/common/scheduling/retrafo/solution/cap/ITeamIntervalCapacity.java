package com.alnono.roadmap.common.scheduling.retrafo.solution.cap;

import com.alnono.roadmap.common.scheduling.retrafo.solution.IResourceTypeDescription;

import java.util.List;
import java.util.Map;

/**
 * The capacity of a team in one interval: start and end as instants (the end is the start of the
 * day after), capacity and scheduled work per resource id in the planning unit.
 */
public interface ITeamIntervalCapacity {

    int getIndex();

    long getStart();

    long getEnd();

    List<IResourceTypeDescription> getBottlenecks();

    List<IResourceTypeDescription> getFreeCapacities();

    Map<String, Double> getResourceCapacities();

    Map<String, Double> getResourceWorkLoads();
}
