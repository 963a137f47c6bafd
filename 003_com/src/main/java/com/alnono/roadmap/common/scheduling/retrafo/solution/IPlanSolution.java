package com.alnono.roadmap.common.scheduling.retrafo.solution;

import com.alnono.roadmap.common.scheduling.retrafo.solution.cap.ITeamIntervalCapacity;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The schedule of a plan in the plan's terms: assignments, violations and warnings, statistics,
 * release schedules and team capacities. Time step 0 of the schedule is the zero instant.
 */
public interface IPlanSolution {

    Long getSolutionVersion();

    Set<ISchedulingAssignment> getAssignments();

    ScheduleAnnotations getAnnotations();

    IScheduleStatistics getStatistics();

    List<IReleaseSchedule> getReleaseSchedules();

    long getZeroInstant();

    Map<String, List<ITeamIntervalCapacity>> getTeamCapacities();
}
