/*
 * Builds the statistics in three stages. It first indexes the problem's work slots by their
 * resource group, and buckets the schedule's assignments and their assigned work per resource type
 * by slot. It then asks the work slot provider twice: once with no bottleneck weights to learn
 * each slot's free types, and again with weights for the types that have assigned work but no free
 * capacity left. Finally, each release's statistics are summed from the second pass's slot data.
 */
package com.alnono.roadmap.common.scheduling.retrafo.stats;

import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.group.IWorkSlot;
import com.alnono.roadmap.scheduling.data.problem.IRoadmapProblem;
import com.alnono.roadmap.scheduling.data.solution.IEpisodeSchedule;
import com.alnono.roadmap.scheduling.data.solution.IRoadmapSchedule;
import com.alnono.roadmap.scheduling.data.solution.IWorkAssignment;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.roadmap.scheduling.util.RmSchedulingUtils;
import com.alnono.util.collection.MutablePositivePrimitivesMap;
import com.alnono.util.collection.PositivePrimitivesMap;
import com.alnono.util.collection.RmCollectionUtils;

import java.util.Map;
import java.util.Set;

import javax.annotation.concurrent.Immutable;

/**
 * Computes the statistics of every team work slot from time step 0 to the analysis end, and of
 * every release from the slots that lie within the release's scheduled interval. A resource type
 * is a bottleneck of a slot when it has work assigned and no capacity left.
 */
@Immutable
public class ScheduleStatisticsProvider implements IRoadmapStatisticsProvider {

    private final WorkSlotStatisticsProvider workSlotStatisticsProvider = new WorkSlotStatisticsProvider();
    private final OverbookedWorkCalculator overbookedWorkCalculator = new OverbookedWorkCalculator();

    @Override
    public IRoadmapStatistics calculateScheduleStatistics(IRoadmapSchedule schedule, IRoadmapProblem problem) {
        Map<IWorkSlot, IResourceGroup> slotToGroup = Maps.newHashMap();
        for (IResourceGroup group : problem.getResourceGroups()) {
            for (IWorkSlot slot : group.getWorkSlotsBetween(0, schedule.getAnalysisEndTime())) {
                // A slot returned by more than one group ends up mapped to the last group
                // iterated.
                slotToGroup.put(slot, group);
            }
        }
        Map<IWorkSlot, Set<IWorkAssignment>> slotAssignments = Maps.newHashMap();
        Map<IWorkSlot, MutablePositivePrimitivesMap<IResourceType>> assignedTypeWork = Maps.newHashMap();
        for (IWorkAssignment assignment : schedule.getWorkAssignments()) {
            IWorkSlot slot = assignment.getWorkSlot();
            // Both maps receive an entry for a slot at the same time, so their key sets always
            // match; slots without assignments appear in neither.
            if (!slotAssignments.containsKey(slot)) {
                slotAssignments.put(slot, Sets.<IWorkAssignment>newHashSet());
                assignedTypeWork.put(slot, RmCollectionUtils.<IResourceType>newMutablePositiveMap());
            }
            slotAssignments.get(slot).add(assignment);
            // Work is summed per type: two assignments of one type with 2 and 3 units give 5 for
            // that type in that slot.
            assignedTypeWork.get(slot).add(assignment.getResourceType(), assignment.getAssignedWorkUnits());
        }

        // first pass without bottlenecks gives the free capacity per type
        Map<IWorkSlot, PositivePrimitivesMap<IResourceType>> noWeights = Maps.newHashMap();
        // noWeights stays empty, so no slot has bottleneck weights in this pass.
        Map<IWorkSlot, IWorkSlotData> plain = workSlotStatisticsProvider.getWorkSlotStatistics(slotAssignments, slotToGroup, noWeights);
        Map<IWorkSlot, PositivePrimitivesMap<IResourceType>> bottleneckWeights = Maps.newHashMap();
        for (Map.Entry<IWorkSlot, MutablePositivePrimitivesMap<IResourceType>> entry : assignedTypeWork.entrySet()) {
            IWorkSlotData slotData = plain.get(entry.getKey());
            MutablePositivePrimitivesMap<IResourceType> weights = RmCollectionUtils.newMutablePositiveMap();
            for (IResourceType type : entry.getValue().keySet()) {
                // A type with assigned work that is absent from the slot's free types becomes a
                // bottleneck weighted by its assigned work, and without first pass data for the
                // slot every assigned type counts. For example, A assigned 5 and B assigned 2,
                // with free types holding only B, give the weights A 5.
                if (slotData == null || !slotData.getFreeTypes().containsKey(type)) {
                    weights.put(type, entry.getValue().get(type));
                }
            }
            // A slot with assignments but no bottleneck still gets an empty weight map, while
            // slots without assignments get no entry at all.
            bottleneckWeights.put(entry.getKey(), weights);
        }
        // Only the second pass results are kept, and only as values, so the slot keys are dropped.
        final Set<IWorkSlotData> slotStatistics = Sets.newHashSet(
                workSlotStatisticsProvider.getWorkSlotStatistics(slotAssignments, slotToGroup, bottleneckWeights).values());

        final Set<IEpisodeStatistics> episodeStatistics = Sets.newHashSet();
        // Episodes are visited in priority order, but collecting them in a hash set leaves that
        // order out of the result.
        for (IEpisodeSchedule episodeSchedule : schedule.getEpisodeSchedulesPrioOrdered()) {
            episodeStatistics.add(createEpisodeStatistics(episodeSchedule, slotStatistics));
        }
        return new IRoadmapStatistics() {
            @Override
            public Set<IWorkSlotData> getWorkSlotStatistics() {
                return slotStatistics;
            }

            @Override
            public Set<IEpisodeStatistics> getEpisodeStatistics() {
                return episodeStatistics;
            }
        };
    }

    private IEpisodeStatistics createEpisodeStatistics(IEpisodeSchedule episodeSchedule, Set<IWorkSlotData> slotStatistics) {
        final String id = episodeSchedule.getEpisode().getId();
        final double workLoad = RmSchedulingUtils.getWorkLoadSum(episodeSchedule.getWorkAssignments());
        final Double overbooked = overbookedWorkCalculator.calculateOverbookedWork(episodeSchedule, workLoad);
        final MutablePositivePrimitivesMap<IResourceType> freeTypes = RmCollectionUtils.newMutablePositiveMap();
        double available = 0;
        double utilizationSum = 0;
        int slots = 0;
        for (IWorkSlotData slotData : slotStatistics) {
            // A slot of any team counts only if it lies wholly within the episode's start and end:
            // for an episode over steps 10 to 19, a slot over 10 to 14 counts while one over 5 to
            // 14 does not.
            if (slotData.getStart() >= episodeSchedule.getStart() && slotData.getEnd() <= episodeSchedule.getEnd()) {
                available += slotData.getAvailableWork();
                // Free work per type is summed across the counted slots.
                freeTypes.add(slotData.getFreeTypes());
                utilizationSum += slotData.getAvgResourceUtilization();
                slots++;
            }
        }
        final double availableWork = available;
        // This is a plain mean over the counted slots, not weighted by slot length: utilizations
        // 0.5 and 0.9 give 0.7, and with no slot counted the result is 0 rather than a division by
        // zero.
        final double avgResourceUtilization = slots == 0 ? 0 : utilizationSum / slots;
        return new IEpisodeStatistics() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public double getAvgResourceUtilization() {
                return avgResourceUtilization;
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
            public PositivePrimitivesMap<IResourceType> getFreeTypes() {
                return freeTypes;
            }

            @Override
            public Optional<Double> getOverBookedWork() {
                // A null result from the overbooked work calculator becomes an absent Optional.
                return Optional.fromNullable(overbooked);
            }
        };
    }
}
