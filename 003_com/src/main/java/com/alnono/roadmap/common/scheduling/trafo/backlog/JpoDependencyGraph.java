package com.alnono.roadmap.common.scheduling.trafo.backlog;

import com.alnono.roadmap.common.data.entities.workitems.SchedulingWorkItem;

import java.util.Set;

/**
 * The prerequisite and parent structure of a plan's work items.
 */
interface JpoDependencyGraph {

    /**
     * The item's own prerequisites and those of all its ancestors.
     */
    Set<SchedulingWorkItem> getSelfAndInheritedPrerequisites(SchedulingWorkItem item);

    /**
     * The leaf descendants of the item, or the item itself if it has no children.
     */
    Set<SchedulingWorkItem> getLeafChildrenOfFamilyOf(SchedulingWorkItem item);
}
