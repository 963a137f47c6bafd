/*
 * Fixed configuration that allows 1000 test assignments per team and stage.
 */
package com.alnono.roadmap.scheduling.solver;

public class DefaultSolverConfiguration implements SolverConfiguration {
    private static final int DEFAULT_MAX_TEST_ASSIGNMENTS_PER_TEAM_STAGE = 1000;

    @Override
    public int getMaxTestAssignmentsPerTeamStage() {
        return DEFAULT_MAX_TEST_ASSIGNMENTS_PER_TEAM_STAGE;
    }
}
