package com.alnono.roadmap.scheduling.data.solution;

import com.alnono.roadmap.scheduling.data.annotation.IScheduleViolation;
import com.alnono.roadmap.scheduling.data.annotation.IScheduleWarning;
import java.util.List;
import java.util.Set;

/**
 * The schedule the engine returns: release schedules in the order they were processed, violations, warnings.
 */
public interface IRoadmapSchedule {
    List<IEpisodeSchedule> getEpisodeSchedulesPrioOrdered();

    Set<IWorkAssignment> getWorkAssignments();

    Set<IScheduleViolation> getViolations();

    Set<IScheduleWarning> getWarnings();

    /**
     * The last time step relevant for analysis: the latest schedule end or fixed release end.
     */
    int getAnalysisEndTime();
}
