/*
 * Builds the REST schedule of a plan from a plan solution. Each scheduling assignment is wrapped
 * in a RestSchedulingAssignment and each violation is stored under its work item id. The result
 * carries the plan id and the solution's version and zero instant, and no solver timings are set
 * here.
 */
package com.alnono.roadmap.common.rest.entities.scheduling;

import com.google.common.collect.Sets;
import com.alnono.roadmap.common.data.entities.plans.SchedulingPlan;
import com.alnono.roadmap.common.scheduling.retrafo.solution.IPlanSolution;
import com.alnono.roadmap.common.scheduling.retrafo.solution.ISchedulingAssignment;
import com.alnono.roadmap.scheduling.data.annotation.IScheduleViolation;
import com.alnono.roadmap.scheduling.data.problem.IRoadmapProblem;

import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * Creates the REST solution of a plan from a plan solution.
 */
public class RestSchedulingSolutionFactory {

    /**
     * Private, so the class is used only through its static method.
     */
    private RestSchedulingSolutionFactory() {
    }

    /**
     * The problem is null for a plan with nothing to schedule.
     */
    public static RestSchedulingSolution create(SchedulingPlan plan, IPlanSolution solution, @Nullable IRoadmapProblem problem) {
        // RestSchedulingAssignment does not override equals, so each wrapped assignment is a
        // distinct set element, even when two hold the same values.
        Set<RestSchedulingAssignment> assignments = Sets.newHashSet();
        for (ISchedulingAssignment assignment : solution.getAssignments()) {
            assignments.add(new RestSchedulingAssignment(assignment));
        }
        Map<String, String> violations = RestSchedulingSolution.newViolationMap();
        for (IScheduleViolation violation : solution.getAnnotations().getViolations()) {
            // When two violations share an id, the later one overwrites the earlier, so each work
            // item keeps a single violation code.
            violations.put(violation.getId(), violation.getViolationType().toString());
        }
        return new RestSchedulingSolution(plan.getId(), solution.getSolutionVersion(), solution.getZeroInstant(),
                assignments, violations);
    }
}
