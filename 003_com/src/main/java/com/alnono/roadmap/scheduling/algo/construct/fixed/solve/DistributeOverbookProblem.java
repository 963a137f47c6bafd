/*
 * Extends a MaximizeWorkProblem into a second LP in which work may exceed availability, with the
 * excess spread evenly across resources. Each limited variable gets an overbook twin with the same
 * fields. Each unordered resource pair gets two distribution columns. The columns run in this
 * order: limited variables, then twins, then pair columns. The distribution solver reads the pair
 * indices, the twin sets and the limited set from here to build its balance rows and its
 * objective.
 */
package com.alnono.roadmap.scheduling.algo.construct.fixed.solve;

import com.google.common.base.Predicate;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.alnono.roadmap.scheduling.data.resources.IWorkResource;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;
import org.uncommons.maths.combinatorics.CombinationGenerator;

class DistributeOverbookProblem extends BaseProblem {

    /**
     * Provides the limited variables, the availability rows and the base column count.
     */
    private final MaximizeWorkProblem maxWorkProblem;

    private final Set<DecisionVariable> overbookedVariables;

    /**
     * Maps each resource pair, in insertion order, to its two distribution column indices.
     */
    private final LinkedHashMap<Pair<IWorkResource, IWorkResource>, Pair<Integer, Integer>> pairs;

    private final float validWork;

    DistributeOverbookProblem(Set<DecisionVariable> overbookedVariables,
            LinkedHashMap<Pair<IWorkResource, IWorkResource>, Pair<Integer, Integer>> pairs, float validWork, MaximizeWorkProblem maximizeWorkProblem) {
        // The variable set given to the base class includes both limited and overbook variables,
        // so demand rows built from it count either kind of work.
        super(Sets.union(maximizeWorkProblem.getWorkDecisionVariables(), overbookedVariables), maximizeWorkProblem.getItems(),
                maximizeWorkProblem.getWorkSlot(), maximizeWorkProblem.getResources(), maximizeWorkProblem.getDemands());
        this.maxWorkProblem = maximizeWorkProblem;
        this.pairs = pairs;
        this.validWork = validWork;
        this.overbookedVariables = overbookedVariables;
    }

    @Override
    Set<DecisionVariable> getWorkDecisionVariables() {
        return Sets.union(maxWorkProblem.getWorkDecisionVariables(), overbookedVariables);
    }

    Set<Integer> getDistributionIndices() {
        Set<Integer> indices = Sets.newHashSet();

        for (Pair<Integer, Integer> pair : pairs.values()) {
            indices.add(pair.getLeft());
            indices.add(pair.getRight());
        }

        return indices;
    }

    @Override
    Set<DecisionVariable> getLimitedVariablesForResource(String resourceId) {
        // Only limited variables are charged against availability; overbook twins stay out of
        // those rows.
        return maxWorkProblem.getLimitedVariablesForResource(resourceId);
    }

    @Override
    int getVariableCount() {
        // Example: with a base count of 3 and 3 resources (so 3 pairs), 3*2 + 2*3 gives 12
        // columns; if the 3 limited variables sit at 0..2, the twins take 3..5 and the pairs take
        // 6..11.
        return (maxWorkProblem.getVariableCount() * 2) + (2 * pairs.size());
    }

    Iterable<Pair<IWorkResource, IWorkResource>> getResourcePairs() {
        return Lists.newArrayList(pairs.keySet());
    }

    int getPairCount() {
        return pairs.size();
    }

    Pair<Integer, Integer> getDistributionIndices(Pair<IWorkResource, IWorkResource> resourcePair) {
        return pairs.get(resourcePair);
    }

    Set<DecisionVariable> getUnlimitedDecisionVariables(final String resourceId) {
        return Sets.filter(overbookedVariables, new Predicate<DecisionVariable>() {

            @Override
            public boolean apply(DecisionVariable decisionVariable) {
                return resourceId.equals(decisionVariable.getResource().getId());
            }
        });
    }

    Set<DecisionVariable> getLimitedVariables() {
        return maxWorkProblem.getWorkDecisionVariables();
    }

    double getValidWork() {
        return validWork;
    }

    static DistributeOverbookProblem create(MaximizeWorkProblem maxWorkProblem, float validWorkSum) {
        return new DistributeOverbookProblem(createOverbookVariables(maxWorkProblem.getWorkDecisionVariables()), createResourcePairMap(maxWorkProblem),
                validWorkSum, maxWorkProblem);
    }

    private static LinkedHashMap<Pair<IWorkResource, IWorkResource>, Pair<Integer, Integer>> createResourcePairMap(MaximizeWorkProblem problem) {
        // Fewer than two resources give no pairs, so getVariableCount reduces to twice the base
        // count.
        if (problem.getResources().size() < 2) {
            return Maps.newLinkedHashMap();
        }

        LinkedHashMap<Pair<IWorkResource, IWorkResource>, Pair<Integer, Integer>> resourcePairMap = Maps.newLinkedHashMap();

        // Produces each unordered two-resource combination exactly once.
        CombinationGenerator<IWorkResource> generator = new CombinationGenerator<IWorkResource>(problem.getResources(), 2);

        while (generator.hasMore()) {
            List<IWorkResource> nextPair = generator.nextCombinationAsList();
            // each pair occupies two consecutive distribution indices
            int nextIndex = (problem.getVariableCount() * 2) + (2 * resourcePairMap.size());
            // nextIndex reads the map size before this put, so with base count n the first pair
            // gets 2n and 2n+1 and the second gets 2n+2 and 2n+3.
            resourcePairMap.put(new ImmutablePair<IWorkResource, IWorkResource>(nextPair.get(0), nextPair.get(1)),
                    new ImmutablePair<Integer, Integer>(nextIndex, nextIndex + 1));
        }

        return resourcePairMap;
    }

    private static Set<DecisionVariable> createOverbookVariables(Set<DecisionVariable> limitedVariables) {
        Set<DecisionVariable> unlimitedVariables = Sets.newHashSet();

        for (DecisionVariable limitedVariable : limitedVariables) {
            // Each twin's index is the limited-set size plus the original index, e.g. 3 limited
            // variables at 0..2 give twins at 3..5, directly after the limited block.
            unlimitedVariables.add(new DecisionVariable(limitedVariable.getResource(), limitedVariable.getResourceType(),
                    limitedVariable.getProcessingItem(), limitedVariable.getAssignmentId(), limitedVariables.size() + limitedVariable.getIndex(),
                    limitedVariable.getResourceGroup(), limitedVariable.getProcessingStage()));
        }

        return unlimitedVariables;
    }

}
