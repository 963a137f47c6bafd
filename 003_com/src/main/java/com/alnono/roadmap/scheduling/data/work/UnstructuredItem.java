/*
 * Processing item of the unstructured kind. All its data comes from the base class; this class
 * adds only its kind and an identity based on the id.
 */
package com.alnono.roadmap.scheduling.data.work;

import com.alnono.roadmap.scheduling.data.assignment.AssignmentRestriction;
import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

/**
 * An item (epic) whose stage work is scheduled freely over the slots of its teams.
 */
@Immutable
public class UnstructuredItem extends AbstractProcessingItem implements IUnstructuredItem {

    public UnstructuredItem(String id, @Nullable String title, int priority, int releaseTime,
            IAggregatedWorkPackage workDemand, AssignmentRestriction assignmentRestriction,
            TimePlanRestriction timePlanRestriction, String sortKey) {
        super(id, title, priority, releaseTime, workDemand, assignmentRestriction, timePlanRestriction, sortKey);
    }

    @Override
    public ProcessingItemType getProcessingItemType() {
        return ProcessingItemType.Unstructured;
    }

    @Override
    public final int hashCode() {
        return id.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        // Equal only to an UnstructuredItem with the same id, so it never equals an item of
        // another class even when the ids match.
        return obj instanceof UnstructuredItem && id.equals(((UnstructuredItem) obj).id);
    }
}
