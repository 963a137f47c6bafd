/*
 * Turns a scheduling plan's stages and configuration into a processing definition, plus the
 * resource-type mapping used to build it. transformSettings first derives a share for each skill
 * and each stage, and passes the skill shares to the resource type creator. It then builds one
 * processing stage per plan stage, in plan order. Those stages are combined with limits from the
 * plan configuration and with the planning horizon. Outside the package, instances come from
 * createInstance.
 */
package com.alnono.roadmap.common.scheduling.trafo.settings;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.alnono.roadmap.common.data.entities.plans.SchedulingConfig;
import com.alnono.roadmap.common.data.entities.plans.SchedulingPlan;
import com.alnono.roadmap.common.data.entities.skills.SchedulingSkill;
import com.alnono.roadmap.common.data.entities.skills.SchedulingStage;
import com.alnono.roadmap.common.scheduling.common.SchedulingFeatureSettings;
import com.alnono.roadmap.common.scheduling.common.TimeAmountTransformer;
import com.alnono.roadmap.scheduling.data.processing.IProcessingDefinition;
import com.alnono.roadmap.scheduling.data.processing.IProcessingStage;
import com.alnono.roadmap.scheduling.data.processing.ProcessingDefinition;
import com.alnono.roadmap.scheduling.data.processing.ProcessingStage;
import com.alnono.roadmap.scheduling.data.work.IResourceType;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class SettingsTransformer {

    private static final Log LOGGER = Log.with(SettingsTransformer.class);

    private final ResourceTypeCreator resourceTypeCreator;
    private final PlanningHorizonProvider planningHorizonProvider;
    private final TimeAmountTransformer timeAmountTransformer;

    /**
     * package-private constructor; outside the package use the static factory method createInstance
     *
     * @param resourceTypeCreator        a resource type creator
     * @param planningHorizonProvider    the provider for the planning horizon
     * @param timeAmountTransformer      the transformer for amounts of time
     */
    SettingsTransformer(ResourceTypeCreator resourceTypeCreator, PlanningHorizonProvider planningHorizonProvider,
                        TimeAmountTransformer timeAmountTransformer) {
        this.resourceTypeCreator = resourceTypeCreator;
        this.planningHorizonProvider = planningHorizonProvider;
        this.timeAmountTransformer = timeAmountTransformer;
    }

    public SchedulingConfigurationTransformationResult transformSettings(SchedulingPlan plan) {
        LOGGER.debug("create processing definition for plan: %s", plan);
        List<? extends SchedulingStage> stages = plan.getStages();
        Map<SchedulingSkill, Float> skillPercentageMap = createSkillPercentageMap(stages);
        Map<SchedulingStage, Float> stagePercentageMap = createStagePercentageMap(stages);

        // The skill percentage map must be complete before this call, because the creator reads
        // each skill's share from it.
        IResourceTypeMapping resourceTypeMapping = resourceTypeCreator.createSkillToTypeBiMap(stages, skillPercentageMap);

        // create all processing stages
        List<IProcessingStage> processingStages = createProcessingStages(stages, stagePercentageMap, resourceTypeMapping);

        //create processing definition
        SchedulingConfig planConfiguration = plan.getPlanConfiguration();
        // The maximum resources per story is cut to an int by intValue. The minimum load is
        // normalized through the time amount transformer before it goes into the definition.
        IProcessingDefinition processingDefinition =
                new ProcessingDefinition(processingStages, planConfiguration.getMaxResourcesPerStory().intValue(),
                timeAmountTransformer.getNormalizedWorkDemand(planConfiguration.getMinLoadUnstrEpics()),
                planConfiguration.getHasSprintConstraint(), planConfiguration.getSyncStartEnabled(),
                planningHorizonProvider.getPlanningHorizonInDays());

        LOGGER.debug("created processing definition: %s", processingDefinition);

        //assemble wrapper
        SchedulingConfigurationTransformationResult transformationResult =
                new SettingsTransformationResult(processingDefinition, resourceTypeMapping);

        return transformationResult;

    }

    /**
     * Returns the processing stages in input order. With no stages at all, the list holds only
     * ProcessingStage.DUMMY_STAGE, so the definition never gets an empty stage list.
     */
    private List<IProcessingStage> createProcessingStages(List<? extends SchedulingStage> stages, Map<SchedulingStage, Float> stagePercentageMap,
                                                          IResourceTypeMapping resourceTypeMapping) {
        BiMap<SchedulingStage, IProcessingStage> stageToProcessingStageBiMap =
                createProcessingStages(stages, resourceTypeMapping, stagePercentageMap);
        if (stageToProcessingStageBiMap.isEmpty()) {
            return Lists.newArrayList(ProcessingStage.DUMMY_STAGE);
        } else {
            List<IProcessingStage> processingStages = Lists.newArrayList();
            // The input list is iterated, not the map, because a HashBiMap keeps no order.
            for (SchedulingStage stage : stages) {
                IProcessingStage processingStage = stageToProcessingStageBiMap.get(stage);
                processingStages.add(processingStage);
            }
            return processingStages;
        }
    }

    private BiMap<SchedulingStage, IProcessingStage> createProcessingStages(List<? extends SchedulingStage> orderedStages,
                                                                            IResourceTypeMapping resourceTypeMapping,
                                                                            Map<SchedulingStage, Float> stagePercentageMap) {
        BiMap<SchedulingStage, IProcessingStage> biMap = HashBiMap.create();

        // Each stage gets its list position i as its index, so the first stage has index 0.
        for (int i = 0; i < orderedStages.size(); i++) {
            SchedulingStage stage = orderedStages.get(i);
            Set<IResourceType> resourceTypes = resourceTypeMapping.getResourceTypesForStage(stage);
            // createStagePercentageMap puts every stage into the map, either with its own value or
            // with the default share, so this unboxing does not meet null.
            float percentage = stagePercentageMap.get(stage);
            String id = stage.getId();
            String sortKey = stage.getSortOrder().toString();
            IProcessingStage processingStage =
                    new ProcessingStage(id, resourceTypes, percentage, i, null, sortKey);
            biMap.put(stage, processingStage);
        }
        return biMap;
    }

    /**
     * Merges the per-stage skill shares from PercentableDistributionExtractor into one map. A
     * skill equal to one already present replaces that entry.
     */
    private Map<SchedulingSkill, Float> createSkillPercentageMap(List<? extends SchedulingStage> stages) {
        Map<SchedulingSkill, Float> skillPercMap = Maps.newHashMap();
        for (SchedulingStage stage : stages) {
            List<? extends SchedulingSkill> skills = stage.getSkills();
            Map<? extends SchedulingSkill, Float> percentageMap = PercentableDistributionExtractor.createPercentageMap(skills);
            skillPercMap.putAll(percentageMap);
        }
        return skillPercMap;
    }

    /**
     * Stages with their own percentage keep it, and the others split what is left below 1 equally.
     * With A=0.5 and B and C unset, the set sum is 0.5, so B and C each get 0.25.
     */
    private Map<SchedulingStage, Float> createStagePercentageMap(List<? extends SchedulingStage> stages) {
        Map<SchedulingStage, Float> stagePercentageMap = Maps.newHashMap();
        Set<SchedulingStage> stagesWithNoPercentage = Sets.newHashSet();
        float setPercentageSum = 0f;
        for (SchedulingStage stage : stages) {
            Double percentage = stage.getPercentage();
            // When the plan has exactly one stage, its own percentage is ignored and it receives
            // the whole remainder, 1.0.
            if (percentage == null || stages.size() == 1) {
                stagesWithNoPercentage.add(stage);
            } else {
                stagePercentageMap.put(stage, percentage.floatValue());
                setPercentageSum += percentage;
            }

        }
        // create equal parts from remaining percentage between 1 and sum of all already set percentages
        float unassignedPercentages = Math.max(0f, 1 - setPercentageSum);
        // If the set percentages reach or pass 1, such as 0.7 and 0.6, the clamp makes the
        // remainder 0, so unset stages get 0. When every stage has a percentage the divisor is 0.
        // In float arithmetic that gives NaN or Infinity rather than an exception, and the loop
        // below then has nothing to assign.
        float defaultAssignment = unassignedPercentages / (float) stagesWithNoPercentage.size();
        for (SchedulingStage stage : stagesWithNoPercentage) {
            stagePercentageMap.put(stage, defaultAssignment);
        }
        return stagePercentageMap;
    }

    /**
     * Builds the transformer with a new ResourceTypeCreator and a
     * FeatureExtensionPlanningHorizonProvider over the given feature settings.
     */
    public static SettingsTransformer createInstance(SchedulingFeatureSettings features,
                                                     TimeAmountTransformer timeAmountTransformer){
        return new SettingsTransformer(new ResourceTypeCreator(), new FeatureExtensionPlanningHorizonProvider(features), timeAmountTransformer);
    }

}
