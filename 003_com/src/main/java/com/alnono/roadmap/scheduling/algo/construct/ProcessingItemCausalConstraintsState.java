package com.alnono.roadmap.scheduling.algo.construct;

import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.alnono.roadmap.scheduling.data.dep.IDependencyDefinition;
import com.alnono.roadmap.scheduling.data.group.IWorkSlot;
import com.alnono.roadmap.scheduling.data.processing.IProcessingStage;
import com.alnono.roadmap.scheduling.data.solution.IActivitySetSchedule;
import com.alnono.roadmap.scheduling.data.solution.IUnstructuredItemSchedule;
import com.alnono.roadmap.scheduling.data.work.IActivitySet;
import com.alnono.roadmap.scheduling.data.work.IProcessingItem;
import com.alnono.roadmap.scheduling.data.work.IUnstructuredItem;
import com.alnono.util.RmIdentifiableUtils;
import com.alnono.util.RmUtils;

import java.util.Map;
import java.util.Set;

import javax.annotation.concurrent.NotThreadSafe;

/**
 * This class represents the current state of the causal dependencies of the processing items. All transitive
 * dependency constraints have been incorporated. This results in the effective predecessor and successor states.
 * <p>
 * The state is updated on the fly according to the progress of the processing items, which can be submitted using
 * the respective interface methods. Updates should typically proceed in chronologically ordered steps.
 */
@NotThreadSafe
class ProcessingItemCausalConstraintsState implements IProcessingItemDependencyState {
	/**
	 * An entry here is a release time but not yet permission to start: a successor gets one as
	 * soon as any direct predecessor ends, even while other prerequisites are still open. Only
	 * isEligible decides whether it counts.
	 */
	private final Map<String, Integer> releaseTimes;
	// transitive prerequisites
	private final Map<String, Set<String>> openPrerequisites;
	/**
	 * Filled for every item of the dependency definition, so processingItemEnded expects an entry
	 * for each id it is given.
	 */
	private final Map<String, Set<String>> directSuccessors;
	// id -> object map
	private final Map<String, IProcessingItem> itemMap;

	/**
	 * The maps are kept as passed in, not copied, and are changed in place by the update methods.
	 */
	ProcessingItemCausalConstraintsState(Map<String, Integer> releaseTimes, Map<String, Set<String>> openPrerequisites,
			Map<String, Set<String>> directSuccessors, Map<String, IProcessingItem> itemMap) {
		this.releaseTimes = releaseTimes;
		this.openPrerequisites = openPrerequisites;
		this.directSuccessors = directSuccessors;
		this.itemMap = itemMap;
	}

	/**
	 * Returns the release time of the processing item or absent if not eligible.
	 * 
	 * @param item
	 *            the processing item
	 * @return the release time or absent if not eligible.
	 */
	@Override
	public Optional<Integer> getReleaseTime(IProcessingItem item) {
		if (!isEligible(item)) {
			return Optional.absent();
		}
		// An eligible item has a release time, either zero from creation or set when one of its
		// direct predecessors ended.
		return Optional.of(releaseTimes.get(item.getId()));
	}

	/**
	 * Returns true if the processing item is eligible to be scheduled, i.e. its release time has been established.
	 * 
	 * @param processingItem
	 *            the processing item
	 * @return true if the item is still open and has no open prerequisites.
	 */
	@Override
	public boolean isEligible(IProcessingItem processingItem) {
		Set<String> openPreds = this.openPrerequisites.get(processingItem.getId());
		// No entry means the item is unknown or has already ended, since ending removes it here.
		if (openPreds == null) {
			return false;
		}
		// no open predecessors -> release time established
		return openPreds.isEmpty();
	}

	/**
	 * Returns all open transitive prerequisites. Returns an empty set if the item is already eligible to be
	 * scheduled or is not tracked.
	 * 
	 * @param item
	 *            the processing item
	 * @return the non-scheduled (transitive) prerequisites to release.
	 */
	@Override
	public Set<IProcessingItem> getOpenTransitivePrerequisites(IProcessingItem item) {
		Set<String> set = this.openPrerequisites.get(item.getId());
		if (set == null) {
			// item unknown or already ended
			return Sets.newHashSet();
		}
		return RmIdentifiableUtils.getElementsWithIds(set, itemMap);
	}

	/**
	 * Updates the state according to the given activity set update.
	 * 
	 * @param schedule
	 *            the activity set schedule.
	 */
	@Override
	public void updateActivitySet(IActivitySetSchedule schedule) {
		IActivitySet activitySet = schedule.getActivitySet();
		processingItemEnded(activitySet.getId(), schedule.getEnd());
	}

	/**
	 * Updates the state according to the given unstructured item update.
	 * 
	 * @param schedule
	 *            the unstructured item schedule.
	 * @param unstructuredItem
	 *            the item as it was before the schedule.
	 * @param newUnstructuredItem
	 *            the remaining item, present if the item was not completed.
	 */
	@Override
	public void updateUnstructuredItem(IUnstructuredItemSchedule schedule, IUnstructuredItem unstructuredItem,
			Optional<IUnstructuredItem> newUnstructuredItem) {
		int scheduleEnd = schedule.getEnd();
		if (schedule.isItemCompleted()) {
			processingItemEnded(schedule.getId(), scheduleEnd);
		} else {
			// When the item is not completed, the remainder must be present; Guava's Optional.get
			// throws IllegalStateException on absent.
			IUnstructuredItem newItem = newUnstructuredItem.get();

			String itemId = schedule.getId();
			// Replaces the tracked object so lookups by id return the remaining part from now on.
			itemMap.put(itemId, newItem);

			// the remaining part is released after the work on its previous stage
			IProcessingStage firstOpenStage = newItem.getWorkDemand().getSpecifiedStages().get(0);
			Optional<IProcessingStage> previousStage = unstructuredItem.getWorkDemand().getPreviousStage(
					firstOpenStage);
			// Without a previous stage the existing release time is left unchanged.
			if (previousStage.isPresent()) {
				Set<IWorkSlot> slots = schedule.getStageToWorkSlotsMap().get(previousStage.get());
				// No slot for that stage means no progress, so the remainder waits one step past
				// the schedule end.
				if (slots == null || slots.isEmpty()) {
					// couldn't work, try next possible time
					this.releaseTimes.put(itemId, scheduleEnd + 1);
				} else {
					// just start after the last one
					int maxEnd = RmUtils.getMaxEnd(slots);
					// Slots ending at 14 give a release time of 15.
					this.releaseTimes.put(itemId, maxEnd + 1);
				}
			}
		}
	}

	private void processingItemEnded(String id, int endTime) {
		// drop the ended item and remove it from all open prerequisites
		releaseTimes.remove(id);
		openPrerequisites.remove(id);
		// Every open set is scanned, so an ended id can no longer block any item.
		for (Set<String> openPreds : openPrerequisites.values()) {
			openPreds.remove(id);
		}

		// update release times of direct successors
		Set<String> successors = this.directSuccessors.get(id);
		// A successor keeps the latest bound over its ended predecessors: an existing 12 stays 12
		// for an end of 9, and becomes 21 for an end of 20.
		for (String successor : successors) {
			if (!releaseTimes.containsKey(successor)) {
				releaseTimes.put(successor, endTime + 1);
			} else {
				// is already released, has to start
				// later
				releaseTimes.put(successor, Math.max(releaseTimes.get(successor), endTime + 1));
			}
		}
	}

	/**
	 * Factory method as this should be initialized considering the dependency graph definition.
	 * 
	 * @param dependencyDefinition
	 *            the dependency graph.
	 * @return the state.
	 */
	public static ProcessingItemCausalConstraintsState createInstance(IDependencyDefinition dependencyDefinition) {
		Map<String, Integer> releaseMap = Maps.newHashMap();
		Map<String, Set<String>> openPredMap = Maps.newHashMap();
		Map<String, Set<String>> directSuccessors = Maps.newHashMap();
		for (IProcessingItem item : dependencyDefinition.getProcessingItems()) {
			Set<IProcessingItem> transitivePrerequisites = dependencyDefinition.getTransitivePrerequisites(item);
			// Only items without prerequisites get a release time here; all others get one when a
			// direct predecessor ends.
			if (transitivePrerequisites.isEmpty()) {
				// items without prerequisites are released at time zero
				releaseMap.put(item.getId(), 0);
			}
			openPredMap.put(item.getId(), RmIdentifiableUtils.getIds(transitivePrerequisites));

			Set<IProcessingItem> successors = dependencyDefinition.getDirectDependees(item);
			directSuccessors.put(item.getId(), RmIdentifiableUtils.getIds(successors));
		}
		ProcessingItemCausalConstraintsState instance = new ProcessingItemCausalConstraintsState(releaseMap,
				openPredMap, directSuccessors, RmIdentifiableUtils.createIdMap(dependencyDefinition
						.getProcessingItems()));
		return instance;
	}

}
