package com.alnono.roadmap.jira.common.components.utils.customfields;

import com.atlassian.jira.issue.fields.CustomField;

import java.util.Set;

/**
 * The agile add-on's story points and epic label fields, the epic issue type and the issue types
 * the story points field is enabled for.
 */
public class JiraAgileCustomFieldData {

    private final CustomField storyPointsCustomField;
    private final CustomField epicLabelField;
    private final String epicIssueTypeId;
    private final Set<String> storyPointEnabledIssueTypeIds;

    public JiraAgileCustomFieldData(CustomField storyPointsCustomField, CustomField epicLabelField, String epicIssueTypeId, Set<String> storyPointEnabledIssueTypeIds) {
        this.storyPointsCustomField = storyPointsCustomField;
        this.epicLabelField = epicLabelField;
        this.epicIssueTypeId = epicIssueTypeId;
        this.storyPointEnabledIssueTypeIds = storyPointEnabledIssueTypeIds;
    }

    public CustomField getStoryPointsCustomField() {
        return storyPointsCustomField;
    }

    public CustomField getEpicLabelField() {
        return epicLabelField;
    }

    /**
     * Null when the agile add-on names no epic issue type.
     */
    public String getEpicIssueTypeId() {
        return epicIssueTypeId;
    }

    public Set<String> getStoryPointEnabledIssueTypeIds() {
        return storyPointEnabledIssueTypeIds;
    }
}
