/*
 * Builds the schedule of one activity set on a single resource pool by scheduling its activities
 * one after another. Each activity gets its own scheduling problem, whose release time follows
 * from the previous activity. The group activity scheduler solves it within the termination
 * condition's current upper bound. Unless stage transitions are enforced, each result is scheduled
 * on the group temporarily so later activities see the used capacity, and all of it is unscheduled
 * again before returning, leaving the group as it was.
 */
package com.alnono.roadmap.scheduling.algo.construct.actset;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.alnono.calculation.CancellationState;
import com.alnono.roadmap.scheduling.algo.construct.actset.act.GroupActivitySchedulingProblem;
import com.alnono.roadmap.scheduling.algo.construct.actset.act.IGroupActivityScheduler;
import com.alnono.roadmap.scheduling.algo.construct.actset.act.IGroupActivitySchedulingProblem;
import com.alnono.roadmap.scheduling.algo.construct.actset.act.RobustGroupActivityScheduler;
import com.alnono.roadmap.scheduling.algo.construct.common.IMutableResourceGroup;
import com.alnono.roadmap.scheduling.algo.construct.common.IMutableResourcePool;
import com.alnono.roadmap.scheduling.data.annotation.IScheduleWarning;
import com.alnono.roadmap.scheduling.data.annotation.WorkSlotExceededWarning;
import com.alnono.roadmap.scheduling.data.solution.ActivitySetSchedule;
import com.alnono.roadmap.scheduling.data.solution.IActivitySchedule;
import com.alnono.roadmap.scheduling.data.solution.IActivitySetSchedule;
import com.alnono.roadmap.scheduling.data.work.IActivity;
import com.alnono.util.LogUtil;

import java.util.Set;

public class GroupActivitySetScheduler implements IActivitySetResourcePoolScheduler {

    private static final Log LOGGER = Log.with(GroupActivitySetScheduler.class);

    private final IGroupActivityScheduler groupActivityScheduler;

    GroupActivitySetScheduler(IGroupActivityScheduler groupActivityScheduler) {
        this.groupActivityScheduler = groupActivityScheduler;
    }

    public GroupActivitySetScheduler(int maxTestAssignmentsPerTeamStage, 

            CancellationState cancellationState) {
        // Default wiring with a RobustGroupActivityScheduler; the other constructor takes any
        // group activity scheduler.
        this(new RobustGroupActivityScheduler(maxTestAssignmentsPerTeamStage,
                cancellationState));

    }

    @Override
    public Optional<IActivitySetSchedule> tryScheduleActivitySetForResourcePool(
            IActivitySetSchedulingProblem problem, IMutableResourcePool mutableResourcePool,
            IActivitySetSchedulingTerminationCondition terminationCondition

            )

            throws InterruptedException {

        Preconditions.checkNotNull(terminationCondition, "termination condition must no be null");

        LogUtil.debug(LOGGER, "schedule problem %s with resource pool: %s", problem, mutableResourcePool);

        IMutableResourceGroup group = mutableResourcePool.getMutableResourceGroup();

        // if allocations are already scheduled we don't need to do it and don't want to revert.
        boolean stageTransitionEnforced = problem.isStageTransitionEnforced();
        // With stage transitions enforced nothing is scheduled on the group here, so there is also
        // nothing to undo.
        boolean needsScheduling = !stageTransitionEnforced;

        // The first activity may start at the problem's lower bound; later ones use the value
        // returned by updateActivityReleaseTime.
        int nextActivityReleaseTime = problem.getLowerTimeBound();
        Set<IActivitySchedule> activitySchedules = Sets.newHashSet();
        Set<IScheduleWarning> warnings = Sets.newHashSet();

        for (IActivity activity : problem.getActivitySet().getActivities()) {
            LogUtil.debug(LOGGER, "schedule activity: %s", activity);

            Optional<IGroupActivitySchedulingProblem> groupActivitySchedulingProblem =
                    GroupActivitySchedulingProblem.tryCreateActivitySchedulingProblem(problem, activity,
                            nextActivityReleaseTime, mutableResourcePool);

            // on failure, undo the schedules made so far.
            if (!groupActivitySchedulingProblem.isPresent()) {
                LogUtil.debug(LOGGER, "could not create scheduling problem");
                // Only the activities placed so far in this call are removed, so a failed attempt
                // leaves the group unchanged.
                if (needsScheduling) {
                    group.unscheduleAssignables(activitySchedules);
                }

                return Optional.absent();
            }

            Optional<IActivitySchedule> activitySchedule =
                    groupActivityScheduler.tryScheduleWithTimeBound(groupActivitySchedulingProblem.get(),
                            terminationCondition.getUpperTimeBound());

            if (!activitySchedule.isPresent()) {
                LogUtil.debug(LOGGER, "could not create schedule");
                if (needsScheduling) {
                    group.unscheduleAssignables(activitySchedules);
                }

                return Optional.absent();
            }

            activitySchedules.add(activitySchedule.get());

            if (needsScheduling) {
                // schedule temporarily so that the following activities see the used capacity.
                group.schedule(activitySchedule.get().getWorkAssignments());
            }

            // Example: an activity spread over two work slots of a strict group adds one warning
            // for that activity; non-strict groups never get this warning.
            if (group.isWorkSlotStrict() && activitySchedule.get().getUsedWorkSlots().size() > 1) {
                // a work slot strict group must not use more than one work slot per activity.
                LogUtil.debug(LOGGER, "add work slot exceeding warning");
                warnings.add(new WorkSlotExceededWarning(problem.getActivitySet(), activity));
            }

            nextActivityReleaseTime = updateActivityReleaseTime(activitySchedule.get(), group, stageTransitionEnforced);
        }

        // The problem's causal release time goes into the schedule alongside the activities, their
        // group definition and the warnings.
        IActivitySetSchedule schedule =
                ActivitySetSchedule.createSchedule(problem.getActivitySet(),
                        group.getDefinition(), activitySchedules, warnings,
                        problem.getCausalReleaseTime());

        // Undoing here lets the caller compare schedules from several pools and commit only the
        // chosen one.
        if (needsScheduling) {
            // Unschedule things again.
            group.unschedule(schedule.getWorkAssignments());
        }

        LogUtil.debug(LOGGER, "created schedule: %s", schedule);
        return Optional.of(schedule);
    }

    private int updateActivityReleaseTime(IActivitySchedule activitySchedule, IMutableResourceGroup group,
            boolean stageTransitionEnforced) {
        // Example: an activity placed from 5 to 9 gives the next activity release time 5 here, so
        // the next one may start alongside it.
        if (!stageTransitionEnforced) {
            // here we stack the activities
            return activitySchedule.getStart();
        }

        // With enforced transitions the next activity waits for the next valid work slot for
        // release time end + 1, e.g. end 9 asks for release time 10 and returns that slot's start.
        return group.getNextValidWorkSlotForReleaseTime(activitySchedule.getEnd() + 1).getStart();
    }

}
