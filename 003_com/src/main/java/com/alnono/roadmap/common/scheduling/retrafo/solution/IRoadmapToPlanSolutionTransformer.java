package com.alnono.roadmap.common.scheduling.retrafo.solution;

import com.alnono.roadmap.scheduling.data.problem.IRoadmapProblem;
import com.alnono.roadmap.scheduling.data.solution.IRoadmapSchedule;

/**
 * Turns the solver's schedule back into the plan's terms.
 */
public interface IRoadmapToPlanSolutionTransformer {

    IPlanSolution transform(Long solutionVersion, IRoadmapSchedule schedule, IRoadmapProblem problem);
}
