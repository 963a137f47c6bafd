/*
 * Holds the fields that the activity set and unstructured item scheduling problems share: the item
 * id, lower and upper time bounds, the mutable pools, statistics, the episode and three flags. All
 * values are fixed at construction. The id, the pools and the episode are checked for null, while
 * statistics is stored without a check. The pool set is exposed as an unmodifiable view of the set
 * passed in.
 */
package com.alnono.roadmap.scheduling.algo.construct.common;

import com.alnono.roadmap.scheduling.data.time.IEpisode;
import com.alnono.roadmap.scheduling.data.work.IRoadmapProblemStatistics;
import com.google.common.base.Preconditions;
import java.util.Collections;
import java.util.Set;

/**
 * What the activity set and unstructured item problems share: bounds, pools, statistics and release.
 */
public abstract class AbstractItemSchedulingProblem implements IItemAssignmentProblem {
    private final String id;
    private final int lowerTimeBound;
    private final int upperTimeBound;
    private final Set<IMutableResourcePool> mutableResourcePools;
    private final IRoadmapProblemStatistics projectStatistics;
    private final boolean stageTransitionEnforced;
    private final IEpisode episode;
    private final boolean schedulingEnforced;
    /**
     * Reported by isUpperTimeBoundPlanningHorizon; OptionalActivitySetScheduler turns an empty
     * result into ReachedPlanningHorizonException when this is set.
     */
    private final boolean planningHorizonReached;

    protected AbstractItemSchedulingProblem(String id, int lowerTimeBound, int upperTimeBound,
            Set<IMutableResourcePool> mutableResourcePools, IRoadmapProblemStatistics projectStatistics,
            boolean stageTransitionEnforced, IEpisode episode, boolean schedulingEnforced,
            boolean planningHorizonReached) {
        this.id = Preconditions.checkNotNull(id);
        this.lowerTimeBound = lowerTimeBound;
        this.upperTimeBound = upperTimeBound;
        // The set is wrapped, not copied, so later changes the caller makes to it show through
        // this view.
        this.mutableResourcePools = Collections.unmodifiableSet(Preconditions.checkNotNull(mutableResourcePools));
        this.projectStatistics = projectStatistics;
        this.stageTransitionEnforced = stageTransitionEnforced;
        this.episode = Preconditions.checkNotNull(episode);
        this.schedulingEnforced = schedulingEnforced;
        this.planningHorizonReached = planningHorizonReached;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getLowerTimeBound() {
        return lowerTimeBound;
    }

    @Override
    public int getUpperTimeBound() {
        return upperTimeBound;
    }

    public Set<IMutableResourcePool> getMutableResourcePools() {
        return mutableResourcePools;
    }

    public IRoadmapProblemStatistics getProjectStatistics() {
        return projectStatistics;
    }

    public boolean isStageTransitionEnforced() {
        return stageTransitionEnforced;
    }

    @Override
    public IEpisode getProjectEpisode() {
        return episode;
    }

    @Override
    public boolean isSchedulingEnforced() {
        return schedulingEnforced;
    }

    @Override
    public boolean isUpperTimeBoundPlanningHorizon() {
        return planningHorizonReached;
    }
}
