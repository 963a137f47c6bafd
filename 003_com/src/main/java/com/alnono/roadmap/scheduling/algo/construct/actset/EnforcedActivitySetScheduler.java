/*
 * Schedules one activity set in enforced mode and turns the outcome into either a schedule or an
 * exception. It runs the inherited search over all resource pools with a termination condition
 * limited by the problem's upper time bound. An empty result is mapped to one of two exceptions.
 */
package com.alnono.roadmap.scheduling.algo.construct.actset;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.alnono.calculation.CancellationState;
import com.alnono.roadmap.scheduling.algo.construct.common.ItemNotSchedulableException;
import com.alnono.roadmap.scheduling.algo.construct.common.ReachedPlanningHorizonException;
import com.alnono.roadmap.scheduling.data.solution.IActivitySetSchedule;
import com.alnono.roadmap.scheduling.util.RmSchedulingUtils;
import com.alnono.util.LogUtil;

/**
 * Always schedules the activity set on all given resource groups and takes the best one found.
 * 
 * The best schedule is the one with the fewest warnings, then the earliest end time.
 */
public class EnforcedActivitySetScheduler extends AbstractActivitySetScheduler implements
        IEnforcedActivitySetScheduler {

    private static final Log LOGGER = Log.with(EnforcedActivitySetScheduler.class);

    EnforcedActivitySetScheduler(IActivitySetResourcePoolScheduler activitySetResourcePoolScheduler,
            IActivitySetScheduleEvaluation activitySetScheduleEvaluation) {
        super(activitySetResourcePoolScheduler, activitySetScheduleEvaluation);
    }

    /**
     * Builds the default chain: a GroupActivitySetScheduler backed by a
     * RobustGroupActivityScheduler, ranked by ActivitySetScheduleEvaluation.
     */
    public EnforcedActivitySetScheduler(int maxTestAssignmentsPerTeamStage, CancellationState cancellationState

    ) {
        this(new GroupActivitySetScheduler(maxTestAssignmentsPerTeamStage,
                cancellationState), new ActivitySetScheduleEvaluation());
    }

    @Override
    public IActivitySetSchedule scheduleActivitySet(IActivitySetSchedulingProblem problem)

            throws ItemNotSchedulableException, ReachedPlanningHorizonException, InterruptedException {

        Preconditions.checkNotNull(problem, "problem must not be null");

        LogUtil.debug(LOGGER, "schedule activity set: %s", problem);

        // A fresh condition per call keeps the best schedule of an earlier problem from bounding
        // this one; a negative upper bound makes its constructor throw.
        IActivitySetSchedulingTerminationCondition terminationCondition =
                new TimeLimitedTerminationCondition(problem.getUpperTimeBound());

        Optional<IActivitySetSchedule> activitySetSchedule = scheduleActivitySet(problem, terminationCondition);

        if (!activitySetSchedule.isPresent()) {

            // Reaching the planning horizon is reported only when the upper bound is that horizon
            // and some pool has unlimited resources; every other empty result is an ordinary
            // failure.
            if (problem.isUpperTimeBoundPlanningHorizon()
                    && RmSchedulingUtils.hasUnlimitedResource(problem.getMutableResourcePools())) {
                throw new ReachedPlanningHorizonException(problem.getId());
            }
            throw new ItemNotSchedulableException(problem.getId(), null);
        }

        return activitySetSchedule.get();
    }
}
