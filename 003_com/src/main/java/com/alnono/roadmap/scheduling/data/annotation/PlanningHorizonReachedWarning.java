package com.alnono.roadmap.scheduling.data.annotation;

import com.alnono.roadmap.scheduling.algo.construct.common.IItemAssignmentProblem;
import com.alnono.roadmap.scheduling.data.solution.IUnstructuredItemSchedule;
import javax.annotation.Nullable;

/**
 * The item could not be (fully) scheduled within the planning horizon.
 */
public class PlanningHorizonReachedWarning extends AbstractWarning {

    PlanningHorizonReachedWarning(String workItemId) {
        super(workItemId);
    }

    @Override
    public WarningType getWarningType() {
        return WarningType.PlanningHorizonReached;
    }

    public static PlanningHorizonReachedWarning create(String itemId, int planningHorizon) {
        return new PlanningHorizonReachedWarning(itemId);
    }

    /**
     * For an item of which the partial schedule was kept.
     */
    public static PlanningHorizonReachedWarning create(IItemAssignmentProblem problem,
            @Nullable IUnstructuredItemSchedule partialSchedule, int planningHorizon) {
        return new PlanningHorizonReachedWarning(problem.getId());
    }
}
