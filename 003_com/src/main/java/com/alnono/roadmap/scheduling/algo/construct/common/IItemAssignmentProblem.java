package com.alnono.roadmap.scheduling.algo.construct.common;

import com.alnono.roadmap.scheduling.data.time.IEpisode;
import com.alnono.roadmap.scheduling.data.work.IProcessingItem;
import com.alnono.roadmap.scheduling.data.work.ProcessingItemType;
import com.alnono.util.IIdentifiable;

/**
 * The task to schedule one item in one release between a lower and an upper time bound.
 */
public interface IItemAssignmentProblem extends IIdentifiable {
    int getLowerTimeBound();

    int getUpperTimeBound();

    /**
     * The time at which the item's prerequisites allow it to start.
     */
    int getCausalReleaseTime();

    IEpisode getProjectEpisode();

    ProcessingItemType getProcessingItemType();

    IProcessingItem getProcessingItem();

    /**
     * An enforced item must be scheduled (it has no later release to move to).
     */
    boolean isSchedulingEnforced();

    boolean isUpperTimeBoundPlanningHorizon();
}
