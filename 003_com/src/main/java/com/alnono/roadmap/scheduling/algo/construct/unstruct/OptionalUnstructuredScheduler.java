/*
 * Schedules one item by asking ItemSchedulingState for the next stage subproblem, trying it on
 * every resource pool, committing the earliest-ending result to its pool and feeding the done work
 * back into the state. Stages that find no fit are skipped until some stage succeeds again. If any
 * specified stage never received work, the committed partial schedules are unscheduled and the
 * result is empty. Otherwise the partial schedules are merged into one item schedule, and an empty
 * result at a planning-horizon bound becomes an exception.
 */
package com.alnono.roadmap.scheduling.algo.construct.unstruct;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.google.common.collect.Sets;
import com.alnono.calculation.CancellationState;
import com.alnono.roadmap.scheduling.algo.construct.common.IMutableResourcePool;
import com.alnono.roadmap.scheduling.algo.construct.common.ReachedPlanningHorizonException;
import com.alnono.roadmap.scheduling.algo.construct.unstruct.stage.IUnstructuredStageSolver;
import com.alnono.roadmap.scheduling.algo.construct.unstruct.stage.UnstructuredStageScheduler;
import com.alnono.roadmap.scheduling.data.processing.IProcessingStage;
import com.alnono.roadmap.scheduling.data.solution.ITemporarlyActive;
import com.alnono.roadmap.scheduling.data.solution.IUnstructuredItemSchedule;
import com.alnono.roadmap.scheduling.data.work.IAggregatedWorkPackage;
import com.alnono.roadmap.scheduling.data.work.IProcessingStageWorkPackage;
import com.alnono.util.LogUtil;
import com.alnono.util.RmIdentifiableUtils;
import com.alnono.util.RmSortableUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.concurrent.Immutable;

import org.javasimon.SimonManager;
import org.javasimon.Split;
import org.javasimon.Stopwatch;

/**
 * constructs a single processing item schedule from a scheduling problem. the schedule is optimized for the earliest possible end time of the item.
 */
@Immutable
public class OptionalUnstructuredScheduler implements OptionalUnstructuredItemScheduler {

	private final static Log LOGGER = Log.with(OptionalUnstructuredScheduler.class);

	/**
	 * Solves one stage subproblem against one pool; the public constructor supplies the default
	 * solver with the cancellation state.
	 */
	private final IUnstructuredStageSolver unstructuredStageSolver;


	OptionalUnstructuredScheduler(IUnstructuredStageSolver unstructuredStageSolver) {

		this.unstructuredStageSolver = unstructuredStageSolver;
	}

	public OptionalUnstructuredScheduler(CancellationState cancellationState) {
		this(new UnstructuredStageScheduler(cancellationState));
	}


	@Override
	public Optional<IUnstructuredItemSchedule> trySchedule(IUnstructuredItemSchedulingProblem problem) throws InterruptedException, ReachedPlanningHorizonException {

		// Each call is timed on the shared "calculation.epic" stopwatch, and the finally block
		// stops the split even when an exception leaves the method.
		Stopwatch stopwatch = SimonManager.getStopwatch("calculation.epic");
		Split split = stopwatch.start();

		try {

			LogUtil.debug(LOGGER, "schedule problem: %s", problem);

			ItemSchedulingState problemState = ItemSchedulingState.createInstance(problem);
			// Pools are visited in sorted order, which decides ties because only a strictly
			// earlier end replaces the current best.
			List<IMutableResourcePool> pools = RmSortableUtils.sort(problem.getMutableResourcePools());

			Set<IUnstructuredItemSchedule> partialSchedules = Sets.newHashSet();
			// Holds the stages with no fit since the last success. They are passed as ignored
			// stages so the state offers a different stage next.
			Set<IProcessingStage> failedForStages = Sets.newHashSet();
			Set<IProcessingStage> stagesWorkedOn = Sets.newHashSet();

			// loop while valid next step problems can be generated
			PartialUnstructuredItemStageProblem nextStageProblem;
			while ((nextStageProblem = problemState.getNextStageSchedulingProblem(failedForStages).orNull()) != null) {

				IUnstructuredItemSchedule bestFit = null;
				IMutableResourcePool bestPool = null;

				// try to schedule on each group and keep best fit
				for (IMutableResourcePool pool : pools) {
					// The current best is handed to the solver so it can see the schedule to beat.
					Optional<IUnstructuredItemSchedule> schedule = this.unstructuredStageSolver.trySolveNextStageProblemForGroup(nextStageProblem, pool, bestFit);

					//keep track of best schedule per iteration
					if (isFirstScheduleSuperiorToSecond(schedule.orNull(), bestFit)) {
						bestFit = schedule.get();
						bestPool = pool;
					}
				}

				IProcessingStage stage = nextStageProblem.getProcessingStage();

				if (bestFit != null) {
					stagesWorkedOn.add(stage);
					partialSchedules.add(bestFit);

					// Booking the assignments now removes that capacity from later stage problems;
					// the rollback below reverses exactly these bookings.
					bestPool.getMutableResourceGroup().schedule(bestFit.getWorkAssignments());
					IAggregatedWorkPackage bestFitWorkPackage = bestFit.getAggregatedWorkPackage();

					IProcessingStageWorkPackage doneWork = bestFitWorkPackage.getWorkPackageForStage(stage).get();
					ITemporarlyActive workInterval = bestFit;

					//update problem state and related data structures
					problemState.updateProblemState(doneWork, workInterval);

					// A success changes open work and booked capacity, so previously failed stages
					// are offered again.
					failedForStages.clear();
				} else {
					//mark current stage problem as failed
					failedForStages.add(stage);

					//break if current problem has failed for every stage
					if (failedForStages.containsAll(problem.getWorkDemand().getSpecifiedStages())) {
						// Stops once every specified stage has failed in a row; the loop also ends
						// when the state offers no further problem.
						break;
					}
				}
			}

			// Each specified stage must have at least one committed partial schedule.
			if (!stagesWorkedOn.containsAll(problem.getWorkDemand().getSpecifiedStages())) {

				// no schedule possible;

				// rollback all schedules
				Set<IMutableResourcePool> mutableResourcePools = problem.getMutableResourcePools();
				Map<String, IMutableResourcePool> idMap = RmIdentifiableUtils.createIdMap(mutableResourcePools);

				for (IUnstructuredItemSchedule schedule : partialSchedules) {
					// Each partial schedule is undone on the pool of its first involved resource
					// group, looked up by id.
					String id = schedule.getInvolvedResourceGroups().iterator().next().getId();
					IMutableResourcePool pool = idMap.get(id);
					pool.getMutableResourceGroup().unschedule(schedule.getWorkAssignments());
				}

				return handleReturn(Optional.<IUnstructuredItemSchedule>absent(), problem);
			}

			// construct single item schedule from partial schedules
			Optional<IUnstructuredItemSchedule> schedule = UnstructuredItemSchedule.tryCreateFromPartialSchedules(
					Sets.newHashSet(problem.getProcessingItem().getWorkDemand().getSpecifiedStages()),
					partialSchedules,
					problemState.isItemFinished());

			LogUtil.debug(LOGGER, "created schedule: %s", schedule);

			return handleReturn(schedule, problem);

		} finally {
			split.stop();
		}
	}

	/**
	 * When the upper bound is the planning horizon, an empty result is turned into a
	 * ReachedPlanningHorizonException carrying the problem id instead of being returned.
	 */
	private Optional<IUnstructuredItemSchedule> handleReturn(Optional<IUnstructuredItemSchedule> schedule, IUnstructuredItemSchedulingProblem problem) throws ReachedPlanningHorizonException {

		if (!schedule.isPresent() && problem.isUpperTimeBoundPlanningHorizon()) {
			throw new ReachedPlanningHorizonException(problem.getId());
		} else {
			return schedule;
		}
	}


	/**
	 * A null candidate loses and a null current best is beaten. Otherwise only a strictly earlier
	 * end wins, so equal ends keep the pool found first.
	 */
	private boolean isFirstScheduleSuperiorToSecond(IUnstructuredItemSchedule schedule, IUnstructuredItemSchedule bestIterationSchedule) {
		if (schedule == null) {
			return false;
		} else if (bestIterationSchedule == null) {
			return true;
		} else {
			return schedule.getEnd() < bestIterationSchedule.getEnd();
		}
	}


}
