/*
 * Works out how much of the next stage becomes eligible when work on a stage is done.
 * createInstance gives each stage except the last a factor: the next stage's demand divided by its
 * own, keyed by stage in stage order. calculateFreedForStage looks up the done stage's successor
 * and factor and scales the done amount. Once the done stage is worked off, it releases all
 * remaining open work of the successor instead.
 */
package com.alnono.roadmap.scheduling.algo.construct.unstruct;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.alnono.roadmap.scheduling.data.processing.IProcessingStage;
import com.alnono.roadmap.scheduling.data.work.IAggregatedWorkPackage;
import com.alnono.roadmap.scheduling.data.work.IProcessingStageWorkPackage;
import com.alnono.util.LogUtil;
import com.alnono.util.RmUtils;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FreedWorkCalculator {

    private static final Log LOGGER = Log.with(FreedWorkCalculator.class);

    private final LinkedHashMap<IProcessingStage, Map.Entry<IProcessingStage, Float>> stageToNextStageFactors;

    public FreedWorkCalculator(LinkedHashMap<IProcessingStage, Map.Entry<IProcessingStage, Float>> stageToNextStageFactors) {
        this.stageToNextStageFactors = stageToNextStageFactors;
    }

    public Optional<Map.Entry<IProcessingStage, Float>> calculateFreedForStage(IProcessingStage doneStage, float doneAmount,
            IMutableAggregatedWorkPackage workTodo) {
        // The last stage has no entry, so nothing is freed after it.
        Map.Entry<IProcessingStage, Float> nextStageEntry = stageToNextStageFactors.get(doneStage);

        if (nextStageEntry == null) {
            LogUtil.debug(LOGGER, "no succeeding stage");
            return Optional.absent();
        }

        IProcessingStage freedStage = nextStageEntry.getKey();

        Optional<MutableStageWorkPackage> todoForFreedStage = workTodo.getWorkPackageForStage(freedStage);
        // If the successor has no open package left, there is nothing to free.
        if (!todoForFreedStage.isPresent()) {
            LOGGER.warn("freed stage %s is already worked off", freedStage);
            return Optional.absent();
        }

        float openAmountFreedStage = todoForFreedStage.get().getAmount();

        Optional<MutableStageWorkPackage> todoForDoneStage = workTodo.getWorkPackageForStage(doneStage);
        if (!todoForDoneStage.isPresent()) {
            LogUtil.debug(LOGGER, "previous stage worked off - free all");
            Map.Entry<IProcessingStage, Float> entry = new AbstractMap.SimpleEntry<IProcessingStage, Float>(freedStage, openAmountFreedStage);
            return Optional.of(entry);
        }

        float openAmountDoneStage = todoForDoneStage.get().getAmount();
        // An open amount below 0.01 counts as worked off, just like an absent package, and frees
        // the successor's whole open amount rather than a factor share.
        if (openAmountDoneStage < 0.01F) {
            LogUtil.debug(LOGGER, "previous stage worked off by slack value - free all");
            Map.Entry<IProcessingStage, Float> entry = new AbstractMap.SimpleEntry<IProcessingStage, Float>(freedStage, openAmountFreedStage);
            return Optional.of(entry);
        }

        float factor = nextStageEntry.getValue();
        // Demands of 10 for a stage and 5 for its successor give factor 0.5, so 4 done units free
        // 2.
        float freed = factor * doneAmount;
        LogUtil.debug(LOGGER, "calcluated freed amount: %s", freed);

        Map.Entry<IProcessingStage, Float> entry = new AbstractMap.SimpleEntry<IProcessingStage, Float>(freedStage, freed);
        return Optional.of(entry);
    }

    public static FreedWorkCalculator createInstance(IAggregatedWorkPackage workPackage) {
        LinkedHashMap<IProcessingStage, Map.Entry<IProcessingStage, Float>> factors = calculatetTransitionFactors(workPackage);
        return new FreedWorkCalculator(factors);
    }

    private static LinkedHashMap<IProcessingStage, Map.Entry<IProcessingStage, Float>> calculatetTransitionFactors(IAggregatedWorkPackage workPackage) {
        LinkedHashMap<IProcessingStage, Map.Entry<IProcessingStage, Float>> empty = Maps.newLinkedHashMap();
        List<IProcessingStage> stages = workPackage.getSpecifiedStages();
        int stageCount = stages.size();

        // Stops at stageCount - 1 because each stage is paired with its successor; a single stage
        // yields an empty map.
        for (int i = 0; i < stageCount - 1; i++) {
            IProcessingStage stage = stages.get(i);
            IProcessingStage succStage = stages.get(i + 1);

            // Both stages must have work packages, because Optional.get is called on each.
            float stageDemand = workPackage.getWorkPackageForStage(stage).get().getAmount();
            float succStageDemand = workPackage.getWorkPackageForStage(succStage).get().getAmount();
            float factor = succStageDemand / stageDemand;

            Map.Entry<IProcessingStage, Float> entry = RmUtils.createEntry(succStage, factor);
            empty.put(stage, entry);
        }

        return empty;
    }
}
