/*
 * Builds, for one item schedule, a profile per specified processing stage from two step functions
 * over steps 0 to the schedule end: work done for the stage's resource types, and work eligible
 * for that stage. A first stage is eligible for its full amount from release time to end. A later
 * stage follows the previous stage's work, as it starts or after it ends depending on whether
 * stage transitions are enforced, scaled by the ratio of the two stages' amounts. Profiles come
 * back in the work package's stage order.
 */
package com.alnono.roadmap.analysis;

import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.alnono.roadmap.scheduling.data.processing.IProcessingDefinition;
import com.alnono.roadmap.scheduling.data.processing.IProcessingStage;
import com.alnono.roadmap.scheduling.data.solution.IUnstructuredItemSchedule;
import com.alnono.roadmap.scheduling.data.solution.IWorkAssignment;
import com.alnono.roadmap.scheduling.data.work.IAggregatedWorkPackage;
import com.alnono.roadmap.scheduling.data.work.IResourceType;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

class StageProfileCreator {

    private final StepFunctionCreator stepFunctionCreator;

    public StageProfileCreator() {
        this(new StepFunctionCreator());
    }

    StageProfileCreator(StepFunctionCreator stepFunctionCreator) {
        this.stepFunctionCreator = stepFunctionCreator;
    }

    public LinkedHashMap<IProcessingStage, IUnstructuredStageProfile> calculateStageProfiles(
            IUnstructuredItemSchedule schedule, IProcessingDefinition processingDefinition) {

        Set<IWorkAssignment> workAssignments = schedule.getWorkAssignments();
        IAggregatedWorkPackage workPackage = schedule.getAggregatedWorkPackage();
        List<IProcessingStage> stages = workPackage.getSpecifiedStages();
        // A LinkedHashMap keeps the profiles in the order of getSpecifiedStages.
        LinkedHashMap<IProcessingStage, IUnstructuredStageProfile> stageProfiles = Maps.newLinkedHashMap();

        for (IProcessingStage stage : stages) {
            Set<IResourceType> stageTypes = stage.getResourceTypes();
            // Work done for this stage is the assignment amounts of its resource types placed by
            // their start times.
            IBoundedDiscreteStepFunction stageDone = stepFunctionCreator.addAmountsOnStart(stageTypes, workAssignments, schedule.getEnd());
            IBoundedDiscreteStepFunction stageEligible = createEligibleFunction(schedule, workPackage, stage, processingDefinition.isStageTransitionEnforced());
            IUnstructuredStageProfile stageProfile = new UnstructuredStageProfile(stageDone, stageEligible, processingDefinition.getMinLoadPerSprint());
            stageProfiles.put(stage, stageProfile);
        }

        return stageProfiles;
    }

    private IBoundedDiscreteStepFunction createEligibleFunction(
            IUnstructuredItemSchedule schedule,
            IAggregatedWorkPackage workPackage, IProcessingStage stage, boolean stageTransitionEnforced) {

        Optional<IProcessingStage> previousStage = workPackage.getPreviousStage(stage);
        IBoundedDiscreteStepFunction stageEligible;
        if (previousStage.isPresent()) {
            Set<IResourceType> prevStageTypes = previousStage.get().getResourceTypes();
            if (stageTransitionEnforced) {
                stageEligible = stepFunctionCreator.addAmountsAfterEnd(prevStageTypes, schedule.getWorkAssignments(), schedule.getEnd());
            } else {
                stageEligible = stepFunctionCreator.addAmountsOnStart(prevStageTypes, schedule.getWorkAssignments(), schedule.getEnd());
            }
            // Scales previous-stage work into this stage's units: a stage amount of 10 after a
            // previous amount of 20 gives 0.5, so each unit of earlier work makes half a unit
            // eligible. Both stages must have a work package, or Optional.get throws.
            float factor = workPackage.getWorkPackageForStage(stage).get().getAmount()/ workPackage.getWorkPackageForStage(previousStage.get()).get().getAmount();
            stageEligible.multiply(factor);
        } else {
            float stageAmount = workPackage.getWorkPackageForStage(stage).get().getAmount();
            stageEligible = new BoundDiscreteStepFunction(schedule.getEnd());
            // The end equals the bound, so the range always fits: release 3, end 10 and amount 8
            // give 8 at steps 3 to 10 and 0 before.
            stageEligible.addBetween(schedule.getReleaseTime(), schedule.getEnd(), stageAmount);
        }
        return stageEligible;
    }
}
