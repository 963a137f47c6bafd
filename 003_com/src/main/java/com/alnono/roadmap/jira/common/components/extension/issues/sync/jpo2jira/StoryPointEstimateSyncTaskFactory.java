/*
 * Turns a plan sync record into a story-point sync task. When the record has remaining estimates,
 * they are summed for the whole item or for the given stage and wrapped in a StoryPointsSyncTask
 * with the locale, the story points custom field and the issue types where that field is enabled.
 */
package com.alnono.roadmap.jira.common.components.extension.issues.sync.jpo2jira;

import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.collect.Sets;
import com.alnono.roadmap.common.data.entities.skills.IStage;
import com.alnono.roadmap.jira.common.components.issues.sync.SyncTask;
import com.alnono.roadmap.jira.common.components.utils.customfields.JiraAgileCustomFieldData;

import java.util.Locale;

class StoryPointEstimateSyncTaskFactory implements SyncTaskFactory {

    private final StageInformation stageInformation;
    private final JiraAgileCustomFieldData customFieldData;
    private final Locale locale;

    public StoryPointEstimateSyncTaskFactory(StageInformation stageInformation, JiraAgileCustomFieldData customFieldData, Locale locale) {
        this.stageInformation = stageInformation;
        this.customFieldData = customFieldData;
        this.locale = locale;
    }

    @Override
    public Optional<SyncTask> createTask(PortfolioToJiraSyncData data, Optional<IStage> stage) {
        if (data.getRemainingEstimates().isPresent()) {
            Optional<Double> remainingEstimatesSum = Estimates.toEstimateSum(data.getRemainingEstimates(), stage, stageInformation);

            return Optional.<SyncTask>of(new StoryPointsSyncTask(
                    remainingEstimatesSum.get(),
                    locale,
                    customFieldData.getStoryPointsCustomField(),
                    Objects.firstNonNull(customFieldData.getStoryPointEnabledIssueTypeIds(), Sets.<String>newHashSet())));
        }

        return Optional.absent();

    }
}
