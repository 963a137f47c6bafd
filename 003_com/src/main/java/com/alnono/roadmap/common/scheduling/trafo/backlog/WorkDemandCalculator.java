package com.alnono.roadmap.common.scheduling.trafo.backlog;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.alnono.roadmap.common.data.entities.workitems.IEstimationEnrichedWorkItem;
import com.alnono.roadmap.common.data.entities.workitems.SchedulingEstimate;
import com.alnono.roadmap.common.data.entities.workitems.SchedulingWorkItem;
import com.alnono.roadmap.common.scheduling.common.TimeAmountTransformer;
import com.alnono.roadmap.scheduling.data.processing.IProcessingStage;
import com.alnono.roadmap.scheduling.data.work.AggregatedWorkPackage;
import com.alnono.roadmap.scheduling.data.work.IAggregatedWorkPackage;
import com.alnono.roadmap.scheduling.data.work.IProcessingStageWorkPackage;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.roadmap.scheduling.data.work.ProcessingStageWorkPackage;
import com.alnono.util.collection.MutablePositivePrimitivesMap;
import com.alnono.util.collection.PositivePrimitivesMap;
import com.alnono.util.collection.RmCollectionUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

class WorkDemandCalculator {

    private static final Log LOGGER = Log.with(WorkDemandCalculator.class);
    private final TimeAmountTransformer timeAmountTransformer;

    WorkDemandCalculator(TimeAmountTransformer timeAmountTransformer) {
        this.timeAmountTransformer = timeAmountTransformer;
    }

    /**
     * Builds one package per processing stage that has demand. Stages with no positive demand are
     * left out, and the linked map keeps the remaining stages in their given order.
     */
    Optional<IAggregatedWorkPackage> tryCreateWorkDemand(SchedulingWorkItem workItem, List<IProcessingStage> processingStages) {
        LOGGER.debug("create work demand for epic: %s", workItem);

        LinkedHashMap<IProcessingStage, IProcessingStageWorkPackage> stageToWorkDemandMap = Maps.newLinkedHashMap();

        for (IProcessingStage processingStage : processingStages) {
            PositivePrimitivesMap<IResourceType> stageDemandMap = createWorkDemandMap(workItem, processingStage);
            Optional<IProcessingStageWorkPackage> stageDemands = ProcessingStageWorkPackage.tryCreateFromDemandMap(processingStage, stageDemandMap);

            if (stageDemands.isPresent()) {
                stageToWorkDemandMap.put(processingStage, stageDemands.get());
            }
        }

        return AggregatedWorkPackage.tryCreateInstance(stageToWorkDemandMap);
    }

    /**
     * Estimates are used in strict precedence: total estimate, then stage estimate, then per-skill
     * estimates. Only the first one present is used, so a total estimate hides any stage or skill
     * estimates.
     */
    private PositivePrimitivesMap<IResourceType> createWorkDemandMap(SchedulingWorkItem estimable, IProcessingStage processingStage) {
        // if we have an overall estimate, we multiply it by the percentage of the stage and split it up into the stage skills
        Optional<SchedulingEstimate> itemEstimate = estimable.getTotalEstimate();
        if (itemEstimate.isPresent()) {
            float overallDemand = itemEstimate.get().getEstimate().floatValue();

            // The total is scaled by the stage's default share; for example, a total of 10 with a
            // default percentage of 0.5 gives 5 for this stage.
            float overallStageDemand = overallDemand * processingStage.getDefaultPercentage();
            return caculateDemandMap(overallStageDemand, processingStage);
        }

        // if there is an overall estimate for the whole stage, we use it and split it up into the stage skills
        Optional<? extends SchedulingEstimate> stageEstimate = estimable.getEstimateForStage(processingStage.getId());
        if (stageEstimate.isPresent()) {
            // A stage estimate is used as is, with no default percentage applied.
            float overallStageDemand = stageEstimate.get().getEstimate().floatValue();

            return caculateDemandMap(overallStageDemand, processingStage);
        }

        // no stage overall estimate, we check if there are dedicated skill estimates
        return handleSkillLevelEstimate(estimable, processingStage);
    }

    private PositivePrimitivesMap<IResourceType> caculateDemandMap(float overallStageDemand, IProcessingStage processingStage) {
        Set<IResourceType> resourceTypes = processingStage.getResourceTypes();
        MutablePositivePrimitivesMap<IResourceType> demandMap = RmCollectionUtils.newMutablePositiveMap(resourceTypes.size());
        for (IResourceType resourceType : resourceTypes) {
            float percentage = resourceType.getPercentageWithinProcessingStage();

            // Each skill gets its share of the stage demand before normalization; for example, a
            // stage demand of 5 and a skill percentage of 0.2 give 1.
            float workDemand = timeAmountTransformer.getNormalizedWorkDemand(percentage * overallStageDemand);
            // Only positive values go into the map; skills whose share normalizes to zero or less
            // are left out rather than stored as zero.
            if (workDemand <= 0) {
                LOGGER.debug("calculated non-positive work demand for skill: %s", resourceType);
                continue;
            }
            demandMap.put(resourceType, workDemand);
        }

        LOGGER.debug("created demand map with %s non-zero entries", demandMap.size());
        return demandMap;
    }

    private PositivePrimitivesMap<IResourceType> handleSkillLevelEstimate(SchedulingWorkItem workItem, IProcessingStage processingStage) {
        Set<IResourceType> resourceTypes = processingStage.getResourceTypes();
        MutablePositivePrimitivesMap<IResourceType> demandMap = RmCollectionUtils.newMutablePositiveMap(resourceTypes.size());

        for (IResourceType resourceType : resourceTypes) {
            Optional<? extends SchedulingEstimate> estimate = workItem.getEstimateForSkill(resourceType.getId());

            // no skill-level estimate --> nothing to do here
            if (!estimate.isPresent()) {
                LOGGER.trace("found empty skill entry");
                continue;
            }

            // build the normalized work demand
            float workDemand = timeAmountTransformer.getNormalizedWorkDemand(estimate.get().getEstimate().floatValue());
            // Skill estimates that normalize to zero or less are dropped, so the map holds only
            // positive demands.
            if (workDemand <= 0) {
                LOGGER.debug("skip empty demand for resource type: %s", resourceType);
                continue;
            }

            demandMap.put(resourceType, workDemand);
            LOGGER.debug("add estimation for resource type %s: %s", resourceType, workDemand);
        }

        LOGGER.debug("created demand map with %s non-zero entries", demandMap.size());
        return demandMap;
    }

    /**
     * Tries to create a work package with skill-demands for all skills of the given stage.
     *
     * @param workItem        the work item for which a demand should be created
     * @param processingStage the stage of the work item for which the demand should be created
     * @return the created work demand, if the given stage contains any positive demand
     */
    Optional<IProcessingStageWorkPackage> tryCreateStageWorkDemand(IEstimationEnrichedWorkItem workItem, IProcessingStage processingStage) {
        LOGGER.debug("create work demand map for stage %s of story %s", processingStage, workItem);
        
        // Follows the same precedence as the whole-item calculation, but for a single stage.
        PositivePrimitivesMap<IResourceType> demandMap = createWorkDemandMap(workItem, processingStage);
        return ProcessingStageWorkPackage.tryCreateFromDemandMap(processingStage, demandMap);
    }
}
