/*
 * Decides whether the required work for each resource type can be covered by the given resource
 * availabilities, by posing the question as a linear feasibility problem for the Apache Commons
 * Math simplex solver. createOptData makes one variable for each pairing of a resource with a
 * required type it offers, and builds availability and demand constraints over those variables.
 * isFinishable runs the solver on that data and answers false only when the solver reports that no
 * feasible solution exists.
 */
package com.alnono.roadmap.scheduling.algo.construct.common;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.roadmap.scheduling.math.lp.LpLogging;
import com.alnono.roadmap.scheduling.util.ApacheUtils;
import com.alnono.util.RmUtils;
import com.alnono.util.collection.PositivePrimitivesMap;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.math3.optim.OptimizationData;
import org.apache.commons.math3.optim.linear.LinearConstraint;
import org.apache.commons.math3.optim.linear.LinearConstraintSet;
import org.apache.commons.math3.optim.linear.LinearObjectiveFunction;
import org.apache.commons.math3.optim.linear.NoFeasibleSolutionException;
import org.apache.commons.math3.optim.linear.NonNegativeConstraint;
import org.apache.commons.math3.optim.linear.Relationship;
import org.apache.commons.math3.optim.linear.SimplexSolver;
import org.apache.commons.math3.optim.nonlinear.scalar.GoalType;

public class FinishableTest
{
    public static boolean isFinishable(PositivePrimitivesMap<IResourceType> limitedRequiredWork,
        PositivePrimitivesMap<IMutableResource> limitedResourceAvailabilities)
    {

        SimplexSolver solver = new SimplexSolver();
        OptimizationData[] optData = createOptData(limitedRequiredWork, limitedResourceAvailabilities);
        LpLogging.logDebug(optData);
        try
        {
            // The returned optimum is discarded, because only whether the solver finds a feasible
            // point matters.
            solver.optimize(optData);
        } catch (NoFeasibleSolutionException e)
        {
            return false;
        }
        return true;
    }

    private static OptimizationData[] createOptData(PositivePrimitivesMap<IResourceType> limitedRequiredWork,
        PositivePrimitivesMap<IMutableResource> limitedResourceAvailabilities)
    {
        List<OptimizationData> optData = Lists.newArrayList();
        optData.add(GoalType.MAXIMIZE);

        Set<IResourceType> requiredTypes = limitedRequiredWork.keySet();
        // Counts the variables: each pairing of a resource with a type that it offers and the work
        // requires takes the next index. Example: resource A offers {x, y}, resource B offers {y},
        // and y is required, so A-y gets 0, B-y gets 1, and index ends at 2.
        int index = 0;
        Map<IMutableResource, Set<Integer>> resourceIndices = Maps.newHashMap();
        Map<IResourceType, Set<Integer>> typeIndices = Maps.newHashMap();
        for (IMutableResource resource : limitedResourceAvailabilities.keySet())
        {
            Set<IResourceType> resourceTypes = resource.getResourceTypes();
            // Types the work does not require are skipped, so a resource sharing no required type
            // gets no variable and no entry in resourceIndices.
            for (IResourceType resourceType : Sets.intersection(resourceTypes, requiredTypes))
            {
                RmUtils.addToKeyedSets(typeIndices, resourceType, index);
                RmUtils.addToKeyedSets(resourceIndices, resource, index);
                index++;
            }
        }

        Set<LinearConstraint> constraints = Sets.newHashSet();
        // The index sets tie each resource and each type to its variables, and the variable count
        // fixes the coefficient length; availabilities are passed with LEQ and required work with
        // GEQ.
        Set<LinearConstraint> availabilityConstraints = ApacheUtils.createLinearConstraintsForLimits(resourceIndices,
            limitedResourceAvailabilities, index, Relationship.LEQ);
        constraints.addAll(availabilityConstraints);
        Set<LinearConstraint> demandConstraints = ApacheUtils.createLinearConstraintsForLimits(typeIndices,
            limitedRequiredWork, index, Relationship.GEQ);
        constraints.addAll(demandConstraints);
        optData.add(new LinearConstraintSet(constraints));

        // An all-zero objective makes every feasible point equally optimal, so the solve reduces
        // to a feasibility check.
        optData.add(new LinearObjectiveFunction(new double[index], 0));
        // Keeps every variable at zero or above, so a resource cannot supply negative work to one
        // type to make room for another.
        optData.add(new NonNegativeConstraint(true));

        return optData.toArray(new OptimizationData[optData.size()]);
    }
}
