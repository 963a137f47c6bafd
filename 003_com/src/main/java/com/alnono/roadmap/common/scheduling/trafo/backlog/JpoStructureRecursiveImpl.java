/*
 * Answers structure queries over work items that are looked up by id in a bimap.
 * getSelfAndInheritedPrerequisites collects an item's own prerequisites plus those of every
 * ancestor by recursing through parent ids. getLeafChildrenOfFamilyOf recurses through child ids
 * down to items that have no children.
 */
package com.alnono.roadmap.common.scheduling.trafo.backlog;

import com.google.common.collect.BiMap;
import com.google.common.collect.Sets;
import com.alnono.roadmap.common.data.entities.workitems.SchedulingWorkItem;
import com.alnono.util.RmIdentifiableUtils;

import java.util.Collection;
import java.util.List;
import java.util.Set;

class JpoStructureRecursiveImpl implements JpoDependencyGraph {
	private final BiMap<String, ? extends SchedulingWorkItem> itemMap;

	JpoStructureRecursiveImpl(BiMap<String, ? extends SchedulingWorkItem> itemMap) {
		this.itemMap = itemMap;
	}

	@Override
	public Set<SchedulingWorkItem> getSelfAndInheritedPrerequisites(SchedulingWorkItem item) {
		Set<SchedulingWorkItem> prerequisites = Sets.newHashSet();

		// Recursion ends when a parent id has no entry in the map and the lookup returns null.
		// Example: a story with prerequisite X under an epic with prerequisite Y yields {X, Y}.
		if (item == null) {
			return prerequisites;
		}

		List<String> prerequisiteIds = item.getPrerequisites();

		if (prerequisiteIds != null) {
			prerequisites.addAll(RmIdentifiableUtils.getElementsWithIds(prerequisiteIds, itemMap));
		}

		prerequisites.addAll(getSelfAndInheritedPrerequisites(itemMap.get(item.getParentId())));

		return prerequisites;
	}

	@Override
	public Set<SchedulingWorkItem> getLeafChildrenOfFamilyOf(SchedulingWorkItem item) {
		Set<String> childIds = item.getChildIds();

		// An item without children is its own only leaf, so a prerequisite story resolves to
		// itself.
		if (childIds.isEmpty()) {
			return Sets.newHashSet(item);
		}

		Set<SchedulingWorkItem> leaves = Sets.newHashSet();

		// Only children found in the map are descended into.
		Set<? extends SchedulingWorkItem> children = RmIdentifiableUtils.getElementsWithIds(childIds, itemMap);

		for (SchedulingWorkItem child : children) {
			leaves.addAll(getLeafChildrenOfFamilyOf(child));
		}

		return leaves;
	}

	/**
	 * Creates a dependency graph over the given work items, which are looked
	 * up by their ids when resolving prerequisites, parents and children.
	 */
	static JpoStructureRecursiveImpl create(Collection<? extends SchedulingWorkItem> allWorkItems) {
		BiMap<String, ? extends SchedulingWorkItem> itemMap = RmIdentifiableUtils.createIdMap(allWorkItems);
		return new JpoStructureRecursiveImpl(itemMap);
	}
}
