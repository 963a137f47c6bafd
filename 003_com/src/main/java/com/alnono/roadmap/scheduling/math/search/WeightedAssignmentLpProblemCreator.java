/*
 * Turns a candidate, or bare availabilities and demands, into a weighted assignment LP. Each
 * variable is one resource, type and stage task triple, added in sorted order so the column layout
 * repeats between runs. Demand rows group the columns of one type (within one stage task for
 * candidates), and limit rows group all columns of one resource. Both builders return absent as
 * soon as a demanded type has no matching resource, since an empty row could never sum to the
 * demanded amount.
 */
package com.alnono.roadmap.scheduling.math.search;

import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.roadmap.scheduling.math.AssignmentResource;
import com.alnono.roadmap.scheduling.math.lp.LpAssignmentVariable;
import com.alnono.roadmap.scheduling.math.lp.LpAssignmentVariableImpl;
import com.alnono.roadmap.scheduling.math.lp.WeightedAssignmentLpProblem;
import com.alnono.util.RmSortableUtils;
import com.alnono.util.RmUtils;
import com.alnono.util.collection.PositivePrimitivesMap;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds the LPs of the assignment search: which chosen resource does how much of which type of which stage task.
 */
public class WeightedAssignmentLpProblemCreator {
    /**
     * Stage task id given to feasibility variables, which belong to no stage task.
     */
    private static final String NO_STAGE_TASK = "";

    /**
     * Every stage task's demand per type must be met by its chosen resources within their free work over the
     * candidate's window; absent if a demanded type has no chosen resource.
     */
    public Optional<ImmutableWeightedAssignmentLpProblem> tryCreate(AssignmentCandidate candidate) {
        List<LpAssignmentVariable> variables = Lists.newArrayList();
        List<Double> weights = Lists.newArrayList();
        // Keyed by sets of column indices; each demand gets fresh, non-empty indices, so no two
        // demands share a key and none is overwritten.
        Map<Set<Integer>, Float> demands = Maps.newHashMap();
        // Collects each resource's columns across all stage tasks and types, so its limit caps its
        // total work over the window.
        Map<AssignmentResource, Set<Integer>> resourceIndices = Maps.newHashMap();
        for (SubAssignmentCandidate sub : candidate.getSubAssignmentCandidates()) {
            PositivePrimitivesMap<IResourceType> demand = sub.getStageTaskProblem().getDemand();
            for (IResourceType type : RmSortableUtils.sort(demand.keySet())) {
                Set<Integer> typeIndices = Sets.newHashSet();
                for (AssignmentResource resource : RmSortableUtils.sort(sub.getResources())) {
                    if (resource.getResourceTypes().contains(type)) {
                        // The column index is the variable's position, which also fixes the
                        // position of its weight; e.g. resource R working types A and B in task T
                        // gets two columns, both weighted with R's cost.
                        int index = variables.size();
                        variables.add(new LpAssignmentVariableImpl(resource, type, sub.getStageTaskProblem().getId()));
                        weights.add((double) candidate.getResourceCosts().get(resource));
                        typeIndices.add(index);
                        RmUtils.addToKeyedSets(resourceIndices, resource, index);
                    }
                }
                if (typeIndices.isEmpty()) {
                    return Optional.absent();
                }
                demands.put(typeIndices, demand.get(type));
            }
        }
        Map<Set<Integer>, Float> limits = Maps.newHashMap();
        for (Map.Entry<AssignmentResource, Set<Integer>> entry : resourceIndices.entrySet()) {
            // Limit keys are index sets too; they never clash because each column belongs to
            // exactly one resource.
            limits.put(entry.getValue(), candidate.getAggregatedAvailabilities().get(entry.getKey()));
        }
        return Optional.of(new ImmutableWeightedAssignmentLpProblem(variables, toArray(weights), demands, limits));
    }

    /**
     * Can the resources, each within its availability, cover the demand per type? Absent if a demanded type has no
     * resource at all.
     */
    public Optional<WeightedAssignmentLpProblem> createFeasibilityProblem(
            PositivePrimitivesMap<AssignmentResource> availabilities, PositivePrimitivesMap<IResourceType> demands) {
        List<LpAssignmentVariable> variables = Lists.newArrayList();
        Map<Set<Integer>, Float> demandConstraints = Maps.newHashMap();
        Map<AssignmentResource, Set<Integer>> resourceIndices = Maps.newHashMap();
        // Demand here is per type across all resources, not per stage task, and the zero weights
        // make any feasible point optimal.
        for (IResourceType type : RmSortableUtils.sort(demands.keySet())) {
            Set<Integer> typeIndices = Sets.newHashSet();
            for (AssignmentResource resource : RmSortableUtils.sort(availabilities.keySet())) {
                if (resource.getResourceTypes().contains(type)) {
                    int index = variables.size();
                    variables.add(new LpAssignmentVariableImpl(resource, type, NO_STAGE_TASK));
                    typeIndices.add(index);
                    RmUtils.addToKeyedSets(resourceIndices, resource, index);
                }
            }
            if (typeIndices.isEmpty()) {
                return Optional.absent();
            }
            demandConstraints.put(typeIndices, demands.get(type));
        }
        Map<Set<Integer>, Float> limits = Maps.newHashMap();
        for (Map.Entry<AssignmentResource, Set<Integer>> entry : resourceIndices.entrySet()) {
            limits.put(entry.getValue(), availabilities.get(entry.getKey()));
        }
        return Optional.<WeightedAssignmentLpProblem>of(new ImmutableWeightedAssignmentLpProblem(variables,
                new double[variables.size()], demandConstraints, limits));
    }

    private static double[] toArray(List<Double> values) {
        double[] array = new double[values.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = values.get(i);
        }
        return array;
    }
}
