package com.alnono.roadmap.common.scheduling.trafo.backlog;

import com.google.common.collect.Maps;
import com.alnono.roadmap.common.data.entities.plans.SchedulingPlan;
import com.alnono.roadmap.common.data.entities.workitems.SchedulingWorkItem;

import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * An item may start at the latest earliest start (ms) set on itself, its ancestors and its
 * transitive prerequisites; 0 when none is set.
 */
class TransitiveEarliestStartTimeCalculator {

    long getTransitiveEarliestStart(SchedulingWorkItem workItem, @Nullable Set<SchedulingWorkItem> prerequisites, SchedulingPlan plan) {
        Map<String, SchedulingWorkItem> items = Maps.newHashMap();
        for (SchedulingWorkItem item : plan.getWorkItems()) {
            items.put(item.getId(), item);
        }
        long earliestStart = 0L;
        // the item and its ancestors; the visited count guards against parent cycles
        SchedulingWorkItem current = workItem;
        for (int depth = 0; current != null && depth <= items.size(); depth++) {
            earliestStart = max(earliestStart, current.getEarliestStart());
            current = current.getParentId() == null ? null : items.get(current.getParentId());
        }
        if (prerequisites != null) {
            for (SchedulingWorkItem prerequisite : prerequisites) {
                earliestStart = max(earliestStart, prerequisite.getEarliestStart());
            }
        }
        return earliestStart;
    }

    private static long max(long value, @Nullable Long other) {
        return other == null ? value : Math.max(value, other);
    }
}
