/*
 * Holds the resources picked for one stage task together with that task's problem, as one part of
 * an assignment candidate; the resource set is handed out only as a read-only view.
 */
package com.alnono.roadmap.scheduling.math;

import com.alnono.roadmap.scheduling.algo.construct.actset.act.StageTaskProblem;
import com.alnono.roadmap.scheduling.math.search.SubAssignmentCandidate;
import java.util.Collections;
import java.util.Set;

class DefaultSubAssignmentCandidate implements SubAssignmentCandidate {
    private final Set<AssignmentResource> resources;
    private final StageTaskProblem stageTaskProblem;

    DefaultSubAssignmentCandidate(Set<AssignmentResource> resources, StageTaskProblem stageTaskProblem) {
        // The set is wrapped, not copied, so the caller must not change the passed set afterwards
        // or the view changes with it.
        this.resources = Collections.unmodifiableSet(resources);
        this.stageTaskProblem = stageTaskProblem;
    }

    @Override
    public Set<AssignmentResource> getResources() {
        return resources;
    }

    @Override
    public StageTaskProblem getStageTaskProblem() {
        return stageTaskProblem;
    }
}
