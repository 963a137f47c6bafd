package com.alnono.roadmap.scheduling.algo.construct.fixed.solve;

import com.alnono.roadmap.scheduling.data.problem.IRoadmapProblem;
import com.google.common.base.Optional;

/**
 * Schedules the items fixed to a sprint into their sprints; absent if no item is fixed to a sprint.
 */
public interface FixedSlotAssignmentSolver {
    Optional<FixedSlotsAssignmentSolution> trySolveFixedSlots(IRoadmapProblem problem);
}
