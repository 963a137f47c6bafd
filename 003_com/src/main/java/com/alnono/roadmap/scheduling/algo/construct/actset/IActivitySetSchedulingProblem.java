package com.alnono.roadmap.scheduling.algo.construct.actset;

import com.alnono.roadmap.scheduling.algo.construct.common.IItemAssignmentProblem;
import com.alnono.roadmap.scheduling.algo.construct.common.IMutableResourcePool;
import com.alnono.roadmap.scheduling.data.work.IActivitySet;
import com.alnono.roadmap.scheduling.data.work.IRoadmapProblemStatistics;
import java.util.Set;

/**
 * The task to schedule an activity set on one of the pools it may use.
 */
public interface IActivitySetSchedulingProblem extends IItemAssignmentProblem {
    IActivitySet getActivitySet();

    int getMaxResourcesPerStage();

    Set<IMutableResourcePool> getMutableResourcePools();

    IRoadmapProblemStatistics getProjectStatistics();

    /**
     * True if an activity may start only after the previous one has ended.
     */
    boolean isStageTransitionEnforced();
}
