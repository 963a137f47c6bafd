package com.atlassian.jpo.jira.api.issue.fields;

import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.issuetype.IssueType;

import java.util.List;

/**
 * Reads custom field settings in the form of the running host version.
 */
public interface CustomFieldHelperBridge
{
    List<IssueType> getAssociatedIssueTypes(CustomField customField);
}
