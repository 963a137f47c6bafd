/*
 * Measures how much of a delayed episode's work load falls outside the window from zero to its
 * fixed end time. Episodes that are not delayed yield null instead of a number.
 */
package com.alnono.roadmap.common.scheduling.retrafo.stats;

import com.atlassian.pocketknife.api.logging.Log;
import com.alnono.roadmap.scheduling.data.solution.IEpisodeSchedule;
import com.alnono.roadmap.scheduling.data.solution.IWorkAssignment;
import com.alnono.roadmap.scheduling.util.RmSchedulingUtils;
import com.alnono.util.RmUtils;
import com.alnono.util.function.IntegerInterval;

import java.util.Set;

import javax.annotation.concurrent.Immutable;

@Immutable
class OverbookedWorkCalculator {
    private static final Log LOGGER = Log.with(OverbookedWorkCalculator.class);

    Double calculateOverbookedWork(IEpisodeSchedule schedule, double workLoad) {
        LOGGER.debug("calculate overbooked work for schedule: %s", schedule);

        if (!schedule.isDelayed()) {
            LOGGER.debug("schedule is not delayed");
            return null;
        }

        // Expects a delayed episode to have a fixed end time, because get is called on the
        // optional without a check. The cast to int drops any fractional part.
        int fixedEnd = (int)schedule.getEpisode().getFixedEndTime().get();
        IntegerInterval inTimeInterval = new IntegerInterval(0, fixedEnd);
        Set<IWorkAssignment> slotsInTime = RmUtils.getContainedIntervals(inTimeInterval, schedule.getWorkAssignments());
        double workInTime = RmSchedulingUtils.getWorkLoadSum(slotsInTime);

        // For example, a work load of 40 with 30 units of work inside the window gives 10
        // overbooked units.
        double overbooked = workLoad - workInTime;
        LOGGER.debug("overbooked work amount: %s", overbooked);
        return overbooked;
    }
}
