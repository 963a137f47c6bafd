/*
 * Builds the input for the Apache Commons Math simplex solver from a stage LP with one variable
 * per resource and type. Each constraint is a row over all variables. There is one row per
 * resource with available work, one per demanded type, and two on the sum of all variables for the
 * least and most work. The goal is to maximize that sum with non-negative variables.
 */
package com.alnono.roadmap.scheduling.algo.construct.unstruct.stage.apache;

import com.alnono.roadmap.scheduling.algo.construct.common.IMutableResource;
import com.alnono.roadmap.scheduling.algo.construct.unstruct.stage.lp.IUnstructuredStageLpProblem;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.google.common.collect.Lists;
import java.util.Arrays;
import java.util.List;
import org.apache.commons.math3.optim.OptimizationData;
import org.apache.commons.math3.optim.linear.LinearConstraint;
import org.apache.commons.math3.optim.linear.LinearConstraintSet;
import org.apache.commons.math3.optim.linear.LinearObjectiveFunction;
import org.apache.commons.math3.optim.linear.NonNegativeConstraint;
import org.apache.commons.math3.optim.linear.Relationship;
import org.apache.commons.math3.optim.nonlinear.scalar.GoalType;

/**
 * Turns a stage LP into simplex input: maximize the work done.
 */
class ApacheUnstructStageOptDataCreator {

    OptimizationData[] createOptimizationData(IUnstructuredStageLpProblem problem) {
        List<IMutableResource> resources = problem.getVariableResources();
        List<IResourceType> types = problem.getVariableTypes();
        int count = resources.size();
        List<LinearConstraint> constraints = Lists.newArrayList();
        for (IMutableResource resource : problem.getAvailableWork().keySet()) {
            double[] coefficients = new double[count];
            for (int i = 0; i < count; i++) {
                // A resource with two variables gets 1 in both, so together they stay within its
                // available work. A resource without variables gets an all-zero row, which 0 ≤
                // available always meets.
                coefficients[i] = resources.get(i).equals(resource) ? 1 : 0;
            }
            constraints.add(new LinearConstraint(coefficients, Relationship.LEQ,
                    problem.getAvailableWork().get(resource)));
        }
        for (IResourceType type : problem.getDemand().keySet()) {
            double[] coefficients = new double[count];
            for (int i = 0; i < count; i++) {
                // Each demanded type caps the work of all its variables, whichever resource does
                // it.
                coefficients[i] = types.get(i).equals(type) ? 1 : 0;
            }
            constraints.add(new LinearConstraint(coefficients, Relationship.LEQ, problem.getDemand().get(type)));
        }
        double[] ones = new double[count];
        Arrays.fill(ones, 1);
        // With minimum 2 and maximum 6 the total must lie in [2, 6], and maximizing pushes it as
        // high as the other rows allow.
        constraints.add(new LinearConstraint(ones, Relationship.GEQ, problem.getMinimumWork()));
        constraints.add(new LinearConstraint(ones, Relationship.LEQ, problem.getMaximumWork()));
        return new OptimizationData[] { GoalType.MAXIMIZE, new LinearObjectiveFunction(ones, 0),
                new LinearConstraintSet(constraints), new NonNegativeConstraint(true) };
    }
}
