/*
 * Turns a set of solver work assignments into ISchedulingAssignment objects by wrapping each one
 * in a WorkAssignmentWrapper, handing every wrapper the same time transformer.
 */
package com.alnono.roadmap.common.scheduling.retrafo.solution;

import com.google.common.collect.Sets;
import com.alnono.roadmap.common.scheduling.common.ITimeTransformer;
import com.alnono.roadmap.scheduling.data.solution.IWorkAssignment;

import java.util.Set;

import javax.annotation.concurrent.Immutable;

@Immutable
class AssignmentsTransformer {

    private final ITimeTransformer timeTransformer;

    AssignmentsTransformer(ITimeTransformer timeTransformer) {
        this.timeTransformer = timeTransformer;
    }

    Set<ISchedulingAssignment> transform(Set<IWorkAssignment> workAssignments) {
        // The set is sized for the input, and an empty input yields an empty set.
        Set<ISchedulingAssignment> assignments = Sets.newHashSetWithExpectedSize(workAssignments.size());
        for (IWorkAssignment workAssignment : workAssignments) {
            assignments.add(new WorkAssignmentWrapper(workAssignment, timeTransformer));
        }
        return assignments;
    }
}
