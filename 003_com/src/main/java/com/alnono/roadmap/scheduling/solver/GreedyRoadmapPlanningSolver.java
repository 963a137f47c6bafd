/*
 * Adapts a roadmap scheduling algorithm to the planning-solver interface. It reads the problem
 * from the data source, hands it to the algorithm, and wraps the resulting schedule in an
 * Optional. The static factories build the algorithm as a GreedyRoadmapScheduler. The no-argument
 * factory uses the default configuration and a no-op calculation state, so no progress or
 * cancellation is tracked.
 */
package com.alnono.roadmap.scheduling.solver;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.alnono.calculation.CalculationState;
import com.alnono.calculation.NoOpCalculationState;
import com.alnono.roadmap.scheduling.algo.IRoadmapScheduler;
import com.alnono.roadmap.scheduling.algo.construct.GreedyRoadmapScheduler;
import com.alnono.roadmap.scheduling.data.problem.IRoadmapProblem;
import com.alnono.roadmap.scheduling.data.problem.IRoadmapProblemDataSource;
import com.alnono.roadmap.scheduling.data.solution.IRoadmapSchedule;
import com.alnono.util.LogUtil;

public class GreedyRoadmapPlanningSolver implements IRoadmapPlanningProblemSolver
{

    private static final Log LOGGER = Log.with( GreedyRoadmapPlanningSolver.class );

    private final IRoadmapScheduler algorithm;

    /**
     * Rejects a null algorithm up front. The constructor is protected, so outside callers go
     * through the factories and subclasses can supply another algorithm.
     */
    protected GreedyRoadmapPlanningSolver(
            final IRoadmapScheduler algorithm )
    {
        Preconditions.checkNotNull( algorithm, "solver algorithm must not be null" );
        this.algorithm = algorithm;
    }

    /**
     * The result is never absent. Optional.of throws NullPointerException if the algorithm returns
     * null. InterruptedException from the algorithm passes straight through to the caller.
     */
    @Override
    public Optional<IRoadmapSchedule> solveRoadmapPlanningProblem(
            final IRoadmapProblemDataSource dataSource ) throws InterruptedException
    {
        Preconditions.checkNotNull( dataSource, "problem data source must not be null" );
        LogUtil.debug( LOGGER, "solve roadmap planning problem from data source: %s", dataSource );

        final IRoadmapProblem problem = dataSource.getRoadmapProblem();
        final IRoadmapSchedule schedule = algorithm.schedule( problem );

        LogUtil.debug( LOGGER, "created solution: %s", schedule );
        return Optional.of( schedule );
    }

    /**
     * The same configuration and calculation state go into the greedy scheduler, which then
     * governs scheduling behaviour and progress reporting.
     */
    public static GreedyRoadmapPlanningSolver createInstance( final SolverConfiguration solverConfiguration, final CalculationState calculationState )
    {
        IRoadmapScheduler algorithm = GreedyRoadmapScheduler.createInstance( solverConfiguration, calculationState );
        GreedyRoadmapPlanningSolver instance = new GreedyRoadmapPlanningSolver( algorithm );
        return instance;
    }

    public static GreedyRoadmapPlanningSolver createInstance()
    {
        return createInstance( new DefaultSolverConfiguration(), new NoOpCalculationState() );
    }

}
