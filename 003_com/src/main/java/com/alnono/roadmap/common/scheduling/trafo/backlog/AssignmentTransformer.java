/*
 * Builds the assignment restriction for one scheduling work item and collects the violations that
 * come with it. tryTransformAssignment first creates the restriction. An item with a team id gets
 * a resource selection inside that team's resource group, pinned to the sprint's work slot index
 * when the group has a slot with the item's sprint id. An item without a team id gets a
 * multi-group assignment over all resource groups, or over those named by its stream team
 * restrictions. It then adds a sprint violation and any violation the ViolationDetector reports.
 * Both checks receive the restriction as null when none could be made.
 */
package com.alnono.roadmap.common.scheduling.trafo.backlog;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.google.common.collect.Sets;
import com.alnono.roadmap.common.data.entities.plans.SchedulingConfig;
import com.alnono.roadmap.common.data.entities.workitems.SchedulingWorkItem;
import com.alnono.roadmap.common.scheduling.trafo.teams.TeamsTransformationResult;
import com.alnono.roadmap.scheduling.data.annotation.IScheduleViolation;
import com.alnono.roadmap.scheduling.data.annotation.InvalidSprintViolation;
import com.alnono.roadmap.scheduling.data.assignment.AssignmentRestriction;
import com.alnono.roadmap.scheduling.data.assignment.MultiResourceGroupAssignment;
import com.alnono.roadmap.scheduling.data.assignment.ResourceSelectionAssignmentRestriction;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.group.IWorkSlot;
import com.alnono.roadmap.scheduling.data.resources.IWorkResource;
import com.alnono.roadmap.scheduling.data.work.IAggregatedWorkPackage;
import com.alnono.util.RmIdentifiableUtils;

import java.util.Set;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

@Immutable
class AssignmentTransformer {

	private static final Log LOGGER = Log.with(AssignmentTransformer.class);

	/**
	 * Finds work-related violations; it is built with the configured maximum resources per story
	 * when the SchedulingConfig constructor is used.
	 */
	private final ViolationDetector violationDetector;

	AssignmentTransformer(ViolationDetector violationDetector) {
		this.violationDetector = violationDetector;
	}

	AssignmentTransformer(SchedulingConfig schedulingConfig) {
		this(new ViolationDetector(schedulingConfig.getMaxResourcesPerStory().longValue()));
	}

	/**
	 * The result carries every violation found plus the assignment, or null when the team path
	 * produced none, so callers must handle a result with violations but no assignment.
	 */
	AssignmentTransformationResult tryTransformAssignment(SchedulingWorkItem workItem,
			TeamsTransformationResult teamTransformationResult, @Nullable IAggregatedWorkPackage workDemand) {
		LOGGER.debug("createAssignment for item: %s", workItem.getId());

		Optional<AssignmentRestriction> assignment = tryCreateAssignment(workItem, teamTransformationResult);
		Set<IScheduleViolation> violations = Sets.newHashSet();

		violations.addAll(getSprintViolations(assignment.orNull(), workItem));
		// The detector gets the raw work demand, which may be null, and the possibly null
		// assignment, so it can report items that could not be assigned.
		violations.addAll(getWorkViolations(workDemand, workItem, assignment.orNull(), teamTransformationResult));
		return new AssignmentTransformationResult(violations, assignment.orNull());
	}

	private Set<IScheduleViolation> getWorkViolations(@Nullable IAggregatedWorkPackage workDemand,
			SchedulingWorkItem workItem, @Nullable AssignmentRestriction assignment,
			TeamsTransformationResult teamTransformationResult) {
		Optional<IScheduleViolation> workViolation = violationDetector.tryFindViolation(workDemand, workItem, assignment,
				teamTransformationResult);
		if (workViolation.isPresent()) {
			return Sets.newHashSet(workViolation.get());
		} else {
			return Sets.newHashSet();
		}
	}

	/**
	 * An index is only set on the team path when the group has a work slot matching the sprint id.
	 * Example: an item in sprint S1 whose team group has no slot S1 falls back to a plain resource
	 * selection, whose missing index yields an InvalidSprintViolation here. With a null assignment
	 * or no sprint, the result is empty.
	 */
	private Set<IScheduleViolation> getSprintViolations(@Nullable AssignmentRestriction assignment,
			SchedulingWorkItem workItem) {
		if (assignment != null && workItem.getSprintId().isPresent()) {

			if (!assignment.getWorkSlotIndex().isPresent()) {
				return Sets.newHashSet((IScheduleViolation) new InvalidSprintViolation(workItem.getId()));
			}
		}

		return Sets.newHashSet();
	}

	/**
	 * A team id takes precedence: stream team restrictions are only consulted when the item has no
	 * team.
	 */
	private Optional<AssignmentRestriction> tryCreateAssignment(SchedulingWorkItem workItem,
			TeamsTransformationResult teamTransformationResult) {
		Optional<String> assignedTeam = workItem.getTeamId();
		if (assignedTeam.isPresent()) {
			return tryCreateTeamAssigment(workItem, teamTransformationResult, assignedTeam.get());
		}

		return createStreamRestriction(workItem, teamTransformationResult);
	}

	/**
	 * Always returns a present restriction. With no stream restrictions, the assignment spans
	 * every resource group of the teams result; otherwise it spans only the groups whose ids are
	 * among the restricted ids.
	 */
	private Optional<AssignmentRestriction> createStreamRestriction(SchedulingWorkItem workItem,
			TeamsTransformationResult teamTransformationResult) {
		Set<String> restrictedStreamTeamIds = workItem.getStreamTeamRestrictions();
		Set<IResourceGroup> resourceGroups = teamTransformationResult.getResourceGroups();

		if (restrictedStreamTeamIds.isEmpty()) {
			AssignmentRestriction assignment = new MultiResourceGroupAssignment(resourceGroups);
			return Optional.of(assignment);
		}

		Set<IResourceGroup> filteredResourceGroups;
		filteredResourceGroups = RmIdentifiableUtils.getElementsWithIds(restrictedStreamTeamIds, resourceGroups);

		AssignmentRestriction teamsAssignment = new MultiResourceGroupAssignment(filteredResourceGroups);
		return Optional.of(teamsAssignment);
	}

	/**
	 * Returns absent in two cases: the team id is not in the teams result, or none of the item's
	 * named resources belong to that team's group.
	 */
	private Optional<AssignmentRestriction> tryCreateTeamAssigment(SchedulingWorkItem workItem,
			TeamsTransformationResult teamTransformationResult, String assignedTeam) {
		Optional<IResourceGroup> resourceGroup = teamTransformationResult.tryGetResourceGroup(assignedTeam);

		if (!resourceGroup.isPresent()) {
			return Optional.absent();
		}

		// team exists in mapping and is valid
		Set<String> resourceIds = workItem.getResources();
		// An empty resource id set selects the whole team; otherwise only the group members with
		// matching ids are used.
		Set<IWorkResource> assignedResources = getAssignedResources(resourceGroup.get().getResources(), resourceIds);

		if (!assignedResources.isEmpty()) {

			Optional<String> sprintId = workItem.getSprintId();

			if (sprintId.isPresent()) {
				// The sprint id is looked up among this group's work slots only, so a sprint of
				// another team does not yield an index.
				Optional<IWorkSlot> workSlot = resourceGroup.get().tryGetWorkSlotWithId(sprintId.get());

				if (!workSlot.isPresent()) {
					// no work slot found, fallback to normal resource assignment
					return Optional.<AssignmentRestriction>of(new ResourceSelectionAssignmentRestriction(resourceGroup.get(),
							assignedResources));
				}

				// found work slot index for restriction
				return Optional.<AssignmentRestriction>of(new ResourceSelectionAssignmentRestriction(resourceGroup.get(),
						assignedResources, workSlot.get().getIndex()));
			}

			// no sprint set, plain resource selection
			AssignmentRestriction assignment = new ResourceSelectionAssignmentRestriction(resourceGroup.get(),
					assignedResources);
			return Optional.of(assignment);
		}

        return Optional.absent();
    }

    /**
     * Empty resourceIds means no explicit selection and returns the group's full resource set;
     * otherwise it filters the group's resources by id.
     */
    private Set<IWorkResource> getAssignedResources(Set<IWorkResource> resources, Set<String> resourceIds) {
        if (resourceIds.isEmpty()) {
            return resources;
        }

        return RmIdentifiableUtils.getElementsWithIds(resourceIds, resources);
    }
}
