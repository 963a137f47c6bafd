/*
 * Wraps an already built problem so it can be handed out as a problem data source; the getter
 * returns the same instance each time, and toString embeds the problem's own text.
 */
package com.alnono.roadmap.common.scheduling.trafo;

import com.alnono.roadmap.scheduling.data.problem.IRoadmapProblem;
import com.alnono.roadmap.scheduling.data.problem.IRoadmapProblemDataSource;

import javax.annotation.concurrent.Immutable;

/**
 * Holds a problem created from a plan.
 */
@Immutable
class RoadmapProblemDataSource implements IRoadmapProblemDataSource {

    private final IRoadmapProblem problem;

    RoadmapProblemDataSource(IRoadmapProblem problem) {
        this.problem = problem;
    }

    @Override
    public IRoadmapProblem getRoadmapProblem() {
        return problem;
    }

    @Override
    public String toString() {
        return "RoadmapProblemDataSource [problem=" + problem + "]";
    }
}
