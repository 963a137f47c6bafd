/*
 * Tracks the best activity set schedule found so far and derives from it the upper time bound for
 * further scheduling attempts. Callers report candidates through updateBestFoundSchedule and read
 * the bound through getUpperTimeBound. The fixed limit is set once at construction and checked to
 * be non-negative, while the best schedule is mutable state.
 */
package com.alnono.roadmap.scheduling.algo.construct.actset;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Preconditions;
import com.alnono.roadmap.scheduling.data.solution.IActivitySetSchedule;
import com.alnono.util.LogUtil;

import javax.annotation.Nullable;
import javax.annotation.concurrent.NotThreadSafe;

@NotThreadSafe
public class TimeLimitedTerminationCondition implements IActivitySetSchedulingTerminationCondition {

    private static final Log LOGGER = Log.with(TimeLimitedTerminationCondition.class);

    /**
     * Null until the first non-null schedule is reported.
     */
    private IActivitySetSchedule bestSchedule = null;

    private final int problemLimit;

    /**
     * Initiate a new termination criterion with the given time limit.
     * 
     * @param timeLimit
     *            the time limit must not be negative.
     */
    public TimeLimitedTerminationCondition(int timeLimit) {
        Preconditions.checkArgument(timeLimit >= 0, "time limit must not be negative but was" + timeLimit);

        problemLimit = timeLimit;
    }

    @Override
    public boolean updateBestFoundSchedule(@Nullable IActivitySetSchedule activitySetSchedule) {
        if (activitySetSchedule == null) {
            // then we don't need to update.
            return false;
        }

        LogUtil.debug(LOGGER, "try update with new schedule: %s", activitySetSchedule);

        if (bestSchedule == null) {
            LogUtil.debug(LOGGER, "best schedule was null - update");
            bestSchedule = activitySetSchedule;
            return true;
        }

        // Counts every warning of the schedules, whether or not their group is work slot strict.
        if (bestSchedule.getWarnings().size() > activitySetSchedule.getWarnings().size()) {
            LogUtil.debug(LOGGER, "best schedule has more warnings - update");
            bestSchedule = activitySetSchedule;
            return true;
        }

        // On equal warning counts only a strictly earlier end replaces the best, so equal ends
        // keep the first one.
        if (bestSchedule.getWarnings().size() == activitySetSchedule.getWarnings().size()
                && bestSchedule.getEnd() > activitySetSchedule.getEnd()) {
            LogUtil.debug(LOGGER, "best schedule has later end time - update");
            bestSchedule = activitySetSchedule;
            return true;
        }

        LogUtil.debug(LOGGER, "best schedule not updated");
        return false;
    }

    @Override
    public int getUpperTimeBound() {
        if (bestSchedule == null || !bestSchedule.getWarnings().isEmpty()) {
            // only a schedule without warnings tightens the bound.
            return problemLimit;
        }

        // Example: a warning-free best ending at 20 with limit 30 gives 20; one ending at 40 still
        // gives 30.
        return Math.min(bestSchedule.getEnd(), problemLimit);
    }

}
