/*
 * Solves one unstructured-stage linear program with the Apache Commons Math simplex solver and
 * returns the variable values as floats. A creator turns the problem into optimization data, the
 * solver optimizes it, and the resulting point is converted to a float array. An infeasible
 * problem yields an absent result instead of an exception. Cancellation is checked once, before
 * any work starts.
 */
package com.alnono.roadmap.scheduling.algo.construct.unstruct.stage.apache;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.alnono.calculation.CancellationState;
import com.alnono.roadmap.scheduling.algo.construct.unstruct.stage.IUnstructuredStageLpProblemSolver;
import com.alnono.roadmap.scheduling.algo.construct.unstruct.stage.lp.IUnstructuredStageLpProblem;
import com.alnono.roadmap.scheduling.math.lp.LpLogging;
import com.alnono.util.LogUtil;
import com.alnono.util.RmUtils;

import java.util.Arrays;

import org.apache.commons.math3.optim.OptimizationData;
import org.apache.commons.math3.optim.PointValuePair;
import org.apache.commons.math3.optim.linear.NoFeasibleSolutionException;
import org.apache.commons.math3.optim.linear.SimplexSolver;

public class ApacheUnstructuredStageSolver implements IUnstructuredStageLpProblemSolver
{

    private static final Log LOGGER = Log.with(ApacheUnstructuredStageSolver.class);
    private final SimplexSolver simlexSolver;
    private final ApacheUnstructStageOptDataCreator optDataCreator;
    private final CancellationState cancellationState;


    /**
     * Takes the solver and the data creator as arguments; the public constructor supplies fresh
     * default instances of both.
     */
    ApacheUnstructuredStageSolver(SimplexSolver simlexSolver, ApacheUnstructStageOptDataCreator optDataCreator, CancellationState cancellationState)
    {
        this.simlexSolver = simlexSolver;
        this.optDataCreator = optDataCreator;
        this.cancellationState = cancellationState;
    }

    public ApacheUnstructuredStageSolver(CancellationState cancellationState)
    {
        this(new SimplexSolver(), new ApacheUnstructStageOptDataCreator(), cancellationState);
    }

    @Override
    public Optional<float[]> trySolve(IUnstructuredStageLpProblem problem) throws InterruptedException
    {
        LogUtil.debug(LOGGER, "solve problem: %s", problem);
        // Cancellation is polled only here, so a request that arrives during optimize does not
        // interrupt that call.
        if (cancellationState.isCancelled())
        {
            throw new InterruptedException();
        }
        try
        {
            OptimizationData[] optData = optDataCreator.createOptimizationData(problem);
            LpLogging.logDebug(optData);
            // Only NoFeasibleSolutionException is caught below; any other exception thrown by
            // optimize propagates to the caller.
            PointValuePair solution = simlexSolver.optimize(optData);
            LogUtil.debug(LOGGER, "solution: %s", solution);
            // getFirst is the optimal point; its doubles are narrowed to floats, which can lose
            // precision beyond about seven significant digits.
            float[] lpSolution = RmUtils.toFloatArray(solution.getFirst());
            LogUtil.debug(LOGGER, "\nLP solution: " + Arrays.toString(lpSolution));
            return Optional.of(lpSolution);
        } catch (NoFeasibleSolutionException e)
        {
            LogUtil.debug(LOGGER, "no feasible solution found for problem: %s", problem);
        }
        return Optional.absent();
    }

}
