/*
 * Converts the per group capacity statistics into ITeamIntervalCapacity lists keyed by the same
 * group id. Each interval keeps its index, has its start and end steps turned into instants by the
 * time transformer, and has its bottleneck and free capacity resource types wrapped as
 * ResourceTypeDescription. The public transform walks the groups, the private overload converts
 * one interval, and describe wraps one list of types.
 */
package com.alnono.roadmap.common.scheduling.retrafo.solution.cap;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.alnono.roadmap.common.scheduling.common.ITimeTransformer;
import com.alnono.roadmap.common.scheduling.retrafo.solution.IResourceTypeDescription;
import com.alnono.roadmap.common.scheduling.retrafo.solution.ResourceTypeDescription;
import com.alnono.roadmap.common.scheduling.retrafo.stats.cap.GroupIntervalCapacityStatistic;
import com.alnono.roadmap.common.scheduling.retrafo.stats.cap.RoadmapCapacityStatistic;
import com.alnono.roadmap.scheduling.data.work.IResourceType;

import java.util.List;
import java.util.Map;

import javax.annotation.concurrent.Immutable;

/**
 * Turns the capacity statistics into per team interval capacities in instants and planning units.
 */
@Immutable
public class RoadmapCapacityStatisticTransformer {

    private final ITimeTransformer timeTransformer;

    public RoadmapCapacityStatisticTransformer(ITimeTransformer timeTransformer) {
        this.timeTransformer = timeTransformer;
    }

    /**
     * The result is a new HashMap, so key iteration order is unspecified; each interval list keeps
     * the order of the statistic's list, and a group with no intervals maps to an empty list.
     */
    public Map<String, List<ITeamIntervalCapacity>> transform(RoadmapCapacityStatistic statistic) {
        Map<String, List<ITeamIntervalCapacity>> capacities = Maps.newHashMap();
        for (Map.Entry<String, List<GroupIntervalCapacityStatistic>> entry : statistic.getGroupStatistics().entrySet()) {
            List<ITeamIntervalCapacity> intervals = Lists.newArrayList();
            for (GroupIntervalCapacityStatistic interval : entry.getValue()) {
                intervals.add(transform(interval));
            }
            capacities.put(entry.getKey(), intervals);
        }
        return capacities;
    }

    private ITeamIntervalCapacity transform(GroupIntervalCapacityStatistic interval) {
        final int index = interval.getIndex();
        final long start = timeTransformer.getInstant(interval.getStart());
        // The interval end is inclusive, so the instant of the step after it is used: an interval
        // over steps 10 to 13 gets the instants of steps 10 and 14.
        final long end = timeTransformer.getInstant(interval.getEnd() + 1);
        final List<IResourceTypeDescription> bottlenecks = describe(interval.getBottleneckTypes());
        final List<IResourceTypeDescription> freeCapacities = describe(interval.getFreeCapacities());
        // The values are computed once above and captured, so the returned capacity never reads
        // the statistic again.
        return new ITeamIntervalCapacity() {
            @Override
            public int getIndex() {
                return index;
            }

            @Override
            public long getStart() {
                return start;
            }

            @Override
            public long getEnd() {
                return end;
            }

            @Override
            public List<IResourceTypeDescription> getBottlenecks() {
                return bottlenecks;
            }

            @Override
            public List<IResourceTypeDescription> getFreeCapacities() {
                return freeCapacities;
            }
        };
    }

    /**
     * Order and duplicates carry over because the result is a list, and an empty input gives an
     * empty list.
     */
    private static List<IResourceTypeDescription> describe(List<IResourceType> types) {
        List<IResourceTypeDescription> descriptions = Lists.newArrayList();
        for (IResourceType type : types) {
            descriptions.add(new ResourceTypeDescription(type));
        }
        return descriptions;
    }
}
