/*
 * Flags work items caught in a dependency cycle, based on precomputed transitive prerequisite
 * sets. An item that appears in its own set is flagged, and so is any pair of items where each
 * lies in the other's set. Each flagged item gets one CyclicDependencyViolation keyed by its id.
 */
package com.alnono.roadmap.common.scheduling.trafo.backlog;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.alnono.roadmap.common.data.entities.workitems.SchedulingWorkItem;
import com.alnono.roadmap.scheduling.data.annotation.CyclicDependencyViolation;
import com.alnono.roadmap.scheduling.data.annotation.IScheduleViolation;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

class CylceViolationDetector {

	Set<IScheduleViolation> createCycleViolations(
			Map<SchedulingWorkItem, Set<SchedulingWorkItem>> transitivePrerequisites) {
		Set<SchedulingWorkItem> items = getCyclics(transitivePrerequisites);
		Set<IScheduleViolation> scheduleViolations = Sets.newHashSet();

		for (SchedulingWorkItem item : items) {
			IScheduleViolation scheduleViolation = new CyclicDependencyViolation(item.getId());
			scheduleViolations.add(scheduleViolation);
		}

		return scheduleViolations;
	}

	/**
	 * Compares every unordered pair once, with j starting after i, so the cost grows quadratically
	 * with the number of items. Example: A's set holds B and B's set holds A, so both are flagged;
	 * the result set keeps each item only once.
	 */
	private Set<SchedulingWorkItem> getCyclics(Map<SchedulingWorkItem, Set<SchedulingWorkItem>> transitivePrerequisites) {
		Set<SchedulingWorkItem> cyclicItems = Sets.newHashSet();
		ArrayList<Map.Entry<SchedulingWorkItem, Set<SchedulingWorkItem>>> entryList = Lists.newArrayList(transitivePrerequisites
				.entrySet());

		for (int i = 0; i < entryList.size(); i++) {
			Map.Entry<SchedulingWorkItem, Set<SchedulingWorkItem>> entry = entryList.get(i);
			SchedulingWorkItem item = entry.getKey();

			if (entry.getValue().contains(item)) {
				cyclicItems.add(item);
			}

			// The last entry has no later partner to compare with, so the inner loop is skipped
			// after its self-check.
			if (i == entryList.size() - 1) {
				break;
			}

			for (int j = i + 1; j < entryList.size(); j++) {
				Map.Entry<SchedulingWorkItem, Set<SchedulingWorkItem>> otherEntry = entryList.get(j);

				if (entry.getValue().contains(otherEntry.getKey()) && otherEntry.getValue().contains(entry.getKey())) {
					cyclicItems.add(entry.getKey());
					cyclicItems.add(otherEntry.getKey());
				}
			}
		}

		return cyclicItems;
	}

}
