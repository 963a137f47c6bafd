package com.alnono.roadmap.common.scheduling.trafo.backlog;

import com.alnono.roadmap.common.data.entities.workitems.SchedulingWorkItem;
import com.alnono.roadmap.scheduling.data.annotation.ExternalTeamViolation;
import com.alnono.roadmap.scheduling.data.annotation.IScheduleViolation;
import com.alnono.roadmap.scheduling.data.annotation.ItemNotSchedulableViolation;
import com.alnono.roadmap.scheduling.data.work.IAggregatedWorkPackage;

/**
 * Reports a work item for which no assignment could be made: assigned to a team that takes no part
 * in the scheduling, or with none of its resources in its team.
 */
class NoAssignmentPoolViolationDetector {

    IScheduleViolation handleInvalidAssignment(IAggregatedWorkPackage workDemand, SchedulingWorkItem workItem) {
        if (workItem.getTeamId().isPresent() && workItem.getResources().isEmpty()) {
            return new ExternalTeamViolation(workItem.getId());
        }
        return new ItemNotSchedulableViolation(workItem.getId());
    }
}
