package com.alnono.roadmap.scheduling.algo.construct.actset;

import com.alnono.roadmap.scheduling.data.solution.IActivitySetSchedule;
import javax.annotation.Nullable;

/**
 * Bounds the search on further pools by the best schedule found so far.
 */
public interface IActivitySetSchedulingTerminationCondition {
    /**
     * @return true if the schedule became the best one
     */
    boolean updateBestFoundSchedule(@Nullable IActivitySetSchedule activitySetSchedule);

    int getUpperTimeBound();
}
