/*
 * Pairs a stage task's problem with its resource choice; several of these make up one assignment
 * candidate.
 */
package com.alnono.roadmap.scheduling.math.search;

import com.alnono.roadmap.scheduling.algo.construct.actset.act.StageTaskProblem;
import com.alnono.roadmap.scheduling.math.AssignmentResource;
import java.util.Set;

/**
 * The resources chosen for one stage task.
 */
public interface SubAssignmentCandidate {
    Set<AssignmentResource> getResources();

    StageTaskProblem getStageTaskProblem();
}
