/*
 * Wraps the pool search of the abstract base with a time limit taken from the problem's upper
 * bound. The public constructor wires a group-based pool scheduler and the default schedule
 * evaluation; the package constructor lets both be supplied.
 */
package com.alnono.roadmap.scheduling.algo.construct.actset;

import com.alnono.calculation.CancellationState;
import com.alnono.roadmap.scheduling.algo.construct.common.ReachedPlanningHorizonException;
import com.alnono.roadmap.scheduling.data.solution.IActivitySetSchedule;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

/**
 * Tries every pool within the problem's upper time bound and books the best schedule. Absent if none fits; if the
 * bound is the planning horizon, that is reported as reached.
 */
public class OptionalActivitySetScheduler extends AbstractActivitySetScheduler implements
        IOptionalActivitySetScheduler {

    OptionalActivitySetScheduler(IActivitySetResourcePoolScheduler activitySetResourcePoolScheduler,
            IActivitySetScheduleEvaluation activitySetScheduleEvaluation) {
        super(activitySetResourcePoolScheduler, activitySetScheduleEvaluation);
    }

    public OptionalActivitySetScheduler(int maxTestAssignmentsPerTeamStage, CancellationState cancellationState) {
        this(new GroupActivitySetScheduler(maxTestAssignmentsPerTeamStage, cancellationState),
                new ActivitySetScheduleEvaluation());
    }

    @Override
    public Optional<IActivitySetSchedule> scheduleActivitySetWithTimeLimit(IActivitySetSchedulingProblem problem)
            throws ReachedPlanningHorizonException, InterruptedException {
        Preconditions.checkNotNull(problem, "problem must not be null");
        // A new termination condition is built for each call, starting from this problem's upper
        // bound, so no best-so-far state carries over between problems.
        Optional<IActivitySetSchedule> schedule = scheduleActivitySet(problem,
                new TimeLimitedTerminationCondition(problem.getUpperTimeBound()));
        // An empty result counts as an error only when the bound is the planning horizon; e.g.
        // with an upper bound of 40 and no fitting pool, absent is returned unless 40 is flagged
        // as the horizon, in which case the problem id is reported.
        if (!schedule.isPresent() && problem.isUpperTimeBoundPlanningHorizon()) {
            throw new ReachedPlanningHorizonException(problem.getId());
        }
        return schedule;
    }
}
