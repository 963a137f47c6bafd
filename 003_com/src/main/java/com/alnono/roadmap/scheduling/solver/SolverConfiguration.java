package com.alnono.roadmap.scheduling.solver;

/**
 * Settings of the solver.
 */
public interface SolverConfiguration {
    /**
     * How many resource combinations the activity search tries per team and stage before it samples instead.
     */
    int getMaxTestAssignmentsPerTeamStage();
}
