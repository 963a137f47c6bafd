package com.alnono.roadmap.scheduling.data.annotation;

import com.alnono.roadmap.scheduling.algo.construct.common.IItemAssignmentProblem;
import com.alnono.roadmap.scheduling.data.solution.IUnstructuredItemSchedule;
import javax.annotation.Nullable;

/**
 * Only part of the item's work could be scheduled; the part that was is kept in the schedule.
 */
public class UnstructuredItemNotFullyScheduledWarning extends AbstractWarning {

    UnstructuredItemNotFullyScheduledWarning(String workItemId) {
        super(workItemId);
    }

    @Override
    public WarningType getWarningType() {
        return WarningType.NotFullyScheduled;
    }

    public static UnstructuredItemNotFullyScheduledWarning create(IItemAssignmentProblem problem,
            @Nullable IUnstructuredItemSchedule partialSchedule) {
        return new UnstructuredItemNotFullyScheduledWarning(problem.getId());
    }
}
