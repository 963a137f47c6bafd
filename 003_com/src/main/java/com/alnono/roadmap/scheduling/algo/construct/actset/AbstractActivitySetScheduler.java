/*
 * Tries one activity set on every resource pool of a problem and keeps only the best result. Each
 * pool goes to the resource pool scheduler with one shared termination condition. The evaluation
 * decides whether a result beats the best so far, and each improvement is passed to the
 * termination condition. Only after all pools are tried is the winning group scheduled with the
 * winning work assignments.
 */
package com.alnono.roadmap.scheduling.algo.construct.actset;

import com.google.common.base.Optional;
import com.alnono.roadmap.scheduling.algo.construct.common.IMutableResourceGroup;
import com.alnono.roadmap.scheduling.algo.construct.common.IMutableResourcePool;
import com.alnono.roadmap.scheduling.data.solution.IActivitySetSchedule;
import com.alnono.util.RmSortableUtils;

import java.util.List;
import java.util.Set;

import org.javasimon.SimonManager;
import org.javasimon.Split;
import org.javasimon.Stopwatch;

/**
 * Always schedules the activity set on all given resource groups and takes the best one found.
 */
public class AbstractActivitySetScheduler {

    private final IActivitySetResourcePoolScheduler activitySetResourcePoolScheduler;

    private final IActivitySetScheduleEvaluation activitySetScheduleEvalution;

    protected AbstractActivitySetScheduler(IActivitySetResourcePoolScheduler activitySetResourcePoolScheduler,
            IActivitySetScheduleEvaluation activitySetScheduleEvaluation) {
        this.activitySetResourcePoolScheduler = activitySetResourcePoolScheduler;
        this.activitySetScheduleEvalution = activitySetScheduleEvaluation;
    }

    protected Optional<IActivitySetSchedule> scheduleActivitySet(IActivitySetSchedulingProblem problem,
            IActivitySetSchedulingTerminationCondition terminationCondition) throws InterruptedException {

        final Stopwatch activitySetStopwatch = SimonManager.getStopwatch("calculation.story");
        // Stopped in the finally block, so the time is recorded even when an attempt throws.
        final Split activitySetSplit = activitySetStopwatch.start();
        try {
            Set<IMutableResourcePool> mutableResourceGroups = problem.getMutableResourcePools();
            Optional<IActivitySetSchedule> bestSchedule = Optional.absent();

            // On a full tie the evaluation returns false, so the earliest pool in this order wins.
            List<IMutableResourcePool> orderedMutableResourceGroups = RmSortableUtils.sort(mutableResourceGroups);
            IMutableResourceGroup bestMutableResourceGroup = null;

            for (IMutableResourcePool mutableResourcePool : orderedMutableResourceGroups) {
                Optional<IActivitySetSchedule> schedule = activitySetResourcePoolScheduler
                        .tryScheduleActivitySetForResourcePool(problem, mutableResourcePool, terminationCondition);

                // keep the schedule if it is better than the best one so far.
                if (activitySetScheduleEvalution.isFirstBetterScheduleThanSecond(schedule, bestSchedule)) {
                    // everything in mutableResourceGroup is still unscheduled
                    bestSchedule = schedule;
                    bestMutableResourceGroup = mutableResourcePool.getMutableResourceGroup();

                    // This can tighten the upper time bound that later pool attempts read from the
                    // condition.
                    terminationCondition.updateBestFoundSchedule(schedule.get());

                }
            }

            if (!bestSchedule.isPresent()) {
                return Optional.absent();
            }

            // bestMutableResourceGroup is set together with bestSchedule, so it is non-null here,
            // and the winning assignments are kept on that group.
            bestMutableResourceGroup.schedule(bestSchedule.get().getWorkAssignments());
            return bestSchedule;

        } finally {
            activitySetSplit.stop();
        }
    }

}
