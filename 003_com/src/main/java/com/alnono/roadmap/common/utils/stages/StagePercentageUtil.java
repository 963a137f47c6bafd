package com.alnono.roadmap.common.utils.stages;

import com.alnono.roadmap.common.data.entities.skills.IStage;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

/**
 * The share of an item's work each stage takes.
 */
public final class StagePercentageUtil {

    private StagePercentageUtil() {
    }

    /**
     * Each stage's percentage divided by the sum of all, so the shares add up to 1; a stage without
     * percentage counts 0. When all are 0 the stages share equally.
     */
    public static Map<String, Double> computeStagePercentages(List<IStage> stages) {
        double sum = 0;
        for (IStage stage : stages) {
            sum += stage.getPercentage() == null ? 0 : stage.getPercentage();
        }
        Map<String, Double> shares = Maps.newLinkedHashMap();
        for (IStage stage : stages) {
            double percentage = stage.getPercentage() == null ? 0 : stage.getPercentage();
            shares.put(stage.getId(), sum > 0 ? percentage / sum : 1.0 / stages.size());
        }
        return shares;
    }
}
