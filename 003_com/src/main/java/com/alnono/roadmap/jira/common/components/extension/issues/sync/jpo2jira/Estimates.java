/*
 * Reduces an optional estimate block to one estimate number for a linked issue, using
 * EstimateUtil.
 */
package com.alnono.roadmap.jira.common.components.extension.issues.sync.jpo2jira;

import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.entities.skills.IStage;
import com.alnono.roadmap.common.data.entities.workitems.IEstimateBlock;
import com.alnono.roadmap.common.utils.estimate.EstimateUtil;

class Estimates {

    /**
     * With a stage, only that stage's share is summed using the stage percentages; without one,
     * the sum runs across all plan stages; a missing estimate block gives absent.
     */
    public static Optional<Double> toEstimateSum(Optional<IEstimateBlock> estimates, Optional<IStage> stage, StageInformation stageInformation) {
        if (estimates.isPresent()) {
            if (stage.isPresent()) {
                return Optional.of(EstimateUtil.getStageEstimateSum(stage.get(), estimates.get(), stageInformation.getStagePercentages()));
            } else {
                return Optional.of(EstimateUtil.getTotalEstimateSum(estimates.get(), stageInformation.getStages()));
            }
        } else {
            return Optional.absent();
        }
    }
}
