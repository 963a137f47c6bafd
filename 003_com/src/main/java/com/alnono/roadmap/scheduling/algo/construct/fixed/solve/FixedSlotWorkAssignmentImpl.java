/*
 * Holds a share of work units taken from one LP decision variable within one work slot. The item
 * id, resource, resource type, processing stage and resource group are read from the variable, and
 * the interval queries go to the slot. The object itself adds only the slot and the amount.
 */
package com.alnono.roadmap.scheduling.algo.construct.fixed.solve;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.group.IWorkSlot;
import com.alnono.roadmap.scheduling.data.processing.IProcessingStage;
import com.alnono.roadmap.scheduling.data.resources.IWorkResource;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.util.function.IIntegerInterval;

class FixedSlotWorkAssignmentImpl implements FixedSlotWorkAssignment {
    private final DecisionVariable decisionVariable;
    private final IWorkSlot slot;
    private final float assignment;

    /**
     * Both references must be non-null, otherwise Preconditions throws NullPointerException with
     * the given message.
     */
    FixedSlotWorkAssignmentImpl(DecisionVariable decisionVariable, IWorkSlot slot, float assignment) {
        Preconditions.checkNotNull(decisionVariable, "variable must not be null");
        Preconditions.checkNotNull(slot, "work slot must not be null");
        // Amounts below 0.01, and NaN, fail this check with IllegalArgumentException.
        // getWorkAssignmentMap drops such values before it builds assignments.
        Preconditions.checkArgument(assignment >= 0.01F);

        this.decisionVariable = decisionVariable;
        this.slot = slot;
        this.assignment = assignment;
    }

    @Override
    public String getItemId() {
        // The item id is the variable's assignment id, which the id filters in
        // FixedSlotItemsSolutionMapImpl compare against.
        return decisionVariable.getAssignmentId();
    }

    @Override
    public IWorkResource getResource() {
        return decisionVariable.getResource();
    }

    @Override
    public IResourceType getResourceType() {
        return decisionVariable.getResourceType();
    }

    @Override
    public IWorkSlot getWorkSlot() {
        return slot;
    }

    @Override
    public float getAssignedWorkUnits() {
        return assignment;
    }

    @Override
    public IProcessingStage getProcessingStage() {
        return decisionVariable.getProcessingStage();
    }

    @Override
    public IResourceGroup getResourceGroup() {
        return decisionVariable.getResourceGroup();
    }

    @Override
    public int getStart() {
        return slot.getStart();
    }

    @Override
    public int getEnd() {
        return slot.getEnd();
    }

    @Override
    public int getLength() {
        return slot.getLength();
    }

    @Override
    public boolean contains(int value) {
        return slot.contains(value);
    }

    @Override
    public Optional<IIntegerInterval> getOverlappingInterval(IIntegerInterval interval) {
        return slot.getOverlappingInterval(interval);
    }
}
