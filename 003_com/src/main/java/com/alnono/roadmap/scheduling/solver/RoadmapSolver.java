package com.alnono.roadmap.scheduling.solver;

import com.alnono.calculation.CalculationState;

/**
 * Entry point of the engine: the greedy roadmap planning solver.
 */
public final class RoadmapSolver {
    private RoadmapSolver() {
    }

    public static IRoadmapPlanningProblemSolver createInstance(SolverConfiguration configuration,
            CalculationState calculationState) {
        return GreedyRoadmapPlanningSolver.createInstance(configuration, calculationState);
    }
}
