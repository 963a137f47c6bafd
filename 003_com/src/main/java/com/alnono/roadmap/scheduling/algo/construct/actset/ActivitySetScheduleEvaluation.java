/*
 * Ranks two optional activity set schedules: a present one beats an absent one, fewer counted
 * warnings win, and among equal counts the earlier end wins.
 */
package com.alnono.roadmap.scheduling.algo.construct.actset;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.alnono.roadmap.scheduling.data.solution.IActivitySetSchedule;

/**
 * Comparator for activity set schedule, based on warning count and end time.
 */
public class ActivitySetScheduleEvaluation implements IActivitySetScheduleEvaluation {

    @Override
    public boolean isFirstBetterScheduleThanSecond(Optional<IActivitySetSchedule> first,
            Optional<IActivitySetSchedule> second) {
        Preconditions.checkNotNull(first, "schedule must not be null");
        Preconditions.checkNotNull(second, "schedule must not be null");

        // An absent first never wins, even against an absent second, so two absents give false.
        if (!first.isPresent()) {
            return false;
        }

        if (!second.isPresent()) {
            return true;
        }

        int firstWarningCount = getCountingWarningsFor(first.get());
        int secondWarningCount = getCountingWarningsFor(second.get());

        if (firstWarningCount < secondWarningCount) {
            return true;
        }

        if (secondWarningCount < firstWarningCount) {
            return false;
        }

        // equal warning count => the earlier, the better.
        if (first.get().getEnd() >= second.get().getEnd()) {
            return false;
        }

        return true;
    }

    private int getCountingWarningsFor(IActivitySetSchedule schedule) {
        // Example: a schedule with three warnings on a non-strict group counts as zero and ties
        // with a warning-free one.
        if (!schedule.getResourceGroup().isWorkSlotStrict()) {
            // warnings only count for work slot strict resource pools.
            return 0;
        }

        return schedule.getWarnings().size();
    }

}
