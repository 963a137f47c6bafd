/*
 * Holds the statistics of one work slot: the slot itself plus the values computed for it, namely
 * the bottleneck types, the optional bottleneck weights, the average utilization, the work load,
 * the free types and the available work. Index, team id, start and end are not stored but read
 * from the work slot on each call, and the team id is the slot's group id.
 */
package com.alnono.roadmap.common.scheduling.retrafo.stats;

import com.alnono.roadmap.scheduling.data.group.IWorkSlot;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.util.collection.PositivePrimitivesMap;

import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

/**
 * Neither equals nor hashCode is overridden, so instances compare by identity, and two statistics
 * for the same slot stay separate in a hash set.
 */
@Immutable
final class WorkSlotStatistics implements IWorkSlotData {

    private final IWorkSlot workSlot;
    private final List<IResourceType> bottleneckTypes;
    /**
     * This field may be null, in which case the getter returns null, as IWorkSlotData allows.
     */
    private final PositivePrimitivesMap<IResourceType> bottleneckWeights;
    private final double avgResourceUtilization;
    private final double workLoad;
    private final PositivePrimitivesMap<IResourceType> freeTypes;
    private final double availableWork;

    private WorkSlotStatistics(IWorkSlot workSlot, List<IResourceType> bottleneckTypes,
            @Nullable PositivePrimitivesMap<IResourceType> bottleneckWeights, double avgResourceUtilization, double workLoad,
            PositivePrimitivesMap<IResourceType> freeTypes, double availableWork) {
        this.workSlot = workSlot;
        this.bottleneckTypes = bottleneckTypes;
        this.bottleneckWeights = bottleneckWeights;
        this.avgResourceUtilization = avgResourceUtilization;
        this.workLoad = workLoad;
        this.freeTypes = freeTypes;
        this.availableWork = availableWork;
    }

    /**
     * This factory is the only way to build an instance, since the constructor is private; the
     * arguments are stored as given.
     */
    static IWorkSlotData create(IWorkSlot workSlot, List<IResourceType> bottleneckTypes,
            @Nullable PositivePrimitivesMap<IResourceType> bottleneckWeights, double avgResourceUtilization, double workLoad,
            PositivePrimitivesMap<IResourceType> freeTypes, double availableWork) {
        return new WorkSlotStatistics(workSlot, bottleneckTypes, bottleneckWeights, avgResourceUtilization, workLoad,
                freeTypes, availableWork);
    }

    @Override
    public int getIndex() {
        // Delegates on every call, so it reflects the work slot's current index rather than one
        // captured at construction.
        return workSlot.getIndex();
    }

    @Override
    public String getTeamId() {
        return workSlot.getGroupId();
    }

    @Override
    public int getStart() {
        return workSlot.getStart();
    }

    @Override
    public int getEnd() {
        return workSlot.getEnd();
    }

    @Override
    public double getWorkLoad() {
        return workLoad;
    }

    @Override
    public double getAvailableWork() {
        return availableWork;
    }

    @Override
    public double getAvgResourceUtilization() {
        return avgResourceUtilization;
    }

    @Override
    public PositivePrimitivesMap<IResourceType> getFreeTypes() {
        return freeTypes;
    }

    @Override
    public List<IResourceType> getPriorizedBottleneckResourceTypes() {
        return bottleneckTypes;
    }

    @Override
    public PositivePrimitivesMap<IResourceType> getBottleneckWeights() {
        return bottleneckWeights;
    }
}
