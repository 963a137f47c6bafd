/*
 * Presents the fixed-slot work of an item as a single-group assignment inside a release. create
 * converts each fixed-slot work assignment into a WorkAssignment bound to the given episode. All
 * interval methods delegate to the given work slot, while the group and the used slots are derived
 * from the converted assignments.
 */
package com.alnono.roadmap.scheduling.algo.construct.fixed.trafo;

import com.alnono.roadmap.scheduling.algo.construct.fixed.solve.FixedSlotWorkAssignment;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.group.IWorkSlot;
import com.alnono.roadmap.scheduling.data.solution.ISingleResourceGroupAssignment;
import com.alnono.roadmap.scheduling.data.solution.IWorkAssignment;
import com.alnono.roadmap.scheduling.data.solution.WorkAssignment;
import com.alnono.roadmap.scheduling.data.time.IEpisode;
import com.alnono.util.function.IIntegerInterval;
import com.google.common.base.Optional;
import com.google.common.collect.Sets;
import java.util.Collections;
import java.util.Set;

/**
 * The fixed-sprint assignments of an item as a group assignment within a release; its interval is the sprint.
 */
class TransformedGroupAssignment implements ISingleResourceGroupAssignment {
    private final IWorkSlot workSlot;
    private final Set<IWorkAssignment> workAssignments;

    private TransformedGroupAssignment(IWorkSlot workSlot, Set<IWorkAssignment> workAssignments) {
        this.workSlot = workSlot;
        // The set built in create is referenced nowhere else, so the read-only view keeps the
        // assignments fixed after construction.
        this.workAssignments = Collections.unmodifiableSet(workAssignments);
    }

    @Override
    public IResourceGroup getResourceGroup() {
        // The group is read from whichever assignment the set yields first; with no assignments
        // the result is null.
        return workAssignments.isEmpty() ? null : workAssignments.iterator().next().getResourceGroup();
    }

    @Override
    public Set<IWorkSlot> getUsedWorkSlots() {
        // An assignment with no work uses no slot, even though its interval is still the slot's.
        return workAssignments.isEmpty() ? Collections.<IWorkSlot>emptySet() : Collections.singleton(workSlot);
    }

    @Override
    public Set<IWorkAssignment> getWorkAssignments() {
        return workAssignments;
    }

    @Override
    public int getStart() {
        return workSlot.getStart();
    }

    @Override
    public int getEnd() {
        return workSlot.getEnd();
    }

    @Override
    public int getLength() {
        return workSlot.getLength();
    }

    @Override
    public boolean contains(int value) {
        return workSlot.contains(value);
    }

    @Override
    public Optional<IIntegerInterval> getOverlappingInterval(IIntegerInterval interval) {
        return workSlot.getOverlappingInterval(interval);
    }

    static TransformedGroupAssignment create(Set<FixedSlotWorkAssignment> assignments, IWorkSlot workSlot,
            IEpisode episode) {
        Set<IWorkAssignment> workAssignments = Sets.newHashSet();
        for (FixedSlotWorkAssignment assignment : assignments) {
            // Each WorkAssignment keeps the slot of its source assignment; the workSlot argument
            // only sets this object's interval and used slot.
            workAssignments.add(new WorkAssignment(assignment.getItemId(), assignment.getResource(),
                    assignment.getResourceGroup(), assignment.getResourceType(), assignment.getProcessingStage(),
                    assignment.getWorkSlot(), assignment.getAssignedWorkUnits(), episode));
        }
        return new TransformedGroupAssignment(workSlot, workAssignments);
    }
}
