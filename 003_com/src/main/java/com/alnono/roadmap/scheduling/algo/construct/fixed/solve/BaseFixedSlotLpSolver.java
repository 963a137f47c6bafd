/*
 * Supplies the LP constraint shared by fixed-slot solvers: one capacity row per resource, built
 * from the variable layout of any BaseProblem.
 */
package com.alnono.roadmap.scheduling.algo.construct.fixed.solve;

import com.google.common.collect.Lists;
import com.alnono.roadmap.scheduling.data.resources.IWorkResource;
import com.alnono.roadmap.scheduling.util.ApacheUtils;

import java.util.List;
import java.util.Set;

import org.apache.commons.math3.optim.linear.LinearConstraint;
import org.apache.commons.math3.optim.linear.Relationship;

abstract class BaseFixedSlotLpSolver {

    protected static List<LinearConstraint> createAvailabilityConstraintSet(final BaseProblem problem) {
        List<LinearConstraint> constraints = Lists.newArrayList();

        for (IWorkResource resource : problem.getResources()) {
            Set<DecisionVariable> variables = problem.getLimitedVariablesForResource(resource.getId());
            // Each row sums the resource's limited variables, using ApacheUtils coefficients sized
            // to getVariableCount(), and requires the sum to stay at or below the resource's
            // restricted availability in the problem's work slot.
            constraints.add(new LinearConstraint(ApacheUtils.createSetCoefficients(variables, problem.getVariableCount()), Relationship.LEQ,
                    problem.getResourceValue(resource.getId())));
        }

        return constraints;
    }

}
