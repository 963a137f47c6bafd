/*
 * Turns a plan sync record into a time estimate sync task. It sums the remaining and original
 * estimates for the whole item or one stage and hands them, with the plan's unit and hours per day
 * and the legacy time tracking flag, to TimeEstimateSyncTask.
 */
package com.alnono.roadmap.jira.common.components.extension.issues.sync.jpo2jira;

import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.entities.skills.IStage;
import com.alnono.roadmap.jira.common.components.issues.sync.SyncTask;

class TimeEstimateSyncTaskFactory implements SyncTaskFactory {

    private final StageInformation stageInformation;
    private final PlanInformation planInformation;
    private final boolean legacyTimeTrackingMode;

    public TimeEstimateSyncTaskFactory(StageInformation stageInformation, PlanInformation planInformation, boolean legacyTimeTrackingMode) {
        this.stageInformation = stageInformation;
        this.planInformation = planInformation;
        this.legacyTimeTrackingMode = legacyTimeTrackingMode;
    }

    @Override
    public Optional<SyncTask> createTask(final PortfolioToJiraSyncData data, final Optional<IStage> stage) {
        if (data.getRemainingEstimates().isPresent()) {
            Optional<Double> remainingEstimatesSum = Estimates.toEstimateSum(data.getRemainingEstimates(), stage, stageInformation);
            Optional<Double> originalEstimatesSum = Estimates.toEstimateSum(data.getOriginalEstimates(), stage, stageInformation);

            return Optional.<SyncTask>of(new TimeEstimateSyncTask(remainingEstimatesSum.get(),
                    originalEstimatesSum,
                    planInformation.getPlanningUnit(),
                    planInformation.getHoursPerDay(),
                    legacyTimeTrackingMode));
        }

        return Optional.absent();
    }
}
