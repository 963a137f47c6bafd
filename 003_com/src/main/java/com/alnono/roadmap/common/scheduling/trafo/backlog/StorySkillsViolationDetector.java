/*
 * Lets a story pass as soon as one group of its assignment misses no demanded type. Otherwise it
 * reports every group's missing types together with the resource ids.
 */
package com.alnono.roadmap.common.scheduling.trafo.backlog;

import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.entities.people.SchedulingTeam;
import com.alnono.roadmap.common.data.entities.workitems.SchedulingWorkItem;
import com.alnono.roadmap.scheduling.data.annotation.IScheduleViolation;
import com.alnono.roadmap.scheduling.data.annotation.MissingWorkTypePerTeamViolation;
import com.alnono.roadmap.scheduling.data.assignment.AssignmentRestriction;
import com.alnono.roadmap.scheduling.data.resources.IWorkResource;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.util.RmIdentifiableUtils;

import java.util.Map;
import java.util.Set;

/**
 * A story is done by one team, so one of the assignable teams must supply every type the story
 * demands.
 */
class StorySkillsViolationDetector implements IStorySkillsViolationDetector {

    @Override
    public Optional<IScheduleViolation> tryFindMissingTypeViolation(SchedulingWorkItem workItem, Set<IResourceType> demandedTypes,
            AssignmentRestriction assignment, Set<SchedulingTeam> ignoredTeams) {
        Set<IWorkResource> resources = assignment.getResources();
        Map<String, Set<String>> missingPerGroup = SkillCoverage.getMissingTypesPerGroup(demandedTypes, resources);
        // One fully covering group is enough. For example, g1 missing {Y} with g2 missing {}
        // passes, while g1 missing {Y} with g2 missing {X} is reported, even though together they
        // cover both.
        for (Set<String> missing : missingPerGroup.values()) {
            if (missing.isEmpty()) {
                return Optional.absent();
            }
        }
        // This is also reached when the assignment has no resources, since then there is no group
        // that could pass.
        return Optional.<IScheduleViolation>of(new MissingWorkTypePerTeamViolation(workItem.getId(), missingPerGroup,
                RmIdentifiableUtils.getIds(resources)));
    }
}
