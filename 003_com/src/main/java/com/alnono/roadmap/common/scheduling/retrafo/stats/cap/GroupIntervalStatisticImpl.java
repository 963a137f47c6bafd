/*
 * Adapts one work slot and its computed slot data to the group interval statistic. Position and
 * bounds come from the slot, bottleneck and free figures come from the slot data, and the
 * per-resource statistics are passed in already built. Nothing is computed or cached at
 * construction; each getter reads through to its source on every call.
 */
package com.alnono.roadmap.common.scheduling.retrafo.stats.cap;

import com.alnono.roadmap.common.scheduling.retrafo.stats.IWorkSlotData;
import com.alnono.roadmap.scheduling.data.group.IWorkSlot;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.util.RmUtils;
import com.alnono.util.collection.PositivePrimitivesMap;

import java.util.List;
import java.util.Set;

import javax.annotation.concurrent.Immutable;

/**
 * The statistic of a single work slot, read from the slot's statistics.
 */
@Immutable
class GroupIntervalStatisticImpl implements GroupIntervalCapacityStatistic {

    private final IWorkSlot slot;
    private final IWorkSlotData slotData;
    private final Set<ResourceIntervalCapacityStatistic> resourceStatistics;

    GroupIntervalStatisticImpl(IWorkSlot slot, IWorkSlotData slotData, Set<ResourceIntervalCapacityStatistic> resourceStatistics) {
        this.slot = slot;
        this.slotData = slotData;
        this.resourceStatistics = resourceStatistics;
    }

    @Override
    public int getIndex() {
        return slot.getIndex();
    }

    @Override
    public int getStart() {
        return slot.getStart();
    }

    @Override
    public int getEnd() {
        return slot.getEnd();
    }

    @Override
    public List<IResourceType> getBottleneckTypes() {
        return slotData.getPriorizedBottleneckResourceTypes();
    }

    @Override
    public PositivePrimitivesMap<IResourceType> getBottleneckWeights() {
        return slotData.getBottleneckWeights();
    }

    @Override
    public PositivePrimitivesMap<IResourceType> getFreeWeights() {
        return slotData.getFreeTypes();
    }

    /**
     * The list is built from the same free-type weights that getFreeWeights returns, so the
     * ordered list and the weights describe the same free types.
     */
    @Override
    public List<IResourceType> getFreeCapacities() {
        return RmUtils.getReverseOrderWithNumericalValues(slotData.getFreeTypes());
    }

    @Override
    public Set<ResourceIntervalCapacityStatistic> getResourceIntervalCapacityStatistics() {
        return resourceStatistics;
    }
}
