package com.alnono.roadmap.common.data.persistence.common.entitypersistence;

import com.alnono.roadmap.common.data.persistence.ao.entities.workitems.workitem.NewTreeAdaptionResult;
import com.alnono.roadmap.common.data.persistence.ao.entities.workitems.workitem.VersionedId;

/**
 * The new versions of the moved item and of its new and old parents, and how the new tree changed.
 */
public interface WorkItemMoveResult {

    VersionedId getWorkItem();

    VersionedId getNewParent();

    VersionedId getOldParent();

    NewTreeAdaptionResult getNewTreeAdaptionResult();
}
