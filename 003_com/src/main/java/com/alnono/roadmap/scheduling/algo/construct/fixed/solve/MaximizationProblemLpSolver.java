/*
 * Builds and solves a linear program for one slot with the Apache Commons Math simplex solver. It
 * maximizes the sum of all decision variables, subject to availability constraints from the base
 * class and a cap per item and resource type, with every variable non-negative. The optimal point
 * is returned as floats in variable-index order, or absent when no feasible point exists.
 */
package com.alnono.roadmap.scheduling.algo.construct.fixed.solve;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.roadmap.scheduling.math.lp.LpLogging;
import com.alnono.roadmap.scheduling.util.ApacheUtils;
import com.alnono.util.RmUtils;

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

public class MaximizationProblemLpSolver extends BaseFixedSlotLpSolver {
    /**
     * Tolerance passed to SimplexSolver for its floating-point comparisons.
     */
    private static final double DEFAULT_EPSILON = 1.0E-3;
    private final SimplexSolver simplexSolver = new SimplexSolver(DEFAULT_EPSILON);

    public Optional<float[]> solve(MaximizeWorkProblem problem) {
        try {
            OptimizationData[] optData = transform(problem);
            LpLogging.logDebug(optData);
            // Only infeasibility is mapped to absent, and any other exception from optimize
            // reaches the caller.
            return Optional.of(RmUtils.toFloatArray(simplexSolver.optimize(optData).getPoint()));
        } catch (NoFeasibleSolutionException e) {
            return Optional.absent();
        }
    }

    private static OptimizationData[] transform(MaximizeWorkProblem problem) {
        List<OptimizationData> optData = Lists.newArrayList();
        optData.add(GoalType.MAXIMIZE);
        optData.add(createObjectiveFunction(problem));
        optData.add(createLinearConstraints(problem));
        optData.add(new NonNegativeConstraint(true));
        return optData.toArray(new OptimizationData[optData.size()]);
    }

    private static OptimizationData createLinearConstraints(MaximizeWorkProblem problem) {
        List<LinearConstraint> constraints = Lists.newArrayList();
        // Availability rows come first, then the per-type caps, and both go into one constraint
        // set.
        constraints.addAll(createAvailabilityConstraintSet(problem));
        constraints.addAll(createStrictOpenSkillConstraintSet(problem));
        return new LinearConstraintSet(constraints);
    }

    /**
     * Adds one LEQ row per assignment id and resource type found among its variables, over that
     * type's variable set, bounded by problem.getType. An item with variables for two resource
     * types yields two rows.
     */
    private static List<LinearConstraint> createStrictOpenSkillConstraintSet(BaseProblem problem) {
        List<LinearConstraint> constraints = Lists.newArrayList();
        for (String item : problem.getAssignmentIds()) {
            Map<IResourceType, Set<DecisionVariable>> typeVariables = problem.getTypeVariablesForAssignmentId(item);
            for (Map.Entry<IResourceType, Set<DecisionVariable>> entry : typeVariables.entrySet()) {
                constraints.add(new LinearConstraint(
                        ApacheUtils.createSetCoefficients(entry.getValue(), problem.getVariableCount()),
                        Relationship.LEQ,
                        problem.getType(item, entry.getKey())));
            }
        }
        return constraints;
    }

    private static OptimizationData createObjectiveFunction(MaximizeWorkProblem problem) {
        // Every coefficient is 1 with constant 0, so the objective is the total assigned work
        // units. With three variables it is x0 + x1 + x2.
        double coefficients[] = new double[problem.getVariableCount()];
        for (int i = 0; i < coefficients.length; i++) {
            coefficients[i] = 1d;
        }
        return new LinearObjectiveFunction(coefficients, 0d);
    }
}
