/*
 * Holds the pieces of a transformed schedule together behind IPlanSolution: the solution version,
 * the scheduling assignments, the violation and warning annotations, the sprint and release
 * statistics, the release schedules, the value kept as zeroInstant and the interval capacities per
 * team. Each getter hands back exactly the reference or value given to the constructor, so nothing
 * is computed here.
 */
package com.alnono.roadmap.common.scheduling.retrafo.solution;

import com.alnono.roadmap.common.scheduling.retrafo.solution.cap.ITeamIntervalCapacity;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.concurrent.Immutable;

@Immutable
public class PlanSolution implements IPlanSolution {

    private final Long solutionVersion;
    private final Set<ISchedulingAssignment> assignments;
    private final ScheduleAnnotations annotations;
    private final IScheduleStatistics statistics;
    private final List<IReleaseSchedule> releaseSchedules;
    private final long zeroInstant;
    /**
     * The map produced by RoadmapCapacityStatisticTransformer fits here: it is keyed by resource
     * group id, with one list of interval capacities per group in the order the statistic listed
     * them.
     */
    private final Map<String, List<ITeamIntervalCapacity>> teamCapacities;

    public PlanSolution(Long solutionVersion, Set<ISchedulingAssignment> assignments, ScheduleAnnotations annotations,
            IScheduleStatistics statistics, List<IReleaseSchedule> releaseSchedules, long zeroInstant,
            Map<String, List<ITeamIntervalCapacity>> teamCapacities) {
        // Arguments are stored without copying or null checks, so a caller that later changes a
        // passed set, list or map changes what this object returns.
        this.solutionVersion = solutionVersion;
        this.assignments = assignments;
        this.annotations = annotations;
        this.statistics = statistics;
        this.releaseSchedules = releaseSchedules;
        this.zeroInstant = zeroInstant;
        this.teamCapacities = teamCapacities;
    }

    @Override
    public Long getSolutionVersion() {
        return solutionVersion;
    }

    @Override
    public Set<ISchedulingAssignment> getAssignments() {
        return assignments;
    }

    @Override
    public ScheduleAnnotations getAnnotations() {
        return annotations;
    }

    @Override
    public IScheduleStatistics getStatistics() {
        return statistics;
    }

    @Override
    public List<IReleaseSchedule> getReleaseSchedules() {
        return releaseSchedules;
    }

    @Override
    public long getZeroInstant() {
        return zeroInstant;
    }

    @Override
    public Map<String, List<ITeamIntervalCapacity>> getTeamCapacities() {
        return teamCapacities;
    }
}
