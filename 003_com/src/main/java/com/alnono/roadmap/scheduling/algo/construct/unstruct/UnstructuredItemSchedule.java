/*
 * Holds one item's schedule, built from per-resource-group assignments, and provides factories
 * that build it from one set of group assignments or by merging several partial schedules of the
 * item. Start, end, length, containment and overlap queries all delegate to the stored active
 * interval, and the work assignments are derived from the group assignments on each call.
 * tryCreatePartialInstance derives the stage-to-slot map, interval and aggregated work package
 * from its assignments. tryCreateFromPartialSchedules merges assignments per group, merges
 * intervals, combines the work packages and rejects the result unless every needed stage is
 * specified.
 */
package com.alnono.roadmap.scheduling.algo.construct.unstruct;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.alnono.roadmap.scheduling.data.annotation.IScheduleWarning;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.group.IWorkSlot;
import com.alnono.roadmap.scheduling.data.processing.IProcessingStage;
import com.alnono.roadmap.scheduling.data.solution.ISingleResourceGroupAssignment;
import com.alnono.roadmap.scheduling.data.solution.IUnstructuredItemSchedule;
import com.alnono.roadmap.scheduling.data.solution.IWorkAssignment;
import com.alnono.roadmap.scheduling.data.solution.SingleResourceGroupAssignment;
import com.alnono.roadmap.scheduling.data.work.AggregatedWorkPackage;
import com.alnono.roadmap.scheduling.data.work.IAggregatedWorkPackage;
import com.alnono.util.LogUtil;
import com.alnono.util.RmUtils;
import com.alnono.util.function.IIntegerInterval;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.annotation.Nonnull;

/**
 * implementation of {@link IUnstructuredItemSchedule}.
 */
public class UnstructuredItemSchedule implements IUnstructuredItemSchedule {

	private static final Log LOGGER = Log.with(UnstructuredItemSchedule.class);

	/**
	 * Keyed by resource group; the keys are the involved groups, and getWorkAssignments unions the
	 * values' work assignments.
	 */
	private final Map<IResourceGroup, ISingleResourceGroupAssignment> groupAssignments;

	private final String itemId;

	/**
	 * Source of every interval-related answer this class gives.
	 */
	private final IIntegerInterval activeInterval;

	private final Map<IProcessingStage, Set<IWorkSlot>> stageToWorkSlotsMap;

	private final IAggregatedWorkPackage aggregatedWorkPackage;

	private final boolean itemCompleted;

	/**
	 * For a merged schedule this is the smallest release time among its partial schedules.
	 */
	private final int releaseTime;

	/**
	 * Stores the given maps by reference without copying, so later changes to them show through
	 * the getters.
	 */
	UnstructuredItemSchedule(@Nonnull final String itemId,
			@Nonnull final Map<IResourceGroup, ISingleResourceGroupAssignment> groupAssignments,
			@Nonnull final Map<IProcessingStage, Set<IWorkSlot>> stageToWorkSlotsMap,
			@Nonnull final IIntegerInterval activeInterval, @Nonnull final IAggregatedWorkPackage aggregatedWorkPackage,
			final boolean itemCompleted, final int releaseTime) {
		this.groupAssignments = groupAssignments;
		this.itemId = itemId;
		this.stageToWorkSlotsMap = stageToWorkSlotsMap;
		this.activeInterval = activeInterval;
		this.aggregatedWorkPackage = aggregatedWorkPackage;
		this.itemCompleted = itemCompleted;
		this.releaseTime = releaseTime;
	}

	@Override
	public int getStart() {
		return activeInterval.getStart();
	}

	@Override
	public int getEnd() {
		return activeInterval.getEnd();
	}

	@Override
	public String getId() {
		return itemId;
	}

	@Override
	public Set<IResourceGroup> getInvolvedResourceGroups() {
		// Returns the map's key set view, which follows any later change to the map.
		return groupAssignments.keySet();
	}

	@Override
	public ISingleResourceGroupAssignment getWorkAssignmentsForGroup(final IResourceGroup group) {
		// A group without an entry yields whatever the map returns for a missing key, null for a
		// standard map.
		return groupAssignments.get(group);
	}

	@Override
	public Map<IProcessingStage, Set<IWorkSlot>> getStageToWorkSlotsMap() {
		return stageToWorkSlotsMap;
	}

	@Override
	public int getLength() {
		return activeInterval.getLength();
	}

	@Override
	public boolean contains(final int slot) {
		return activeInterval.contains(slot);
	}

	@Override
	public Optional<IIntegerInterval> getOverlappingInterval(final IIntegerInterval otherInterval) {
		return activeInterval.getOverlappingInterval(otherInterval);
	}

	@Override
	public IAggregatedWorkPackage getAggregatedWorkPackage() {
		return aggregatedWorkPackage;
	}

	@Override
	public Map<IResourceGroup, ISingleResourceGroupAssignment> getGroupAssignments() {
		return groupAssignments;
	}

	@Override
	public Set<IWorkAssignment> getWorkAssignments() {
		// Starts empty and wraps one union view per group, so an assignment shared by two groups
		// appears once: {a,b} and {b,c} give {a,b,c}.
		Set<IWorkAssignment> union = Sets.newHashSet();
		for (ISingleResourceGroupAssignment assignment : groupAssignments.values()) {
			union = Sets.union(union, assignment.getWorkAssignments());
		}
		// The result is a Guava view over the groups' sets, not a copy, and cannot be modified
		// through it.
		return union;
	}

	@Override
	public boolean isItemCompleted() {
		return itemCompleted;
	}

	@Override
	public Set<IScheduleWarning> getWarnings() {
		// Each call returns a new, empty, mutable set.
		return Sets.newHashSet();
	}

	@Override
	public int getReleaseTime() {
		return releaseTime;
	}

	/**
	 * tries to create a new instance from the partial schedules. Fails if the required stages are not a subset of the
	 * aggregated work packages specified stages.
	 * 
	 * @param neededStages
	 *            the needed stages
	 * @param partialSchedules
	 *            the partial schedules
	 * @param done
	 *            whether the item is completed
	 * @return the option with created schedule, if possible
	 */
	public static Optional<IUnstructuredItemSchedule> tryCreateFromPartialSchedules(
			final Set<IProcessingStage> neededStages, final Set<IUnstructuredItemSchedule> partialSchedules,
			final boolean done) {
		LogUtil.debugCollection(LOGGER, "create instance from partial schedules: %s", partialSchedules);
		// Checked first so that reading the first schedule's id below cannot fail on an empty set.
		if (partialSchedules.isEmpty()) {
			return Optional.absent();
		}

		// Takes the id of whichever schedule the set yields first; the others' ids are not
		// compared.
		String id = partialSchedules.iterator().next().getId();

		// Group assignments are merged before the stage map is built, so stages and slots come
		// from the merged assignments rather than from the partials' own maps.
		Map<IResourceGroup, ISingleResourceGroupAssignment> assignments = extractGroupAssignments(partialSchedules);
		// The combined active interval is derived from all partial schedules together.
		IIntegerInterval interval = RmUtils.getMergedIntervals(partialSchedules);
		Map<IProcessingStage, Set<IWorkSlot>> stageToSlotsMap = extractStageSlotsMap(assignments.values());

		List<IUnstructuredItemSchedule> scheduleList = Lists.newArrayList(partialSchedules);
		Collection<IAggregatedWorkPackage> workPackages = Lists.newArrayList();
		for (IUnstructuredItemSchedule schedule : scheduleList) {
			workPackages.add(schedule.getAggregatedWorkPackage());
		}
		// Combines the partial schedules' work packages into one mutable package whose specified
		// stages are checked next.
		IMutableAggregatedWorkPackage aggregatedWork = MutableAggregatedWorkPackage.createInstance(workPackages);

		// Needed stages must be a subset of the specified ones: needing {A, B} when only {A} is
		// specified yields absent, and an empty needed set always passes.
		if (!aggregatedWork.getSpecifiedStages().containsAll(neededStages)) {
			return Optional.absent();
		}

		// Uses the earliest release time of the parts: partials released at 5 and 3 give an item
		// released at 3.
		int itemReleaseTime = getMinReleaseTime(partialSchedules);
		// The mutable package is turned immutable before being stored.
		IUnstructuredItemSchedule instance = new UnstructuredItemSchedule(id, assignments, stageToSlotsMap, interval,
				aggregatedWork.toImmutable(), done, itemReleaseTime);

		return Optional.of(instance);
	}

	/**
	 * Returns Integer.MAX_VALUE for an empty set, which cannot happen through
	 * tryCreateFromPartialSchedules because it returns early on empty input.
	 */
	private static int getMinReleaseTime(final Set<IUnstructuredItemSchedule> partialSchedules) {
		int releaseTime = Integer.MAX_VALUE;
		for (IUnstructuredItemSchedule partialSchedule : partialSchedules) {
			releaseTime = Math.min(releaseTime, partialSchedule.getReleaseTime());
		}
		return releaseTime;
	}

	/**
	 * creates a new completed instance from the partial schedules. Fails if the required stages are not a subset of
	 * the aggregated work packages specified stages. If this operation is not possible, an exception is thrown.
	 * 
	 * @param neededStages
	 *            the needed stages
	 * @param partialSchedules
	 *            the partial schedules
	 * @return the created schedule
	 */
	public static IUnstructuredItemSchedule createDoneFromPartialSchedules(final Set<IProcessingStage> neededStages,
			final Set<IUnstructuredItemSchedule> partialSchedules) {
		// Calling get on an absent Guava Optional throws IllegalStateException, which happens for
		// empty input or unmet needed stages.
		return tryCreateFromPartialSchedules(neededStages, partialSchedules, true).get();
	}

	/**
	 * tries to creates a new instance with the given information. This is only possible if the aggregated work package
	 * could be created from the assignments.
	 * 
	 * @param assignments
	 *            the assignments
	 * @param itemId
	 *            the item id
	 * @param releaseTime
	 *            the item release time
	 * @return the option with created schedule, if possible
	 */
	public static Optional<IUnstructuredItemSchedule> tryCreatePartialInstance(
			final String itemId,
			final Map<IResourceGroup, ISingleResourceGroupAssignment> assignments, final int releaseTime) {
		// Computed before the work package check, so it is discarded when that check fails.
		Map<IProcessingStage, Set<IWorkSlot>> stageSlotsMap = extractStageSlots(assignments.values());

		// If no aggregated package can be built from the assignments, no schedule is created.
		Optional<IAggregatedWorkPackage> aggregatedWork = AggregatedWorkPackage.tryCreateInstance(assignments.values());
		if (!aggregatedWork.isPresent()) {
			return Optional.absent();
		}

		// The interval is merged over the assignments themselves, and a partial instance is never
		// marked completed.
		IUnstructuredItemSchedule instance = new UnstructuredItemSchedule(itemId, assignments, stageSlotsMap,
				RmUtils.getMergedIntervals(assignments.values()), aggregatedWork.get(), false, releaseTime);

		return Optional.of(instance);
	}

	/**
	 * Groups each work assignment's slot under its processing stage; a slot appearing twice for a
	 * stage is kept once since the values are sets.
	 */
	private static Map<IProcessingStage, Set<IWorkSlot>> extractStageSlotsMap(
			final Collection<ISingleResourceGroupAssignment> assigments) {
		Map<IProcessingStage, Set<IWorkSlot>> stageSlotsMap = Maps.newHashMap();
		for (ISingleResourceGroupAssignment assignment : assigments) {
			Set<IWorkAssignment> workAssignments = assignment.getWorkAssignments();
			for (IWorkAssignment workAssignment : workAssignments) {
				IWorkSlot workSlot = workAssignment.getWorkSlot();
				IProcessingStage stage = workAssignment.getProcessingStage();
				if (stageSlotsMap.containsKey(stage)) {
					stageSlotsMap.get(stage).add(workSlot);
				} else {
					// The first slot of a stage creates its set; later slots of that stage are
					// added to it.
					stageSlotsMap.put(stage, Sets.newHashSet(workSlot));
				}
			}
		}
		return stageSlotsMap;
	}

	/**
	 * Builds one assignment per resource group over all partial schedules.
	 */
	private static Map<IResourceGroup, ISingleResourceGroupAssignment> extractGroupAssignments(
			final Set<IUnstructuredItemSchedule> partialSchedules) {
		Map<IResourceGroup, ISingleResourceGroupAssignment> allGroupAssignments = Maps.newHashMap();
		for (IUnstructuredItemSchedule partialSchedule : partialSchedules) {
			Map<IResourceGroup, ISingleResourceGroupAssignment> groupAssignments = partialSchedule.getGroupAssignments();
			for (Entry<IResourceGroup, ISingleResourceGroupAssignment> groupAssignmentEntry : groupAssignments
					.entrySet()) {
				IResourceGroup group = groupAssignmentEntry.getKey();
				ISingleResourceGroupAssignment assignment = groupAssignmentEntry.getValue();
				// The first assignment seen for a group is stored as is; each later one is merged
				// with the accumulated value, the new assignment passed first.
				if (!allGroupAssignments.containsKey(group)) {
					allGroupAssignments.put(group, assignment);
				} else {
					SingleResourceGroupAssignment merged = SingleResourceGroupAssignment.merge(assignment,
							allGroupAssignments.get(group));
					allGroupAssignments.put(group, merged);
				}
			}
		}
		return allGroupAssignments;
	}

	/**
	 * Produces the same stage-to-slots shape, feeding each work assignment's stage and slot into a
	 * keyed set.
	 */
	private static Map<IProcessingStage, Set<IWorkSlot>> extractStageSlots(
			final Collection<ISingleResourceGroupAssignment> values) {
		Map<IProcessingStage, Set<IWorkSlot>> stageSlotMap = Maps.newHashMap();
		for (ISingleResourceGroupAssignment assignment : values) {
			Set<IWorkAssignment> workAssignments = assignment.getWorkAssignments();
			for (IWorkAssignment workAssignment : workAssignments) {
				RmUtils.addToKeyedSets(stageSlotMap, workAssignment.getProcessingStage(), workAssignment.getWorkSlot());
			}
		}
		return stageSlotMap;
	}
}
