/*
 * Supplies an IPlanSolution for a plan with nothing to schedule. Only two values come from the
 * plan, the scheduling version and the zero instant, and both are fixed at construction. Every
 * collection getter builds a new, empty, mutable collection on each call, so a caller that adds to
 * a returned set, list or map never changes what later calls return.
 */
package com.alnono.roadmap.common.scheduling;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.alnono.roadmap.common.data.entities.plans.SchedulingPlan;
import com.alnono.roadmap.common.scheduling.common.TimeTransformer;
import com.alnono.roadmap.common.scheduling.retrafo.solution.IPlanSolution;
import com.alnono.roadmap.common.scheduling.retrafo.solution.IReleaseSchedule;
import com.alnono.roadmap.common.scheduling.retrafo.solution.IReleaseStatistics;
import com.alnono.roadmap.common.scheduling.retrafo.solution.IScheduleStatistics;
import com.alnono.roadmap.common.scheduling.retrafo.solution.ISchedulingAssignment;
import com.alnono.roadmap.common.scheduling.retrafo.solution.ISprintData;
import com.alnono.roadmap.common.scheduling.retrafo.solution.PlanStatistics;
import com.alnono.roadmap.common.scheduling.retrafo.solution.ScheduleAnnotations;
import com.alnono.roadmap.common.scheduling.retrafo.solution.cap.ITeamIntervalCapacity;
import com.alnono.roadmap.scheduling.data.annotation.IScheduleViolation;
import com.alnono.roadmap.scheduling.data.annotation.IScheduleWarning;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.concurrent.Immutable;

/**
 * The solution of a plan with nothing to schedule: no assignments, annotations or statistics.
 */
@Immutable
public class EmptyPlanSolution implements IPlanSolution {

    private final Long solutionVersion;
    private final long zeroInstant;

    public EmptyPlanSolution(SchedulingPlan plan) {
        this.solutionVersion = plan.getSchedulingVersion();
        // createFromPlan starts from new DateTime() and the TimeTransformer truncates it to the
        // start of the day, so getInstant(0) is the start of the day the object was built, in the
        // default time zone; an instance built late in the day keeps that day even after midnight.
        this.zeroInstant = TimeTransformer.createFromPlan(plan).getInstant(0);
    }

    @Override
    public Long getSolutionVersion() {
        return solutionVersion;
    }

    @Override
    public Set<ISchedulingAssignment> getAssignments() {
        return Sets.newHashSet();
    }

    @Override
    public ScheduleAnnotations getAnnotations() {
        // Both annotation sets are empty: the plan has no violations and no warnings.
        return new ScheduleAnnotations(Sets.<IScheduleViolation>newHashSet(), Sets.<IScheduleWarning>newHashSet());
    }

    @Override
    public IScheduleStatistics getStatistics() {
        // Empty sprint data and release statistics, in line with the empty assignments.
        return new PlanStatistics(Sets.<ISprintData>newHashSet(), Sets.<IReleaseStatistics>newHashSet());
    }

    @Override
    public List<IReleaseSchedule> getReleaseSchedules() {
        return Lists.newArrayList();
    }

    @Override
    public long getZeroInstant() {
        return zeroInstant;
    }

    @Override
    public Map<String, List<ITeamIntervalCapacity>> getTeamCapacities() {
        return Maps.newHashMap();
    }
}
