package com.alnono.roadmap.scheduling.data.work;

import com.alnono.roadmap.scheduling.data.IHasResourceTypes;
import com.alnono.roadmap.scheduling.data.processing.IProcessingStage;
import com.alnono.util.collection.PositivePrimitivesMap;

/**
 * Work of one processing stage, given as positive amounts per resource type.
 */
public interface IProcessingStageWorkPackage extends IHasResourceTypes {
    IProcessingStage getProcessingStage();

    PositivePrimitivesMap<IResourceType> getPositiveTypeAmounts();

    float getAmount();
}
