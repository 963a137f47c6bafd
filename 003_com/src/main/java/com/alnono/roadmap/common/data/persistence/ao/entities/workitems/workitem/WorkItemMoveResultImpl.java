/*
 * Immutable result of a move: the moved item, its new and its old parent, each as a VersionedId,
 * and the NewTreeAdaptionResult for the destination tree. The constructor sets all four fields
 * once, and the getters return them unchanged.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.workitems.workitem;

import com.alnono.roadmap.common.data.persistence.common.entitypersistence.WorkItemMoveResult;

class WorkItemMoveResultImpl implements WorkItemMoveResult {

    private final VersionedId workItem;

    private final VersionedId newParent;

    private final VersionedId oldParent;

    private final NewTreeAdaptionResult newTreeAdaptionResult;

    /**
     * No argument is checked, so a null given here is returned by its getter.
     */
    WorkItemMoveResultImpl(VersionedId workItem, VersionedId newParent, VersionedId oldParent,
                           NewTreeAdaptionResult newTreeAdaptionResult) {
        this.workItem = workItem;
        this.newParent = newParent;
        this.oldParent = oldParent;
        this.newTreeAdaptionResult = newTreeAdaptionResult;
    }

    @Override
    public VersionedId getWorkItem() {
        return workItem;
    }

    @Override
    public VersionedId getNewParent() {
        return newParent;
    }

    @Override
    public VersionedId getOldParent() {
        return oldParent;
    }

    @Override
    public NewTreeAdaptionResult getNewTreeAdaptionResult() {
        return newTreeAdaptionResult;
    }
}
