package com.alnono.roadmap.jira.common.components.extension.issues.data.hierarchy;

import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.fields.CustomField;

/**
 * A host issue as read for a progress or data request.
 */
public class RetrievedJiraIssue {

    private final MutableIssue issue;

    public RetrievedJiraIssue(MutableIssue issue) {
        this.issue = issue;
    }

    public String getKey() {
        return issue.getKey();
    }

    /**
     * Null when the issue has no value for the field.
     */
    public Object getCustomFieldValue(CustomField field) {
        return issue.getCustomFieldValue(field);
    }
}
