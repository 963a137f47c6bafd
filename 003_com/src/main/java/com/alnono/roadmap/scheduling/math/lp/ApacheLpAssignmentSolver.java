/*
 * Turns a weighted assignment LP into one commons-math3 simplex run: each demand becomes an
 * equality and each limit an upper bound over a row of 0/1 coefficients, all variables are
 * non-negative, and the weighted sum is minimized. The solved point is narrowed to floats and
 * paired with the problem's variables in the same order. Cancellation is checked once, before the
 * model is built.
 */
package com.alnono.roadmap.scheduling.math.lp;

import com.alnono.calculation.CancellationState;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.commons.math3.optim.OptimizationData;
import org.apache.commons.math3.optim.PointValuePair;
import org.apache.commons.math3.optim.linear.LinearConstraint;
import org.apache.commons.math3.optim.linear.LinearConstraintSet;
import org.apache.commons.math3.optim.linear.LinearObjectiveFunction;
import org.apache.commons.math3.optim.linear.NoFeasibleSolutionException;
import org.apache.commons.math3.optim.linear.NonNegativeConstraint;
import org.apache.commons.math3.optim.linear.Relationship;
import org.apache.commons.math3.optim.linear.SimplexSolver;
import org.apache.commons.math3.optim.nonlinear.scalar.GoalType;

/**
 * Solves weighted assignment LPs with the commons-math3 simplex.
 */
public class ApacheLpAssignmentSolver implements LpAssignmentSolver {
    private final CancellationState cancellationState;

    public ApacheLpAssignmentSolver(CancellationState cancellationState) {
        this.cancellationState = cancellationState;
    }

    @Override
    public Optional<LpSolution> trySolve(WeightedAssignmentLpProblem problem) throws InterruptedException {
        if (cancellationState.isCancelled()) {
            throw new InterruptedException();
        }
        int count = problem.getVariables().size();
        List<LinearConstraint> constraints = Lists.newArrayList();
        // Each key is a set of column indices into the variable list; e.g. key {0,2} with value 5
        // over 3 variables gives 1·x0 + 0·x1 + 1·x2 = 5.
        for (Map.Entry<Set<Integer>, Float> demand : problem.getDemands().entrySet()) {
            constraints.add(new LinearConstraint(coefficients(demand.getKey(), count), Relationship.EQ,
                    demand.getValue()));
        }
        for (Map.Entry<Set<Integer>, Float> limit : problem.getLimits().entrySet()) {
            constraints.add(new LinearConstraint(coefficients(limit.getKey(), count), Relationship.LEQ,
                    limit.getValue()));
        }
        OptimizationData[] data = { GoalType.MINIMIZE, new LinearObjectiveFunction(problem.getWeights(), 0),
                new LinearConstraintSet(constraints), new NonNegativeConstraint(true) };
        LpLogging.logDebug(data);
        try {
            // Only infeasibility is mapped to absent; any other exception from the solver
            // propagates to the caller.
            PointValuePair solution = new SimplexSolver().optimize(data);
            double[] point = solution.getPoint();
            float[] values = new float[point.length];
            for (int i = 0; i < point.length; i++) {
                values[i] = (float) point[i];
            }
            return Optional.of(new LpSolution(problem.getVariables(), values));
        } catch (NoFeasibleSolutionException e) {
            return Optional.absent();
        }
    }

    private static double[] coefficients(Set<Integer> indices, int count) {
        double[] coefficients = new double[count];
        for (int index : indices) {
            // An index outside 0 to count-1 throws ArrayIndexOutOfBoundsException.
            coefficients[index] = 1;
        }
        return coefficients;
    }
}
