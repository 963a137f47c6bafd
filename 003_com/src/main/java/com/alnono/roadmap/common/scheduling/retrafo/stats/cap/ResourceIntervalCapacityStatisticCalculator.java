/*
 * Builds, for one group and one slot, a statistic for each resource of the group. Each statistic
 * holds the resource's unassigned capacity in that slot and the solution's assignments of that
 * resource to that slot. Each resource scans every assignment of the solution, so the work grows
 * with resources times assignments.
 */
package com.alnono.roadmap.common.scheduling.retrafo.stats.cap;

import com.google.common.collect.Sets;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.group.IWorkSlot;
import com.alnono.roadmap.scheduling.data.resources.IWorkResource;
import com.alnono.roadmap.scheduling.data.solution.IRoadmapSchedule;
import com.alnono.roadmap.scheduling.data.solution.IWorkAssignment;

import java.util.Set;

/**
 * One statistic per resource of the group: its capacity in the slot and its assignments there.
 */
class ResourceIntervalCapacityStatisticCalculator {

    Set<ResourceIntervalCapacityStatistic> calculateStatistics(IResourceGroup group, IWorkSlot slot, IRoadmapSchedule solution) {
        Set<ResourceIntervalCapacityStatistic> statistics = Sets.newHashSet();
        for (final IWorkResource resource : group.getResources()) {
            // Capacity is the resource's unassigned work for this slot index, read once here and
            // frozen in the statistic.
            final float capacity = resource.getUnassignedWorkInWorkSlot(slot.getIndex());
            final Set<IWorkAssignment> assignments = Sets.newHashSet();
            for (IWorkAssignment assignment : solution.getWorkAssignments()) {
                // Resources are matched by id rather than by object, and the slot by equals; an
                // assignment of the same resource in another slot is skipped.
                if (assignment.getResource().getId().equals(resource.getId()) && slot.equals(assignment.getWorkSlot())) {
                    assignments.add(assignment);
                }
            }
            // The anonymous statistic keeps Object identity, so the hash set never merges two
            // statistics, even for resources whose ids match.
            statistics.add(new ResourceIntervalCapacityStatistic() {
                @Override
                public String getId() {
                    return resource.getId();
                }

                @Override
                public float getCapacity() {
                    return capacity;
                }

                @Override
                public Set<IWorkAssignment> getWorkAssignments() {
                    return assignments;
                }
            });
        }
        return statistics;
    }
}
