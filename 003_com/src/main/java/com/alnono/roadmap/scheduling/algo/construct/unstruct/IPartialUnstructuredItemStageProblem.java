package com.alnono.roadmap.scheduling.algo.construct.unstruct;

import com.alnono.roadmap.scheduling.data.time.IEpisode;
import com.alnono.roadmap.scheduling.data.work.IRoadmapProblemStatistics;
import com.alnono.util.IIdentifiable;

/**
 * One step of scheduling an unstructured item: some work of one stage within a time window. The id is that of the
 * item.
 */
public interface IPartialUnstructuredItemStageProblem extends IIdentifiable, MutableTimeBoundStageWorkPackage {
    IRoadmapProblemStatistics getProjectStatistics();

    IEpisode getProjectEpisode();
}
