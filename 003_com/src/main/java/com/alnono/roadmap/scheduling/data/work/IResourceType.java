package com.alnono.roadmap.scheduling.data.work;

import com.google.common.base.Optional;
import com.alnono.util.SortableId;

import javax.annotation.concurrent.Immutable;

/**
 * skill belonging to stage id
 *
 */
@Immutable
public interface IResourceType extends SortableId {

    @Deprecated
    float getPercentageWithinProcessingStage();

    /**
     * whether resource type is generated
     */
    @Deprecated
    Optional<Boolean> isGenerated();

    /**
     * Every type in a ProcessingStageWorkPackage must be one of its stage's resource types.
     */
    String getStageId();

}
