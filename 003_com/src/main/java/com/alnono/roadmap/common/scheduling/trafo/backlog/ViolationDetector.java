package com.alnono.roadmap.common.scheduling.trafo.backlog;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.entities.workitems.SchedulingWorkItem;
import com.alnono.roadmap.common.data.entities.workitems.WorkItems;
import com.alnono.roadmap.common.scheduling.trafo.teams.TeamsTransformationResult;
import com.alnono.roadmap.scheduling.data.annotation.IScheduleViolation;
import com.alnono.roadmap.scheduling.data.annotation.IStageRestrictionViolationDetector;
import com.alnono.roadmap.scheduling.data.annotation.StageRestrictionViolationDetector;
import com.alnono.roadmap.scheduling.data.assignment.AssignmentRestriction;
import com.alnono.roadmap.scheduling.data.work.IAggregatedWorkPackage;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

/**
 * Checks work items for inconsistencies in the plan data.
 *
 */
@Immutable
class ViolationDetector {

    private static final Log LOGGER = Log.with(ViolationDetector.class);
    private final IStorySkillsViolationDetector storySkillViolationDetector;
    private final IStageRestrictionViolationDetector stageRestrictionViolationDetector;
    private final IEpicSkillsViolationDetector epicSkillsViolationDetector;
    /**
     * This sub-detector is always created here and cannot be passed in like the others.
     */
    private final NoAssignmentPoolViolationDetector noAssignmentPoolViolationDetector = new NoAssignmentPoolViolationDetector();


    /**
     * Creates a violation detector from the given sub-detectors.
     */
    ViolationDetector(IStorySkillsViolationDetector storySkillViolationDetector, IStageRestrictionViolationDetector stageRestrictionViolationDetector, IEpicSkillsViolationDetector epicSkillsViolationDetector) {
        // Lets callers supply their own sub-detectors.
        this.storySkillViolationDetector = storySkillViolationDetector;
        this.stageRestrictionViolationDetector = stageRestrictionViolationDetector;
        this.epicSkillsViolationDetector = epicSkillsViolationDetector;
    }

    /**
     * Uses the default sub-detectors; maxResourcesPerStage only configures the stage restriction
     * check.
     */
    public ViolationDetector(long maxResourcesPerStage) {
        this(new StorySkillsViolationDetector(), new StageRestrictionViolationDetector(maxResourcesPerStage), new EpicSkillsViolationDetector());
    }

    /**
     * Returns at most one violation. Checks run in a fixed order and stop at the first one found,
     * so the order decides which violation is reported.
     */
    Optional<IScheduleViolation> tryFindViolation(@Nullable IAggregatedWorkPackage workDemand, SchedulingWorkItem workItem, @Nullable AssignmentRestriction assignment, TeamsTransformationResult teamTransformation) {
        LOGGER.debug("try find violation for work item: %s", workItem);

        // work item empty or estimates missing --> because we already detect this during creation, we don't need to add another violation here
        if (workDemand == null) {
            return Optional.absent();
        }

        // assignment empty --> return violation for "no assignment"
        if (assignment == null) {
            // A missing assignment is reported before any skill check, because those checks need
            // an assignment.
            return Optional.<IScheduleViolation>of(this.noAssignmentPoolViolationDetector.handleInvalidAssignment(workDemand, workItem));
        }

        // for Epics: check for missing skill limitations
        if (WorkItems.Types.EPIC.equals(workItem.getType())) {
            // Epics return here, so they never get the story type check or the stage restriction
            // check.
            return epicSkillsViolationDetector.tryFindMissingSkillViolation(workItem.getId(), workDemand.getResourceTypes(), assignment);
        }

        // check if the story has at least one stage with at least one type as an estimate which is covered by the assignment
        Optional<IScheduleViolation> missingTypeViolation = storySkillViolationDetector.tryFindMissingTypeViolation(workItem, workDemand.getResourceTypes(), assignment, teamTransformation.getIgnoredTeams());
        // The stage restriction check runs only when the type check found nothing.
        if (missingTypeViolation.isPresent()) {
            return missingTypeViolation;
        }

        // check for stage-specific restrictions (if stage requires more work than the maximum allowed work)
        return stageRestrictionViolationDetector.tryFindRestrictionViolation(workItem.getId(), workDemand, assignment);
    }
}
