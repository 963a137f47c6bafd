/*
 * Remembers the ids of items that were scheduled only in part and builds, for each partial
 * schedule, a new item that holds the work still open. Items given to createInstance are kept by
 * id, so a remainder item can take its title from the first item with that id.
 */
package com.alnono.roadmap.scheduling.algo.construct.unstruct;

import com.alnono.roadmap.scheduling.data.processing.IProcessingStage;
import com.alnono.roadmap.scheduling.data.solution.IUnstructuredItemSchedule;
import com.alnono.roadmap.scheduling.data.work.IAggregatedWorkPackage;
import com.alnono.roadmap.scheduling.data.work.IProcessingStageWorkPackage;
import com.alnono.roadmap.scheduling.data.work.IUnstructuredItem;
import com.alnono.roadmap.scheduling.data.work.UnstructuredItem;
import com.alnono.util.RmIdentifiableUtils;
import com.google.common.base.Optional;
import com.google.common.collect.Sets;
import java.util.Map;
import java.util.Set;

/**
 * Keeps track of unstructured items whose work was split over several releases.
 */
public class UnstructuredItemTrackerImpl {
    private final Map<String, IUnstructuredItem> originalItems;
    /**
     * Grows with every addPartialSchedule call and is never cleared, so an id stays marked split
     * once any part of it was scheduled.
     */
    private final Set<String> splitItemIds = Sets.newHashSet();

    UnstructuredItemTrackerImpl(Map<String, IUnstructuredItem> originalItems) {
        this.originalItems = originalItems;
    }

    public boolean isSplitItem(String itemId) {
        return splitItemIds.contains(itemId);
    }

    /**
     * Records that the schedule did part of the item's work and returns the item with the remaining work, absent if
     * nothing remains.
     */
    public Optional<IUnstructuredItem> addPartialSchedule(IUnstructuredItem item, IUnstructuredItemSchedule schedule) {
        // The id is marked split even when the schedule covers all the work and absent is
        // returned.
        splitItemIds.add(item.getId());
        IMutableAggregatedWorkPackage open = MutableAggregatedWorkPackage.createInstance(item.getWorkDemand());
        IAggregatedWorkPackage done = schedule.getAggregatedWorkPackage();
        for (IProcessingStage stage : done.getSpecifiedStages()) {
            Optional<IProcessingStageWorkPackage> doneStage = done.getWorkPackageForStage(stage);
            // Only stages present in both the done work and the open work are subtracted; done
            // work for a stage the item did not demand is ignored.
            if (doneStage.isPresent() && open.getWorkPackageForStage(stage).isPresent()) {
                open.decrease(doneStage.get());
            }
        }
        if (open.isEmpty()) {
            return Optional.absent();
        }
        // Only the title comes from the first item with this id, when one is known. Priority,
        // release time, restriction and sort key come from the given item, which is also passed in
        // itself.
        IUnstructuredItem original = originalItems.containsKey(item.getId()) ? originalItems.get(item.getId()) : item;
        return Optional.<IUnstructuredItem>of(new UnstructuredItem(item.getId(), original.getTitle().orNull(),
                item.getPriority(), item.getReleaseTime(), open.toImmutable(), item.getAssignmentRestriction(), item,
                item.getSortKey()));
    }

    public static UnstructuredItemTrackerImpl createInstance(Set<IUnstructuredItem> items) {
        return new UnstructuredItemTrackerImpl(RmIdentifiableUtils.createIdMap(items));
    }
}
