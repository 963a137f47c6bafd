package com.alnono.roadmap.common.scheduling.retrafo.stats.cap;

import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.util.collection.PositivePrimitivesMap;

import java.util.List;
import java.util.Set;

/**
 * The capacity statistics of one team in one interval (a work slot, or several merged).
 */
public interface GroupIntervalCapacityStatistic {

    int getIndex();

    int getStart();

    int getEnd();

    List<IResourceType> getBottleneckTypes();

    PositivePrimitivesMap<IResourceType> getBottleneckWeights();

    PositivePrimitivesMap<IResourceType> getFreeWeights();

    /**
     * The resource types with free capacity, the most free first.
     */
    List<IResourceType> getFreeCapacities();

    Set<ResourceIntervalCapacityStatistic> getResourceIntervalCapacityStatistics();
}
