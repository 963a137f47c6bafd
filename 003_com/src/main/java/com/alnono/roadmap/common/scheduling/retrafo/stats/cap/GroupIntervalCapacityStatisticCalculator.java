/*
 * Builds capacity statistics for one resource group, one per work slot from time 0 up to the
 * schedule's analysis end. Each slot statistic pairs the slot with its matching IWorkSlotData
 * entry from the roadmap statistics and with per-resource figures from
 * ResourceIntervalCapacityStatisticCalculator. For groups that are not work-slot strict, the slot
 * statistics are split by RmCollectionUtils.getPartitions, using the next Monday time step as
 * offset and a size of seven. Each partition is folded into one aggregated statistic. Aggregated
 * statistics are live views over their partition, so every getter recomputes its sums on each
 * call.
 */
package com.alnono.roadmap.common.scheduling.retrafo.stats.cap;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.alnono.roadmap.common.data.entities.people.IterationStartType;
import com.alnono.roadmap.common.scheduling.common.ITimeTransformer;
import com.alnono.roadmap.common.scheduling.retrafo.stats.IRoadmapStatistics;
import com.alnono.roadmap.common.scheduling.retrafo.stats.IWorkSlotData;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.group.IWorkSlot;
import com.alnono.roadmap.scheduling.data.solution.IRoadmapSchedule;
import com.alnono.roadmap.scheduling.data.solution.IWorkAssignment;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.util.RmUtils;
import com.alnono.util.collection.MutablePositivePrimitivesMap;
import com.alnono.util.collection.MutablePositiveTroveMap;
import com.alnono.util.collection.PositivePrimitivesMap;
import com.alnono.util.collection.RmCollectionUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * Calculates statistics about resource groups
 */
public class GroupIntervalCapacityStatisticCalculator {

    /**
     * Partition size handed to getPartitions when slot statistics of a non-strict group are
     * aggregated.
     */
    private static final int AGGREGATION = 7;

    private final ResourceIntervalCapacityStatisticCalculator resourceIntervalCapacityStatisticCalculator;
    private final ITimeTransformer timeTransformer;

    /**
     * Public entry point that builds its own resource calculator; the package-private constructor
     * below lets a different calculator be supplied.
     */
    public GroupIntervalCapacityStatisticCalculator(ITimeTransformer timeTransformer) {
        this(new ResourceIntervalCapacityStatisticCalculator(), timeTransformer);
    }

    GroupIntervalCapacityStatisticCalculator(ResourceIntervalCapacityStatisticCalculator resourceIntervalCapacityStatisticCalculator, ITimeTransformer timeTransformer) {
        this.resourceIntervalCapacityStatisticCalculator = resourceIntervalCapacityStatisticCalculator;
        this.timeTransformer = timeTransformer;
    }

    /**
     * Returns an empty list when the group has no slots before the analysis end; otherwise the
     * list is per-slot or aggregated depending on isWorkSlotStrict.
     */
    public List<GroupIntervalCapacityStatistic> calculateIntervalStatistics(IResourceGroup group, IRoadmapSchedule solution, IRoadmapStatistics roadmapStatistics) {
        List<GroupIntervalCapacityStatistic> statistics = Lists.newArrayList();

        List<IWorkSlot> slots = group.getWorkSlotsBetween(0, solution.getAnalysisEndTime());
        if (slots.isEmpty()) {
            return statistics;
        }
        // Statistics are added in the order the group returns its slots, and the aggregated
        // getStart/getEnd depend on that order.
        for (IWorkSlot slot : slots) {
            statistics.add(calculateIntervalStatistic(group, slot, solution, roadmapStatistics));
        }

        if (group.isWorkSlotStrict()) {
            return statistics;
        } else {
            return aggregateStatistics(statistics);
        }
    }

    /**
     * The index counts partitions from 0, so an aggregated statistic's getIndex is its partition
     * position, not a slot index.
     */
    private List<GroupIntervalCapacityStatistic> aggregateStatistics(List<GroupIntervalCapacityStatistic> statistics) {
        List<GroupIntervalCapacityStatistic> aggregatedStatistics = Lists.newArrayList();
        int index = 0;
        for (List<GroupIntervalCapacityStatistic> partition : getPartitions(statistics)) {
            aggregatedStatistics.add(aggregate(partition, index));
            index++;
        }
        return aggregatedStatistics;
    }

    private List<List<GroupIntervalCapacityStatistic>> getPartitions(List<GroupIntervalCapacityStatistic> statistics) {
        // The offset comes from the time transformer's next Monday step and sets where partition
        // boundaries fall.
        int offset = timeTransformer.getNextTimeStep(IterationStartType.OnMondays);
        return RmCollectionUtils.getPartitions(statistics, offset, AGGREGATION);
    }

    /**
     * Nothing is computed here; the anonymous statistic keeps the partition and reads it on every
     * call. Because getStart and getEnd index the first and last entries, the partition must not
     * be empty.
     */
    private GroupIntervalCapacityStatistic aggregate(final List<GroupIntervalCapacityStatistic> partition, final int index) {
        return new GroupIntervalCapacityStatistic() {
            @Override
            public int getStart() {
                // Start of the first slot and end of the last slot, so the aggregate spans the
                // whole partition.
                return partition.get(0).getStart();
            }

            @Override
            public int getEnd() {
                return partition.get(partition.size() - 1).getEnd();
            }

            @Override
            public List<IResourceType> getBottleneckTypes() {
                // Sums each slot's bottleneck weights per resource type, then lists the types in
                // the order RmUtils.getReverseOrderWithNumericalValues gives for those sums.
                return getTypes(Lists.transform(partition, new Function<GroupIntervalCapacityStatistic, PositivePrimitivesMap<IResourceType>>() {
                    @Override
                    public PositivePrimitivesMap<IResourceType> apply(@Nullable GroupIntervalCapacityStatistic statistic) {
                        return statistic.getBottleneckWeights();
                    }
                }));
            }

            @Override
            public PositivePrimitivesMap<IResourceType> getBottleneckWeights() {
                // A fresh map is built and wrapped on each call, so callers never share one result
                // object.
                return MutablePositiveTroveMap.create(aggregateMap(Lists.transform(partition, new Function<GroupIntervalCapacityStatistic, PositivePrimitivesMap<IResourceType>>() {
                    @Override
                    public PositivePrimitivesMap<IResourceType> apply(@Nullable GroupIntervalCapacityStatistic statistic) {
                        return statistic.getBottleneckWeights();
                    }
                })));
            }

            @Override
            public PositivePrimitivesMap<IResourceType> getFreeWeights() {
                return MutablePositiveTroveMap.create(aggregateMap(Lists.transform(partition, new Function<GroupIntervalCapacityStatistic, PositivePrimitivesMap<IResourceType>>() {
                    @Override
                    public PositivePrimitivesMap<IResourceType> apply(@Nullable GroupIntervalCapacityStatistic statistic) {
                        return statistic.getFreeWeights();
                    }
                })));
            }

            // Slots whose weight map is null are skipped instead of failing; every other map is
            // merged into one accumulator with add.
            private PositivePrimitivesMap<IResourceType> aggregateMap(List<PositivePrimitivesMap<IResourceType>> transform) {
                MutablePositivePrimitivesMap<IResourceType> map = RmCollectionUtils.newMutablePositiveMap();
                for (PositivePrimitivesMap<IResourceType> inputMap : transform) {
                    if (inputMap == null) {
                        continue;
                    }
                    map.add(inputMap);
                }
                return map;
            }

            private List<IResourceType> getTypes(List<PositivePrimitivesMap<IResourceType>> transform) {
                return RmUtils.getReverseOrderWithNumericalValues(aggregateMap(transform));
            }

            @Override
            public Set<ResourceIntervalCapacityStatistic> getResourceIntervalCapacityStatistics() {
                return aggregateResourceIntervals(partition);
            }

            // Resource statistics from all slots are grouped by resource id, and one combined
            // statistic is made per id. For example, capacities 2.5 and 4.0 for the same id in two
            // slots report 6.5, and their work assignments are unioned.
            private Set<ResourceIntervalCapacityStatistic> aggregateResourceIntervals(List<GroupIntervalCapacityStatistic> partition) {
                Map<String, Set<ResourceIntervalCapacityStatistic>> resourceIdToCapacities = Maps.newHashMap();
                for (GroupIntervalCapacityStatistic statistic : partition) {
                    for (ResourceIntervalCapacityStatistic resourceStatistic : statistic.getResourceIntervalCapacityStatistics()) {
                        RmUtils.addToKeyedSets(resourceIdToCapacities, resourceStatistic.getId(), resourceStatistic);
                    }
                }

                Set<ResourceIntervalCapacityStatistic> aggregated = Sets.newHashSet();
                for (final Set<ResourceIntervalCapacityStatistic> toAggregate : resourceIdToCapacities.values()) {
                    aggregated.add(new ResourceIntervalCapacityStatistic() {
                        @Override
                        public float getCapacity() {
                            float sum = 0;
                            for(ResourceIntervalCapacityStatistic statistic : toAggregate)
                            {
                                sum+=statistic.getCapacity();
                            }
                            return sum;
                        }

                        @Override
                        public Set<IWorkAssignment> getWorkAssignments() {
                            Set<IWorkAssignment> assignments = Sets.newHashSet();
                            for(ResourceIntervalCapacityStatistic statistic : toAggregate)
                            {
                                assignments.addAll(statistic.getWorkAssignments());
                            }
                            return assignments;
                        }

                        @Override
                        public String getId() {
                            // Any member's id will do, because every statistic in this set was
                            // grouped under the same id.
                            return toAggregate.iterator().next().getId();
                        }
                    });
                }
                return aggregated;
            }

            // Partition position assigned by aggregateStatistics.
            @Override
            public int getIndex() {
                return index;
            }

            @Override
            public List<IResourceType> getFreeCapacities() {
                // Same ordering as getBottleneckTypes, but it ranks types by their summed free
                // weights.
                return getTypes(Lists.transform(partition, new Function<GroupIntervalCapacityStatistic, PositivePrimitivesMap<IResourceType>>() {
                    @Override
                    public PositivePrimitivesMap<IResourceType> apply(@Nullable GroupIntervalCapacityStatistic statistic) {
                        return statistic.getFreeWeights();
                    }
                }));
            }
        };
    }

    /**
     * The bottleneck lookup and the resource calculation both run eagerly, once per slot.
     */
    private GroupIntervalCapacityStatistic calculateIntervalStatistic(final IResourceGroup group, final IWorkSlot slot, final IRoadmapSchedule solution, IRoadmapStatistics roadmapStatistics) {
        return new GroupIntervalStatisticImpl(slot,
                getBottlenecks(roadmapStatistics.getWorkSlotStatistics(), slot),
                resourceIntervalCapacityStatisticCalculator.calculateStatistics(group, slot, solution));
    }

    /**
     * Guava's Iterables.find returns the first entry whose index matches the slot and whose team
     * id equals the slot's group id. It throws NoSuchElementException when no entry matches.
     */
    private IWorkSlotData getBottlenecks(Set<IWorkSlotData> workSlotStatistics, final IWorkSlot slot) {
        return Iterables.find(workSlotStatistics, new Predicate<IWorkSlotData>() {
            @Override
            public boolean apply(IWorkSlotData statistic) {
                return statistic.getIndex() == slot.getIndex() && statistic.getTeamId().equals(slot.getGroupId());
            }
        });
    }

}
