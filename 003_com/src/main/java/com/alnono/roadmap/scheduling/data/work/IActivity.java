package com.alnono.roadmap.scheduling.data.work;

import com.alnono.util.IIdentifiable;
import com.alnono.util.collection.PositivePrimitivesMap;
import java.util.List;

/**
 * The work of one stage of an activity set: its direct demand plus that of its stage tasks.
 */
public interface IActivity extends IIdentifiable, IProcessingStageWorkPackage {
    List<IStageTask> getStageTasks();

    PositivePrimitivesMap<IResourceType> getOverallDemand();
}
