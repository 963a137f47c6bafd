/*
 * Checks whether a story's assignment has at least one resource group that alone covers every
 * demanded resource type, and returns a violation when none does.
 */
package com.alnono.roadmap.common.scheduling.trafo.backlog;

import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.entities.people.SchedulingTeam;
import com.alnono.roadmap.common.data.entities.workitems.SchedulingWorkItem;
import com.alnono.roadmap.scheduling.data.annotation.IScheduleViolation;
import com.alnono.roadmap.scheduling.data.assignment.AssignmentRestriction;
import com.alnono.roadmap.scheduling.data.work.IResourceType;

import java.util.Set;

interface IStorySkillsViolationDetector {

    Optional<IScheduleViolation> tryFindMissingTypeViolation(SchedulingWorkItem workItem, Set<IResourceType> demandedTypes, AssignmentRestriction assignment, Set<SchedulingTeam> ignoredTeams);
}
