/*
 * Filters a plan's items to those the scheduler can plan and ranks them. The two static checks are
 * shared with DefaultEstimatesApplier, which uses them to decide which items get a default
 * estimate.
 */
package com.alnono.roadmap.common.scheduling.trafo.backlog;

import com.google.common.collect.Lists;
import com.alnono.roadmap.common.data.entities.workitems.IEstimateBlock;
import com.alnono.roadmap.common.data.entities.workitems.IEstimationEnrichedWorkItem;
import com.alnono.roadmap.common.data.entities.workitems.SchedulingWorkItem;
import com.alnono.roadmap.common.data.entities.workitems.WorkItems;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Selects the work items the scheduling plans: estimated items without children that are not
 * initiatives, in the plan's rank order (sort order, then id).
 */
class PriorizedWorkItemsProvider {

    List<SchedulingWorkItem> getValidSortedWorkItems(List<? extends SchedulingWorkItem> workItems) {
        List<SchedulingWorkItem> valid = Lists.newArrayList();
        for (SchedulingWorkItem item : workItems) {
            if (!WorkItems.Types.INITIATIVE.equals(item.getType()) && isLeaf(item) && isEstimated(item)) {
                valid.add(item);
            }
        }
        // Sorts by ascending sort order, with null treated as Long.MAX_VALUE so unranked items
        // come last; ties break on id by string comparison. For example, B(5), A(null) and C(5)
        // sort to B, C, A.
        Collections.sort(valid, new Comparator<SchedulingWorkItem>() {
            @Override
            public int compare(SchedulingWorkItem first, SchedulingWorkItem second) {
                Long firstOrder = first.getSortOrder() == null ? Long.MAX_VALUE : first.getSortOrder();
                Long secondOrder = second.getSortOrder() == null ? Long.MAX_VALUE : second.getSortOrder();
                int byOrder = firstOrder.compareTo(secondOrder);
                return byOrder != 0 ? byOrder : first.getId().compareTo(second.getId());
            }
        });
        return valid;
    }

    static boolean isLeaf(SchedulingWorkItem item) {
        // Null and empty child sets both count as having no children.
        return item.getChildIds() == null || item.getChildIds().isEmpty();
    }

    /**
     * An item is estimated with a total estimate, or with stage or skill estimates.
     */
    static boolean isEstimated(SchedulingWorkItem item) {
        if (item.getTotalEstimate().isPresent()) {
            return true;
        }
        if (item instanceof IEstimationEnrichedWorkItem) {
            IEstimateBlock estimates = ((IEstimationEnrichedWorkItem) item).getCurrentEstimates();
            // A missing estimate block counts as unestimated, and so does a block whose stages and
            // skills are both empty.
            return estimates != null && (!estimates.getStages().isEmpty() || !estimates.getSkills().isEmpty());
        }
        return false;
    }
}
