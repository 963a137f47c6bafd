package com.alnono.roadmap.scheduling.algo.construct.actset.act;

import com.alnono.roadmap.scheduling.algo.construct.common.IMutableResourcePool;
import com.alnono.roadmap.scheduling.data.time.IEpisode;
import com.alnono.roadmap.scheduling.data.work.IActivity;
import com.alnono.roadmap.scheduling.data.work.IRoadmapProblemStatistics;
import java.util.List;

/**
 * The task to schedule one activity on one pool from a release time on.
 */
public interface IGroupActivitySchedulingProblem {
    IActivity getActivity();

    int getReleaseTime();

    IMutableResourcePool getResourcePool();

    IEpisode getEpisode();

    List<StageTaskProblem> getStageTaskProblems();

    IRoadmapProblemStatistics getProjectStatistics();
}
