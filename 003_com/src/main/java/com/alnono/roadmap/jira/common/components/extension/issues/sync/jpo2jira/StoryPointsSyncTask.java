/*
 * Writes a story point value into a Jira issue's story points custom field, but only when the
 * field applies to the issue's type and the formatted value differs from the current one. It
 * returns true only when it queued a change on the input parameters.
 */
package com.alnono.roadmap.jira.common.components.extension.issues.sync.jpo2jira;

import com.atlassian.jira.issue.IssueInputParameters;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.fields.CustomField;
import com.google.common.base.Objects;
import com.alnono.roadmap.common.data.entities.workitems.IWorkItem;
import com.alnono.roadmap.jira.common.components.extension.issues.sync.FormattingUtils;
import com.alnono.roadmap.jira.common.components.issues.sync.SyncTask;

import java.util.Locale;
import java.util.Set;

class StoryPointsSyncTask implements SyncTask {
    private final Double storyPoints;
    private final Locale locale;
    private final CustomField storyPointsCustomField;
    private final Set<String> storyPointIssueTypes;

    public StoryPointsSyncTask(Double storyPoints, Locale locale, CustomField storyPointsCustomField, Set<String> storyPointIssueTypes) {
        this.storyPoints = storyPoints;
        this.locale = locale;
        this.storyPointsCustomField = storyPointsCustomField;
        this.storyPointIssueTypes = storyPointIssueTypes;
    }

    @Override
    public boolean apply(MutableIssue issue, IssueInputParameters issueInputParameters) {

        if (storyPointsCustomField.isGlobal() || storyPointIssueTypes.contains(issue.getIssueTypeObject().getId())) {

            String formattedStoryPoints = storyPoints == 0 ? "" : FormattingUtils.formatStoryPoints(locale, storyPoints);
            Object currentValue = issue.getCustomFieldValue(storyPointsCustomField);
            Object comparableValue = currentValue instanceof Number
                    ? FormattingUtils.formatStoryPoints(locale, ((Number) currentValue).doubleValue())
                    : currentValue;
            if (!Objects.equal(comparableValue, formattedStoryPoints)) {
                issueInputParameters.addCustomFieldValue(storyPointsCustomField.getIdAsLong(), formattedStoryPoints);
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean apply(IWorkItem workItem) {
        throw new UnsupportedOperationException();
    }
}
