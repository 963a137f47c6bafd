package com.alnono.roadmap.scheduling.algo.construct.unstruct;

import com.alnono.roadmap.scheduling.algo.construct.common.IItemAssignmentProblem;
import com.alnono.roadmap.scheduling.algo.construct.common.IMutableResourcePool;
import com.alnono.roadmap.scheduling.data.work.IAggregatedWorkPackage;
import com.alnono.roadmap.scheduling.data.work.IRoadmapProblemStatistics;
import java.util.Set;

/**
 * The task to schedule an unstructured item on the pools it may use.
 */
public interface IUnstructuredItemSchedulingProblem extends IItemAssignmentProblem {
    IAggregatedWorkPackage getWorkDemand();

    Set<IMutableResourcePool> getMutableResourcePools();

    IRoadmapProblemStatistics getProjectStatistics();

    boolean isStageTransitionEnforced();

    /**
     * The least work a team should do on the item per slot (like a WIP limit).
     */
    float getMinWorkUnitsPerTeamInWorkSlot();
}
