/*
 * Searches for an assignment of a partial item stage to one resource group by widening a window of
 * work slots from the stage's lower time bound. Each visited slot's schedulable work per resource
 * is accumulated, and at each step an LP problem is built from that work and solved. A solution is
 * turned into a group assignment, and the first success ends the search. Subclasses choose the
 * window through getNextSlots, whose null result ends the loop. Each instance builds its own LP
 * creator, solver and converter, and only the solver gets the cancellation state.
 */
package com.alnono.roadmap.scheduling.algo.construct.unstruct.stage;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.alnono.calculation.CancellationState;
import com.alnono.roadmap.scheduling.algo.construct.common.IMutableResource;
import com.alnono.roadmap.scheduling.algo.construct.common.IMutableResourcePool;
import com.alnono.roadmap.scheduling.algo.construct.unstruct.IPartialUnstructuredItemStageProblem;
import com.alnono.roadmap.scheduling.algo.construct.unstruct.stage.apache.ApacheUnstructuredStageSolver;
import com.alnono.roadmap.scheduling.algo.construct.unstruct.stage.lp.IUnstructuredStageLpProblem;
import com.alnono.roadmap.scheduling.algo.construct.unstruct.stage.lp.IUnstructuredStageLpProblemCreator;
import com.alnono.roadmap.scheduling.algo.construct.unstruct.stage.lp.UnstructuredStageLpProblemCreator;
import com.alnono.roadmap.scheduling.data.group.IWorkSlot;
import com.alnono.roadmap.scheduling.data.solution.ISingleResourceGroupAssignment;
import com.alnono.util.LogUtil;
import com.alnono.util.collection.MutablePositivePrimitivesMap;
import com.alnono.util.collection.PositivePrimitivesMap;
import com.alnono.util.collection.RmCollectionUtils;

import java.util.List;

import javax.annotation.Nullable;

abstract class AbstractSlotAssignmentCreator {

	private static final Log LOGGER = Log.with(AbstractSlotAssignmentCreator.class);

	private final LpSolutionToAssignmentCreator assignmentCreator;

	private final IUnstructuredStageLpProblemCreator unstructuredStageLpProblemCreator;

	private final IUnstructuredStageLpProblemSolver unstructuredStageLpSolver;

	AbstractSlotAssignmentCreator(final CancellationState cancellationState) {
		this.assignmentCreator = new LpSolutionToAssignmentCreator();
		this.unstructuredStageLpProblemCreator = new UnstructuredStageLpProblemCreator();
		this.unstructuredStageLpSolver = new ApacheUnstructuredStageSolver(cancellationState);
	}

	/**
	 * Returns the first assignment found, or absent once getNextSlots returns null; the upper time
	 * bound reaches only getNextSlots.
	 */
	public Optional<ISingleResourceGroupAssignment> tryCreateAssignment(
			final IPartialUnstructuredItemStageProblem stageProblem, final IMutableResourcePool resourcePool,
			final int upperTimeBound) throws InterruptedException {
		/*
		 * try to extend already used available work slot subsets
		 */
		int releaseTime = stageProblem.getLowerTimeBound();
		// The search starts at the first valid work slot for the stage's lower time bound.
		IWorkSlot nextSlot = resourcePool.getNextValidWorkSlotForReleaseTime(releaseTime);
		// Sized by the number of mutable resources, this map accumulates work over every slot
		// visited in the loop, including slots that offer none.
		MutablePositivePrimitivesMap<IMutableResource> availableWorkSum = RmCollectionUtils
				.newMutablePositiveMap(resourcePool.getMutableResources().size());
		List<IWorkSlot> slots = Lists.newArrayList();

		// Computed once from the starting slot and used only by the first-iteration test.
		IWorkSlot testSlot = resourcePool.getEarliestConstantSlotWithoutAssignment(nextSlot.getIndex());
		boolean tested = false;
		// The previous list is passed back in and replaced by the subclass's next window each
		// round.
		while ((slots = getNextSlots(nextSlot, upperTimeBound, slots)) != null) {
			PositivePrimitivesMap<IMutableResource> newAvailableWork = resourcePool
					.getSchedulableWorkInTimeSlot(nextSlot.getIndex());
			// The work is read before advancing, so the test below compares against the start of
			// the slot after the one just read.
			nextSlot = resourcePool.getNextWorkSlot(nextSlot);

			availableWorkSum.add(newAvailableWork);

			// first iteration only: if the earliest constant slot without assignment ends before the next slot and
			// the stage cannot be finished with the slot's available work, only a single attempt is made
			if (!tested && testSlot.getEnd() < nextSlot.getStart()) {
				// This single attempt returns the trySolve result even when absent, so no later
				// slots are tried.
				if (!resourcePool.isFinishableWithoutTimeLimit(stageProblem.getPositiveTypeAmounts(), newAvailableWork)) {
					Optional<IUnstructuredStageLpProblem> problem = tryCreateProblem(stageProblem, availableWorkSum,
							slots, newAvailableWork);
					return trySolve(problem.orNull(), slots, resourcePool);
				}
			}
			// Set after the first pass whether or not the test ran, so the check happens at most
			// once.
			tested = true;

			// A slot offering no work skips solving; the window still grows on the next round.
			if (newAvailableWork.isEmpty()) {
				continue;
			}
			Optional<IUnstructuredStageLpProblem> problem = tryCreateProblem(stageProblem, availableWorkSum, slots,
					newAvailableWork);

			// A failed problem creation becomes null, which trySolve turns into absent.
			Optional<ISingleResourceGroupAssignment> assignment = trySolve(problem.orNull(), slots, resourcePool);
			if (assignment.isPresent()) {
				LogUtil.debug(LOGGER, "found assignment: %s", assignment.get());
				return assignment;
			}
		}
		LogUtil.debug(LOGGER, "could not find assignment");
		return Optional.absent();
	}

	/**
	 * Yields absent when the problem is null or the LP solver finds no solution; otherwise the
	 * solution values go to the converter with the slot list and the group's definition.
	 */
	private Optional<ISingleResourceGroupAssignment> trySolve(@Nullable final IUnstructuredStageLpProblem problem,
			final List<IWorkSlot> slots, final IMutableResourcePool resourcePool) throws InterruptedException {
		if (problem != null) {
			Optional<float[]> lpSolution = unstructuredStageLpSolver.trySolve(problem);
			if (lpSolution.isPresent()) {
				return assignmentCreator.tryCreateAssignment(lpSolution.get(), problem, slots,
						resourcePool.getMutableResourceGroup().getDefinition());
			}
		}
		return Optional.absent();
	}

	private Optional<IUnstructuredStageLpProblem> tryCreateProblem(
			final IPartialUnstructuredItemStageProblem stageProblem,
			final PositivePrimitivesMap<IMutableResource> availableWorkSum, final List<IWorkSlot> slots,
			final PositivePrimitivesMap<IMutableResource> newAvailableWork) {
		// With one slot in the window, only the work of the slot just read is offered to the LP;
		// with more, the accumulated sum over all visited slots is used.
		if (slots.size() == 1) {
			return unstructuredStageLpProblemCreator.tryCreateInstance(stageProblem, newAvailableWork);
		} else {
			return unstructuredStageLpProblemCreator.tryCreateInstance(stageProblem, availableWorkSum);
		}
	}

	/**
	 * Receives the slot about to be read, the upper time bound and the previous window, which is
	 * empty on the first call, and returns the next window or null to stop.
	 */
	abstract List<IWorkSlot> getNextSlots(final IWorkSlot startSlot, final int upperTimeBound,
			final List<IWorkSlot> slots);
}
