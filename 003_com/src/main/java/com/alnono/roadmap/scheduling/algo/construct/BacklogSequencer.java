/*
 * Copies the backlog's processing items into a new list and sorts that list by ascending priority,
 * breaking ties with the shared sortable comparator. The backlog's own collection is not
 * reordered.
 */
package com.alnono.roadmap.scheduling.algo.construct;

import com.alnono.roadmap.scheduling.data.problem.IRoadmapProblem;
import com.alnono.roadmap.scheduling.data.work.IProcessingItem;
import com.alnono.util.RmSortableUtils;
import com.google.common.collect.Lists;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The order in which the greedy scheduler takes up items: by priority (rank), then by sort key.
 */
class BacklogSequencer {

    List<IProcessingItem> getProcessingItemSequence(IRoadmapProblem problem) {
        List<IProcessingItem> items = Lists.newArrayList(problem.getBacklog().getProcessingItems());
        Collections.sort(items, new Comparator<IProcessingItem>() {
            @Override
            public int compare(IProcessingItem o1, IProcessingItem o2) {
                // Lower priority values come first. Priorities 2, 1, 1 come out as the two 1s,
                // ordered by RmSortableUtils, followed by the 2.
                int result = Integer.compare(o1.getPriority(), o2.getPriority());
                return result != 0 ? result : RmSortableUtils.COMPARATOR.compare(o1, o2);
            }
        });
        return items;
    }
}
