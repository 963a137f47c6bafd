/*
 * Immutable solver configuration holding one value, the maximum number of test assignments per
 * team stage, which createForPlan takes from the plan configuration's heuristic threshold.
 */
package com.alnono.roadmap.common.scheduling;

import com.alnono.roadmap.common.data.entities.plans.SchedulingPlan;
import com.alnono.roadmap.scheduling.solver.SolverConfiguration;

import javax.annotation.concurrent.Immutable;

@Immutable
public class PlanSolverConfiguration implements SolverConfiguration
{
    private final int maxTestAssignmentsPerTeamStage;

    public PlanSolverConfiguration(int maxTestAssignmentsPerTeamStage)
    {
        this.maxTestAssignmentsPerTeamStage = maxTestAssignmentsPerTeamStage;
    }

    @Override
    public int getMaxTestAssignmentsPerTeamStage()
    {
        return maxTestAssignmentsPerTeamStage;
    }

    public static SolverConfiguration createForPlan(SchedulingPlan plan)
    {
        // The threshold passes through unchanged; for example, a threshold of 50 makes
        // getMaxTestAssignmentsPerTeamStage return 50.
        return new PlanSolverConfiguration(plan.getPlanConfiguration().getHeuristicThreshold());
    }
}
