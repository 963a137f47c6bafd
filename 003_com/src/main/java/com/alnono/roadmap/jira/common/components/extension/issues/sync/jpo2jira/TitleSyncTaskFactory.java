/*
 * Builds title sync tasks from plan sync records, delegating to TitleSyncTask with the record's
 * title, the optional stage and the epic label field and epic issue type used for epics.
 */
package com.alnono.roadmap.jira.common.components.extension.issues.sync.jpo2jira;

import com.atlassian.jira.issue.fields.CustomField;
import com.google.common.base.Optional;
import com.google.common.collect.Sets;
import com.alnono.roadmap.common.data.entities.skills.IStage;
import com.alnono.roadmap.jira.common.components.issues.sync.SyncTask;
import com.alnono.roadmap.jira.common.components.issues.sync.tasks.TitleSyncTask;
import com.alnono.roadmap.jira.common.components.utils.customfields.JiraAgileCustomFieldData;

import java.util.Set;

class TitleSyncTaskFactory implements SyncTaskFactory {

    private final CustomField epicTitleCustomField;
    private final Set<String> epicIssueTypes;

    /**
     * The epic label field and epic issue type set are filled only when custom field data is
     * present and has an epic issue type id; otherwise both stay null and are passed to
     * TitleSyncTask that way.
     */
    public TitleSyncTaskFactory(Optional<JiraAgileCustomFieldData> customFieldData) {
        if (customFieldData.isPresent() && customFieldData.get().getEpicIssueTypeId() != null) {
            epicTitleCustomField = customFieldData.get().getEpicLabelField();
            epicIssueTypes = Sets.newHashSet(customFieldData.get().getEpicIssueTypeId());
        } else {
            epicTitleCustomField = null;
            epicIssueTypes = null;
        }
    }

    @Override
    public Optional<SyncTask> createTask(PortfolioToJiraSyncData data, Optional<IStage> stage) {
        if (data.getTitle().isPresent()) {
            return Optional.<SyncTask>of(TitleSyncTask.createPortfolioToJiraTask(data.getTitle().get(), stage, epicTitleCustomField, epicIssueTypes));
        }

        return Optional.absent();
    }
}
