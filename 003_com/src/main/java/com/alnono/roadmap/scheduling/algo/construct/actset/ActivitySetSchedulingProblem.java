/*
 * Holds the inputs for scheduling one activity set: the set itself, its time bounds, the resource
 * pools it may use, project statistics and the processing settings it needs. The common bounds and
 * flags are kept by the superclass, while this class adds the activity set, the per-stage resource
 * limit and the release time. createInstance derives all of them from an item assignment problem
 * and the roadmap problem. Its result is what the activity set schedulers in this package consume.
 */
package com.alnono.roadmap.scheduling.algo.construct.actset;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Joiner;
import com.alnono.roadmap.scheduling.algo.construct.common.AbstractItemSchedulingProblem;
import com.alnono.roadmap.scheduling.algo.construct.common.IItemAssignmentProblem;
import com.alnono.roadmap.scheduling.algo.construct.common.IMutableResourceGroup;
import com.alnono.roadmap.scheduling.algo.construct.common.IMutableResourcePool;
import com.alnono.roadmap.scheduling.data.assignment.AssignmentRestriction;
import com.alnono.roadmap.scheduling.data.problem.IRoadmapProblem;
import com.alnono.roadmap.scheduling.data.time.IEpisode;
import com.alnono.roadmap.scheduling.data.work.IActivitySet;
import com.alnono.roadmap.scheduling.data.work.IProcessingItem;
import com.alnono.roadmap.scheduling.data.work.IRoadmapProblemStatistics;
import com.alnono.roadmap.scheduling.data.work.ProcessingItemType;
import com.alnono.util.LogUtil;

import java.util.Set;

/**
 * Standard implementation of an activity set scheduling problem.
 */
public class ActivitySetSchedulingProblem extends AbstractItemSchedulingProblem implements IActivitySetSchedulingProblem {

    private static final Log LOGGER = Log.with(ActivitySetSchedulingProblem.class);

    private final IActivitySet activitySet;

    /**
     * Copied from the roadmap processing definition by createInstance.
     */
    private final int maxResourcesPerStage;

    /**
     * Returned as the causal release time; createInstance passes the assignment problem's causal
     * release time unchanged, not the raised lower bound.
     */
    private final int itemReleaseTime;

    /**
     * @param activitySet
     *            the activity set to be scheduled.
     * @param lowerTimeBound
     *            the lowest time point the problem can be scheduled in.
     * @param upperTimeBound
     *            the upper time bound of the problem.
     * @param availableResourcePools
     *            the resource pools in which this activity set is schedulable.
     * @param itemReleaseTime
     *            the time point where this schedule item can be released.
     * @param projectStatistics
     *            some statistics about the whole project for scheduling calculations.
     * @param schedulingEnforced
     *            whether the enforced scheduling mode is used.
     */
    ActivitySetSchedulingProblem(IActivitySet activitySet, int lowerTimeBound, int upperTimeBound,
            Set<IMutableResourcePool> availableResourcePools, IRoadmapProblemStatistics projectStatistics,
            int maxResourcesPerStage, boolean stageTransitionEnforced, int itemReleaseTime, IEpisode episode,
            boolean schedulingEnforced, boolean planningHorizonReached) {
        // The activity set's id becomes the problem id, which the enforced scheduler puts into its
        // failure exceptions.
        super(activitySet.getId(), lowerTimeBound, upperTimeBound, availableResourcePools, projectStatistics,
                stageTransitionEnforced, episode, schedulingEnforced, planningHorizonReached);

        this.activitySet = activitySet;
        this.maxResourcesPerStage = maxResourcesPerStage;
        this.itemReleaseTime = itemReleaseTime;
    }

    @Override
    public IActivitySet getActivitySet() {
        return activitySet;
    }

    @Override
    public int getMaxResourcesPerStage() {
        return maxResourcesPerStage;
    }

    @Override
    public int getCausalReleaseTime() {
        return itemReleaseTime;
    }

    @Override
    public ProcessingItemType getProcessingItemType() {
        return ProcessingItemType.ActivitySet;
    }

    @Override
    public IProcessingItem getProcessingItem() {
        // The activity set doubles as the processing item, so both getters return the same object.
        return activitySet;
    }

    @Override
    public String toString() {
        // Lists the resource pools through Joiner, so each pool's own toString appears in the
        // text, as used in the debug logs.
        return "ActivitySetSchedulingProblem [activitySet=" + activitySet + ", lowerTimeBound="
                + getLowerTimeBound() + ", upperTimeBound= " + getUpperTimeBound()
                + ", assignableResourceGroups=" + Joiner.on(",").join(getMutableResourcePools())
                + ", projectStatistics=" + getProjectStatistics() + "]";
    }

    public static IActivitySetSchedulingProblem createInstance(IItemAssignmentProblem assignmentProblem,
            Set<IMutableResourceGroup> mutableResourceGroups, IRoadmapProblem problem) {
        LogUtil.debug(LOGGER, "create instance for assignment problem: %s", assignmentProblem);

        // The scheduling window starts at whichever is later, e.g. release time 12 and lower bound
        // 8 give 12, so nothing is placed before the item may start.
        int problemLowerTimeBound = Math.max(assignmentProblem.getCausalReleaseTime(),
                assignmentProblem.getLowerTimeBound());

        IProcessingItem item = assignmentProblem.getProcessingItem();

        AssignmentRestriction assignmentRestriction = item.getAssignmentRestriction();

        // Only the pools allowed by the item's assignment restriction are offered to the
        // schedulers.
        Set<IMutableResourcePool> availableResourcePools =
                assignmentRestriction.filterMutableResourcePools(mutableResourceGroups);

        // The cast assumes the processing item is an activity set; any other item type throws
        // ClassCastException.
        ActivitySetSchedulingProblem instance =
                new ActivitySetSchedulingProblem(
                        (IActivitySet) item,
                        problemLowerTimeBound, assignmentProblem.getUpperTimeBound(),
                        availableResourcePools,
                        problem.getRoadmapStatistics(), problem.getProcessingDefinition()
                                .getMaxResourcesPerStage(), problem.getProcessingDefinition()
                                .isStageTransitionEnforced(),
                        assignmentProblem.getCausalReleaseTime(),
                        assignmentProblem.getProjectEpisode(), assignmentProblem.isSchedulingEnforced(),
                        assignmentProblem.isUpperTimeBoundPlanningHorizon());

        // Logged after construction so the debug output shows the derived bounds and filtered
        // pools.
        LogUtil.debug(LOGGER, "created instance: %s", instance);

        return instance;
    }

}
