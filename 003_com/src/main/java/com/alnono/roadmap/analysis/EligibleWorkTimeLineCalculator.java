/*
 * Walks each episode's unstructured item schedules in priority order and builds per-stage profiles
 * for each item. For every stage and every group the item is assigned to, it adds type-weighted
 * shares of the stage's open eligible work into a map from group to resource type to step
 * function. Shares for the same group and type are merged. The resulting map, together with the
 * schedule's analysis end time, becomes the timeline.
 */
package com.alnono.roadmap.analysis;

import com.google.common.collect.Maps;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.processing.IProcessingStage;
import com.alnono.roadmap.scheduling.data.solution.IEpisodeSchedule;
import com.alnono.roadmap.scheduling.data.solution.IRoadmapSchedule;
import com.alnono.roadmap.scheduling.data.solution.IUnstructuredItemSchedule;
import com.alnono.roadmap.scheduling.data.problem.IRoadmapProblem;
import com.alnono.roadmap.scheduling.data.work.IProcessingStageWorkPackage;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.util.collection.PositivePrimitivesMap;

import java.util.Map;

/**
 * Adds up, per resource group and resource type, the open eligible work of every scheduled
 * unstructured item. An item counts for each group it is assigned to, and a stage's open work is
 * split over its resource types by their share of the stage's demand.
 */
class EligibleWorkTimeLineCalculator implements IEligibleWorkTimeLineCalculator {

    private final StageProfileCreator stageProfileCreator;

    EligibleWorkTimeLineCalculator() {
        this.stageProfileCreator = new StageProfileCreator();
    }

    @Override
    public IEligibleWorkTimeLine calculateEligibleWorkTimeLine(IRoadmapProblem problem, IRoadmapSchedule schedule) {
        // The map is grouped by resource group, then by type, and addTypeShares fills it lazily.
        Map<IResourceGroup, Map<IResourceType, IBoundedDiscreteStepFunction>> functions = Maps.newHashMap();
        for (IEpisodeSchedule episodeSchedule : schedule.getEpisodeSchedulesPrioOrdered()) {
            for (IUnstructuredItemSchedule itemSchedule : episodeSchedule.getUnstructuredItemSchedules()) {
                Map<IProcessingStage, IUnstructuredStageProfile> profiles =
                        stageProfileCreator.calculateStageProfiles(itemSchedule, problem.getProcessingDefinition());
                for (Map.Entry<IProcessingStage, IUnstructuredStageProfile> profile : profiles.entrySet()) {
                    // The get assumes the aggregated package holds work for each stage that
                    // received a profile, and it throws when that work is absent.
                    IProcessingStageWorkPackage stageWork = itemSchedule
                            .getAggregatedWorkPackage().getWorkPackageForStage(profile.getKey()).get();
                    // Each assigned group receives the full share rather than a split, so an item
                    // with two groups adds its work to both.
                    for (IResourceGroup group : itemSchedule.getGroupAssignments().keySet()) {
                        addTypeShares(functions, group, stageWork, profile.getValue());
                    }
                }
            }
        }
        // A group to which no scheduled item is assigned never appears in the map.
        return new EligibleWorkTimeLine(functions, schedule.getAnalysisEndTime());
    }

    private static void addTypeShares(Map<IResourceGroup, Map<IResourceType, IBoundedDiscreteStepFunction>> functions,
            IResourceGroup group, IProcessingStageWorkPackage stageWork, IUnstructuredStageProfile profile) {
        Map<IResourceType, IBoundedDiscreteStepFunction> groupFunctions = functions.get(group);
        // The group's inner map is created on first use.
        if (groupFunctions == null) {
            groupFunctions = Maps.newHashMap();
            functions.put(group, groupFunctions);
        }
        PositivePrimitivesMap<IResourceType> typeAmounts = stageWork.getPositiveTypeAmounts();
        for (IResourceType type : typeAmounts.keySet()) {
            // e.g. 4 of a stage's 10 units for this type give it 40% of the open work
            IBoundedDiscreteStepFunction share = profile.getOpenEligibleWork();
            // Summed over all types, these ratios give the whole open work only when the positive
            // type amounts add up to the stage amount.
            share.multiply(typeAmounts.get(type) / stageWork.getAmount());
            IBoundedDiscreteStepFunction existing = groupFunctions.get(type);
            // The first share for a type is stored as it is, and later ones are merged with the
            // stored function, so contributions from all items and stages accumulate.
            groupFunctions.put(type, existing == null ? share : BoundDiscreteStepFunction.merge(existing, share));
        }
    }
}
