/*
 * Builds immutable assignment candidates for the search. createInstance starts a candidate at a
 * single slot from the resources of the sub-candidates, and createAddTime extends a candidate by
 * the slot after its last one. Each candidate carries the resources' costs, their free work summed
 * over its slots, a sort key, and the problem's sync-start flag and overall demand.
 */
package com.alnono.roadmap.scheduling.math;

import com.alnono.roadmap.scheduling.math.search.AssignmentCandidate;
import com.alnono.roadmap.scheduling.math.search.SubAssignmentCandidate;
import com.alnono.util.RmSortableUtils;
import com.alnono.util.collection.MutablePositivePrimitivesMap;
import com.alnono.util.collection.MutablePrimitivesMap;
import com.alnono.util.collection.RmCollectionUtils;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import java.util.List;
import java.util.Set;

/**
 * Creates search candidates: resource choices per stage task over a window of slots.
 */
class AssignmentCandidateFactory {

    /**
     * The candidate with one more slot at the end of its window.
     */
    AssignmentCandidate createAddTime(AssignmentCandidate candidate, BoundAssignmentProblem problem) {
        // Copied so the given candidate's list stays unchanged; the new slot follows the last
        // index, for example [4, 5] gains 6.
        List<Integer> timeIndices = Lists.newArrayList(candidate.getTimeIndices());
        int nextTime = timeIndices.get(timeIndices.size() - 1) + 1;
        timeIndices.add(nextTime);
        MutablePositivePrimitivesMap<AssignmentResource> availabilities = RmCollectionUtils
                .newMutablePositiveMap(candidate.getAggregatedAvailabilities());
        // The resources are the keys of the cost map; each one adds its free work in the new slot
        // to its running total, for example 2 plus 1.5 free gives 3.5.
        for (AssignmentResource resource : candidate.getResourceCosts().keySet()) {
            availabilities.add(resource, resource.getUnassignedWorkInWorkSlot(nextTime));
        }
        return new ImmutableAssignmentCandidate(candidate.getSubAssignmentCandidates(), timeIndices,
                candidate.getResourceCosts(), availabilities, candidate.getSortKey(), problem.isSyncStart(),
                problem.getOverallDemand());
    }

    static AssignmentCandidate createInstance(List<SubAssignmentCandidate> subCandidates, int timeIndex,
            BoundAssignmentProblem problem) {
        Set<AssignmentResource> resources = Sets.newHashSet();
        for (SubAssignmentCandidate subCandidate : subCandidates) {
            resources.addAll(subCandidate.getResources());
        }
        MutablePrimitivesMap<AssignmentResource> costs = RmCollectionUtils.newMutableMap(resources.size());
        MutablePositivePrimitivesMap<AssignmentResource> availabilities = RmCollectionUtils
                .newMutablePositiveMap(resources.size());
        StringBuilder sortKey = new StringBuilder();
        // Resources are sorted first, so the same resource set always yields the same sort key,
        // each resource's key followed by '|'.
        for (AssignmentResource resource : RmSortableUtils.sort(resources)) {
            costs.put(resource, problem.getResourceCosts().get(resource));
            availabilities.add(resource, resource.getUnassignedWorkInWorkSlot(timeIndex));
            sortKey.append(resource.getSortKey()).append('|');
        }
        // The window starts as a list holding just the given slot.
        return new ImmutableAssignmentCandidate(subCandidates, Lists.newArrayList(timeIndex), costs, availabilities,
                sortKey.toString(), problem.isSyncStart(), problem.getOverallDemand());
    }
}
