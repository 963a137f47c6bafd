package com.alnono.roadmap.scheduling.algo.construct.unstruct.stage;

import com.alnono.roadmap.scheduling.algo.construct.common.IMutableResourcePool;
import com.alnono.roadmap.scheduling.algo.construct.unstruct.PartialUnstructuredItemStageProblem;
import com.alnono.roadmap.scheduling.data.solution.IUnstructuredItemSchedule;
import com.google.common.base.Optional;
import javax.annotation.Nullable;

/**
 * Schedules one step of stage work of an unstructured item on one pool.
 */
public interface IUnstructuredStageSolver {
    /**
     * @param bestFit the best schedule found on another pool so far, if any
     */
    Optional<IUnstructuredItemSchedule> trySolveNextStageProblemForGroup(PartialUnstructuredItemStageProblem problem,
            IMutableResourcePool pool, @Nullable IUnstructuredItemSchedule bestFit) throws InterruptedException;
}
