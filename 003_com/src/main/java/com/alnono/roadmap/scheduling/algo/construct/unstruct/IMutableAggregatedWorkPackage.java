package com.alnono.roadmap.scheduling.algo.construct.unstruct;

import com.alnono.roadmap.scheduling.data.processing.IProcessingStage;
import com.alnono.roadmap.scheduling.data.work.IAggregatedWorkPackage;
import com.alnono.roadmap.scheduling.data.work.IProcessingStageWorkPackage;
import com.google.common.base.Optional;
import java.util.List;

/**
 * Open work of several stages that shrinks as work is done.
 */
public interface IMutableAggregatedWorkPackage {
    /**
     * The stages with open work, by stage index.
     */
    List<IProcessingStage> getSpecifiedStages();

    Optional<MutableStageWorkPackage> getWorkPackageForStage(IProcessingStage stage);

    void decrease(IProcessingStageWorkPackage doneWork);

    boolean isEmpty();

    IAggregatedWorkPackage toImmutable();
}
