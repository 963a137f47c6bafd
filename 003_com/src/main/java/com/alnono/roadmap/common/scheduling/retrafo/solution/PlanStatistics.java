/*
 * Pairs the set of sprint statistics with the set of release statistics of a solution and returns
 * both exactly as given.
 */
package com.alnono.roadmap.common.scheduling.retrafo.solution;

import java.util.Set;

import javax.annotation.concurrent.Immutable;

@Immutable
public class PlanStatistics implements IScheduleStatistics {

    private final Set<ISprintData> sprintStatistics;
    private final Set<IReleaseStatistics> releaseStatistics;

    public PlanStatistics(Set<ISprintData> sprintStatistics, Set<IReleaseStatistics> releaseStatistics) {
        // Both sets are kept by reference, so changes the caller makes to them afterwards show
        // through the getters.
        this.sprintStatistics = sprintStatistics;
        this.releaseStatistics = releaseStatistics;
    }

    @Override
    public Set<ISprintData> getSprintStatistics() {
        return sprintStatistics;
    }

    @Override
    public Set<IReleaseStatistics> getReleaseStatistics() {
        return releaseStatistics;
    }
}
