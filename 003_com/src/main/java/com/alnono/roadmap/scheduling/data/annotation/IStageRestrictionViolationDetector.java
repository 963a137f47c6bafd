package com.alnono.roadmap.scheduling.data.annotation;

import com.google.common.base.Optional;
import com.alnono.roadmap.scheduling.data.assignment.AssignmentRestriction;
import com.alnono.roadmap.scheduling.data.work.IAggregatedWorkPackage;

/**
 * Checks whether an assignment restriction still allows every stage of a work demand to be
 * staffed. An absent result means no violation was found.
 */
public interface IStageRestrictionViolationDetector
{

    /**
     * Tries to find a violation which has to do with the given work item and the assignment which first occurs.
     * @param workItemId the schedule-item-id of the item the assignment is associated with
     * @param workDemand the work demand to be checked for
     * @param assignment the assignment to be checked
     * @return a reference to the first occurring violation if there is one
     */
    Optional<IScheduleViolation> tryFindRestrictionViolation(String workItemId, IAggregatedWorkPackage workDemand,
                AssignmentRestriction assignment);

}
