/*
 * Turns one scheduling work item into a schedulable processing item, together with the schedule
 * violations found along the way. The work demand is computed first from the item's estimates
 * across all processing stages. An assignment is then derived from the item, the team
 * transformation result and that demand. An item is built only when neither step reported a
 * violation: epics become unstructured items and every other type becomes an activity set, both
 * using the same demand, assignment, temporal restrictions and converted earliest start. Otherwise
 * the result holds the violations and no item.
 */
package com.alnono.roadmap.common.scheduling.trafo.backlog;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.google.common.collect.Sets;
import com.alnono.roadmap.common.data.entities.plans.SchedulingConfig;
import com.alnono.roadmap.common.data.entities.workitems.SchedulingWorkItem;
import com.alnono.roadmap.common.data.entities.workitems.WorkItems;
import com.alnono.roadmap.common.scheduling.common.ITimeTransformer;
import com.alnono.roadmap.common.scheduling.trafo.teams.TeamsTransformationResult;
import com.alnono.roadmap.scheduling.data.annotation.IScheduleViolation;
import com.alnono.roadmap.scheduling.data.annotation.TooSmallEstimatesViolation;
import com.alnono.roadmap.scheduling.data.processing.IProcessingDefinition;
import com.alnono.roadmap.scheduling.data.time.ITimePlan;
import com.alnono.roadmap.scheduling.data.work.ActivitySet;
import com.alnono.roadmap.scheduling.data.work.IAggregatedWorkPackage;
import com.alnono.roadmap.scheduling.data.work.IProcessingItem;
import com.alnono.roadmap.scheduling.data.work.IUnstructuredItem;
import com.alnono.roadmap.scheduling.data.work.UnstructuredItem;

import java.util.Set;

class WorkItemTransformer {

    private static final Log LOGGER = Log.with(WorkItemTransformer.class);
    private final ITimeTransformer timeTransformer;
    private final AssignmentTransformer assignmentTransformer;
    private final TemporalRestrictionTransformer temporalAssignmentRestrictionTransformer;
    private final WorkDemandCalculator workDemandCalculator;

    WorkItemTransformer(ITimeTransformer timeTransformer, AssignmentTransformer assignmentTransformer, TemporalRestrictionTransformer temporalAssignmentRestrictionTransformer, WorkDemandCalculator workDemandCalculator) {
        this.timeTransformer = timeTransformer;
        this.assignmentTransformer = assignmentTransformer;
        this.temporalAssignmentRestrictionTransformer = temporalAssignmentRestrictionTransformer;
        this.workDemandCalculator = workDemandCalculator;
    }

    /**
     * The same time transformer serves both the timestep conversion here and the demand
     * normalization in the calculator.
     */
    WorkItemTransformer(ITimeTransformer timeTransformer, SchedulingConfig schedulingConfig) {
        this(timeTransformer, new AssignmentTransformer(schedulingConfig), new TemporalRestrictionTransformer(), new WorkDemandCalculator(timeTransformer));
    }

    /**
     * The index passes unchanged into the built item, and earliestStart is converted into a
     * timestep. The timePlan feeds the temporal restrictions, and the processing definition
     * supplies the stages used for the demand.
     */
    WorkItemTransformationResult transform(SchedulingWorkItem workItem, int index, long earliestStart, ITimePlan timePlan, IProcessingDefinition processingDefinition, TeamsTransformationResult teamTransformationResult) {
        LOGGER.debug("create processing item for: %s", workItem);

        Set<IScheduleViolation> violations = Sets.newHashSet();

        // create all work demands for the given work item
        Optional<IAggregatedWorkPackage> workDemand = workDemandCalculator.tryCreateWorkDemand(workItem, processingDefinition.getProcessingStages());
        // A missing demand is recorded as a too-small-estimates violation. Processing continues so
        // that the assignment's own violations are collected as well.
        if (!workDemand.isPresent()) {
            LOGGER.debug("no valid work demand for work item: %s", workItem);

            violations.add(new TooSmallEstimatesViolation(workItem.getId()));
        }

        // create the assignment for the given workItem
        AssignmentTransformationResult assignment = assignmentTransformer.tryTransformAssignment(workItem, teamTransformationResult, workDemand.orNull());
        violations.addAll(assignment.getViolations());

        // if there are any violations, we don't have a valid work item transformation
        if (violations.isEmpty()) {
            // Reaching this branch guarantees a present work demand, because its absence always
            // adds a violation. The assignment's get() relies on the assignment result holding an
            // assignment whenever it reports no violations. The parent slot is passed as null, and
            // the sort order is passed as text.
            if (workItem.getType().equals(WorkItems.Types.EPIC)) {
                // epics become unstructured items
                IUnstructuredItem unstructuredItem = new UnstructuredItem(workItem.getId(), null, index,
                        timeTransformer.getZeroInstantSafeTimestep(earliestStart), workDemand.get(),
                        assignment.tryGetAssignment().get(), temporalAssignmentRestrictionTransformer.transform(timePlan, workItem), workItem.getSortOrder().toString());

                LOGGER.debug("created unstructured processing item: %s", unstructuredItem);
                // The violation set is empty at this point, so a successful result pairs an empty
                // set with the item.
                return new WorkItemTransformationResult(violations, unstructuredItem);

            } else {
                // all other items become activity sets
                IProcessingItem activitySet = ActivitySet.createInstance(workItem.getId(), null, index,
                        workDemand.get(), assignment.tryGetAssignment().get(),
                        temporalAssignmentRestrictionTransformer.transform(timePlan, workItem),
                        workItem.getSortOrder().toString(), timeTransformer.getZeroInstantSafeTimestep(earliestStart));

                LOGGER.debug("created activity set: %s", activitySet);
                // Activity sets take the same inputs as unstructured items but in a different
                // argument order, with the earliest-start timestep last.
                return new WorkItemTransformationResult(violations, activitySet);
            }
        } else {
            // cannot transform item --> return only the violations
            return new WorkItemTransformationResult(violations, null);
        }
    }
}
