/*
 * Runs the scheduling calculation on the calling thread. It converts the plan into a solver
 * problem, solves it, converts the schedule back into a plan solution and wraps that in a REST
 * entity together with timing data. Threading.testInterrupted calls sit between the steps;
 * Calculation pairs them with future.cancel(true) and an InterruptedException catch. The solver
 * gets a CalculationStateVitalityWrapper, so it reports progress and is asked about cancellation
 * through the vitality handler.
 */
package com.alnono.roadmap.common.scheduling;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.entities.plans.SchedulingPlan;
import com.alnono.roadmap.common.rest.entities.scheduling.RestSchedulingSolution;
import com.alnono.roadmap.common.rest.entities.scheduling.RestSchedulingSolutionFactory;
import com.alnono.roadmap.common.scheduling.common.SchedulingFeatureSettings;
import com.alnono.roadmap.common.scheduling.common.TimeTransformer;
import com.alnono.roadmap.common.scheduling.retrafo.solution.IPlanSolution;
import com.alnono.roadmap.common.scheduling.retrafo.solution.RoadmapToPlanSolutionTransformer;
import com.alnono.roadmap.common.scheduling.trafo.IRoadmapPlanningProblemTransformer;
import com.alnono.roadmap.common.scheduling.trafo.NoEstimatedWorkItemsDefinedException;
import com.alnono.roadmap.common.scheduling.trafo.RoadmapProblemTransformer;
import com.alnono.roadmap.scheduling.data.problem.IRoadmapProblemDataSource;
import com.alnono.roadmap.scheduling.data.solution.IRoadmapSchedule;
import com.alnono.roadmap.scheduling.solver.IRoadmapPlanningProblemSolver;
import com.alnono.roadmap.scheduling.solver.RoadmapSolver;
import com.alnono.roadmap.scheduling.solver.SolverConfiguration;
import com.alnono.util.graph.CyclesDetectedException;

public class LocalCalculationProcess implements CalculationProcess
{
    private static final Log LOGGER = Log.with(LocalCalculationProcess.class);

    private final SchedulingPlan schedulingPlan;

    private final String calculationId;

    private final SchedulingFeatureSettings features;

    private final CalculationVitalityHandler vitalityHandler;

    public LocalCalculationProcess(SchedulingPlan schedulingPlan,
        final String calculationId,
        SchedulingFeatureSettings features,
        CalculationVitalityHandler vitalityHandler)
    {
        this.schedulingPlan = schedulingPlan;
        this.calculationId = calculationId;
        this.features = features;
        this.vitalityHandler = vitalityHandler;
    }

    @Override
    public CalculationResult execute()
        throws InterruptedException, NoEstimatedWorkItemsDefinedException, CyclesDetectedException
    {
        final long t1 = System.currentTimeMillis();

        // Created once and reused at the end, so the schedule is converted back with the same
        // transformer that built the problem.
        final TimeTransformer timeTransformerForSolution = TimeTransformer.createFromPlan(schedulingPlan);
        Threading.testInterrupted();
        final IRoadmapPlanningProblemTransformer roadmapTransformer = RoadmapProblemTransformer.createInstance(
            timeTransformerForSolution, schedulingPlan, features);
        Threading.testInterrupted();
        final IRoadmapProblemDataSource problemDataSource = roadmapTransformer.createProblemDataSource(schedulingPlan);
        Threading.testInterrupted();
        SolverConfiguration solverConfiguration = PlanSolverConfiguration.createForPlan(schedulingPlan);
        // The wrapper ties the solver to the vitality handler under this calculation id; this is
        // how the solver learns of cancellation and sends heartbeats.
        IRoadmapPlanningProblemSolver solver = RoadmapSolver.createInstance(solverConfiguration,
            new CalculationStateVitalityWrapper(vitalityHandler, calculationId));
        Threading.testInterrupted();
        // Solver creation time counts everything since t1, including both transformations; for
        // example, a start at 1000 ms and arrival here at 1250 ms gives 250.
        long solverCreationTime = System.currentTimeMillis() - t1;
        LOGGER.info("[process]\tCreate solver:\t" + solverCreationTime + "ms");
        final long t2 = System.currentTimeMillis();
        // result.get() below needs a present schedule; an absent Optional makes Guava throw
        // IllegalStateException, which Calculation records as ERROR.
        Optional<IRoadmapSchedule> result = solver.solveRoadmapPlanningProblem(problemDataSource);
        final RoadmapToPlanSolutionTransformer transformer = new RoadmapToPlanSolutionTransformer(
            timeTransformerForSolution);
        final IPlanSolution convertedSolution = transformer.transform(schedulingPlan.getSchedulingVersion(),
            result.get(), problemDataSource.getRoadmapProblem());
        Threading.testInterrupted();
        final RestSchedulingSolution solution = RestSchedulingSolutionFactory.create(schedulingPlan, convertedSolution,
            problemDataSource.getRoadmapProblem());
        // Solve time counts solving, the back-transformation and building the REST entity, all
        // measured from t2.
        long solveTime = System.currentTimeMillis() - t2;
        LOGGER.info("[process]\tCreate solve:\t" + solveTime + "ms");
        solution.setMetaData(solverCreationTime, solveTime);

        CalculationResult.Impl retVal = new CalculationResult.Impl(calculationId, solution, solverCreationTime,
            solveTime);
        return retVal;
    }
}
