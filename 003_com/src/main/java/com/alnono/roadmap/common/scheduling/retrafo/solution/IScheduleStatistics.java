package com.alnono.roadmap.common.scheduling.retrafo.solution;

import java.util.Set;

/**
 * The sprint and release statistics of a solution.
 */
public interface IScheduleStatistics {

    Set<ISprintData> getSprintStatistics();

    Set<IReleaseStatistics> getReleaseStatistics();
}
