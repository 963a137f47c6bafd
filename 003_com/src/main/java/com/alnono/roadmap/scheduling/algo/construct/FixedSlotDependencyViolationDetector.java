/*
 * Produces at most one DependencyIgnoredSprintWarning per item of the fixed slot solution when
 * that item starts too early relative to a direct prerequisite. For each such item, getInterval
 * merges the item's intervals from all episode schedules into one. It does the same for each
 * direct prerequisite, and hasIgnoredDependency compares the two under the problem's sync-start
 * setting. Without a fixed slot solution the result is empty.
 */
package com.alnono.roadmap.scheduling.algo.construct;

import com.google.common.base.Optional;
import com.google.common.collect.Sets;
import com.alnono.roadmap.scheduling.algo.construct.fixed.solve.FixedSlotsAssignmentSolution;
import com.alnono.roadmap.scheduling.data.annotation.DependencyIgnoredSprintWarning;
import com.alnono.roadmap.scheduling.data.annotation.IScheduleWarning;
import com.alnono.roadmap.scheduling.data.problem.IRoadmapProblem;
import com.alnono.roadmap.scheduling.data.solution.IEpisodeSchedule;
import com.alnono.roadmap.scheduling.data.work.IProcessingItem;
import com.alnono.util.RmUtils;
import com.alnono.util.function.IIntegerInterval;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * Finds the warnings regarding the ignored dependencies which occur when a dependent item is scheduled in an earlier
 * sprint than its preceding item.
 */
class FixedSlotDependencyViolationDetector {

    Set<IScheduleWarning> getDependencyViolations(LinkedHashSet<IEpisodeSchedule> episodeSchedules,
            IRoadmapProblem problem, @Nullable FixedSlotsAssignmentSolution fixedSprintSolution) {

        if (fixedSprintSolution == null) {
            // if we don't have assigned items, there are no relevant violations
            return Sets.newHashSet();
        }

        Set<IScheduleWarning> warnings = Sets.newHashSet();
        for (IProcessingItem item : fixedSprintSolution.getProcessingItems()) {
            Optional<IScheduleWarning> warning = tryFindWarningForItem(item, episodeSchedules, problem);
            if (warning.isPresent()) {
                warnings.add(warning.get());
            }
        }

        return warnings;
    }

    private Optional<IScheduleWarning> tryFindWarningForItem(IProcessingItem item,
            LinkedHashSet<IEpisodeSchedule> episodeSchedules, IRoadmapProblem problem) {

        // Each fixed slot item must have an interval in some episode schedule; if none does, get()
        // on the absent Optional throws.
        IIntegerInterval itemInterval = getInterval(item, episodeSchedules).get();

        for (IProcessingItem prerequisite : problem.getBacklog().getDependencyDefinition()
                .getDirectPrerequisites(item)) {

            final IIntegerInterval prerequisiteInterval = getInterval(prerequisite, episodeSchedules).orNull();
            // Prerequisites that appear in no episode schedule are skipped.
            if (prerequisiteInterval != null) {
                boolean hasIgnoredDependency = hasIgnoredDependency(itemInterval, prerequisiteInterval,
                        problem.getProcessingDefinition().isSyncDependeeStartEnabled());
                if (hasIgnoredDependency) {
                    // The first violating prerequisite is enough, so the remaining prerequisites
                    // of this item are not checked.
                    return Optional.<IScheduleWarning>of(new DependencyIgnoredSprintWarning(item.getId()));
                }
            }
        }

        return Optional.absent();
    }

    private Optional<IIntegerInterval> getInterval(IProcessingItem item,
            LinkedHashSet<IEpisodeSchedule> episodeSchedules) {

        // Collects the item's interval from every episode schedule that holds it and combines them
        // with RmUtils.getMergedIntervals; absent means no schedule holds the item.
        Set<IIntegerInterval> intervals = Sets.newHashSet();
        for (IEpisodeSchedule schedule : episodeSchedules) {
            Optional<? extends IIntegerInterval> interval = schedule.tryGetInterval(item.getId());
            if (interval.isPresent()) {
                intervals.add(interval.get());
            }
        }

        if (intervals.isEmpty()) {
            return Optional.absent();
        } else {
            return Optional.of(RmUtils.getMergedIntervals(intervals));
        }
    }

    /**
     * Only checks whether if an item overlaps with its preceding item. Does not check finish-finish (or more
     * generally end of preceding => end of dependee) dependencies.
     */
    private static boolean hasIgnoredDependency(IIntegerInterval itemInterval, IIntegerInterval prerequisiteInterval,
            boolean syncStartEnabled) {
        // Zero-length intervals never count. With sync start, the item may begin together with the
        // prerequisite but not before it; otherwise it must start after the prerequisite's end.
        // For an item starting at 3 and a prerequisite from 2 to 4, sync start gives 3 < 2, so no
        // warning; without it, 3 <= 4 gives a warning.
        if (itemInterval.getLength() == 0 || prerequisiteInterval.getLength() == 0) {
            return false;
        } else if (syncStartEnabled) {
            return itemInterval.getStart() < prerequisiteInterval.getStart();
        } else {
            return itemInterval.getStart() <= prerequisiteInterval.getEnd();
        }
    }

}
