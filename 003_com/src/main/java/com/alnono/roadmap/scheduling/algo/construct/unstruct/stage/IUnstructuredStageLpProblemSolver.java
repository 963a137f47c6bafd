package com.alnono.roadmap.scheduling.algo.construct.unstruct.stage;

import com.alnono.roadmap.scheduling.algo.construct.unstruct.stage.lp.IUnstructuredStageLpProblem;
import com.google.common.base.Optional;

/**
 * Solves a stage LP; the result holds the value of each variable, absent if infeasible.
 */
public interface IUnstructuredStageLpProblemSolver {
    Optional<float[]> trySolve(IUnstructuredStageLpProblem problem) throws InterruptedException;
}
