/*
 * Solves the overbook distribution LP with the Apache Commons Math simplex solver and returns the
 * optimal point as floats, one per column. transform gathers the goal, objective, constraint rows
 * and non-negativity into one array for optimize. There are three kinds of rows: availability
 * limits on limited variables, exact demand rows per assignment and resource type, and one balance
 * row per resource pair. The minimised objective rewards limited work more strongly than it
 * penalises uneven overbooking between resources.
 */
package com.alnono.roadmap.scheduling.algo.construct.fixed.solve;

import com.google.common.collect.Lists;
import com.alnono.roadmap.scheduling.data.resources.IWorkResource;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.roadmap.scheduling.math.lp.LpLogging;
import com.alnono.roadmap.scheduling.util.ApacheUtils;
import com.alnono.util.RmUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.commons.math3.optim.OptimizationData;
import org.apache.commons.math3.optim.linear.LinearConstraint;
import org.apache.commons.math3.optim.linear.LinearConstraintSet;
import org.apache.commons.math3.optim.linear.LinearObjectiveFunction;
import org.apache.commons.math3.optim.linear.NonNegativeConstraint;
import org.apache.commons.math3.optim.linear.Relationship;
import org.apache.commons.math3.optim.linear.SimplexSolver;
import org.apache.commons.math3.optim.nonlinear.scalar.GoalType;

class DistributeOverbookProblemLpSolver extends BaseFixedSlotLpSolver {

    private static final double DEFAULT_EPSILON = 0.001;

    private static final int DEFAULT_ULPS = 10;

    private static final double DEFAULT_CUT_OFF = 1.0e-7;

    private final SimplexSolver simplexSolver;

    DistributeOverbookProblemLpSolver() {
        // The arguments are the comparison epsilon, the ulps tolerance and the cut-off below which
        // tableau entries count as zero.
        this.simplexSolver = new SimplexSolver(DEFAULT_EPSILON, DEFAULT_ULPS, DEFAULT_CUT_OFF);
    }

    public float[] solve(DistributeOverbookProblem overbookProblem) {
        OptimizationData[] optData = transform(overbookProblem);
        LpLogging.logDebug(optData);
        // When the LP has no optimum, optimize throws the library's no-feasible-solution or
        // unbounded exception instead of returning.
        return RmUtils.toFloatArray(simplexSolver.optimize(optData).getPoint());
    }

    private static OptimizationData[] transform(DistributeOverbookProblem problem) {
        List<OptimizationData> optData = Lists.newArrayList();

        optData.add(GoalType.MINIMIZE);
        optData.add(createObjectiveFunction(problem));
        optData.add(createLinearConstraints(problem));
        // Keeps every column non-negative, including the distribution pairs, which the balance
        // rows depend on.
        optData.add(new NonNegativeConstraint(true));

        return optData.toArray(new OptimizationData[optData.size()]);
    }

    private static OptimizationData createLinearConstraints(DistributeOverbookProblem problem) {
        List<LinearConstraint> constraints = Lists.newArrayList();

        constraints.addAll(createAvailabilityConstraintSet(problem));
        constraints.addAll(createStrictOpenSkillConstraintSet(problem));
        constraints.addAll(createDistributionConstraints(problem));

        return new LinearConstraintSet(constraints);
    }

    private static List<LinearConstraint> createDistributionConstraints(DistributeOverbookProblem problem) {
        List<LinearConstraint> constraints = Lists.newArrayList();

        for (Pair<IWorkResource, IWorkResource> resourcePair : problem.getResourcePairs()) {
            double[] coefficients = new double[problem.getVariableCount()];

            Pair<Integer, Integer> distributionPair = problem.getDistributionIndices(resourcePair);
            coefficients[distributionPair.getLeft()] = 1.0;
            coefficients[distributionPair.getRight()] = -1.0;

            for (DecisionVariable variable : problem.getUnlimitedDecisionVariables(resourcePair.getLeft().getId())) {
                coefficients[variable.getIndex()] = 1.0;
            }

            for (DecisionVariable variable : problem.getUnlimitedDecisionVariables(resourcePair.getRight().getId())) {
                coefficients[variable.getIndex()] = -1.0;
            }

            // Each row reads dLeft - dRight + overbook(left) - overbook(right) = 0. For example, 5
            // units overbooked on the left and 2 on the right force dRight - dLeft = 3. With both
            // columns non-negative and minimised, the optimum is dRight = 3, dLeft = 0.
            constraints.add(new LinearConstraint(coefficients, Relationship.EQ, 0.0));
        }

        return constraints;
    }

    private static List<LinearConstraint> createStrictOpenSkillConstraintSet(final BaseProblem problem) {
        List<LinearConstraint> constraints = Lists.newArrayList();

        // Demand rows use the full variable set, so limited and overbook columns together must
        // meet each demand.
        for (String item : problem.getAssignmentIds()) {
            Map<IResourceType, Set<DecisionVariable>> typeVariables = problem.getTypeVariablesForAssignmentId(item);

            for (Map.Entry<IResourceType, Set<DecisionVariable>> entry : typeVariables.entrySet()) {
                // An equality rather than a lower bound, so total work per assignment and type
                // matches the demand exactly.
                constraints.add(new LinearConstraint(ApacheUtils.createSetCoefficients(entry.getValue(), problem.getVariableCount()), Relationship.EQ,
                        problem.getType(item, entry.getKey())));
            }
        }

        return constraints;
    }

    private static OptimizationData createObjectiveFunction(DistributeOverbookProblem problem) {
        // Starts from ApacheUtils coefficients over the distribution indices, then overwrites the
        // limited columns with a negative weight; twin columns keep what the first call set.
        double[] coefficients = ApacheUtils.createOneCoefficients(problem.getDistributionIndices(), problem.getVariableCount());
        coefficients = setValidWorkCoefficients(problem, coefficients);

        LinearObjectiveFunction objective = new LinearObjectiveFunction(coefficients, 0.0);
        return objective;
    }

    private static double[] setValidWorkCoefficients(DistributeOverbookProblem problem, double[] coefficients) {
        // With 3 pairs every limited column gets -4, so each unit of limited work outweighs the
        // pair count in the minimised objective.
        double validWorkCoefficient = calculateValidWorkCoefficient(problem.getPairCount());

        for (DecisionVariable variable : problem.getLimitedVariables()) {
            coefficients[variable.getIndex()] = -validWorkCoefficient;
        }

        return coefficients;
    }

    private static double calculateValidWorkCoefficient(int pairCount) {
        // With no pairs the weight is 1.
        return pairCount + 1;
    }

}
