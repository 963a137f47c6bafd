/*
 * Converts the scheduler's work-slot and episode statistics into the plan result's sprint and
 * release statistics. Work amounts pass through the time transformer's getWorkInPlanningUnit and
 * are labelled with its planning unit, while slot start and end become instants. Resource types in
 * free-type maps and bottleneck lists are wrapped one by one in ResourceTypeDescription. A
 * transformer is built once with a time transformer and can then convert any number of statistics
 * objects through transform.
 */
package com.alnono.roadmap.common.scheduling.retrafo.solution;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.alnono.roadmap.common.data.entities.plans.PlanningUnit;
import com.alnono.roadmap.common.scheduling.common.ITimeTransformer;
import com.alnono.roadmap.common.scheduling.retrafo.stats.IEpisodeStatistics;
import com.alnono.roadmap.common.scheduling.retrafo.stats.IRoadmapStatistics;
import com.alnono.roadmap.common.scheduling.retrafo.stats.IWorkSlotData;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.util.collection.MutablePositivePrimitivesMap;
import com.alnono.util.collection.PositivePrimitivesMap;
import com.alnono.util.collection.RmCollectionUtils;

import java.util.List;
import java.util.Set;

import javax.annotation.concurrent.Immutable;

/**
 * This class transforms statistics from the scheduler to the scheduling package result.
 */
@Immutable
class RoadmapStatisticsTransformer {

    /**
     * Supplies the planning unit, work conversion and instant conversion for every method below,
     * so all converted values share one unit and one time base.
     */
    private ITimeTransformer timeTransformer;

    RoadmapStatisticsTransformer(ITimeTransformer timeTransformer) {
        this.timeTransformer = timeTransformer;
    }

    /**
     * The sprint and release conversions read separate parts of the input and do not depend on
     * each other. Their two sets are wrapped together in one PlanStatistics.
     */
    IScheduleStatistics transform(IRoadmapStatistics roadMapStatistics) {
        Set<IWorkSlotData> workSlotStats = roadMapStatistics.getWorkSlotStatistics();
        Set<ISprintData> sprintStats = convertSprintStatistics(workSlotStats);

        Set<IEpisodeStatistics> episodeStatistics = roadMapStatistics.getEpisodeStatistics();
        Set<IReleaseStatistics> releaseStats = convertReleaseStatistics(episodeStatistics);

        IScheduleStatistics scheduleStatistics = new PlanStatistics(sprintStats, releaseStats);
        return scheduleStatistics;
    }

    /**
     * Each episode statistic yields one release statistic. The results go into a HashSet, so the
     * returned set has no defined order.
     */
    private Set<IReleaseStatistics> convertReleaseStatistics(Set<IEpisodeStatistics> episodeStatistics) {
        Set<IReleaseStatistics> releaseStatistics = Sets.newHashSet();
        for (IEpisodeStatistics episodeStatistic : episodeStatistics) {
            IReleaseStatistics releaseStats = convertEpisodeStatistics(episodeStatistic);
            releaseStatistics.add(releaseStats);
        }

        return releaseStatistics;
    }

    /**
     * Average utilization is passed through unchanged because it is a ratio, while work load and
     * available work are converted to the planning unit. Both converted values are held as float
     * here.
     */
    private IReleaseStatistics convertEpisodeStatistics(IEpisodeStatistics episodeStatistic) {
        String releaseId = episodeStatistic.getId();
        PlanningUnit planningUnit = timeTransformer.getPlanningUnit();
        double avgResourceUtilization = episodeStatistic.getAvgResourceUtilization();
        float workLoad = timeTransformer.getWorkInPlanningUnit(episodeStatistic.getWorkLoad());
        float availableWork = timeTransformer.getWorkInPlanningUnit(episodeStatistic.getAvailableWork());
        PositivePrimitivesMap<IResourceTypeDescription> freeTypes =
                convertFromResourceType(episodeStatistic.getFreeTypes());
        // Stays null when the episode reports no overbooked work, so ReleaseStatistics receives
        // null rather than zero in that case.
        Double overbookedWork = null;
        Optional<Double> optionalOverbooked = episodeStatistic.getOverBookedWork();
        if (optionalOverbooked.isPresent()) {
            overbookedWork = (double) timeTransformer.getWorkInPlanningUnit(optionalOverbooked.get());
        }
        IReleaseStatistics releaseStatistics = new ReleaseStatistics(releaseId, planningUnit, avgResourceUtilization,
                workLoad, availableWork, freeTypes, overbookedWork);
        return releaseStatistics;
    }

    /**
     * Each work slot yields one sprint entry, collected into an unordered HashSet.
     */
    private Set<ISprintData> convertSprintStatistics(Set<IWorkSlotData> workSlotStatistics) {
        Set<ISprintData> sprintStatistics = Sets.newHashSet();
        for (IWorkSlotData slotStats : workSlotStatistics) {
            ISprintData sprintStats = convert(slotStats);
            sprintStatistics.add(sprintStats);
        }

        return sprintStatistics;
    }

    /**
     * Takes the same planning unit and work conversion as the release path, but keeps work load
     * and available work as double. The original slot statistics are also handed to
     * SprintData.create alongside the converted values.
     */
    private ISprintData convert(IWorkSlotData slotStats) {
        PlanningUnit planningUnit = timeTransformer.getPlanningUnit();
        double workLoad = timeTransformer.getWorkInPlanningUnit(slotStats.getWorkLoad());
        double availableWork = timeTransformer.getWorkInPlanningUnit(slotStats.getAvailableWork());
        PositivePrimitivesMap<IResourceTypeDescription> freeTypes = convertFromResourceType(slotStats.getFreeTypes());
        List<IResourceTypeDescription> bottlenecks = convertFromResourceTypes(slotStats.
                getPriorizedBottleneckResourceTypes());
        // Scheduler slot start and end values are turned into instants by the time transformer.
        long startTimeStamp = timeTransformer.getInstant(slotStats.getStart());
        long endTimeStamp = timeTransformer.getInstant(slotStats.getEnd());
        ISprintData stats = SprintData.create(slotStats, planningUnit, workLoad, availableWork, freeTypes,
                bottlenecks, startTimeStamp, endTimeStamp);
        return stats;
    }

    /**
     * Keeps the input order, so any prioritization of the bottleneck list carries over to the
     * descriptions.
     */
    private List<IResourceTypeDescription> convertFromResourceTypes(List<IResourceType> types) {
        List<IResourceTypeDescription> descriptions = Lists.newArrayList();
        for (IResourceType type : types) {
            descriptions.add(new ResourceTypeDescription(type));
        }

        return descriptions;
    }

    /**
     * Builds a new map sized to the input and wraps every key in a ResourceTypeDescription. Each
     * value is copied unchanged, since free amounts are not passed through the planning-unit
     * conversion.
     */
    private static PositivePrimitivesMap<IResourceTypeDescription> convertFromResourceType(PositivePrimitivesMap<IResourceType> freeTypes) {
        MutablePositivePrimitivesMap<IResourceTypeDescription> descriptionMap =
                RmCollectionUtils.newMutablePositiveMap(freeTypes.size());
        for (IResourceType key : freeTypes.keySet()) {
            descriptionMap.put(new ResourceTypeDescription(key), freeTypes.get(key));
        }
        return descriptionMap;
    }
}
