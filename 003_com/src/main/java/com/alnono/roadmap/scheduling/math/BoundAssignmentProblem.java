package com.alnono.roadmap.scheduling.math;

import com.alnono.roadmap.scheduling.algo.construct.actset.act.StageTaskProblem;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.util.collection.ImmutableNonEmptyPositivePrimitivesMap;
import com.alnono.util.collection.PrimitivesMap;
import com.alnono.util.function.IIntegerInterval;
import java.util.List;

/**
 * Assign the work of the stage tasks of an activity to resources (at most a number per task) within a range of
 * work slot indices.
 */
public interface BoundAssignmentProblem {
    List<StageTaskProblem> getStageTaskProblems();

    /**
     * The slot indices that may be used, both inclusive.
     */
    IIntegerInterval getTimeInterval();

    /**
     * How many ways there are to choose the resources of all stage tasks.
     */
    long getCombinatorialCount();

    ImmutableNonEmptyPositivePrimitivesMap<IResourceType> getOverallDemand();

    PrimitivesMap<AssignmentResource> getResourceCosts();

    /**
     * True if the work must start in the first slot that the search starts from, and the window only grows; false
     * if the window may also move to later slots.
     */
    boolean isSyncStart();
}
