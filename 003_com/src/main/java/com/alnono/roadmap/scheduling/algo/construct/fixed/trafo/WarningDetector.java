/*
 * Computes the start-time warnings for an item placed by the fixed-slot solver. It adds an episode
 * start shift warning when the solved start precedes the episode's fixed start, and an ignored
 * earliest start warning when it precedes the item's release time. It holds no state, and each
 * call returns a new set.
 */
package com.alnono.roadmap.scheduling.algo.construct.fixed.trafo;

import com.google.common.collect.Sets;
import com.alnono.roadmap.scheduling.algo.construct.fixed.solve.FixedSlotsAssignmentSolution;
import com.alnono.roadmap.scheduling.data.annotation.IScheduleWarning;
import com.alnono.roadmap.scheduling.data.solution.IEpisodeSchedule;
import com.alnono.roadmap.scheduling.data.work.IProcessingItem;

import java.util.Set;

import javax.annotation.concurrent.Immutable;

@Immutable
class WarningDetector {

    Set<IScheduleWarning> getWarnings(IProcessingItem item, FixedSlotsAssignmentSolution solution, IEpisodeSchedule scheduleToIntegrate) {
        Set<IScheduleWarning> warnings = Sets.newHashSet();

        // Episode Start Time Override/Shift
        if (solution.getInterval((item.getId())).getStart() < scheduleToIntegrate.getEpisode().getFixedStartTime().or(Integer.MIN_VALUE)) {
            warnings.add(new EpisodeStartShiftWarning(item.getId()));
        }

        if(solution.getInterval(item.getId()).getStart() < item.getReleaseTime()) {
            warnings.add(new EarliestStartIgnoredWarning(item.getId()));
        }

        return warnings;
    }
}
