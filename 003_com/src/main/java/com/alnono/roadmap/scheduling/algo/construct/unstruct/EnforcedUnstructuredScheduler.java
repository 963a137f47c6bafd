/*
 * Schedules an unstructured item stage by stage, choosing for each stage the best result over all
 * resource pools. ItemSchedulingState yields the next stage subproblem, and the stage solver tries
 * it on each pool in sorted order. The winner's assignments are booked into that pool's resource
 * group, and the done work and its interval go back into the state before the next subproblem is
 * requested. The partial schedules are merged into the final schedule; if the item can't be
 * finished, they are attached to the thrown exception.
 */
package com.alnono.roadmap.scheduling.algo.construct.unstruct;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.google.common.collect.Sets;
import com.alnono.calculation.CancellationState;
import com.alnono.roadmap.scheduling.algo.construct.common.IMutableResourcePool;
import com.alnono.roadmap.scheduling.algo.construct.common.ItemNotSchedulableException;
import com.alnono.roadmap.scheduling.algo.construct.common.ReachedPlanningHorizonException;
import com.alnono.roadmap.scheduling.algo.construct.unstruct.stage.IUnstructuredStageSolver;
import com.alnono.roadmap.scheduling.algo.construct.unstruct.stage.UnstructuredStageScheduler;
import com.alnono.roadmap.scheduling.data.annotation.IScheduleWarning;
import com.alnono.roadmap.scheduling.data.processing.IProcessingStage;
import com.alnono.roadmap.scheduling.data.solution.ITemporarlyActive;
import com.alnono.roadmap.scheduling.data.solution.IUnstructuredItemSchedule;
import com.alnono.roadmap.scheduling.data.work.IProcessingStageWorkPackage;
import com.alnono.roadmap.scheduling.util.RmSchedulingUtils;
import com.alnono.util.LogUtil;
import com.alnono.util.RmSortableUtils;

import java.util.List;
import java.util.Set;

import javax.annotation.concurrent.Immutable;

import org.javasimon.SimonManager;
import org.javasimon.Split;
import org.javasimon.Stopwatch;

@Immutable
public class EnforcedUnstructuredScheduler implements EnforcedUnstructuredItemScheduler {

    private static final Log LOGGER = Log.with(EnforcedUnstructuredScheduler.class);

    private final IUnstructuredStageSolver unstructuredStageSolver;

    public EnforcedUnstructuredScheduler(CancellationState cancellationState) {
        this(new UnstructuredStageScheduler(cancellationState));
    }

    EnforcedUnstructuredScheduler(IUnstructuredStageSolver unstructuredStageScheduler) {
        this.unstructuredStageSolver = unstructuredStageScheduler;
    }

    @Override
    public IUnstructuredItemSchedule schedule(IUnstructuredItemSchedulingProblem problem)
            throws ItemNotSchedulableException, InterruptedException, ReachedPlanningHorizonException {

        // Times each call on the named stopwatch; the split is stopped in finally, so timing also
        // ends when an exception is thrown.
        Stopwatch stopwatch = SimonManager.getStopwatch("calculation.epic");
        Split split = stopwatch.start();

        Set<IProcessingStage> neededStages = Sets.newHashSet(problem.getProcessingItem().getWorkDemand().getSpecifiedStages());
        try {
            ItemSchedulingState problemState = ItemSchedulingState.createInstance(problem);
            Set<IMutableResourcePool> resourcePools = problem.getMutableResourcePools();
            // Pools are visited in sorted order, and this order decides ties, because a later pool
            // must end strictly earlier to replace the current best.
            List<IMutableResourcePool> pools = RmSortableUtils.sort(resourcePools);

            Set<IUnstructuredItemSchedule> partialSchedules = Sets.newHashSet();
            Set<IProcessingStage> empty = Sets.newHashSet();

            PartialUnstructuredItemStageProblem nextStageProblem;
            while ((nextStageProblem = problemState.getNextStageSchedulingProblem(empty).orNull()) != null) {
                IUnstructuredItemSchedule bestFit = null;
                IMutableResourcePool bestPool = null;

                for (IMutableResourcePool pool : pools) {
                    Optional<IUnstructuredItemSchedule> schedule = this.unstructuredStageSolver.trySolveNextStageProblemForGroup(nextStageProblem, pool,
                            bestFit);
                    if (isFirstScheduleSuperiorToSecond(nextStageProblem, schedule.orNull(), bestFit)) {
                        bestFit = schedule.get();
                        bestPool = pool;
                    }
                }

                if (bestFit != null) {
                    partialSchedules.add(bestFit);
                    // Booking the winner's assignments changes the mutable pool before the next
                    // stage is solved against the same pools.
                    bestPool.getMutableResourceGroup().schedule(bestFit.getWorkAssignments());
                    IProcessingStageWorkPackage doneWork = bestFit.getAggregatedWorkPackage()
                            .getWorkPackageForStage(nextStageProblem.getProcessingStage())
                            .get();

                    ITemporarlyActive workInterval = bestFit;
                    // The chosen schedule itself serves as the interval of the done work.
                    problemState.updateProblemState(doneWork, workInterval);
                } else {
                    // No pool could take this stage, so the partial schedules gathered so far are
                    // combined and attached to the exception.
                    Optional<IUnstructuredItemSchedule> schedule = UnstructuredItemSchedule.tryCreateFromPartialSchedules(neededStages, partialSchedules, false);
                    // The planning-horizon exception is thrown only when the upper time bound is
                    // the planning horizon and the pools have an unlimited resource; otherwise the
                    // item counts as not schedulable.
                    if (problem.isUpperTimeBoundPlanningHorizon() && RmSchedulingUtils.hasUnlimitedResource(problem.getMutableResourcePools())) {
                        throw new ReachedPlanningHorizonException(problem.getId(), schedule.orNull());
                    } else {
                        throw new ItemNotSchedulableException(problem.getId(), schedule.orNull());
                    }
                }
            }

            // The loop can also end with work left; this horizon check does not look at unlimited
            // resources.
            if (!problemState.isItemFinished()) {
                Optional<IUnstructuredItemSchedule> schedule = UnstructuredItemSchedule.tryCreateFromPartialSchedules(neededStages, partialSchedules, false);
                if (problem.isUpperTimeBoundPlanningHorizon()) {
                    throw new ReachedPlanningHorizonException(problem.getId(), schedule.orNull());
                } else {
                    throw new ItemNotSchedulableException(problem.getId(), schedule.orNull());
                }
            }

            // All stages are finished, so the partial schedules are merged into a done schedule.
            IUnstructuredItemSchedule schedule = UnstructuredItemSchedule.createDoneFromPartialSchedules(neededStages,
                    partialSchedules);
            LogUtil.debug(LOGGER, "return schedule: %s", schedule);

            return schedule;
        } finally {
            split.stop();
        }
    }

    /**
     * Ranks a candidate against the current best. A null candidate never wins, and any candidate
     * beats a null best. Reaching the stage's minimum workload beats missing it; otherwise the
     * earlier end wins. With minimum 5, a candidate with sum 6 ending at 20 beats a best with sum
     * 4 ending at 10. Equal ends keep the existing best.
     */
    private boolean isFirstScheduleSuperiorToSecond(PartialUnstructuredItemStageProblem nextStageProblem, IUnstructuredItemSchedule schedule,
            IUnstructuredItemSchedule bestIterationSchedule) {
        if (schedule == null) {
            return false;
        } else if (bestIterationSchedule == null) {
            return true;
        } else {
            float minimumWorkLoad = nextStageProblem.getMinimumWorkLoad();
            float scheduleSum = schedule.getAggregatedWorkPackage().getPositiveTypeAmounts().getValueSum();
            float bestIterationScheduleSum = bestIterationSchedule.getAggregatedWorkPackage().getPositiveTypeAmounts().getValueSum();

            if (scheduleSum < minimumWorkLoad && bestIterationScheduleSum >= minimumWorkLoad) {
                return false;
            } else if (bestIterationScheduleSum < minimumWorkLoad && scheduleSum >= minimumWorkLoad) {
                return true;
            } else {
                return schedule.getEnd() < bestIterationSchedule.getEnd();
            }
        }
    }
}
