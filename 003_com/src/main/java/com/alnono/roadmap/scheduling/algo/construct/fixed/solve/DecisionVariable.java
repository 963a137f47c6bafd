/*
 * One column of a fixed-slot LP: it records which resource, under which resource type, works on
 * which item and assignment, in which group and stage, and where its coefficient sits in every
 * vector. The problem classes create instances, and the solver writes coefficients at getIndex().
 */
package com.alnono.roadmap.scheduling.algo.construct.fixed.solve;

import com.google.common.base.Objects;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.processing.IProcessingStage;
import com.alnono.roadmap.scheduling.data.resources.IWorkResource;
import com.alnono.roadmap.scheduling.data.work.IProcessingItem;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.roadmap.scheduling.util.HasIndex;

/**
 * equals and hashCode are not overridden, so sets of variables compare by identity, and a copy
 * with identical fields is a separate member.
 */
class DecisionVariable implements HasIndex {

    private final String assignmentId;

    /**
     * Position of this variable in every coefficient array and in the solver's result point; it
     * must be below the problem's getVariableCount().
     */
    private final int index;

    private final IProcessingItem processingItem;

    private final IResourceGroup resourceGroup;

    private final IWorkResource resource;

    private final IProcessingStage processingStage;

    /**
     * getVariablesItemTypeResources matches this type through its id, and it is the key for demand
     * lookups when the solver builds equality rows.
     */
    private final IResourceType resourceType;

    DecisionVariable(IWorkResource resource, IResourceType resourceType, IProcessingItem processingItem, String assignmentId, int index,
            IResourceGroup resourceGroup, IProcessingStage processingStage) {
        this.resource = resource;
        this.resourceType = resourceType;
        this.processingItem = processingItem;
        this.assignmentId = assignmentId;
        this.index = index;
        this.resourceGroup = resourceGroup;
        this.processingStage = processingStage;
    }

    public IWorkResource getResource() {
        return resource;
    }

    public IResourceType getResourceType() {
        return resourceType;
    }

    public IProcessingItem getProcessingItem() {
        return processingItem;
    }

    @Override
    public int getIndex() {
        return index;
    }

    public IProcessingStage getProcessingStage() {
        return processingStage;
    }

    public IResourceGroup getResourceGroup() {
        return resourceGroup;
    }

    public String getAssignmentId() {
        return assignmentId;
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this)
                .add("index", index)
                .add("processingItem", processingItem)
                .add("resourceGroup", resourceGroup)
                .add("resource", resource)
                .add("processingStage", processingStage)
                .add("resourceType", resourceType)
                .toString();
    }
}
