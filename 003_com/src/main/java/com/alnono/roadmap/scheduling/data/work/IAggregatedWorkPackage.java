package com.alnono.roadmap.scheduling.data.work;

import com.alnono.roadmap.scheduling.data.IHasResourceTypes;
import com.alnono.roadmap.scheduling.data.processing.IProcessingStage;
import com.alnono.util.collection.PositivePrimitivesMap;
import com.google.common.base.Optional;
import java.util.List;

/**
 * Work of several stages; the specified stages are ordered by their stage index.
 */
public interface IAggregatedWorkPackage extends IHasResourceTypes {
    List<IProcessingStage> getSpecifiedStages();

    Optional<IProcessingStageWorkPackage> getWorkPackageForStage(IProcessingStage stage);

    Optional<IProcessingStage> getNextStage(IProcessingStage stage);

    Optional<IProcessingStage> getPreviousStage(IProcessingStage stage);

    PositivePrimitivesMap<IResourceType> getPositiveTypeAmounts();

    /**
     * The overall amount of work over all stages and types.
     */
    float getDemand();
}
