package com.alnono.roadmap.analysis;

import com.alnono.roadmap.scheduling.data.solution.IWorkAssignment;
import com.alnono.roadmap.scheduling.data.work.IResourceType;

import java.util.Set;

/**
 * Sums the assigned work of chosen resource types into a cumulative step function up to an end
 * step.
 */
class StepFunctionCreator {

    /**
     * Each assignment counts from its start on: 3 units in slot 5..9 add 3 to steps 5..end.
     */
    IBoundedDiscreteStepFunction addAmountsOnStart(Set<IResourceType> types, Set<IWorkAssignment> assignments, int end) {
        IBoundedDiscreteStepFunction function = new BoundDiscreteStepFunction(end);
        for (IWorkAssignment assignment : assignments) {
            if (types.contains(assignment.getResourceType())) {
                function.addBetween(assignment.getWorkSlot().getStart(), end, assignment.getAssignedWorkUnits());
            }
        }
        return function;
    }

    /**
     * Each assignment counts from the step after its end: 3 units in slot 5..9 add 3 to steps
     * 10..end.
     */
    IBoundedDiscreteStepFunction addAmountsAfterEnd(Set<IResourceType> types, Set<IWorkAssignment> assignments, int end) {
        IBoundedDiscreteStepFunction function = new BoundDiscreteStepFunction(end);
        for (IWorkAssignment assignment : assignments) {
            if (types.contains(assignment.getResourceType())) {
                function.addBetween(assignment.getWorkSlot().getEnd() + 1, end, assignment.getAssignedWorkUnits());
            }
        }
        return function;
    }
}
