/*
 * Tracks the remaining work of one item while it is scheduled stage by stage, and turns that
 * remaining work into the next time-bounded stage subproblem. createInstance copies the demand
 * into an open work package, seeds a start step for the first stage and computes a minimum load
 * per stage. A caller then alternates getNextStageSchedulingProblem with updateProblemState after
 * each committed stage schedule. The open package, the eligible-work tracker and the
 * freedTimeSteps map are the state those two calls read and update.
 */
package com.alnono.roadmap.scheduling.algo.construct.unstruct;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.alnono.roadmap.scheduling.algo.construct.common.IMutableResource;
import com.alnono.roadmap.scheduling.algo.construct.common.IMutableResourcePool;
import com.alnono.roadmap.scheduling.data.processing.IProcessingStage;
import com.alnono.roadmap.scheduling.data.time.IEpisode;
import com.alnono.roadmap.scheduling.data.work.IAggregatedWorkPackage;
import com.alnono.roadmap.scheduling.data.work.IProcessingStageWorkPackage;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.roadmap.scheduling.data.work.IRoadmapProblemStatistics;
import com.alnono.util.LogUtil;
import com.alnono.util.collection.MutablePositivePrimitivesMap;
import com.alnono.util.collection.PositivePrimitivesMap;
import com.alnono.util.collection.RmCollectionUtils;
import com.alnono.util.function.IIntegerInterval;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * data container class to keep schedule problem related state of an processing item
 */
public class ItemSchedulingState {

	private final static Log LOGGER = Log.with(ItemSchedulingState.class);

	private final IAggregatedWorkPackage originalWorkPackage;
	private final IMutableAggregatedWorkPackage openWorkPackage;
	private final EligibleWorkTracker eligibleWorkTracker;
	private final PositivePrimitivesMap<IProcessingStage> minLoads;
	private final int upperTimeBound;
	/**
	 * When built by createInstance this is the larger of the causal release time and the problem's
	 * lower bound.
	 */
	private final int lowerTimeBound;
	private final String id;
	private final IEpisode legacyProjectEpisode;
	private final IRoadmapProblemStatistics projectStatistics;

	/**
	 * Per stage, the time step from which its whole open amount may be scheduled. It is set for
	 * the first stage at creation, and for a successor stage once the preceding stage has no open
	 * work left.
	 */
	private final Map<IProcessingStage, Integer> freedTimeSteps;

	ItemSchedulingState(IAggregatedWorkPackage originalWorkPackage,
			IMutableAggregatedWorkPackage openWorkPackage,
			EligibleWorkTracker eligibleWorkTracker,
			PositivePrimitivesMap<IProcessingStage> minLoads,
			int lowerTimeBound,
			int upperTimeBound,
			String id,
			IRoadmapProblemStatistics projectStatistics,
			Map<IProcessingStage, Integer> freedTimeSteps,
			IEpisode legacyProjectEpisode) {

		this.originalWorkPackage = originalWorkPackage;
		this.openWorkPackage = openWorkPackage;
		this.eligibleWorkTracker = eligibleWorkTracker;
		this.minLoads = minLoads;
		this.lowerTimeBound = lowerTimeBound;
		this.upperTimeBound = upperTimeBound;
		this.id = id;
		this.projectStatistics = projectStatistics;
		this.freedTimeSteps = freedTimeSteps;
		this.legacyProjectEpisode = legacyProjectEpisode;
	}


	public boolean isItemFinished() {
		return openWorkPackage.isEmpty();
	}

	/**
	 * Called after each committed stage schedule. It subtracts the done work and lets the tracker
	 * update eligibility. Only when the done stage has no open work left, a next stage exists and
	 * the tracker returned a freed step, that step is recorded for the next stage so it can later
	 * be scheduled in full.
	 */
	public void updateProblemState(IProcessingStageWorkPackage doneWork, IIntegerInterval workInterval) {
		LogUtil.debug(LOGGER, "update problem state");
		// The decrease comes before the tracker call because the tracker receives the already
		// reduced open package.
		openWorkPackage.decrease(doneWork);

		Optional<Integer> freedTimeStep = eligibleWorkTracker.updateAndGetFreedTimeStep(doneWork, workInterval, openWorkPackage);
		IProcessingStage doneStage = doneWork.getProcessingStage();
		Optional<IProcessingStage> nextStage = originalWorkPackage.getNextStage(doneStage);

		if (nextStage.isPresent()) {
			Optional<MutableStageWorkPackage> remainingDoneStage = openWorkPackage.getWorkPackageForStage(doneStage);

			if (!remainingDoneStage.isPresent()) {

				if (!freedTimeStep.isPresent()) {
					return;
				} else {
					LogUtil.debug(LOGGER, "add stage end for %s: %s", nextStage.get(), freedTimeStep.get());
					freedTimeSteps.put(nextStage.get(), freedTimeStep.get());
				}
			}
		}
	}


	/**
	 * Wraps the chosen time-bound work package with the item id, statistics and episode. It
	 * returns absent when each listed stage is either ignored or not eligible for its minimum
	 * load.
	 */
	public Optional<PartialUnstructuredItemStageProblem> getNextStageSchedulingProblem(
			Set<IProcessingStage> ignoredStages) {

		LogUtil.debug(LOGGER, "try create next stage problem");

		Optional<MutableTimeBoundStageWorkPackage> nextTimeBoundWorkPackage = getNextTimeBoundWorkPackage(ignoredStages);
		if (!nextTimeBoundWorkPackage.isPresent()) {
			LogUtil.debug(LOGGER, "no open next work package found;");
			return Optional.absent();
		}

		PartialUnstructuredItemStageProblem nextWorkPackage = new PartialUnstructuredItemStageProblem(id, nextTimeBoundWorkPackage.get(), this.projectStatistics, this.legacyProjectEpisode);

		LogUtil.debug(LOGGER, "created next work package: %s", nextWorkPackage);

		return Optional.of(nextWorkPackage);
	}

	private Optional<MutableTimeBoundStageWorkPackage> getNextTimeBoundWorkPackage(Set<IProcessingStage> prohibitedStages) {
		List<IProcessingStage> todoStages = openWorkPackage.getSpecifiedStages();

		// Stages are tried from last to first and the first match returns at once, so a later
		// stage that can run takes precedence over earlier ones.
		for (IProcessingStage todoStage : Lists.reverse(todoStages)) {
			if (!prohibitedStages.contains(todoStage)) {

				// The .get() relies on the open package holding a work package for every stage it
				// lists.
				MutableStageWorkPackage openWork = openWorkPackage.getWorkPackageForStage(todoStage).get();

				// check min load requirement for work
				float minWork = Math.min(openWork.getAmount(), minLoads.get(todoStage));


				// A freed stage may take its full open amount from the freed step on. For example,
				// open 5 with min load 2 gives a minimum of 2 and a maximum of 5.
				if (freedTimeSteps.containsKey(todoStage)) {
					MutableTimeBoundStageWorkPackage nextWorkPackage = new MutableTimeBoundProcessingStageWorkPackageImpl(
							openWork,
							Math.max(freedTimeSteps.get(todoStage), lowerTimeBound),
							upperTimeBound,
							minWork,
							openWork.getAmount());
					return Optional.of(nextWorkPackage);
				} else {
					// The 0.01 slack lets an amount equal to minWork up to float rounding still
					// qualify. A stage without a freed step is capped by the amount the tracker
					// reports as eligible.
					Optional<EligibleEntry> eligibleEntry = eligibleWorkTracker.getTimeStepForEligible(minWork - 0.01F, todoStage);

					if (!eligibleEntry.isPresent()) {
						continue;
					}

					// For example, eligible 3 with minWork 2 gives a minimum of 2 and a maximum of
					// 3.
					float maxWork = eligibleEntry.get().getEligibleAmount();

					MutableTimeBoundStageWorkPackage nextWorkPackage = new MutableTimeBoundProcessingStageWorkPackageImpl(
							openWork,
							Math.max(eligibleEntry.get().getTimeStep(), lowerTimeBound),
							upperTimeBound,
							Math.min(maxWork, minWork),
							maxWork);
					return Optional.of(nextWorkPackage);
				}
			}
		}

		return Optional.absent();
	}


	/**
	 * The get(0) call needs at least one specified stage. The first stage is seeded at the problem
	 * lower bound, and the max in getNextTimeBoundWorkPackage later raises it to the causal
	 * release time when that is later.
	 */
	public static ItemSchedulingState createInstance(IUnstructuredItemSchedulingProblem problem) {
		EligibleWorkTracker eligibleWorkTracker = EligibleWorkTracker.createInstance(problem);

		Map<IProcessingStage, Integer> freedSteps = Maps.newHashMap();
		freedSteps.put(problem.getWorkDemand().getSpecifiedStages().get(0), problem.getLowerTimeBound());

		PositivePrimitivesMap<IProcessingStage> stageToMinLoads = calculateStageWiseMinLoads(problem);

		return new ItemSchedulingState(
				problem.getWorkDemand(),
				MutableAggregatedWorkPackage.createInstance(problem.getWorkDemand()),
				eligibleWorkTracker,
				stageToMinLoads,
				Math.max(problem.getCausalReleaseTime(), problem.getLowerTimeBound()),
				problem.getUpperTimeBound(),
				problem.getId(),
				problem.getProjectStatistics(),
				freedSteps,
				problem.getProjectEpisode());
	}

	/**
	 * The min load is max(0.1, min(perTeamMin, bestPoolSum)). For example, a per-team minimum of 2
	 * with a best pool sum of 0.5 gives 0.5, and with a best pool sum of 0 gives 0.1.
	 */
	private static PositivePrimitivesMap<IProcessingStage> calculateStageWiseMinLoads(IUnstructuredItemSchedulingProblem problem) {

		List<IProcessingStage> stages = problem.getWorkDemand().getSpecifiedStages();

		MutablePositivePrimitivesMap<IProcessingStage> stageWiseMinLoads = RmCollectionUtils.newMutablePositiveMap(stages.size());

		for (IProcessingStage stage : stages) {
			float maxPoolStageSum = getMinLoadForStage(problem, stage);

			stageWiseMinLoads.put(stage, Math.max(0.1F, Math.min(problem.getMinWorkUnitsPerTeamInWorkSlot(), maxPoolStageSum)));
		}

		return stageWiseMinLoads;
	}

	/**
	 * Takes the maximum over all pools. With no pools it returns Float.MIN_VALUE, which the
	 * caller's 0.1 floor replaces. The .get() call requires the demand to hold a package for the
	 * stage.
	 */
	private static float getMinLoadForStage(IUnstructuredItemSchedulingProblem problem, IProcessingStage stage) {
		IAggregatedWorkPackage workDemand = problem.getWorkDemand();
		Set<IResourceType> neededTypes = workDemand.getWorkPackageForStage(stage).get().getResourceTypes();
		Set<IMutableResourcePool> resourcePools = problem.getMutableResourcePools();

		float maxPoolStageSum = Float.MIN_VALUE;

		for (IMutableResourcePool pool : resourcePools) {
			float poolStageSum = getMinWorkloadForPool(problem, neededTypes, pool);
			maxPoolStageSum = Math.max(maxPoolStageSum, poolStageSum);
		}
		return maxPoolStageSum;
	}

	/**
	 * A pool that is not work-slot strict returns the per-team minimum directly. A strict pool
	 * sums the work schedulable in time slot 0 over resources sharing at least one needed type.
	 * For example, needed {dev} with resources {dev}:3 and {qa}:2 gives 3.
	 */
	private static float getMinWorkloadForPool(IUnstructuredItemSchedulingProblem problem, Set<IResourceType> neededTypes, IMutableResourcePool pool) {
		if (!pool.isWorkSlotStrict()) {
			return problem.getMinWorkUnitsPerTeamInWorkSlot();
		}

		float poolStageSum = 0;
		MutablePositivePrimitivesMap<IMutableResource> schedulable = pool.getSchedulableWorkInTimeSlot(0);

		for (IMutableResource resource : schedulable.keySet()) {
			Set<IResourceType> availableTypes = resource.getResourceTypes();

			if (Sets.intersection(neededTypes, availableTypes).isEmpty()) {
				continue;
			} else {
				poolStageSum += schedulable.get(resource);
			}
		}
		return poolStageSum;
	}

}
