/*
 * Turns the fixed-slot assignment solution for one activity set into an activity set schedule
 * placed in a given episode schedule. For each activity it gathers the work assignments for the
 * set, the activity's stage tasks and its processing stage. It converts those into a group
 * assignment against the episode and wraps them in an activity schedule starting at the item's
 * slot start. The warnings combine those found by the shared WarningDetector with those the
 * solution already holds for the item.
 */
package com.alnono.roadmap.scheduling.algo.construct.fixed.trafo;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.collect.Iterables;
import com.google.common.collect.Sets;
import com.alnono.roadmap.scheduling.algo.construct.fixed.solve.FixedSlotWorkAssignment;
import com.alnono.roadmap.scheduling.algo.construct.fixed.solve.FixedSlotsAssignmentSolution;
import com.alnono.roadmap.scheduling.data.annotation.IScheduleWarning;
import com.alnono.roadmap.scheduling.data.solution.ActivitySchedule;
import com.alnono.roadmap.scheduling.data.solution.ActivitySetSchedule;
import com.alnono.roadmap.scheduling.data.solution.IActivitySchedule;
import com.alnono.roadmap.scheduling.data.solution.IActivitySetSchedule;
import com.alnono.roadmap.scheduling.data.solution.IEpisodeSchedule;
import com.alnono.roadmap.scheduling.data.work.IActivity;
import com.alnono.roadmap.scheduling.data.work.IActivitySet;
import com.alnono.util.RmIdentifiableUtils;

import java.util.Set;

/**
 * Holds no per-call state besides the shared logger and detector, so create can be called for any
 * number of sets.
 */
class TransformedActivitySetSchedule {
    private final static Log LOGGER = Log.with(TransformedActivitySetSchedule.class);
    private static final WarningDetector WARNING_DETECTOR = new WarningDetector();

    static IActivitySetSchedule create(IActivitySet item, FixedSlotsAssignmentSolution solution, IEpisodeSchedule scheduleToIntegrate) {
        LOGGER.debug("create activity set schedule for %s in episode schedule %s", item.getId(), scheduleToIntegrate.getId());

        Set<IActivitySchedule> activitySchedules = Sets.newHashSet();

        for (IActivity activity : item.getActivities()) {
            LOGGER.debug("create schedule for activity %s", activity.getId());
            // Assignments are looked up by item id plus this activity's stage task ids and stage
            // id, which keeps work for other activities of the set out.
            Set<FixedSlotWorkAssignment> assignments = solution.getWorkAssignmentsForItemAndStage(item.getId(), RmIdentifiableUtils.getIds(activity.getStageTasks()), activity.getProcessingStage().getId());
            LOGGER.debug("found %d assignments: %s", assignments.size(), Iterables.toString(assignments));
            TransformedGroupAssignment groupAssignment = TransformedGroupAssignment.create(assignments, solution.getWorkSlot(item.getId()), scheduleToIntegrate.getEpisode());
            // Activity schedules go into a HashSet, so their order does not follow the activity
            // order.
            activitySchedules.add(new ActivitySchedule(activity, groupAssignment, solution.getWorkSlot(item.getId()).getStart()));
        }

        Set<IScheduleWarning> warnings = getScheduleWarnings(item, solution, scheduleToIntegrate);
        LOGGER.debug("add %d warnings: %s", warnings.size(), Iterables.toString(warnings));

        // The set schedule uses the resource group and slot start recorded for the item in the
        // solution.
        return ActivitySetSchedule.createSchedule(item, solution.getResourceGroup(item.getId()), activitySchedules, warnings, solution.getWorkSlot(item.getId()).getStart());
    }

    private static Set<IScheduleWarning> getScheduleWarnings(IActivitySet item, FixedSlotsAssignmentSolution solution, IEpisodeSchedule scheduleToIntegrate) {
        // The set returned by the detector is extended in place with the solution's warnings for
        // the item, and equal warnings collapse into one.
        Set<IScheduleWarning> warnings = WARNING_DETECTOR.getWarnings(item, solution, scheduleToIntegrate);
        warnings.addAll(solution.getWarningsForItem(item.getId()));
        return warnings;
    }
}
