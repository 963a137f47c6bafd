/*
 * Checks whether the resources of an epic's assignment, across all their groups, leave some
 * demanded resource type uncovered, and returns the violation if so.
 */
package com.alnono.roadmap.common.scheduling.trafo.backlog;

import com.google.common.base.Optional;
import com.alnono.roadmap.scheduling.data.annotation.IScheduleViolation;
import com.alnono.roadmap.scheduling.data.assignment.AssignmentRestriction;
import com.alnono.roadmap.scheduling.data.work.IResourceType;

import java.util.Set;

interface IEpicSkillsViolationDetector {

    Optional<IScheduleViolation> tryFindMissingSkillViolation(String workItemId, Set<IResourceType> demandedTypes, AssignmentRestriction assignment);
}
