package com.alnono.roadmap.scheduling.data.problem;

/**
 * Supplies the problem to solve.
 */
public interface IRoadmapProblemDataSource {
    IRoadmapProblem getRoadmapProblem();
}
