/*
 * Holds the scheduling problem of one unstructured item: its time window, the resource pools it
 * may use, and flags and limits taken from the roadmap problem. The window, pools, statistics,
 * episode and flags go to the shared base class. The item, its causal release time and the least
 * work per team in a work slot are kept here. createInstance builds one from an item assignment
 * problem: it raises the lower bound and filters the pools before calling the package-private
 * constructor.
 */
package com.alnono.roadmap.scheduling.algo.construct.unstruct;

import com.alnono.roadmap.scheduling.algo.construct.common.AbstractItemSchedulingProblem;
import com.alnono.roadmap.scheduling.algo.construct.common.IItemAssignmentProblem;
import com.alnono.roadmap.scheduling.algo.construct.common.IMutableResourceGroup;
import com.alnono.roadmap.scheduling.algo.construct.common.IMutableResourcePool;
import com.alnono.roadmap.scheduling.data.problem.IRoadmapProblem;
import com.alnono.roadmap.scheduling.data.time.IEpisode;
import com.alnono.roadmap.scheduling.data.work.IAggregatedWorkPackage;
import com.alnono.roadmap.scheduling.data.work.IProcessingItem;
import com.alnono.roadmap.scheduling.data.work.IRoadmapProblemStatistics;
import com.alnono.roadmap.scheduling.data.work.ProcessingItemType;
import java.util.Set;

public class UnstructuredItemSchedulingProblem extends AbstractItemSchedulingProblem
        implements IUnstructuredItemSchedulingProblem {
    private final IProcessingItem item;
    private final int causalReleaseTime;
    private final float minWorkUnitsPerTeamInWorkSlot;

    UnstructuredItemSchedulingProblem(IProcessingItem item, int lowerTimeBound, int upperTimeBound,
            Set<IMutableResourcePool> pools, IRoadmapProblemStatistics statistics, boolean stageTransitionEnforced,
            IEpisode episode, boolean schedulingEnforced, boolean planningHorizonReached, int causalReleaseTime,
            float minWorkUnitsPerTeamInWorkSlot) {
        // The item's id becomes the problem id, so every problem built for the same item shares
        // it.
        super(item.getId(), lowerTimeBound, upperTimeBound, pools, statistics, stageTransitionEnforced, episode,
                schedulingEnforced, planningHorizonReached);
        this.item = item;
        this.causalReleaseTime = causalReleaseTime;
        this.minWorkUnitsPerTeamInWorkSlot = minWorkUnitsPerTeamInWorkSlot;
    }

    @Override
    public IAggregatedWorkPackage getWorkDemand() {
        return item.getWorkDemand();
    }

    @Override
    public float getMinWorkUnitsPerTeamInWorkSlot() {
        return minWorkUnitsPerTeamInWorkSlot;
    }

    @Override
    public int getCausalReleaseTime() {
        return causalReleaseTime;
    }

    @Override
    public ProcessingItemType getProcessingItemType() {
        return ProcessingItemType.Unstructured;
    }

    @Override
    public IProcessingItem getProcessingItem() {
        return item;
    }

    @Override
    public String toString() {
        // Shows the window as stored in the base class, that is the lower bound after
        // createInstance raised it to the causal release time.
        return "UnstructuredItemSchedulingProblem [item=" + item.getId() + ", lowerTimeBound=" + getLowerTimeBound()
                + ", upperTimeBound=" + getUpperTimeBound() + "]";
    }

    public static IUnstructuredItemSchedulingProblem createInstance(IItemAssignmentProblem assignmentProblem,
            Set<IMutableResourceGroup> mutableResourceGroups, IRoadmapProblem problem) {
        IProcessingItem item = assignmentProblem.getProcessingItem();
        // Only pools of the given groups that pass the item's assignment restriction are offered;
        // an empty result is passed on as is.
        Set<IMutableResourcePool> pools = item.getAssignmentRestriction()
                .filterMutableResourcePools(mutableResourceGroups);
        // The lower bound is the later of the causal release time and the assignment's lower
        // bound: release 5 with lower bound 3 gives 5, release 2 with lower bound 3 gives 3. The
        // unraised release time is still passed separately. The planning-horizon flag tells
        // whether the upper bound is the planning horizon.
        return new UnstructuredItemSchedulingProblem(item,
                Math.max(assignmentProblem.getCausalReleaseTime(), assignmentProblem.getLowerTimeBound()),
                assignmentProblem.getUpperTimeBound(), pools, problem.getRoadmapStatistics(),
                problem.getProcessingDefinition().isStageTransitionEnforced(), assignmentProblem.getProjectEpisode(),
                assignmentProblem.isSchedulingEnforced(), assignmentProblem.isUpperTimeBoundPlanningHorizon(),
                assignmentProblem.getCausalReleaseTime(), problem.getProcessingDefinition().getMinLoadPerSprint());
    }
}
