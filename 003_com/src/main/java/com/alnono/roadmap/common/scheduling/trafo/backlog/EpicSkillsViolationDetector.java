/*
 * Reports a missing-skill violation for an epic only when some demanded type is missing from every
 * group of the assignment, that is, when no group at all supplies it.
 */
package com.alnono.roadmap.common.scheduling.trafo.backlog;

import com.google.common.base.Optional;
import com.google.common.collect.Sets;
import com.alnono.roadmap.scheduling.data.annotation.IScheduleViolation;
import com.alnono.roadmap.scheduling.data.annotation.MissingWorkTypePerTeamViolation;
import com.alnono.roadmap.scheduling.data.assignment.AssignmentRestriction;
import com.alnono.roadmap.scheduling.data.resources.IWorkResource;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.util.RmIdentifiableUtils;

import java.util.Map;
import java.util.Set;

/**
 * The work of an epic may be shared by its assignable teams, so together they must supply every
 * type the epic demands.
 */
class EpicSkillsViolationDetector implements IEpicSkillsViolationDetector {

    @Override
    public Optional<IScheduleViolation> tryFindMissingSkillViolation(String workItemId, Set<IResourceType> demandedTypes,
            AssignmentRestriction assignment) {
        Set<IWorkResource> resources = assignment.getResources();
        Map<String, Set<String>> missingPerGroup = SkillCoverage.getMissingTypesPerGroup(demandedTypes, resources);
        // Null marks that no group has been seen yet, so the first group's missing set seeds the
        // intersection.
        Set<String> missingEverywhere = null;
        for (Set<String> missing : missingPerGroup.values()) {
            // Intersecting keeps only the types that no group supplies. For example, g1 missing
            // {X, Y} and g2 missing {Y} leave {Y}, so a violation is reported.
            missingEverywhere = missingEverywhere == null ? Sets.newHashSet(missing) : Sets.newHashSet(Sets.intersection(missingEverywhere, missing));
        }
        // With no resources there are no groups, so the intersection stays null and a violation is
        // reported with an empty per-group map.
        if (missingEverywhere != null && missingEverywhere.isEmpty()) {
            return Optional.absent();
        }
        return Optional.<IScheduleViolation>of(new MissingWorkTypePerTeamViolation(workItemId, missingPerGroup,
                RmIdentifiableUtils.getIds(resources)));
    }
}
