/*
 * Builds per-work-slot statistics from each slot's resource group, its work assignments and its
 * bottleneck weights. For every slot it maps resource ids to the work still available and to the
 * work scheduled. Average utilization, total work load, total available work and free resource
 * types are derived from those two maps. Bottleneck types are ordered from the slot's weights. The
 * results are returned keyed by slot.
 */
package com.alnono.roadmap.common.scheduling.retrafo.stats;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.group.IWorkSlot;
import com.alnono.roadmap.scheduling.data.resources.IWorkResource;
import com.alnono.roadmap.scheduling.data.solution.IWorkAssignment;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.util.RmIdentifiableUtils;
import com.alnono.util.RmUtils;
import com.alnono.util.collection.MutablePositivePrimitivesMap;
import com.alnono.util.collection.PositivePrimitivesMap;
import com.alnono.util.collection.RmCollectionUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.concurrent.Immutable;

@Immutable
class WorkSlotStatisticsProvider {

    private final FreeResourceTypeCalculator freeResourceTypeCalculator = new FreeResourceTypeCalculator();

    BiMap<IWorkSlot, IWorkSlotData> getWorkSlotStatistics(Map<IWorkSlot, Set<IWorkAssignment>> slotWorkAssignments,
            Map<IWorkSlot, IResourceGroup> slotToGroupMap,
            Map<IWorkSlot, PositivePrimitivesMap<IResourceType>> bottleneckWeight) {

        // HashBiMap requires unique values as well as unique keys, so put throws
        // IllegalArgumentException if two slots produce equal statistics objects.
        BiMap<IWorkSlot, IWorkSlotData> slotStatistics = HashBiMap.create(slotToGroupMap.size());

        // Only slots present in the group map are processed, so slots that appear just in the
        // assignment or weight maps are ignored.
        for (Map.Entry<IWorkSlot, IResourceGroup> groupSlotsEntry : slotToGroupMap.entrySet()) {
            IResourceGroup group = groupSlotsEntry.getValue();

            Map<String, IWorkResource> resourceMap = RmIdentifiableUtils.createIdMap(group.getResources());
            IWorkSlot workSlot = groupSlotsEntry.getKey();
            Set<IWorkAssignment> slotAssignments = slotWorkAssignments.get(workSlot);

            // A slot with no assignment entry is treated as having none, which gives a work load
            // of zero.
            if (slotAssignments == null) {
                slotAssignments = Sets.newHashSet();
            }

            // May be null when the slot has no weights. That null reaches
            // WorkSlotStatistics.create unchanged, while calculateBottleNeck returns an empty list
            // for it.
            PositivePrimitivesMap<IResourceType> bottleneckWeights = bottleneckWeight.get(workSlot);
            PositivePrimitivesMap<String> resourcesAvailable = getAvailableWorkMap(workSlot.getIndex(), group.getResources());

            PositivePrimitivesMap<String> resourcesScheduled = getScheduledWorkMap(slotAssignments);
            List<IResourceType> bottleneckTypes = calculateBottleNeck(bottleneckWeights);

            double avgResourceUtilization = calculateAvgResourceUtilization(resourcesAvailable, resourcesScheduled);
            double workLoad = resourcesScheduled.getValueSum();

            PositivePrimitivesMap<IResourceType> freeTypes = freeResourceTypeCalculator.calculateFreeTypeList(resourcesAvailable, resourcesScheduled, resourceMap);
            double availableWork = resourcesAvailable.getValueSum();

            IWorkSlotData slotStatistic = WorkSlotStatistics.create(workSlot, bottleneckTypes, bottleneckWeights, avgResourceUtilization, workLoad, freeTypes, availableWork);
            slotStatistics.put(workSlot, slotStatistic);
        }

        return slotStatistics;
    }

    /**
     * The weights are copied into a new mutable map, and
     * RmUtils.getReverseOrderWithNumericalValues then produces the ordered type list from that
     * copy.
     */
    private static List<IResourceType> calculateBottleNeck(PositivePrimitivesMap<IResourceType> bottleneckWeight) {
        if (bottleneckWeight == null) {
            return Lists.newArrayList();
        }

        PositivePrimitivesMap<IResourceType> filtered = RmCollectionUtils.newMutablePositiveMap(bottleneckWeight);

        return RmUtils.getReverseOrderWithNumericalValues(filtered);
    }

    /**
     * The denominator counts every resource, including those with zero available work that get no
     * utilization entry. For example, A with 10 available and 5 scheduled gives 0.5, and B with 0
     * available is skipped, so the average is 0.5 / 2 = 0.25.
     */
    private static double calculateAvgResourceUtilization(
            PositivePrimitivesMap<String> availableWorkMap,
            PositivePrimitivesMap<String> scheduledWorkMap) {

        Map<String, Double> utilizationPercentage = calculateUtilizationPercentage(availableWorkMap, scheduledWorkMap);

        // A group without resources counts as fully utilized.
        if (availableWorkMap.isEmpty()) {
            return 1;
        }

        double avgResourceUtilization = RmUtils.sumDoubles(utilizationPercentage.values()) / availableWorkMap.size();

        // utilization below one percent is reported as zero
        if(avgResourceUtilization < 0.01f) {
            return 0d;
        }
        return avgResourceUtilization;
    }


    private static Map<String, Double> calculateUtilizationPercentage(
            PositivePrimitivesMap<String> availableWorkMap,
            PositivePrimitivesMap<String> scheduledWorkMap
    ) {
        Map<String, Double> utilizationMap = Maps.newHashMap();

        // Resources with no available work are skipped, which avoids dividing by zero.
        for (String key : availableWorkMap.keySet()) {
            double available = availableWorkMap.get(key);

            if (available <= 0) {
                continue;
            }

            double scheduled = scheduledWorkMap.get(key);
            double utilization = scheduled / available;
            utilizationMap.put(key, utilization);
        }

        return utilizationMap;
    }


    /**
     * Keyed by resource id, so several assignments of the same resource are combined under one key
     * through add.
     */
    private static PositivePrimitivesMap<String> getScheduledWorkMap(Set<IWorkAssignment> workAssignments) {
        MutablePositivePrimitivesMap<String> workMap = RmCollectionUtils.newMutablePositiveMap();
        for (IWorkAssignment workAssignment : workAssignments) {
            String resource = workAssignment.getResource().getId();
            float value = workAssignment.getAssignedWorkUnits();
            workMap.add(resource, value);
        }

        return workMap;
    }

    /**
     * Reads each resource's unassigned work for the given slot index, one entry per resource id.
     */
    private static PositivePrimitivesMap<String> getAvailableWorkMap(int slotIndex, Set<IWorkResource> resources) {
        MutablePositivePrimitivesMap<String> workMap = RmCollectionUtils.newMutablePositiveMap(resources.size());
        for (IWorkResource resource : resources) {
            float availableWork = resource.getUnassignedWorkInWorkSlot(slotIndex);
            workMap.put(resource.getId(), availableWork);
        }

        return workMap;
    }
}
